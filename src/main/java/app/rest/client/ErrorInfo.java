package app.rest.client;

import org.json.JSONObject;

/**
 * This class contains information about an error that happened at server side. It contains the
 * error code and a short description of the error that occurred.
 */
public final class ErrorInfo {

	/** Json tag for top level status code */
	private static final String TAG_STATUS_CODE = "status_code";
	/** Json tag for top level error description */
	private static final String TAG_ERROR_DESCRIPTION = "error";

	/** Status code in server response. */
	private int statusCode = 200;
	/** Description of the error in the server response. */
	private String description = "no error";

	/** Constructor. */
	private ErrorInfo() {
		super();
		description = "";
	}

	/**
	 * Parses the given JSONObject and returns a new {@link ErrorInfo} object holding the data from
	 * the JSON.
	 *
	 * @return the {@link ErrorInfo} object with the parsed values.
	 */
	public static ErrorInfo parse(final JSONObject responseJsonObject) {
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.parseJson(responseJsonObject);
		return errorInfo;
	}

	/**
	 * Returns an error message generated from the given JSON object.
	 *
	 * @param responseJsonObject the JSON to be parsed and from which the error message shall be
	 *                           generated.
	 * @return the error message.
	 */
	public static String errorMessageFrom(final JSONObject responseJsonObject) {
		return parse(responseJsonObject).getErrorMessage();
	}

	/**
	 * Checks if the given JSON contains an error state.
	 *
	 * @param responseJsonObject JSON to be parsed.
	 * @return true, if the JSON contains an error.
	 */
	public static boolean hasError(final JSONObject responseJsonObject) {
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.parseJson(responseJsonObject);
		// Only the exact value 200 counts as success; other 2xx codes are reported as errors.
		return (errorInfo.statusCode != 200);
	}

	/**
	 * Gets the "description" value of the "error" element in the JSON.
	 *
	 * @return the "description" value of the "error" element in the JSON.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the error message consisting of the statusCode and description.
	 *
	 * @return error message string.
	 */
	public String getErrorMessage() {
		// Example: status 404 with description "not found" gives "Error code 404 : not found".
		return "Error code " + getStatusCode() + " : " + getDescription();
	}

	/**
	 * Gets the value of the "status_code" element in the JSON.
	 *
	 * @return the value of the "status_code" element in the JSON.
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Parses the given JSON object and adds the data of the JSON into the data structures.
	 *
	 * @param responseJsonObject the JSONObject to be parsed.
	 */
	public void parseJson(final JSONObject responseJsonObject) {
		// A missing status_code, or one that cannot be read as a number, counts as 200, meaning no
		// error.
		statusCode = responseJsonObject.optInt(TAG_STATUS_CODE, 200);
		if (statusCode != 200) {
			JSONObject error = responseJsonObject.optJSONObject(TAG_ERROR_DESCRIPTION);
			// The description stays "" when the status is 200 or the error node is absent, so the
			// message then ends in " : ".
			if (error != null) {
				description = error.optString("description", "");
			}
		}
	}
}
