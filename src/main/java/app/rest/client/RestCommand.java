/*
 * Base for commands that send one signed JSON request and act on the reply. doExecute runs
 * doRestAction, which loads the subclass's RestConfig, builds and signs the body, and posts it to
 * getSyncUrl through a new RestConnection. Only on HTTP 200 does handleCommandResponse decide the
 * outcome. The result is reported as finish(0) plus onSuccess, or as finish(-2) plus onFailure.
 */
package app.rest.client;

import android.content.Context;

import com.dalvavio.cloud.core.command.CommandHandler;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.RestConfig;

public abstract class RestCommand extends CommandHandler {

    public static final String TAG = "REST";

    public static final String TAG_AUTH_DATA = "auth_data";
    public static final String TAG_APP_IDENTIFIER = "app_identifier";
    /**
     * Stays 412 if the command fails before posting, through a JSON or signature error. Otherwise
     * it holds the code post returned, which is 503 when no status was received.
     */
    private int mLastHttpStatus = HttpURLConnection.HTTP_PRECON_FAILED;

    public RestCommand(Context context) {
        super(context);
    }

    public abstract String getSyncUrl();

    public abstract String getAppIdentifier();

    public abstract RestConfig loadRestConfig();

    public abstract boolean handleCommandResponse(RestConnection connection);

    public abstract void onSuccess();

    public abstract void onFailure();

    public JSONObject buildJson() throws JSONException {

        JSONObject result = new JSONObject();

        // The current epoch milliseconds are stored as a decimal string.
        result.put("ts", Long.valueOf(System.currentTimeMillis()).toString());
        result.put(TAG_APP_IDENTIFIER, getAppIdentifier());


        return result;
    }

    @Override
    public int doExecute() {
        if (doRestAction()) {
            // finish runs before the callback, so onSuccess and onFailure see the handler's result
            // already reported.
            finish(0);
            onSuccess();
            return 0;
        }
        finish(-2);
        onFailure();
        return -2;
    }

    private boolean doRestAction() {
        RestConfig restConfig = loadRestConfig();
        JSONObject body;
        try {
            body = buildJson();
        } catch (JSONException e) {
            DalvavioTrace.error(TAG, "Rest command failed. Cannot build JSON.", e);
            return false;
        }

        // The signature is computed over this body object, which is then posted unchanged, and it
        // travels as a request header.
        String jsonSignature = CryptoUtils.signJsonObject(getContext(), restConfig, body);

        if (jsonSignature == null) {
            DalvavioTrace.error(TAG, "Rest command failed. Cannot create signature.");
            return false;
        }

        // send the JSON object to the server
        RestConnection restConnection = new RestConnection(getContext(), restConfig);
        int postResult = restConnection.post(getSyncUrl(), jsonSignature, body);
        mLastHttpStatus = postResult;
        if (postResult != HttpsURLConnection.HTTP_OK) {
            DalvavioTrace.error(TAG, "Rest command failed with error " + postResult + ". Cannot post JSON.");
            return false;
        }

        // handling the post reponse
        return handleCommandResponse(restConnection);
    }

    public int getLastHttpStatus() {
        return mLastHttpStatus;
    }
}
