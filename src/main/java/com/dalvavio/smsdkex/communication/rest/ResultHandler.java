/*
 * Uploads command results to the server's /results endpoint and then acts on them locally. Callers
 * set the list with setResults and call runAsyncSync, which stores the PolicyManager, loads the
 * REST config and runs doExecute on an AsyncTask. When the task ends, the policy manager is told
 * on the main thread that the sync has finished. After a successful upload, any Decommission
 * result clears preferences and triggers decommissioning.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import app.rest.client.RestSendCommand;

import com.dalvavio.cloud.core.command.CommandResult;
import com.dalvavio.cloud.core.command.CommandResultSource;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncer;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import rest.contract.CommandJsonBuilder;
import rest.contract.RestConfig;

public class ResultHandler extends RestSendCommand {

    /**
     * Set only by runAsyncSync. ResultSyncTask.onPostExecute dereferences it, so the task must be
     * started through that method.
     */
    private PolicyManager mPolicyManager;
    /**
     * May be null or empty. In that case nothing is sent, but onSuccess still runs and returns at
     * once.
     */
    private List<CommandResult> mResults;

    public ResultHandler(Context context) {
        super(context);
    }

    @Override
    public int doExecute() {
        if( getResults() != null && getResults().size() > 0 ) {
            // Returns -2 for a failed upload and skips onSuccess, so results whose upload failed
            // never trigger a decommission.
            if( !sendResult( getResults() ) ) {
                return -2;
            }
        }
        onSuccess();
        return 0;
    }

    @Override
    public CommandJsonBuilder getCommandResultJsonBuilder(RestConfig restConfig) {
        return new CommandResultJsonBuilder(restConfig);
    }

    @Override
    public CommandResultSource getResultFile() throws ParserConfigurationException, SAXException, IOException {
        // No result file is supplied; results come only from the in-memory list.
        return null;
    }

    public List<CommandResult> getResults() {
        return mResults;
    }

    @Override
    public String getSyncUrl() {
        return getRestConfig().getSyncUrl()+"/results";
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onSuccess() {
        if (getResults() == null) {
            return;
        }
        for(CommandResult commandResult : getResults()) {
            // Compared by exact, case-sensitive type string, and every matching result repeats the
            // steps below.
            if(commandResult.getType().equals("Decommission")) {

                DalvavioTrace.debug("ResultHandler", "CMD_DECOMMISSION");
                // The server is notified before the local wipe below.
                DalvavioTrace.debug("ResultHandler", "CMD_DECOMMISSION: " + new ActivationDataSyncer(getContext()).sendMarkDecommission());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                } finally {
                    // Placed in finally, so preferences are cleared and decommissioning is
                    // triggered even if the 100 ms pause is interrupted.
                    SdkPreferences.clearPreferences(getContext());
                    PolicyManager.getInstance(getContext()).triggerDecommission();
                }
            }
        }
    }

    public void runAsyncSync( PolicyManager policyManager ) {
        mPolicyManager = policyManager;
        setRestConfig( loadRestConfig() );
        // Uses AsyncTask.execute, the default serial executor, unlike StatusHandler, which uses
        // the thread pool.
        new ResultSyncTask().execute();
    }

    public void setResults(List<CommandResult> results) {
        mResults = results;
    }

    @SuppressLint("StaticFieldLeak")
    class ResultSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            doExecute();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doExecute, whatever its return code.
            mPolicyManager.fireSyncFinished();
        }
    }
}
