/*
 * Holds one site's restrictions on open-with, copy-paste and saving passwords, keyed by the url
 * reduced to its origin through WebUtils.getOrigin. It is built either from policy JSON or
 * directly from values. From JSON, optBoolean reads a missing flag as false, so only keys that are
 * present and true restrict anything.
 */
package com.dalvavio.smenc.securebrowser.policy;

import org.json.JSONObject;

import com.dalvavio.smenc.securebrowser.util.WebUtils;

public class UrlPolicy {
    private String url;
    private boolean restrictOpenWith;
    private boolean restrictCopyPaste;
    private boolean restrictSavePassword;

    public UrlPolicy(final JSONObject json) {
        loadFromJson(json);
    }

    /**
     * Normalizes the url the same way as the JSON path, so urls given in different forms but with
     * the same origin compare equal as map keys.
     */
    public UrlPolicy(final String url, final boolean restrictOpenWith, final boolean restrictCopyPaste, final boolean restrictSavePassword) {
        this.url = WebUtils.getOrigin(url);
        this.restrictOpenWith = restrictOpenWith;
        this.restrictCopyPaste = restrictCopyPaste;
        this.restrictSavePassword = restrictSavePassword;
    }

    private void loadFromJson(final JSONObject json) {
        url = WebUtils.getOrigin(json.optString("url"));
        restrictOpenWith = json.optBoolean("restrictOpenWith");
        restrictCopyPaste = json.optBoolean("restrictCopyPaste");
        restrictSavePassword = json.optBoolean("restrictSavePassword");
    }

    public String getUrl() {
        return url;
    }

    public boolean isCopyPasteRestricted() {
        return restrictCopyPaste;
    }

    public boolean isOpenWithRestricted() {
        return restrictOpenWith;
    }

    public boolean isSavePasswordRestricted() {
        return restrictSavePassword;
    }
}
