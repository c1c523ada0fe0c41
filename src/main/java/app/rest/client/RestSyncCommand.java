/*
 * Runs one status sync with the server and reports a result code to registered processors.
 * doExecute calls the pre-processors, loads the RestConfig and runs runSync, then passes
 * mSyncResult to the post-processors and to finish. runSync builds and signs the status JSON and
 * posts it to getSyncUrl. It sorts HTTP-level and body-level errors, and on success parses the
 * reply through the subclass's CommandResponse and hands it to onSuccessfulSync. The processor
 * sets are static, so registrations apply to every instance of every subclass.
 */
package app.rest.client;

import android.content.Context;

import com.dalvavio.cloud.core.command.CommandHandler;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.ActivationPostProcessor;
import rest.contract.ActivationPreProcessor;
import rest.contract.CommandResponse;
import rest.contract.JsonSerializable;
import rest.contract.RestConfig;

/**
 * Base class for implementing REST API sync command.<br>
 * <p>
 * Do the steps: <br>
 *
 * @see com.dalvavio.cloud.core.command.CommandHandler#doExecute()
 * @see #loadRestConfig() load rest configuration<br>
 * @see #getStatusJsonBuilder() builds JSON status package<br>
 * @see CryptoUtils gets an signature for the JSON package of the content of result file<br>
 * @see #getSyncUrl() gets URL for posting commend results<br>
 * @see #getStatusResponseParser() gets configured parser for a status response<br>
 * @see #onSuccessfulSync(CommandResponse) do stuff after successfully sending the command results<br>
 * @see #onHttpRequestFailure(int, RestConnection) handle failed HTTP requests<br>
 * <br>
 */
public abstract class RestSyncCommand extends CommandHandler {
    public static final String TAG = "REST";
    public static final String ERR_DESCRIPTION_MIGRATED = "the device is already migrated";
    protected static final String STATUS_PART = "/status";
    /**
     * Shared by all instances; each access synchronizes on the set itself.
     */
    private static Set<ActivationPostProcessor> sActivationPostProcessors = new HashSet<>();
    private static Set<ActivationPreProcessor> sActivationPreProcessors = new HashSet<>();
    private RestConfig mRestConfig;
    /**
     * Result code handed to the processors and to finish: failure paths set -500, the 403/404
     * decommission path sets 0, and the parse-and-succeed path leaves the current value unchanged.
     */
    private int mSyncResult = 0;

    public RestSyncCommand(Context context) {
        super(context);
    }

    public static void addSyncPostProcessor(ActivationPostProcessor processor) {
        synchronized (sActivationPostProcessors) {
            sActivationPostProcessors.add(processor);
        }
    }

    public static void removeSyncPostProcessor(ActivationPostProcessor processor) {
        synchronized (sActivationPostProcessors) {
            sActivationPostProcessors.remove(processor);
        }
    }

    protected void callPostProcessor(int callResult) {
        synchronized (sActivationPostProcessors) {
            // The loop runs over a copy. Because add and remove lock the same monitor, which the
            // same thread may re-enter, a processor that registers or removes processors during
            // its callback does not disturb this iteration.
            Set<ActivationPostProcessor> acitvationSet = new HashSet<ActivationPostProcessor>();
            acitvationSet.addAll(sActivationPostProcessors);
            for (ActivationPostProcessor processor : acitvationSet) {
                // A processor that throws is logged and skipped, so the remaining processors still
                // run.
                try {
                    processor.onPostActivation(callResult);
                } catch (Exception e) {
                    DalvavioTrace.warn(TAG, "Calling Post Processor failed.", e);
                }
            }
        }
    }

    public static void addSyncPreProcessor(ActivationPreProcessor processor) {
        synchronized (sActivationPreProcessors) {
            sActivationPreProcessors.add(processor);
        }
    }

    public static void removeSyncPreProcessor(ActivationPreProcessor processor) {
        synchronized (sActivationPreProcessors) {
            sActivationPreProcessors.remove(processor);
        }
    }

    /**
     * doExecute calls this before loadRestConfig, so pre-processors run ahead of any config load
     * or network traffic.
     */
    protected void callPreProcessor() {
        synchronized (sActivationPreProcessors) {
            Set<ActivationPreProcessor> acitvationSet = new HashSet<ActivationPreProcessor>();
            acitvationSet.addAll(sActivationPreProcessors);
            for (ActivationPreProcessor processor : acitvationSet) {
                try {
                    processor.onPreProcess();
                } catch (Exception e) {
                    DalvavioTrace.warn(TAG, "Calling Pre Processor failed", e);
                }
            }
        }
    }

