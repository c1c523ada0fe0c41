package app.rest.client;

import android.content.Context;

import com.dalvavio.cloud.core.command.CommandHandler;
import com.dalvavio.cloud.core.command.CommandResult;
import com.dalvavio.cloud.core.command.CommandResultSource;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import rest.contract.ActivationPostProcessor;
import rest.contract.CommandJsonBuilder;
import rest.contract.RestConfig;

/**
 * Base class for implementing REST API send command.<br>
 * <p>
 * Do the steps: <br>
 *
 * @see com.dalvavio.cloud.core.command.CommandHandler#doExecute()
 * @see #loadRestConfig() load rest configuration<br>
 * @see #getResultFile() gets the result file<br>
 * @see #getCommandResultJsonBuilder(RestConfig) gets JsonBuilder for command result<br>
 * @see CryptoUtils gets an signature for the JSON package of the content of result file<br>
 * @see #getSyncUrl() gets URL for posting commend results<br>
 * @see #onSuccess() do stuff after successfully sending the command results<br>
 * <br>
 */
public abstract class RestSendCommand extends CommandHandler {
    public static final String TAG = "REST";
    protected static final String RESULTS_PART = "/results";
    private static Set<ActivationPostProcessor> sendPostProcessors = new HashSet<>();
    private RestConfig mRestConfig;

    public RestSendCommand(Context context) {
        super(context);
    }

    public static void addSendResultPostProcessor(ActivationPostProcessor processor) {
        synchronized (sendPostProcessors) {
            sendPostProcessors.add(processor);
        }
    }

    public static void removeSendResultPostProcessor(ActivationPostProcessor processor) {
        synchronized (sendPostProcessors) {
            sendPostProcessors.remove(processor);
        }
    }

    public static void removeAllSendResultPostProcessor() {
        synchronized (sendPostProcessors) {
            sendPostProcessors.clear();
        }
    }

    private void callPostProcessor(int callResult) {
        synchronized (sendPostProcessors) {
            for (ActivationPostProcessor processor : sendPostProcessors) {
                processor.onPostActivation(callResult);
            }
        }
    }

    @Override
    public abstract int doExecute();

    private int doExceuteSendCommandResult() {
        mRestConfig = loadRestConfig();

        ArrayList<CommandResult> commandResultList;
        try {
            commandResultList = getResultFile().getResults();
        } catch (Exception e) {
            DalvavioTrace.W(TAG, "could not reads result file");
            callPostProcessor(-2);
            finish(-2);
            return -2;
        }

        if (!sendResult(commandResultList)) {
            callPostProcessor(-2);
            finish(-2);
            return -2;
        }

        onSuccess();
        callPostProcessor(0);
        finish(0);
        return 0;
    }

    protected int doExceuteSendCommandResult(List<CommandResult> commandResultList) {
        mRestConfig = loadRestConfig();

        if (!sendResult(commandResultList)) {
            callPostProcessor(-2);
            finish(-2);
            return -2;
        }

        onSuccess();
        callPostProcessor(0);
        finish(0);
        return 0;
    }

    /**
     * Sends the command result to smsec server.
     *
     * @param commandResultList
     * @return true if the command result are send successfully
     */
    public boolean sendResult(List<CommandResult> commandResultList) {

        JSONObject postBody;
        try {

            postBody = getCommandResultJsonBuilder(mRestConfig).buildJson(commandResultList);
        } catch (JSONException e) {
            DalvavioTrace.E(TAG, "Send Results failed. Cannot build JSON.", e);
            return false;
        }

        String signature = CryptoUtils.signJsonObject(getContext(), mRestConfig, postBody);
        if (signature == null) {
            DalvavioTrace.error(TAG, "Send Results failed. Cannot create signature.");
            return false;
        }

        RestConnection connection = new RestConnection(getContext(), mRestConfig);
        if (connection.post(getSyncUrl(), signature, postBody) != 200) {
            DalvavioTrace.error(TAG, "Send Results failed. Cannot post command result.");
            return false;
        }

        if (connection.getLastResponse() != null && ErrorInfo.hasError(connection.getLastResponse())) {
            DalvavioTrace.W(TAG, "Send Results failed. Cannot post command result. " + ErrorInfo.errorMessageFrom(connection.getLastResponse()));
            return false;
        }

        return true;
    }

    /**
     * Result file were the results of the command executions are stored
     *
     * @return result file were the results of the command executions are stored
     */
    public abstract CommandResultSource getResultFile()
            throws ParserConfigurationException, SAXException, IOException;

    /**
     * The URL where the signature and the JSON package should be posted
     *
     * @return the URL where the signature and the JSON package should be posted
     */
    public abstract String getSyncUrl();

    /**
     * Builds the {@link com.dalvavio.cloud.core.command.CommandResult} section of JSON result package.<br>
     * Is an subsection of the JSON result package.<br>
     *
     * @param restConfig Defines rest endpoint and holds access token
     * @return JsonBuilder for {@link com.dalvavio.cloud.core.command.CommandResult} section of JSON result package.
     */
    public abstract CommandJsonBuilder getCommandResultJsonBuilder(RestConfig restConfig);

    /**
     * called after successfully send the command result to smsec server
     */
    public abstract void onSuccess();

    public abstract RestConfig loadRestConfig();

    public RestConfig getRestConfig() {
        return mRestConfig;
    }


    public void setRestConfig(RestConfig restConfig) {
        mRestConfig = restConfig;
    }
}
