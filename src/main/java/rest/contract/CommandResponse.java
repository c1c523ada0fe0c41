/*
 * Parsed command reply: parseBody reads the JSON body, and the getters then return the commands
 * and the names of supported features.
 */
package rest.contract;

import java.util.List;

import app.rest.client.CommandInfo;

import org.json.JSONException;
import org.json.JSONObject;

public interface CommandResponse {
    List<CommandInfo> getCommands();

    List<String> getSupportedFeatures();

    void parseBody(JSONObject body) throws JSONException;
}
