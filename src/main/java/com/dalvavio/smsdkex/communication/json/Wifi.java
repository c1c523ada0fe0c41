/*
 * Holds the wifi fencing rule: whether a network is required, and the SSIDs taken from the objects
 * in the companyNetworks array.
 */
package com.dalvavio.smsdkex.communication.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wifi {

    public static final String COMPANY_NETWORKS = "companyNetworks";
    public static final String SSID = "ssid";
    public static final String REQUIRED = "required";

    private boolean mRequired;
    private List<String> mCorporateNetworkSsids;

    /**
     * companyNetworks is optional but "required" is not. Networks are parsed first, so a bad
     * network entry fails before the flag is read.
     */
    public Wifi(JSONObject json) throws JSONException {
        mCorporateNetworkSsids = parseCorporateNetworks(json
                .optJSONArray(COMPANY_NETWORKS));
        mRequired = json.getBoolean(REQUIRED);
    }

    private List<String> parseCorporateNetworks(JSONArray json)
            throws JSONException {
        // An absent or empty array gives null, not an empty list, so callers of
        // getCorporateNetworkSsids must handle null.
        if (json != null && json.length() >= 1) {
            List<String> corporateNetworkSsids = new ArrayList<String>();
            for (int i = 0; i < json.length(); i++) {
                // Each entry must be an object with an ssid string, or JSONException is thrown.
                corporateNetworkSsids.add(json.getJSONObject(i).getString(SSID));

            }
            return corporateNetworkSsids;
        }
        return null;
    }

    public List<String> getCorporateNetworkSsids() {
        return mCorporateNetworkSsids;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setCorporateNetworkSsids(List<String> corporateNetworkSsids) {
        this.mCorporateNetworkSsids = corporateNetworkSsids;
    }

    public void setRequired(boolean required) {
        this.mRequired = required;
    }
}
