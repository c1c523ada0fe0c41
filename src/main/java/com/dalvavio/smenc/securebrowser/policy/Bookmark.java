/*
 * Holds a bookmark's name and url from a policy JSON object; optString yields an empty string
 * rather than null for a missing key.
 */
package com.dalvavio.smenc.securebrowser.policy;

import org.json.JSONObject;

public class Bookmark {
    private String name;
    private String url;

    public Bookmark(final JSONObject json) {
        loadFromJson(json);
    }

    private void loadFromJson(final JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
