package com.dalvavio.smenc.managed.v3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handles SharedPreferences access for managed state flags.
 */
public class ManagedStatePrefs {
    // Separate SharedPreferences file for the managed state flags
    static final String PREF_NAME = "com.dalvavio.smenc.ManagedState";

    public static boolean getManagedFlag(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }


    public static void setManagedFlag(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // commit() writes synchronously before returning, and its success result is not checked.
        prefs.edit().putBoolean(key, value).commit();
    }
}
