/*
 * Parses a sync response body into a managed flag, a command list, a feature list and a negotiated
 * API version, which the getters then expose. parseBody reads device_managed first and descends
 * into app_response only for a managed device, reading commands, then features, then
 * subclass-specific data. The API version is negotiated in every case from the subclass's protocol
 * versions and the server's supported_api_versions. The lists are filled in place, so the getters
 * return the same live lists and repeated parses append to them.
 */
package app.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.CommandResponse;

/**
 * Default implementation of {@link CommandResponse}<br>
 * <br>
 * Reads the managed state, the commands and the supported features from a sync response<br>
 * and negotiates the API version with the versions supported by the server.<br>
 * <br>
 */
public abstract class RestResponse implements CommandResponse {

    static final String TAG_COMMANDS = "commands";

    private static final String TAG_APP_REPONSE = "app_response";
    private static final String TAG_DEVICE_MANAGED = "device_managed";
    private static final String TAG_FEATURES = "features";
    private final List<CommandInfo> mCommands = new ArrayList<>();
    private final List<String> mFeatures = new ArrayList<>();
    private String mApiVersion = null;
    private boolean mManaged = false;

    public RestResponse(Context context) {
    }

    /**
     * A missing commands array adds nothing; entries that are not objects or that
     * CommandInfo.fromJson rejects are dropped one by one, so the list can end up shorter than the
     * array.
     */
    private void readCommands(JSONObject body) {
        JSONArray commands = body.optJSONArray(TAG_COMMANDS);
        if (commands != null) {
            for (int i = 0; i < commands.length(); i++) {
                try {
                    CommandInfo command = CommandInfo.fromJson(commands.getJSONObject(i));
                    mCommands.add(command);
                } catch (JSONException e) {
                    // Skip this command - it can not be executed.
                    continue;
                }
            }
        }
    }

    /**
     * All or nothing: a missing features key or any unreadable entry empties the whole list,
     * including entries added before the failure.
     */
    private void readSupportedFeatures(JSONObject body)  {
        JSONArray features;
        try {
            features = body.getJSONArray(TAG_FEATURES);
            for (int i = 0; i < features.length(); i++) {
                mFeatures.add(features.getString(i));
            }
        } catch (JSONException e) {
            mFeatures.clear();
        }
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    @Override
    public List<CommandInfo> getCommands() {
        return mCommands;
    }

    @Override
    public List<String> getSupportedFeatures() {
        return mFeatures;
    }

    public boolean isManaged() {
        return mManaged;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        String isManaged = body.getString(TAG_DEVICE_MANAGED);
        // Only the exact string "true" marks the device as managed and any other value leaves it
        // unmanaged, while a missing key throws from getString above.
        mManaged = isManaged.equals("true") ? true : false;

        if (mManaged) {
            JSONObject appResponse = body.optJSONObject(TAG_APP_REPONSE);
            if (appResponse != null) {
                readCommands(appResponse);
                readSupportedFeatures(appResponse);
                readCustomizedAppResponse(appResponse);
            }
        }
        JSONArray supportedApiVersions = body
                .optJSONArray("supported_api_versions");
        mApiVersion = BaseServerResponse.negServerApiVersion(
                getSupportedProtocolVersions(), supportedApiVersions);
    }

    public abstract String getAppRestId();

    public abstract List<String> getSupportedProtocolVersions();

    public abstract void readCustomizedAppResponse(JSONObject jsonObject);

}
