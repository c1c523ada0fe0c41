package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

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
 * Wraps the shared web help screen with the app's session handling: onPause and onResume resume
 * and pause the passphrase timeout, run the activity timer and ask for the app password, and
 * onActivityResult passes result 666 from child screens on to the caller. onCreate and onResume
 * register this activity as MainActivity's current one, and the home button simply finishes.
 */
public class WebHelpActivity extends com.dalvavio.smsec.core.resources.ui.WebHelpActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 666 from any request ends this activity with the same result; the request checks
        // below still run afterwards.
        if(resultCode == 666 ) {
            setResult(666);
            this.finish();
        }

        if(requestCode == 3791){
            if (resultCode == RESULT_CANCELED && ManagedStatus.isManagedFlagSet()) {
                setResult(666);
                finish();
            }
        } else if(requestCode == 3793 && !JBKeyStore.isLockScreenEnabled(this)) {
            if(ManagedStatus.isManagedFlagSet()) {
                setResult(666);
                finish();
            }else{
                // Reset enable flag of keyring
                JBPreferences.getInstance(MainActivity.getAppContext()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setCurrentActivity(WebHelpActivity.this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background time is tracked from here: the passphrase timeout resumes, a managed app's
        // password handler resets its auth timer, and the activity timer starts for onResume to
        // check.
        PassphraseManager.getInstance().resumeTimeout();
        try {
            if ( ManagedStatus.isManaged()) {
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("WebHelpActivity","", e);
        }
        ActivityTimerUtils.startActivityTimer(this);


    }

    @Override
    public void onResume() {
        super.onResume();

        // The secure window flag is applied on every resume, before the password check runs.
        AppUtils.applySecureFlag(this.getWindow());

        if(MainActivity.lockScreenShown){
            MainActivity.lockScreenShown = false;
        }
        MainActivity.setCurrentActivity(this);
        MainActivity.askForAppPassword( this, ActivityTimerUtils.checkActivityTimer(this), true);
        PassphraseManager.getInstance().pauseTimeout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState ) {
        super.onSaveInstanceState(outState);
        PassphraseManager.getInstance().startTimeout();
    }
}
