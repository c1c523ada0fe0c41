package app.rest.client;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds information about a command to be executed.
 */
public final class CommandInfo {
	/** The command to be executed. */
	private String command;
	/** The command's uuid. */
	private String commandUuid;
	/** Additional parameters required to execute some command. */
	private final List<CommandParameter> parameters = new ArrayList<>(0);
	/** The command payload for commands of type applyAppConfig or applyConfigProfile. */
	private String commandPayload;
	/** A reference id for commands that require additional user interaction. */
	private String referenceId;

	/** Constructor. */
	private CommandInfo() {
	}

	/**
	 * Parses the given JSON object and returns a new {@link CommandInfo} object that holds the
	 * values from the JSON.
	 *
	 * @return an {@link CommandInfo} object with the parsed values.
	 */
	public static CommandInfo fromJson(final JSONObject parameterJsonObject) throws JSONException {
		// The constructor is private, so this is the only way to get an instance.
		final CommandInfo commandInfo = new CommandInfo();
		commandInfo.parseJson(parameterJsonObject);
		return commandInfo;
	}

	public String getCommand() {
		return command;
	}

	public String getCommandUuid() {
		return commandUuid;
	}

	public List<CommandParameter> getParameters() {
		return parameters;
	}

	public String getCommandPayload() {
		return commandPayload;
	}

	public String getReferenceId() {
		return referenceId;
	}

	/**
	 * Parses the given JSON object and adds the data of the JSON into the data structures.
	 *
	 * @param responseJsonObject the JSONObject to be parsed.
	 */
	public void parseJson(final JSONObject responseJsonObject) {
		// optString yields "" for absent keys, so no field is ever null after parsing.
		command = responseJsonObject.optString("command");
		commandUuid = responseJsonObject.optString("command_uuid");
		commandPayload = responseJsonObject.optString("command_payload");
		responseJsonObject.optString("reference_id");
		referenceId = responseJsonObject.optString("reference_id");

		JSONArray array = responseJsonObject.optJSONArray(RestResultBuilder.TAG_COMMAND_PARAMETERS);

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					// Entries that are not JSON objects throw here and are skipped, so the other
					// parameters are still kept.
					JSONObject entry = array.getJSONObject(i);
					String key = entry.optString(RestResultBuilder.TAG_PARAM_KEY);
					String value = entry.optString(RestResultBuilder.TAG_PARAM_VALUE);
					// parseJson appends to the list without clearing it, so parsing twice into one
					// instance accumulates parameters. Missing keys or values are stored as "".
					parameters.add(new CommandParameter(key, value));
				} catch (JSONException ignore) {
					// skip malformed parameter entries
				}
			}
		}
	}
}
