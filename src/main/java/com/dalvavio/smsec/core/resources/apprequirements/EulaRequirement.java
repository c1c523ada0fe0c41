/*
 * Stores the licence acceptance as one boolean in the default shared preferences. isAccepted reads
 * it and gives false when it is absent, and the accept and decline calls set it to true or false.
 * The tracking-data hooks do nothing, and the checkbox is never shown.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.io.Serializable;

/**
 * The licence agreement step of the first-run wizard; the user's acceptance is kept in the
 * default preferences.
 */
public class EulaRequirement implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String PREF_EULA_ACCEPTED = "eulaaccepted";

    public boolean isAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_EULA_ACCEPTED, false);
    }

    public void eulaAccepted(Context context) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_EULA_ACCEPTED, true).apply();
    }

    public void eulaDeclined(Context context) {
        // Stores false rather than removing the key; isAccepted returns false either way.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_EULA_ACCEPTED, false).apply();
    }

    public void trackingDataChecked(Context context, boolean checked) {
    }

    public boolean showTrackingDataCheckBox(Context context) {
        return false;
    }
}
