/*
 * Picks a username field and a password field from a page's form fields, keyed to the page origin
 * that WebUtils.getOrigin derives from the url. The constructor scans the map once in its
 * iteration order. The first password-type field is kept, and so is the first field of type tel,
 * number, text or email whose name matches a username hint. Later candidates of either kind are
 * skipped.
 */
package com.dalvavio.smenc.securebrowser.credentials;

import java.util.Locale;
import java.util.Map;

import com.dalvavio.smenc.securebrowser.util.WebUtils;

public class LoginFormFinder {
    private final String url;
    private String passwordFieldId;
    private String passwordFieldName;
    private String usernameFieldId;
    private String usernameFieldName;

    private final String[] usernameHints = new String[] {
        "username",
        "user_name",
        "uid",
        "email"
    };

    public LoginFormFinder(final String url, final String pageTitle, final Map<String, FormField> map) {
        this.url = WebUtils.getOrigin(url);
        findFields(map);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The name is lowercased in the root locale and tested for containing each hint. For example,
     * "Login_Email" becomes "login_email", which contains "email", so it matches. "User" matches
     * only through the exact case-insensitive comparison with "user", while "userid" matches
     * nothing.
     */
    private boolean matchesUsernameHint(final String hint) {
        for (final String usernameHint: usernameHints) {
            if (hint.toLowerCase(Locale.ROOT).contains(usernameHint.toLowerCase(Locale.ROOT)) || hint.equalsIgnoreCase("user")) {
                return true;
            }
        }
        return false;
    }

    private boolean isInputTypeSupported(final String type) {
        switch (type) {
            case "tel":
            case "number":
            case "text":
            case "email":
                return true;
            default:
                return false;
        }
    }

    /**
     * The counters only ever reach 1, so each kind of field is taken from the first qualifying
     * entry. Password fields are checked before the username test, so a password field is never
     * chosen as the username.
     */
    private void findFields(final Map<String, FormField> fields) {
        int numberOfUsernameFound = 0;
        int numberOfPasswordFound = 0;
        for (final FormField field: fields.values()) {
            if (field.getType().equals("password")) {
                if (numberOfPasswordFound > 0) continue;
                passwordFieldId = field.getId();
                passwordFieldName = field.getName();
                numberOfPasswordFound++;
            } else if (isInputTypeSupported(field.getType()) && numberOfUsernameFound <= 0 && matchesUsernameHint(field.getName())) {
                usernameFieldId = field.getId();
                usernameFieldName = field.getName();
                numberOfUsernameFound++;
            }
        }
    }

    public String getPasswordFieldId() {
        return passwordFieldId;
    }

    public String getPasswordFieldName() {
        return passwordFieldName;
    }

    public String getUsernameFieldId() {
        return usernameFieldId;
    }

    public String getUsernameFieldName() {
        return usernameFieldName;
    }

    /**
     * Tests the ids, not the names, so a field chosen with a null id still counts as missing here.
     */
    public boolean hasCredentialFields() {
        return usernameFieldId != null && passwordFieldId != null;
    }
}
