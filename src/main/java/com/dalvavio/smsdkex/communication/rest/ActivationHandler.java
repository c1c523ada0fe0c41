/*
 * Runs device activation against the REST backend on top of ActivationClient. runAsyncActivation
 * loads the SdkRestConfig, and the ActivationTask worker copies the activation email, security
 * code and server URL from that config into the client before calling runCloudActivation. The
 * boolean result comes back on the UI thread and goes to onActivationSuccess or
 * onActivationFailure. On success, values parsed from the server reply are written into the shared
 * config, the device is marked enrolled and a policy check follows. On failure, enrolment is
 * cleared and key ring sync is blocked.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;
import android.os.AsyncTask;

import app.rest.client.ActivationClient;
import rest.contract.ActivationResponse;
import rest.contract.RestConfig;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationHandler extends ActivationClient {

    /**
     * Created lazily by getActivationResponseParser. storeConfiguratonSettings dereferences it
     * without a null check, so that getter must have run before onActivationSuccess.
     */
    private ActivationResponse mActivationResponseParser = null;
    private boolean mUseUnSecuredSSL = false;

    public ActivationHandler(Context context) {
        super(context);
    }

    /**
     * The cast relies on the rest config having been set from loadRestConfig, which only returns
     * SdkRestConfig.
     */
    private void storeConfiguratonSettings() {
        SdkRestConfig config = (SdkRestConfig) getRestConfig();
        config.setRestProtocol(mActivationResponseParser.getApiVersion());
        config.setSyncUrl(mActivationResponseParser.getApiUrl());
        config.setDeviceId(mActivationResponseParser.getDeviceId());
        config.setUseUnsecureSSL(useUnsecuredSSL());
        config.setServerVersion(mActivationResponseParser.getServerVersion());
    }

    @Override
    public JSONObject buildActivationJson() throws JSONException {
        ActivationJsonBuilder builder = new ActivationJsonBuilder(getContext());
        return builder.buildActivationJson(getEmail(), getToken());
    }

    @Override
    public ActivationResponse getActivationResponseParser() {
        if (mActivationResponseParser == null) {
            mActivationResponseParser = new ActivationResponseParser();
        }
        return mActivationResponseParser;
    }

    @Override
    public String getActivationProtocol() {
        return "v2";
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onActivationFailure() {
        SdkPreferences.setEnrolled(getContext(), false);
        PolicyManager.sendSyncFinished(false);
        SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
    }

    @Override
    public void onActivationSuccess() {
        storeConfiguratonSettings();
        SdkPreferences.setEnrolled(getContext(), true);
        DalvavioTrace.debug("REST", "Activation Successful");
        // A failing policy check keeps the device enrolled and only blocks key ring sync.
        try {
            PolicyManager.check(getContext());
        } catch (PolicyException e) {
            DalvavioTrace.debug("PolicyException", e);
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
        }
    }

    class ActivationTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // The config is set again on the worker thread before the activation values are read
            // from it.
            setRestConfig(loadRestConfig());

            setEmail(getRestConfig().getActivationEmail());
            setToken(getRestConfig().getActivationSecCode());
            setServerUrl(getRestConfig().getActivationServer());

            return runCloudActivation();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // True leads to the success handling; false, including a failed cloud activation,
            // leads to the failure handling.
            if (result) {
                onActivationSuccess();
            } else {
                onActivationFailure();
            }
        }
    }

    public void runAsyncActivation(PolicyManager policyManager) {
        setRestConfig(loadRestConfig());
        // Returns at once, and the outcome is handled later in onPostExecute.
        new ActivationTask().execute();
    }
}
