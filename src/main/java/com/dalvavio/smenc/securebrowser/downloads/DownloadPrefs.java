/*
 * Keeps string values under string keys in one private SharedPreferences file; the download flow
 * uses a saved file name as the key and the download's origin as the value. Writes use apply(), so
 * they reach memory at once and disk later.
 */
package com.dalvavio.smenc.securebrowser.downloads;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPrefs {

    /**
     * Copies the value to the new key, then drops the old one; nothing happens when the old key
     * has no value.
     */
    public static void moveEntry(Context context, String oldName, String newName) {
        String data = getValue(context, oldName);
        if (data != null) {
            putValue(context, newName, data);
            removeValue(context, oldName);
        }
    }

    public static String getValue(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.dalvavio.smenc.sb.DLP", Context.MODE_PRIVATE);
    }

    public static void removeValue(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static void putValue(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
