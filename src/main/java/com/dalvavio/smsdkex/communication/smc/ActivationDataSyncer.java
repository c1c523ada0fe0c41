/*
 * Callback implementation for ActivationDataSyncer2 that acts only on certificate hashes:
 * storeCertificateHashes writes the raw hash string into SdkRestConfig, the read methods return
 * empty strings, and storeActivationData ignores its input.
 */
package com.dalvavio.smsdkex.communication.smc;

import android.content.Context;

import com.dalvavio.cloud.core.communication.ActivationDataSyncer2;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;

/**
 * Class providing the callback implementation for ActivationDataSyncer2
 */
public class ActivationDataSyncer extends ActivationDataSyncer2 {

    /**
     * Needed by storeCertificateHashes to reach the SdkRestConfig instance.
     */
    private final Context mContext;

    /**
     * Constructor
     *
     * @param context the context
     */
    public ActivationDataSyncer(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String readActivationData() {
        return "";
    }

    @Override
    public void storeActivationData(String jsonString) {

    }

    @Override
    public void storeCertificateHashes(String rawHashString) {
        SdkRestConfig settings = SdkRestConfig.getInstance(mContext);
        settings.setRawSSLCertHash(rawHashString);
    }

    @Override
    public String readNewServerData() {
        return "";
    }

}