    @Override
    /**
     * Executes the sync
     */
    public int doExecute() {
        callPreProcessor();
        // mRestConfig must be set before runSync, which uses it for signing and for the
        // connection.
        mRestConfig = loadRestConfig();

        //FIXME better return value handling
        runSync();

        // runSync's return value is ignored here, so the outcome reaches the processors and finish
        // only through mSyncResult.
        callPostProcessor(mSyncResult);
        finish(mSyncResult);
        return mSyncResult;
    }

    /**
     * Returns the parsed response on success and null on every failure, after setting mSyncResult.
     * When called directly, mRestConfig must already be set through loadRestConfig or
     * setRestConfig.
     */
    public CommandResponse runSync() {
        final JSONObject postBody;
        try {
            JsonSerializable jsonBuilder = getStatusJsonBuilder();
            postBody = jsonBuilder.buildJson();
        } catch (JSONException e) {
            DalvavioTrace.E(TAG, "Cloud sync failed. Cannot build status JSON.", e);
            mSyncResult = -500;
            return null;
        }

        // A null signature counts as failure before any network call is made.
        final String signature = CryptoUtils.signJsonObject(getContext(), mRestConfig, postBody);
        if (signature == null) {
            DalvavioTrace.error(TAG, "Cloud sync failed. Cannot create signature sync failed");
            mSyncResult = -500;
            return null;
        }

        final RestConnection connection = new RestConnection(getContext(), mRestConfig);
        // Pinning stays on unless a subclass overrides getCertificatePinningEnabled.
        connection.setPinningEnabled(getCertificatePinningEnabled());
        int post = connection.post(getSyncUrl(), signature, postBody);

        // A 200 with no parsed body still counts as a transport failure, and onHttpRequestFailure
        // receives the status and the connection for subclass handling.
        if (post != 200 || connection.getLastResponse() == null) {
            DalvavioTrace.error(TAG, "Cloud sync failed. Cannot post sync package. HTTPStatus: " + post);
            mSyncResult = -500;

            onHttpRequestFailure(post, connection);
            return null;
        }

        // Even with HTTP 200 the body can carry an error object, which is then sorted by its own
        // status code.
        if (connection.getLastResponse() != null && ErrorInfo.hasError(connection.getLastResponse())) {
            final ErrorInfo errorInfo = ErrorInfo.parse(connection.getLastResponse());
            // A 403 or 404 starts decommissioning and reports 0 rather than -500.
            if (errorInfo.getStatusCode() == 403 || errorInfo.getStatusCode() == 404) {
                DalvavioTrace.W(TAG, "Cloud sync failed: Initiation decommision. Cause by: " + errorInfo.getErrorMessage());

                sendDecommissionCommand();

                mSyncResult = 0;
                return null;
            } else if (errorInfo.getStatusCode() == 400) {
                DalvavioTrace.W(TAG, "Cloud sync failed. Cannot post sync package. " + errorInfo.getErrorMessage());
                mSyncResult = -500;

                // Only a 400 whose description matches ERR_DESCRIPTION_MIGRATED, ignoring case,
                // triggers the migration hook, which does nothing unless it is overridden.
                if (ERR_DESCRIPTION_MIGRATED.equalsIgnoreCase(errorInfo.getDescription())) {
                    DalvavioTrace.W(TAG, "Device has alrady migrated");
                    handleDeviceHasAlreadyMigrated();
                }
            } else {
                DalvavioTrace.W(TAG, "Cloud sync failed. Cannot post sync package. " + errorInfo.getErrorMessage());
                mSyncResult = -500;
            }
            return null;
        }

        CommandResponse commandResponse = null;
        try {
            // A JSONException from parseBody fails the sync with -500. In RestResponse, for
            // example, a missing device_managed key causes one.
            commandResponse = getStatusResponseParser();
            commandResponse.parseBody(connection.getLastResponse());
        } catch (JSONException e) {
            mSyncResult = -500;
            DalvavioTrace.error(TAG, "Cloud sync failed. Cannot parse sync response");
            return null;
        }

        // onSuccessfulSync runs before the response is returned, and so also before doExecute
        // calls the post-processors.
        onSuccessfulSync(commandResponse);

        return commandResponse;
    }

    public abstract JsonSerializable getStatusJsonBuilder() throws JSONException;

    public abstract String getSyncUrl();

    public abstract CommandResponse getStatusResponseParser();

    public abstract void onSuccessfulSync(CommandResponse statusResponse);

    public abstract void onHttpRequestFailure(int resultCode, RestConnection connection);


    public abstract RestConfig loadRestConfig();

    public abstract void sendDecommissionCommand();

    public RestConfig getRestConfig() {
        return mRestConfig;
    }

    public void setRestConfig(RestConfig mRestConfig) {
        this.mRestConfig = mRestConfig;
    }

    protected boolean getCertificatePinningEnabled() {
        return true;
    }

    protected void handleDeviceHasAlreadyMigrated() {
    }
}
