/*
 * Configuration creates this only when "ssw" holds an object; it keeps that reference unparsed.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SSW {

    private JSONObject mJSONObject;

    public SSW(JSONObject json) throws JSONException {
        mJSONObject = json;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }
}
