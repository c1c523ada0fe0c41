/*
 * Keeps the host app's lock and timeout state in step with activity lifecycle callbacks from the
 * office SDK. On create it records the current activity, clears MainActivity.lockScreenShown and
 * resumes the passphrase timeout. For activities other than OfficeLauncher it also checks the
 * activity timer to decide whether askForAppPassword prompts. On destroy it pauses the passphrase
 * timeout, resets the policy auth timer on managed installs and, again except for OfficeLauncher,
 * starts the activity timer. Pause only records the current activity.
 */
package com.dalvavio.smenc.ui.polarisoffice;

import android.app.Activity;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.sdk.ActivityEventListener;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class ActivityEventImpl implements ActivityEventListener {

    @Override
    public void onActivityCreate(Activity activity) {
        DalvavioTrace.debug("ActivityEventImpl", "onResume() called with: activity = [" + activity + "]");
        if (MainActivity.lockScreenShown) {
            MainActivity.lockScreenShown = false;
        }
        MainActivity.setCurrentActivity(activity);
        // Start check of activity timer only in main application, not Polaris Office
        if (!(activity instanceof OfficeLauncher)) {
            // The timer checked here is the one started in onActivityDestroy; OfficeLauncher is
            // left out of both, so office screens neither start nor check it.
            MainActivity.askForAppPassword(activity, ActivityTimerUtils.checkActivityTimer(activity), true);
        }
        // Resumes the timeout that onActivityDestroy paused.
        PassphraseManager.getInstance().resumeTimeout();
    }

    @Override
    public void onActivityPause(Activity activity) {
        DalvavioTrace.debug("ActivityEventImpl", "onCreate() called with: activity = [" + activity + "]");
        MainActivity.setCurrentActivity(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        DalvavioTrace.debug("ActivityEventImpl", "onPause() called with: activity = [" + activity + "]");

        PassphraseManager.getInstance().pauseTimeout();
        try {
            if (ManagedStatus.isManaged()) {
                // Only managed installs reset the policy auth timer; a PolicyException is logged
                // and does not stop the activity timer below.
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("ActivityEventImpl", "", e);
        }
        // Start activity timer only in main application, not Polaris Office
        if (!(activity instanceof OfficeLauncher)) {
            ActivityTimerUtils.startActivityTimer(activity);
        }
    }

}
