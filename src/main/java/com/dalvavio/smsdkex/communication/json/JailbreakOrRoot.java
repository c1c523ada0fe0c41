/*
 * Holds one flag from the jailbreakOrRoot section; the "allowed" key is required, so construction
 * throws JSONException when it is missing.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JailbreakOrRoot {

    public static final String ALLOWED = "allowed";
    private boolean mAllowed;

    public JailbreakOrRoot(JSONObject json) throws JSONException {
        mAllowed = json.getBoolean(ALLOWED);
    }

    public boolean isAllowed() {
        return mAllowed;
    }

    public void setAllowed(boolean allowed) {
        mAllowed = allowed;

    }

}
