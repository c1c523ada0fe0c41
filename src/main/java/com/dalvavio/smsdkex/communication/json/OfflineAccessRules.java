/*
 * Reads two required integer limits from a JSON object; ContainerConfig copies both into
 * SdkPreferences when the general section holds these rules.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineAccessRules {

    public static final String MAX_NO_SYNC_MINUTES = "maxNoSyncMinutes";
    public static final String MAX_NO_SYNC_NUMBER = "maxNoSyncNumber";

    private int mMaxNoSyncMinutes;
    private int mMaxNoSyncNumber;

    /**
     * A missing or non-numeric value throws JSONException, so no partly filled object is returned.
     */
    public OfflineAccessRules(JSONObject json) throws JSONException {
        this.mMaxNoSyncMinutes = json.getInt(MAX_NO_SYNC_MINUTES);
        this.mMaxNoSyncNumber = json.getInt(MAX_NO_SYNC_NUMBER);
    }

    public int getMaxNoSyncMinutes() {
        return mMaxNoSyncMinutes;
    }

    public int getMaxNoSyncNumber() {
        return mMaxNoSyncNumber;
    }

    /**
     * Changes only this object; values already copied to SdkPreferences stay as they were.
     */
    public void setMaxNoSyncMinutes(int maxNoSyncMinutes) {
        this.mMaxNoSyncMinutes = maxNoSyncMinutes;
    }

    public void setMaxNoSyncNumber(int maxNoSyncNumber) {
        this.mMaxNoSyncNumber = maxNoSyncNumber;
    }
}
