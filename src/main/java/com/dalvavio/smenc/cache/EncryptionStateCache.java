/*
 * Caches whether a file is encrypted, keyed by file path, as a "true"/"false" string in a disk
 * cache under the app cache directory. The single instance starts opening the cache on
 * construction. putEncryptionState writes synchronously, while getEncryptionStateAsync runs the
 * lookup in an EncryptionStateLoadTask and hands the result, or null on a miss, to the listener.
 */
package com.dalvavio.smenc.cache;

import android.content.Context;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class EncryptionStateCache extends DiskCacheBase {

    public interface EncryptionStateListener {
        /**
         * state is null when nothing usable is cached for the path.
         */
        void onStateLoaded(Boolean state);
    }

    private static EncryptionStateCache instance;

    private EncryptionStateCache(Context context) {
        File cacheFile = getCacheFile(context, "ssw_encrytion");

        DiskCacheBase.CacheInitTask initTask = new DiskCacheBase.CacheInitTask(this);
        initTask.execute(cacheFile);
    }

    private Boolean getEncryptionStateFromDiskCache(String filePath, long dateModified)
        throws IOException {
        DalvavioTrace.debug("EncryptionStateDiskCach", "getEncryptionStateFromDiskCache() called with: " + "key = [" + filePath + "], modificationDate = [" + dateModified + "]");

        String str = getStringFromDiskCache(filePath, dateModified);
        // A missing or empty value yields null, so callers can tell unknown from false; any stored
        // text other than "true" (ignoring case) parses as false.
        return str != null && !str.isEmpty() ? Boolean.parseBoolean(str) : null;
    }

    public static EncryptionStateCache getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not keep the caller's context
            // alive.
            instance = new EncryptionStateCache(context.getApplicationContext());
        }
        return instance;
    }

    public void putEncryptionState(String filePath, boolean encrypted) throws IOException {
        DalvavioTrace.debug("EncryptionStateDiskCach", "addEncryptionStateToDiskCache() called with: " + "key = [" + filePath + "], encrypted = [" + encrypted + "]");

        // Ignored if the path already has an entry, because putString does not overwrite.
        putString(filePath, String.valueOf(encrypted));
    }

    public void getEncryptionStateAsync(String filePath, long dateModified, EncryptionStateListener listener) {
        DalvavioTrace.debug("EncryptionStateDiskCach", "getEncryptionStateFromDiskCacheAsync: ");

        EncryptionStateCache.EncryptionStateLoadTask task =
            new EncryptionStateCache.EncryptionStateLoadTask(this, filePath, dateModified, listener);
        task.executeOnTertiary();
    }

    static class EncryptionStateLoadTask extends PriorityAsyncTask<Void, Void, Boolean> {

        private final String key;
        private final long modificationDate;
        private final EncryptionStateListener callback;
        private EncryptionStateCache cache;

        EncryptionStateLoadTask(EncryptionStateCache cache, String filePath, long dateModified,
                                final EncryptionStateListener callback) {
            this.cache = cache;
            this.key = filePath;
            this.modificationDate = dateModified;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A null path short-circuits to a null state without touching the cache.
            if (key == null) {
                return null;
            }
            // Stays null when the read throws, so I/O errors reach the listener as a miss; the
            // read may block until the cache finishes opening.
            Boolean result = null;
            try {
                result = cache.getEncryptionStateFromDiskCache(key, modificationDate);
            } catch (IOException e) {
                DalvavioTrace.warn("EncryptionStateDiskCach", "getBitmapFromDiskCacheAsync.doInBackground: ", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean state) {
            if (callback != null) {
                callback.onStateLoaded(state);
            }
        }
    }
}
