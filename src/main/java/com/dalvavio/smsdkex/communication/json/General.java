package com.dalvavio.smsdkex.communication.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the General Section
 *
 */
public class General {

    /** Passwordrules-Section of General Section*/
    public static final String PASSWORD_RULES = "passwordRules";
    /** Offline-Access-Rules-Section of General Section*/
    public static final String OFFLINE_ACCESS_RULES = "offlineAccessRules";
    /** WiFiFencing-Rules-Section of General Section*/
    public static final String WIFI_FENCING = "wifiFencing";
    /** TimeFencing-Section of General Section*/
    public static final String TIME_FENCING = "timeFencing";
    /** Geofending-Section of General Section*/
    public static final String GEO_FENCING = "geoFencing";
    /** Jailbreak-Or-Root-Section of General Section*/
    public static final String JAILBREAK_OR_ROOT = "jailbreakOrRoot";

    private OfflineAccessRules mOfflineAccessRules;
    private JailbreakOrRoot mJailbreakOrRoot;
    private PasswordRules mPasswordRules;
    private List<TimeFencing> mTimeFences;
    private List<GeoFencing> mGeoFences;
    private Wifi mWifi;

    /**
     * Creates a General Section from JSON-Object
     * @param general JSON-Object containing the General-Items
     * @throws JSONException
     */
    public General(JSONObject general) throws JSONException {
        // Every part of the general section is optional. An absent or wrongly typed value leaves
        // the matching getter returning null.
        JSONObject passwordRules = general.optJSONObject(PASSWORD_RULES);
        if (passwordRules != null) {
            mPasswordRules = new PasswordRules(passwordRules);
        }

        JSONObject offlineAccessRules = general.optJSONObject(OFFLINE_ACCESS_RULES);
        if (offlineAccessRules != null) {
            mOfflineAccessRules = new OfflineAccessRules(offlineAccessRules);
        }

        JSONObject wifiFencing = general.optJSONObject(WIFI_FENCING);
        // An empty wifiFencing object counts as absent. Building a Wifi from it would throw,
        // because "required" is mandatory there.
        if (wifiFencing != null && wifiFencing.length() > 0) {
            mWifi = new Wifi(wifiFencing);
        }

        JSONArray timeFencing = general.optJSONArray(TIME_FENCING);
        // An empty array is treated like a missing one, so getTimeFences and getGeoFences return
        // null, never an empty list.
        if (timeFencing != null && timeFencing.length() > 0) {
            mTimeFences = parseTimeFences(timeFencing);
        }

        JSONArray geoFencing = general.optJSONArray(GEO_FENCING);
        if (geoFencing != null && geoFencing.length()>0) {
            mGeoFences = parseGeoFences(geoFencing);
        }

        // Once this object is present, "allowed" is mandatory inside it.
        JSONObject jailbreakOrRoot = general.optJSONObject(JAILBREAK_OR_ROOT);
        if (jailbreakOrRoot != null) {
            mJailbreakOrRoot = new JailbreakOrRoot(jailbreakOrRoot);
        }
    }

    /**
     * Parses the Geofence-Settings from JSON-Array
     * @param jsonArray JSON-Array containing the GeoFence-Settings
     * @return List of GeoFence-Settings
     * @throws JSONException
     */
    private List<GeoFencing> parseGeoFences(JSONArray jsonArray)
            throws JSONException {
        List<GeoFencing> result = new ArrayList<GeoFencing>();
        // An element that is not a JSON object throws JSONException. That fails the whole general
        // section and the ContainerConfig.
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(new GeoFencing(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Parses the TimeFence-Settings from JSON-Array
     * @param jsonArray JSON-Array containing the TimeFence-Settings
     * @return List of TimeFence-Settings
     * @throws JSONException
     */
    private List<TimeFencing> parseTimeFences(JSONArray jsonArray)
            throws JSONException {
        List<TimeFencing> result = new ArrayList<TimeFencing>();

        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(new TimeFencing(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     *
     * @return List of GeoFence-Settings
     */
    public List<GeoFencing> getGeoFences() {
        return mGeoFences;
    }

    /**
     *
     * @return Jailbreak-Section
     */
    public JailbreakOrRoot getJailbreakOrRoot() {
        return mJailbreakOrRoot;
    }

    /**
     *
     * @return Offline-Access-Rules
     */
    public OfflineAccessRules getOfflineAccessRules() {
        return mOfflineAccessRules;
    }

    /**
     *
     * @return Password-Rules
     */
    public PasswordRules getPasswordRules() {
        return mPasswordRules;
    }

    /**
     *
     * @return List of TimeFence-Settings
     */
    public List<TimeFencing> getTimeFences() {
        return mTimeFences;
    }

    /**
     *
     * @return Wifi-Settings
     */
    public Wifi getWifi() {
        return mWifi;
    }
}
