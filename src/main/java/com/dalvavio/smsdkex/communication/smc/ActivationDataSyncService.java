/*
 * Receives activation data from other apps and forwards it to ActivationDataPersister or
 * PolicyManager. Every entry point does nothing when running in package com.dalvavio.smsec. Beyond
 * that, enrollment state picks the path: full activation data is accepted only while not enrolled,
 * and server changes only while enrolled. Both read methods return null. Store, trigger,
 * decommission and sync are synchronized on the service instance, while changeServerData is not.
 */
package com.dalvavio.smsdkex.communication.smc;

import com.dalvavio.cloud.core.communication.ActivationDataSyncServiceBase;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * This class is for handling activation data provided by other apps.
 */
public class ActivationDataSyncService extends ActivationDataSyncServiceBase {

    private static final String TAG = "ActivationDataSyncService";
    private static final String APP_SMSEC = "com.dalvavio.smsec";

    @Override
    public String readCertificateHashes() {
        return null;
    }

    @Override
    public String readActivationData() {
        return null;
    }

    @Override
    public void changeServerData(String jsonString) {
        DalvavioTrace.debug("ADSService change server", jsonString);
        // Only the sync URL, device ID and SSL settings change here; the activation identity stays
        // as stored.
        if (SdkPreferences.isEnrolled(this) && !APP_SMSEC.equals(getPackageName())) {
            //Management exists but we can change server address only
            ActivationDataPersister.writeNewServerData(this, jsonString);
        }
    }

    @Override
    public synchronized void storeActivationData(String jsonString) {
        DalvavioTrace.debug("ADSService store", "activation data received");
        // storeActivationData and triggerActivation perform the same write under the same
        // conditions.
        if (!SdkPreferences.isEnrolled(this) && !APP_SMSEC.equals(getPackageName())) {
            ActivationDataPersister.writeSettings(this, jsonString);
        }
    }

    @Override
    public synchronized void triggerActivation(String jsonString) {
        DalvavioTrace.debug("ADSService trigger", "activation data received");
        if (!SdkPreferences.isEnrolled(this) && !APP_SMSEC.equals(getPackageName())) {
            ActivationDataPersister.writeSettings(this, jsonString);
        }
    }

    @Override
    public synchronized void triggerDecommission() {
        // Decommission is gated on the managed flag rather than enrollment; preferences are
        // cleared before the policy manager decommissions.
        if (SdkPreferences.isManaged(this) && !APP_SMSEC.equals(getPackageName())) {
            DalvavioTrace.debug("Trigger Decommission");

            SdkPreferences.clearPreferences(getApplicationContext());
            PolicyManager policyManager = PolicyManager.getInstance(getApplicationContext());
            policyManager.triggerDecommission();
        } else {
            DalvavioTrace.debug("Trigger Decommission ignored, app not managed");
        }
    }

    @Override
    public synchronized void triggerSync() {
        DalvavioTrace.debug(TAG,"triggerSync: ");
        if (!APP_SMSEC.equals(getPackageName())) {
            try {
                // A PolicyException from the sync is only logged at debug level.
                PolicyManager.sync(getApplicationContext());
            } catch (PolicyException e) {
                DalvavioTrace.debug(TAG, e);
            }
        }

    }

}
