package com.dalvavio.smenc.apprequirements;

import com.dalvavio.smsec.core.resources.apprequirements.WelcomeActivity;

/**
 * Welcome screen whose showStatusMessage has an empty body, so status messages are dropped.
 */
public class SSWWelcomeActivity extends WelcomeActivity {
    @Override
    public void showStatusMessage(String message) {
        // status messages are not shown here
    }
}
