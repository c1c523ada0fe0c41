/*
 * Turns a list of command results into one JSON object and throws JSONException when it cannot.
 */
package rest.contract;

import java.util.List;

import com.dalvavio.cloud.core.command.CommandResult;

import org.json.JSONException;
import org.json.JSONObject;

public interface CommandJsonBuilder {
    JSONObject buildJson(List<CommandResult> results) throws JSONException;
}
