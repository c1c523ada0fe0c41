/*
 * Parses the browser policy JSON into a bookmark list, a map of UrlPolicy objects keyed by their
 * origin url, and a screenshot flag. Both collections are created before the null check, so the
 * getters never return null.
 */
package com.dalvavio.smenc.securebrowser.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class BrowserPolicy {
    private List<Bookmark> bookmarks;
    private Map<String, UrlPolicy> domainPolicies;
    private boolean allowScreenshots;

    public BrowserPolicy(final JSONObject json) {
        loadFromJson(json);
    }

    private void loadFromJson(final JSONObject json) {
        bookmarks = new ArrayList<>();
        domainPolicies = new HashMap<>();

        // A null object leaves allowScreenshots at its field default of false; a present object
        // without the key defaults it to true.
        if (json == null) return;

        allowScreenshots = json.optBoolean("allowScreenshots", true);

        final JSONArray domainsJsonArray = json.optJSONArray("domains");
        final JSONArray bookmarksJsonArray = json.optJSONArray("bookmarks");

        // Both arrays must be present. If either one is missing, neither domains nor bookmarks are
        // loaded.
        if (domainsJsonArray != null && bookmarksJsonArray != null) {
            for (int i = 0; i < domainsJsonArray.length(); i++) {
                try {
                    final JSONObject domainObject = domainsJsonArray.getJSONObject(i);
                    final UrlPolicy urlPolicy = new UrlPolicy(domainObject);
                    // Entries that reduce to the same origin overwrite each other, so the last one
                    // in the array wins.
                    domainPolicies.put(urlPolicy.getUrl(), urlPolicy);
                } catch (final JSONException e) {
                    DalvavioTrace.error("", e);
                }
            }

            for (int i = 0; i < bookmarksJsonArray.length(); i++) {
                try {
                    final JSONObject bookmarkObject = bookmarksJsonArray.getJSONObject(i);
                    final Bookmark bookmark = new Bookmark(bookmarkObject);
                    bookmarks.add(bookmark);
                } catch (final JSONException e) {
                    DalvavioTrace.error("", e);
                }
            }
        }
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public Map<String, UrlPolicy> getDomainPolicies() {
        return domainPolicies;
    }

    public boolean isScreenshotsAllowed() {
        return allowScreenshots;
    }
}
