/*
 * Runs a status sync against the server's /status endpoint and passes the outcome to the policy
 * layer. runAsyncSync records the PolicyManager, loads the REST config and runs runSync on the
 * shared thread pool. The request body comes from StatusJsonBuilder, and replies are parsed by
 * StatusResponseParser. On the main thread the result goes to PolicyManager.handleSyncResponse; a
 * non-null result also resets the missed-sync counter and starts a policy sync. HTTP failures may
 * refresh the certificate hashes and, while the app is in the background, start a sync through
 * PolicySyncer.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import app.rest.client.RestConnection;
import app.rest.client.RestSyncCommand;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncer;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicySyncer;
import com.dalvavio.smsdkex.receiver.BackgroundWatcher;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import org.json.JSONException;

import rest.contract.CommandResponse;
import rest.contract.JsonSerializable;
import rest.contract.RestConfig;

public class StatusHandler extends RestSyncCommand {

    /**
     * Set only by runAsyncSync and dereferenced in onPostExecute, so syncs must start through that
     * method.
     */
    private PolicyManager mPolicyManager;

    public StatusHandler( Context context ) {
        super(context);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public String getSyncUrl() {
        return SdkRestConfig.getInstance(getContext()).getSyncUrl()+"/status";
    }

    @Override
    public JsonSerializable getStatusJsonBuilder() throws JSONException {
        return new StatusJsonBuilder( getContext() );
    }

    @Override
    public CommandResponse getStatusResponseParser() {
        return new StatusResponseParser( getContext() );
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance( getContext() );
    }

    @Override
    public void onHttpRequestFailure(int errorCode, RestConnection restConnection) {
        if (restConnection.wasPinningFailure()) {
            // A pinning failure prompts a query for the certificate hashes of the named package.
            new ActivationDataSyncer(getContext()).queryCertificateHashes("com.dalvavio.mobilecontrol.client.android");
        }

        DalvavioTrace.debug("MemoryBoss", getContext().getClass().toString()+" we were in background "+BackgroundWatcher.isInBackground());

        // Only in the background: after a 100 ms pause, the missed-sync counter is incremented and
        // a policy sync is started.
        if( BackgroundWatcher.isInBackground() ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                DalvavioTrace.warn("REST", "onHttpRequestFailure: ", e);
            }
            SdkPreferences.incSmcNoSyncNumber(getContext());
            PolicySyncer.getInstance(getContext()).sync();
        }
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public void onSuccessfulSync(CommandResponse commandResponse) {
        if(commandResponse != null) {
            // Turns the keyring feature on or off on each successful reply, depending on whether
            // the server lists request_sgn_keyring; KeyRingCommandHandler.syncKeyRing reads this
            // flag.
            SdkPreferences.setSgnKeyringEnabled(getContext(), commandResponse.getSupportedFeatures().contains("request_sgn_keyring"));
        }
    }

    public void runAsyncSync( PolicyManager policyManager ) {
        mPolicyManager = policyManager;
        setRestConfig( loadRestConfig() );
        // Uses the thread pool executor, so the status sync can run alongside other AsyncTasks
        // instead of waiting in the serial queue.
        new StatusSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void sendDecommissionCommand() {
        // The same wipe-then-decommission sequence as in ResultHandler.onSuccess.
        SdkPreferences.clearPreferences(getContext());
        PolicyManager.getInstance(getContext()).triggerDecommission();
    }

    @SuppressLint("StaticFieldLeak")
    class StatusSyncTask extends AsyncTask<Void, Void, CommandResponse> {
        @Override
        protected CommandResponse doInBackground(Void... params) {
            return runSync();
        }

        @Override
        protected void onPostExecute(CommandResponse result) {
            DalvavioTrace.debug("PolicyTest", "policyManager null? " + (mPolicyManager == null));
            if (result == null) {
                // A null result is reported with false and a fresh, unfilled parser.
                mPolicyManager.handleSyncResponse(getStatusResponseParser(), false);
            } else {
                // Records the sync time in milliseconds and resets the missed-sync counter that
                // onHttpRequestFailure increments.
                SdkPreferences.setSmcLastSyncTime(getContext(), System.currentTimeMillis());
                SdkPreferences.setSmcNoSyncNumber(getContext(), 0);
                PolicySyncer.getInstance(getContext()).sync();
                mPolicyManager.handleSyncResponse(result, true);
            }
        }
    }
}
