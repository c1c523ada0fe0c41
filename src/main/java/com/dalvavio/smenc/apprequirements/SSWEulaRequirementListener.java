/*
 * Routes EULA results to the activity MainActivity reports as current. Acceptance reaches
 * onEulaAccepted only when that activity is a MainActivity, while a decline finishes whichever
 * activity is current.
 */
package com.dalvavio.smenc.apprequirements;

import android.app.Activity;

import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.resources.ui.EulaListener;

import java.io.Serializable;

public class SSWEulaRequirementListener implements EulaListener, Serializable {
    @Override
    public void eulaAccepted() {
        Activity currentActivity = MainActivity.getCurrentActivity();
        if(currentActivity instanceof MainActivity) {
            ((MainActivity)currentActivity).onEulaAccepted();
        }
    }

    @Override
    public void eulaNotAccepted() {
        MainActivity.getCurrentActivity().finish();
    }
}
