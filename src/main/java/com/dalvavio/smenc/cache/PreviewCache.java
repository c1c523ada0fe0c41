/*
 * Caches preview image bytes per file path by Base64-encoding them into the shared string disk
 * cache under "ssw_thumbnails". The single instance opens the cache on construction. putBytes
 * stores synchronously, and getBytesAsync reads in a BitmapLoadTask, delivering the decoded bytes
 * or null to the listener.
 */
package com.dalvavio.smenc.cache;

import android.content.Context;
import android.util.Base64;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class PreviewCache extends DiskCacheBase {

    public interface PreviewImageListener {
        void onBytesLoaded(byte[] uri);
    }

    private static PreviewCache instance;

    private PreviewCache(Context context) {
        File cacheFile = getCacheFile(context, "ssw_thumbnails");

        DiskCacheBase.CacheInitTask initTask = new DiskCacheBase.CacheInitTask(this);
        initTask.execute(cacheFile);
    }

    private byte[] getBytesFromDiskCache(String filePath, long dateModified) throws IOException {
        String str = getStringFromDiskCache(filePath, dateModified);
        // Decoding with DEFAULT accepts the line breaks that encoding with DEFAULT inserts; a miss
        // or stale entry gives null.
        return str != null ? Base64.decode(str, Base64.DEFAULT) : null;
    }

    public static PreviewCache getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, to resolve the cache directory.
            instance = new PreviewCache(context);
        }
        return instance;
    }

    public void putBytes(String filePath, byte[] bytes) throws IOException {
        // Base64.DEFAULT matches the decode in getBytesFromDiskCache. bytes must not be null.
        final String str = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        // Only the first value stored for a path is kept, since putString skips keys already
        // present.
        putString(filePath, str);
    }

    public void getBytesAsync(String filePath, long dateModified, PreviewImageListener listener) {
        PreviewCache.BitmapLoadTask task =
            new PreviewCache.BitmapLoadTask(this, filePath, dateModified, listener);
        task.executeOnTertiary();
    }

    static class BitmapLoadTask extends PriorityAsyncTask<Void, Void, byte[]> {

        private final String key;
        private final long modificationDate;
        private final PreviewImageListener callback;
        private PreviewCache cache;

        BitmapLoadTask(PreviewCache cache, String filePath, long dateModified,
                final PreviewImageListener callback) {
            this.cache = cache;
            this.key = filePath;
            this.modificationDate = dateModified;
            this.callback = callback;
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            // A null path yields null without reading the cache.
            if (key == null) {
                return null;
            }
            // Stays null if the read throws; the read can block until the background open
            // completes.
            byte[] result = null;
            try {
                result = cache.getBytesFromDiskCache(key, modificationDate);
            } catch (IOException e) {
                DalvavioTrace.warn("BitmapDiskCache", "getBitmapFromDiskCacheAsync.doInBackground: ", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(byte[] bytesArray) {
            if (callback != null) {
                // Receives null for a null path, a miss, a stale entry or an I/O error.
                callback.onBytesLoaded(bytesArray);
            }
        }
    }
}
