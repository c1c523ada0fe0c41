/*
 * Moves activation data between JSON strings and SdkRestConfig plus the request key store.
 * readSettings builds an ActivationInfo from the stored settings and keystore bytes and returns
 * its JSON. writeSettings applies a full activation payload, marks the app managed and triggers a
 * policy check. writeNewServerData applies only the server fields of a partial payload and then
 * syncs policies. Both write paths catch every exception, log it and set the signing-keyring sync
 * block flag, so failures never reach the caller.
 */
package com.dalvavio.smsdkex.communication.smc;

import android.content.Context;
import android.util.Log;

import com.dalvavio.cloud.core.communication.ActivationInfo;
import com.dalvavio.jsceplib.RequestKeyStore;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import org.json.JSONException;

/**
 * Handler for the management of the internal storage of the activation-related data.
 *
 */
public final class ActivationDataPersister {

    private static final String TAG         = "ActivationData";
    private static final String SETTINGS_FILE = "smc_settings.json";

    private ActivationDataPersister() {
        // utility class
    }

    /**
     * Returns "" if any step throws, including the keystore read; otherwise the JSON also carries
     * the certificate bytes.
     */
    public static String readSettings(Context context) {
        String jsonString = "";
        try {
            SdkRestConfig settings = SdkRestConfig.getInstance(context);
            ActivationInfo activationInfo = new ActivationInfo();
            activationInfo.setEmail(settings.getActivationEmail());
            activationInfo.setToken(settings.getActivationSecCode());
            activationInfo.setUrl(settings.getActivationServer());
            activationInfo.setSubject(settings.getCertificateSubjectCn());
            activationInfo.setOrganization(settings.getCertificateSubjectO());
            activationInfo.setDeviceId(settings.getDeviceId());
            activationInfo.setSslHash(settings.getRawSSLCertHash());
            activationInfo.setSerialNumber(settings.getUniqueDeviceId());
            activationInfo.setUniqueAppId(settings.getUniqueAppId());
            // The keystore entry is looked up by subject CN and organization, so both are set on
            // activationInfo before this call.
            activationInfo.setCertificate(RequestKeyStore.readKeystoreBytes(context, activationInfo.getSubject(), activationInfo.getOrganization()));
            jsonString = activationInfo.toJson();
        } catch (Exception e) {
            DalvavioTrace.warn(TAG, "cannot handle GET_ACTIVATION_DATA", e);
        }
        return jsonString;
    }

    public static void writeNewServerData(Context context, String jsonString) {
        try {
            writeNewServerDataInternal(context, jsonString);

            // The sync runs only after the write succeeded; an exception from either step lands in
            // the catch and blocks keyring sync.
            PolicyManager.sync(context);

        } catch (Exception e) {
            DalvavioTrace.warn(TAG, "cannot handle new server data", e);

            //block the keyring sync after any error
            SdkPreferences.setSgnKeyringSyncBlocked(context, true);
        }
    }

    /**
     * Unlike writeNewServerData, this lets JSONException reach the caller and does not sync. Only
     * the URL, device ID, weak-certificate flag and SSL hash are applied.
     */
    public static void writeNewServerDataInternal(Context context, String jsonString) throws JSONException {
        ActivationInfo activationInfo = ActivationInfo.fromPartialJson(jsonString);
        SdkRestConfig settings = SdkRestConfig.getInstance(context);
        DalvavioTrace.info("TAG", "write new server data");
        // The container segment is "ssw" inside package com.dalvavio.smenc and "sse" elsewhere;
        // for example, URL "X" in another package becomes sync URL "X/sse".
        String container = context.getPackageName().equals("com.dalvavio.smenc") ? "ssw" : "sse";
        settings.setSyncUrl(activationInfo.getUrl() + "/" + container);
        settings.setDeviceId(activationInfo.getDeviceId());
        settings.setUseUnsecureSSL(activationInfo.isCertWeak());
        settings.setRawSSLCertHash(activationInfo.getSslHash());
    }

    public static void writeSettings(Context context, String jsonString) {
        try {
            ActivationInfo activationInfo = ActivationInfo.fromJson(jsonString);
            SdkRestConfig settings = SdkRestConfig.getInstance(context);
            settings.setActivationEmail(activationInfo.getEmail());
            settings.setActivationSecCode(activationInfo.getToken());
            settings.setActivationServer(activationInfo.getUrl());
            settings.setCertificateSubjectCn(activationInfo.getSubject());
            settings.setCertificateSubjectO(activationInfo.getOrganization());
            settings.setDeviceId(activationInfo.getDeviceId());
            settings.setUseUnsecureSSL(activationInfo.isCertWeak());
            settings.setUniqueAppId(activationInfo.getUniqueAppId());
            // A null or empty serial number keeps the previously stored unique device ID instead
            // of overwriting it.
            if (activationInfo.getSerialNumber() != null && !activationInfo.getSerialNumber().isEmpty()) {
                settings.setUniqueDeviceId(activationInfo.getSerialNumber());
            }
            settings.setRawSSLCertHash(activationInfo.getSslHash());
            // Writes under the same subject and organization that readSettings later uses to read
            // the keystore back.
            RequestKeyStore.writeKeystoreBytes(context,
                    activationInfo.getCertificate(), activationInfo.getSubject(), activationInfo.getOrganization());
            // The managed flag and policy check come only after every setting and the keystore
            // were written; an earlier exception skips both.
            SdkPreferences.setManaged(context, true);
            Log.d(TAG, "trigger PolicyManager.check(...)");
            PolicyManager.check(context);
        } catch (Exception e) {
            DalvavioTrace.warn(TAG, "cannot handle SET_ACTIVATION_DATA", e);

            //block the keyring sync after any error
            SdkPreferences.setSgnKeyringSyncBlocked(context, true);
        }
    }

}
