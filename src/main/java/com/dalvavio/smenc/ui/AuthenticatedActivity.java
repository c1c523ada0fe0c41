/*
 * Base activity that ties each screen to the app's authentication state. On every resume it
 * registers itself as the current activity, applies the secure window flag and asks MainActivity
 * whether the app password must be entered again, based on the activity timer. On pause it
 * restarts that timer and the passphrase timeout. Results with code 666 are passed up to the
 * caller, and two request codes decide whether a managed install must also finish with 666.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * This activity requires a successful authentication process to access the data.
 */
public class AuthenticatedActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards result 666 to the caller and finishes; there is no return, so the switch below
        // still runs afterwards.
        if (resultCode == 666) {
            setResult(666);
            finish();
        }

        switch (requestCode) {
            case 3791:
                // A cancelled request 3791 ends the activity only when the managed flag is set;
                // otherwise the activity stays open.
                if (resultCode == RESULT_CANCELED) {
                    if (ManagedStatus.isManagedFlagSet()) {
                        setResult(666);
                        finish();
                    }
                }
                break;

            case 3793:
                // When request 3793 comes back and no device lock screen is set, a managed install
                // finishes with 666. An unmanaged one turns the keyring preference off instead.
                if (!JBKeyStore.isLockScreenEnabled(this)) {
                    if (ManagedStatus.isManagedFlagSet()) {
                        setResult(666);
                        finish();
                    } else {
                        JBPreferences.getInstance(MainActivity.getAppContext()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setCurrentActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //noinspection deprecation
        PassphraseManager.getInstance().resumeTimeout();
        // The authentication timer is reset only for managed installs. A PolicyException is only
        // traced and does not keep the activity timer below from starting.
        try {
            if (ManagedStatus.isManaged()) {
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("DalvavioBaseActivity", "", e);
        }
        ActivityTimerUtils.startActivityTimer(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.applySecureFlag(getWindow());
        // Equivalent to clearing the flag unconditionally, since it only ever goes from true to
        // false here.
        if (MainActivity.lockScreenShown) {
            MainActivity.lockScreenShown = false;
        }
        MainActivity.setCurrentActivity(this);
        // The activity timer started in onPause is checked here, and its result is passed to
        // askForAppPassword along with this activity.
        MainActivity.askForAppPassword(this, ActivityTimerUtils.checkActivityTimer(this), true);
        //noinspection deprecation
        PassphraseManager.getInstance().pauseTimeout();
    }

    /**
     * Saves the application state and starts the passphrase timeout.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //noinspection deprecation
        PassphraseManager.getInstance().startTimeout();
    }

}
