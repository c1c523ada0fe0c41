/*
 * Handles the plugin's attestation-result broadcast. It reads two integrity flags and an advice
 * string and saves them through AttestationStore.saveAttestation, which RootDetectorBase later
 * consults.
 */
package com.dalvavio.cloud.core.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Receiver of broadcast send by the plugin after attestation.
 */
public class SafetyNetAttestationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DalvavioTrace.info("ATTEST", "onReceive()");
        if ("com.dalvavio.mobilecontrol.client.android.action.SAFETY_NET_ATTESTATION".equals(intent.getAction())) {
            // Absent extras default to false, so a broadcast without ATT_BASIC_INTEGRITY is stored
            // as a failed check and makes getRootStatus report rooted.
            boolean basicIntegrity = intent.getBooleanExtra("ATT_BASIC_INTEGRITY", false);
            boolean isCtsMatch = intent.getBooleanExtra("ATT_CTS_PROFILE_MATCH", false);
            // Null when the extra is absent, and passed on as it is.
            String advice = intent.getStringExtra("ATT_ADVICE");
            DalvavioTrace.debug("ATTEST", "Device attestation from plugin received: " + basicIntegrity);
            DalvavioTrace.debug("ATTEST", "Device attestation from plugin received: " + isCtsMatch);
            DalvavioTrace.debug("ATTEST", "Device attestation from plugin received: " + advice);
            AttestationStore.saveAttestation(context, basicIntegrity, isCtsMatch, advice);
        }
    }
}
