/*
 * Broadcast receiver that writes an info trace line when the intent's package is the companion
 * management app. It changes no state.
 */
package com.dalvavio.smsdkex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Notes the removal of the companion management app.
 */
public class PackageReceiver extends BroadcastReceiver {

    private static final String SMC_PACKAGE = "com.dalvavio.mobilecontrol.client.android";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name.
        // Intents without data are ignored.
        if (intent.getData() != null && SMC_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
            DalvavioTrace.info("PackageReceiver", "management app removed");
        }
    }
}
