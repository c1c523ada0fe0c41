package app.rest.client;

import android.util.Base64;

import com.dalvavio.cloud.core.command.CommandResult;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.CommandJsonBuilder;
import rest.contract.RestConfig;

/**
 * Builder for a JSON object holding the results of the received commands.
 */
public abstract class RestResultBuilder implements CommandJsonBuilder {

	/** Tag for command result */
	public static final String NODE_COMMAND_RESULTS = "results";
	public final static String TAG_COMMAND_RESULT = "result";
	public static final String TAG_PARAM_KEY = "param_key";
	public static final String TAG_PARAM_VALUE = "param_value";
	public static final String TAG_COMMAND_PARAMETERS = "command_parameters";
	public static final String TAG_COMMAND_STATUS = "status";
	public static final String TAG = "REST";

	/** Status string for any result other than success or pending */
	private static final String STATUS_COMMAND_FAILURE = "failed";
	/** Status string for the result 0 */
	private static final String STATUS_COMMAND_SUCCESS = "succeeded";
	/** Status string for the result -100 */
	private static final String STATUS_COMMAND_PENDING = "pending";

	private final RestConfig mConfig;
	private final JSONObject mJsonBody;

	/**
	 * Constructor.
	 *
	 * @param config the {@link RestConfig} holding the configuration values.
	 */
	public RestResultBuilder(final RestConfig config) {
		mConfig = config;
		mJsonBody = new JSONObject();
	}

	/**
	 * Append the parameters of the given result object to the JSONObject.
	 *
	 * @param commandResult {@link CommandResult} holding the parameters.
	 * @param jsonResult    the JSONObject.
	 */
	private void appendParameter(final CommandResult commandResult, final JSONObject jsonResult) throws JSONException {
		if (commandResult.getParameters() != null
			&& !commandResult.getParameters().isEmpty()) {
			final JSONArray parameters = new JSONArray();

			for (CommandParameter parameter : commandResult.getParameters()) {
				final JSONObject jsonParam = new JSONObject();
				jsonParam.put(TAG_PARAM_KEY, parameter.getName());
				jsonParam.put(TAG_PARAM_VALUE, parameter.getValue());
				parameters.put(jsonParam);
			}
			jsonResult.put(TAG_COMMAND_PARAMETERS, parameters);
		}
	}

	/**
	 * Builds a JSON object containing the given result.
	 *
	 * @param commandResult the {@link CommandResult} to be added.
	 * @return A JSONObject with the command result included
	 * @throws JSONException If any JSON error occurs
	 */
	private JSONObject buildResultObject(final CommandResult commandResult) throws JSONException {
		final JSONObject jsonResult = new JSONObject();
		jsonResult.put("command", commandResult.getType());
		jsonResult.put("command_uuid", commandResult.getCommandId());
		jsonResult.put("reference_id", commandResult.getTransitionId());

		int result;
		try {
			result = Integer.parseInt(commandResult.getResult());
		} catch (NumberFormatException e) {
			// A result that is not an integer is reported as -1 and therefore gets the "failed"
			// status.
			result = -1;
		}

		jsonResult.put(TAG_COMMAND_RESULT, result);

		// Only 0 maps to "succeeded" and only -100 to "pending"; any other code, including -1,
		// maps to "failed".
		if (result == 0) {
			jsonResult.put(TAG_COMMAND_STATUS, STATUS_COMMAND_SUCCESS);
		} else if (result == -100) {
			jsonResult.put(TAG_COMMAND_STATUS, STATUS_COMMAND_PENDING);
		} else {
			jsonResult.put(TAG_COMMAND_STATUS, STATUS_COMMAND_FAILURE);
		}

		if (commandResult.getType().equals("applyConfigProfile")
			|| commandResult.getType().equals("applyAppConfig")) {
			appendCommandPayload(jsonResult);
		}

		return jsonResult;
	}

	/**
	 * Adds the command payload to the JSON object
	 * @param jsonResult the JSON object holding the results
	 * @throws JSONException
	 */
	public void appendCommandPayload(final JSONObject jsonResult) throws JSONException {
		File commandPayloadFile = null;
		File[] files = mConfig.getSyncDataDirectory().listFiles();
		if (files != null) {
			for (File file : files) {
				// If several files start with "profile_", the last one in the listing is used.
				if (file.getName().startsWith("profile_")) {
					commandPayloadFile = file;
				}
			}
		}
		if (commandPayloadFile != null) {
			byte[] payload = null;
			try {
				payload = FileUtils2.readFileBytes(commandPayloadFile);
			} catch (IOException e) {
				DalvavioTrace.warn(TAG, "Cannot read profile result file.");
				// A read failure leaves command_payload out instead of failing the whole result
				// JSON.
				return;
			}
			// NO_WRAP keeps line breaks out of the encoded string.
			jsonResult.put("command_payload", Base64.encodeToString(payload, Base64.NO_WRAP));
		} else {
			DalvavioTrace.warn(TAG, "Profile result file not found");
		}
	}

	/**
	 * Builds the JSON object holding the given results.
	 *
	 * @param commandResults list of {@link CommandResult} to be included in the JSON.
	 * @return The finished json object
	 * @throws JSONException If any JSON error occurs
	 */
	@Override
	public JSONObject buildJson(final List<CommandResult> commandResults) throws JSONException {
		final JSONArray results = new JSONArray();

		for (CommandResult commandResult : commandResults) {
			results.put(buildResultObject(commandResult));
		}

		// mJsonBody is shared across calls, so each call overwrites results, app_identifier and ts
		// on the same object.
		mJsonBody.put(NODE_COMMAND_RESULTS, results);
		mJsonBody.put(BaseServerResponse.TAG_ENROLL_APPLICATION, getAppIdentifier());

		Long tsLong = System.currentTimeMillis();
		// The timestamp is sent as a string of epoch milliseconds, not as a number.
		mJsonBody.put(BaseServerResponse.TAG_TS, tsLong.toString());
		return mJsonBody;
	}

	/**
	 * The string identifying the application.
	 *
	 * @return the app identifier string.
	 */
	public abstract String getAppIdentifier();
}
