/*
 * Keeps the plugin's integrity results in the private "attestation_prefs" preferences.
 * SafetyNetAttestationReceiver writes through saveAttestation, and RootDetectorBase reads the
 * basic-integrity flag through isBasicIntegrity.
 */
package com.dalvavio.cloud.core.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the attestation data received from the plugin.
 */
public class AttestationStore {

    public static boolean isBasicIntegrity(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "attestation_prefs", Context.MODE_PRIVATE);
        // Returns true when nothing has been saved yet, so a device does not count as failing
        // before the first report arrives.
        return pref.getBoolean("basicIntegrity", true);
    }

    @SuppressLint("ApplySharedPref")
    static void saveAttestation(Context context, boolean basicIntegrity, boolean isCtsMatch,
                                        String advice) {
        SharedPreferences pref = context.getSharedPreferences(
                "attestation_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("basicIntegrity", basicIntegrity);
        edit.putBoolean("ctsProfileMatch", isCtsMatch);
        edit.putString("advice", advice);
        // Time of saving in epoch milliseconds, stored alongside the flags.
        edit.putLong("tsResult", System.currentTimeMillis());
        // commit writes to disk before returning, which is why the ApplySharedPref lint warning is
        // suppressed.
        edit.commit();
    }
}
