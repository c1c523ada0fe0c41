package com.dalvavio.smenc.managed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvavio.smenc.model.FileInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared Preferences for the CorpDoc functionality.
 */
public class CorpDocPrefs
{
    /**
     * The name of the preference file for {@link SharedPreferences}.
     */
    private static final String CORPDOC_PREFS_NAME = "com.dalvavio.smenc.CorpDocs";

    /**
     * Removes entries from the preferences that are not mentioned in the list,
     * to make sure that there are no old elements in the SharedPreferences
     * that are not used anymore.
     *
     * @param context - the context
     * @param currentFiles - the current CorpDocs files
     * @param keepCategories - if true, do not remove entries for the category counts
     * @return number of elements that was removed
     */
    public static synchronized int removeStaleEntries(Context context, List<FileInfo> currentFiles, boolean keepCategories)
    {
        int removed = 0;
        SharedPreferences sp = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);

        // We have to find out which entries do not exist anymore, to clean up the SharedPreferences
        Set<String> set = new HashSet<>();
        for (FileInfo fi : currentFiles)
        {
            set.add(fi.getProviderPath());
        }

        // Remove old entries
        Map<String,?> keys = sp.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet())
        {
            if (!set.contains(entry.getKey()))
            {
                if (!keepCategories || !entry.getKey().startsWith("CorpDocCategory:"))
                {
                    removed++;
                    removeEntry(context, entry.getKey());
                }
            }
        }

        return removed;
    }

    /**
     * Clears all entries in the cache.
     * @param context - the context
     */
    public static synchronized void clearAll(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear().commit();
    }

    public static void decrementCategoryCount(Context context, String key, boolean favorite)
    {
        SharedPreferences sp = context.getSharedPreferences(CorpDocPrefs.CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);

        int count = sp.getInt("CorpDocCategory:" + key, 0);
        count--;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("CorpDocCategory:" + key, count);

        if (favorite)
        {
            count = sp.getInt("CorpDocCategory:Favorized:" + key, 0);
            count--;
            editor.putInt("CorpDocCategory:Favorized:" + key, count);
        }
        editor.commit();
    }

    /**
     * Returns the timestamp of the cached file from the shared preferences.
     *
     * @param context - the context
     * @param providerPath the provider path to the file.
     * @return the cached timestamp or 0, if no entry was found.
     */
    public static long getTimestamp(Context context, String providerPath)
    {
        SharedPreferences mPrefs = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);

        return mPrefs.getLong(providerPath, 0);

    }

    public static int getCategoryCount(Context context, String key, boolean favorite)
    {
        SharedPreferences prefs = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);
        String prefix = favorite ? "CorpDocCategory:Favorized:" : "CorpDocCategory:";

        return prefs.getInt(prefix + key, 0);
    }

    public static void incrementCategoryCount(Context context, String key, boolean favorite)
    {
        SharedPreferences sp = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);
        int count = sp.getInt("CorpDocCategory:" + key, 0);
        count++;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("CorpDocCategory:" + key, count);

        if (favorite)
        {
            count = sp.getInt("CorpDocCategory:Favorized:" + key, 0);
            count++;
            editor.putInt("CorpDocCategory:Favorized:" + key, count);
        }

        editor.commit();

    }

    /**
     * Checks, if no timestamp is stored or if the new timestamp is newer than the stored one.
     *
     * @param context - the context
     * @param newTimestamp - the new timestamp
     * @param providerPath - the provider id that identifies the file
     * @return true, if no timestamp is stored or the new one is newer.
     */
    public static boolean isNewerThanStored(Context context, long newTimestamp, String providerPath)
    {
        long timestamp = getTimestamp(context, providerPath);
        return timestamp == 0 || newTimestamp > timestamp;
    }

    public static boolean removeEntry(Context context, String key)
    {
        final SharedPreferences sp = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        return editor.remove(key).commit();
    }

    /**
     * Adds a new timestamp to the cache to check, if the file is still up to date.
     *
     * @param context - the context
     * @param fileId - the file id
     * @param timestamp - timestamp
     */
    public static void putTimestamp(Context context, String fileId, long timestamp)
    {
        final SharedPreferences sp = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();

        editor.putLong(fileId, timestamp).commit();
    }

    public static void setCategoryCount(Context context, String category, int count, boolean favorized)
    {
        SharedPreferences sp = context.getSharedPreferences(CORPDOC_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("CorpDocCategory:" + category, count);
        if (favorized)
        {
            editor.putInt("CorpDocCategory:Favorized:" + category, count);
        }

        editor.commit();
    }
}
