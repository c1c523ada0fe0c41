/*
 * Implemented by objects that can render themselves as a JSON object.
 */
package rest.contract;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject buildJson() throws JSONException;
}
