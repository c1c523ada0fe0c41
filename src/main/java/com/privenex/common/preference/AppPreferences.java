/*
 * Every read and write goes through prefs(), which opens the private file FILE on the given
 * context, and through key(), which turns any key object into its String.valueOf text. So an
 * Integer 12 and the string "12" name the same entry. Writes use apply, so they return before the
 * disk write finishes. Per-document entries put suffixes on the path: the bare path holds the
 * auto-save copy, path#page the last page and path#state the auto-save state.
 */
package com.privenex.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The office settings, kept in one SharedPreferences file. A setting is named by its number,
 * a per-document value by the document's path.
 */
public class AppPreferences {

    private static final String FILE = "office_preferences";
    /**
     * Holds no data of its own; the context passed to each call decides which app's file is read.
     */
    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A null key becomes the text "null", so every null key names the same one entry.
     */
    private static String key(Object key) {
        return String.valueOf(key);
    }

    public boolean getBoolean(Context context, Object key, boolean def) { return prefs(context).getBoolean(key(key), def); }
    public boolean checkPermission(Context context, Object key, boolean def) { return getBoolean(context, key, def); }
    public int getInt(Context context, Object key, int def) { return prefs(context).getInt(key(key), def); }
    public String getString(Context context, Object key, String def) { return prefs(context).getString(key(key), def); }
    public String getStringValue(Context context, Object key, String def) { return getString(context, key, def); }
    public String getPathForType(Context context, Object key, String def) { return getString(context, key, def); }

    public void setBoolean(Context context, Object key, boolean value) { prefs(context).edit().putBoolean(key(key), value).apply(); }
    public void setFlag(Context context, Object key, boolean value) { setBoolean(context, key, value); }
    public void setFlag(Context context, Object key, int value) { setInt(context, key, value); }
    public void setInt(Context context, Object key, int value) { prefs(context).edit().putInt(key(key), value).apply(); }
    public void putInt(Context context, Object key, int value) { setInt(context, key, value); }
    public void setString(Context context, Object key, String value) { prefs(context).edit().putString(key(key), value).apply(); }

    /**
     * The third argument is ignored; only the key decides what is removed.
     */
    public void remove(Context context, Object key, Object unused) { prefs(context).edit().remove(key(key)).apply(); }
    public void removeValue(Context context, Object key, Object unused) { remove(context, key, null); }

    /** The page a document was left on; -1 clears it. */
    public void setLastPage(Context context, String path, int page) {
        // Any negative page, not only -1, removes the entry, so a later getInt returns its
        // default.
        if (page < 0) remove(context, path + "#page", null);
        else setInt(context, path + "#page", page);
    }

    /** The auto-saved copy of a document, looked up by the document's own path. */
    public void setAutoSavePath(Context context, String originalPath, String savedPath) { setString(context, originalPath, savedPath); }
    public void setAutoSaveState(Context context, String path, int state) { setInt(context, path + "#state", state); }
    /**
     * Reads the same bare-path entry that setAutoSavePath writes.
     */
    public String getRecoveryFile(Context context, String path, String def) { return getString(context, path, def); }
}
