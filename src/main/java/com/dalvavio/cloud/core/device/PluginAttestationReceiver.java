/*
 * Receives the plugin's attestation-state broadcast and stores the reported integer in the
 * "attestation_prefs" preferences, where RootDetectorBase.checkAttestation reads it. It then calls
 * RootDetectorBase.onAttestationChanged.
 */
package com.dalvavio.cloud.core.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class PluginAttestationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent != null
                && "com.dalvavio.mobilecontrol.client.android.action.ATTESTATION_STATE".equals(intent.getAction())) {

            // Defaults to -1 when the extra is absent. checkAttestation treats only values above 0
            // as insecure, so a missing extra counts as a pass.
            int deviceAttested = intent.getIntExtra("ATTESTATION_STATE", -1);

            DalvavioTrace.debug("ATTEST", "Device attestation from plugin received: " + deviceAttested);

            SharedPreferences status = context.getSharedPreferences(
                    "attestation_prefs", Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = status.edit();

            // The key equals the preferences file name, and checkAttestation reads this same key
            // with the same -1 default. apply writes asynchronously.
            edit.putInt("attestation_prefs", deviceAttested);
            edit.apply();

            RootDetectorBase.onAttestationChanged();
        }
    }

}
