/*
 * Stores string values on disk in a size-capped DiskLruCache and drops entries whose file is too
 * old or predates a caller-supplied modification time. CacheInitTask opens the cache in the
 * background under the shared lock; until it clears the initializing flag, reads wait on that
 * lock, while writes that find no cache simply return. Subclasses build the directory with
 * getCacheFile, start the task, then use putString and getStringFromDiskCache.
 */
package com.dalvavio.smenc.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.concurrent.TimeUnit;

class DiskCacheBase {
    /**
     * Guards every cache access and carries the wait/notify handshake with CacheInitTask.
     */
    private final Object lock = new Object();
    private DiskLruCache diskCache;
    private final static long invalidationPeriod = TimeUnit.DAYS.toMillis(30);
    /**
     * Starts true so early readers block instead of seeing a cache that is not open yet.
     */
    private boolean initializing = true;

    private Object getLock() {
        return lock;
    }

    private DiskLruCache getDiskCache() {
        return diskCache;
    }

    private boolean isInitializing() {
        return initializing;
    }

    private void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    private void setDiskCache(DiskLruCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * A vanished file always counts as stale. Otherwise removal needs AppUtils.isPolicyActive()
     * plus one of these: a future file time, a file older than 30 days, or a file older than a
     * positive dateModified. Example: a file written 40 days ago is removed; with dateModified 0
     * only the time checks apply.
     */
    private boolean shouldRemove(long dateModified, DiskLruCache.Value snapshot) {

        boolean remove = false;
        final File file = snapshot.getFile(0);

        if (file == null) {
            // the file does not exist anymore
            return true;
        }
        long fileModified = file.lastModified();
        long currentTime = System.currentTimeMillis();

        // check if the file has changed
        remove = (currentTime < fileModified //invalid time
            || (currentTime - invalidationPeriod) > fileModified //old file
            || (dateModified > 0 && file.lastModified() < dateModified)) //file changed
            && AppUtils.isPolicyActive();

        DalvavioTrace.debug("DiskCacheBase", "shouldRemove:" + remove + " modfied: " +
            DateFormat.getDateTimeInstance().format(fileModified) + "; server modified: " +
            DateFormat.getDateTimeInstance().format(dateModified)+" current: " +
            DateFormat.getDateTimeInstance().format(currentTime) + " invalidation time: " + invalidationPeriod);

        return remove;
    }

    /**
     * Never overwrites an existing key, and drops the write if the cache is not open.
     */
    void putString(String key, String data) throws IOException {
        synchronized (getLock()) {
            if (getDiskCache() == null) {
                return;
            }
            final DiskLruCache.Value snapshot = getDiskCache().get(key);
            if (snapshot == null) {
                final DiskLruCache.Editor editor = getDiskCache().edit(key);
                if (editor != null) {
                    try {
                        editor.set(0, data);
                        editor.commit();
                    } finally {
                        // Frees the edit if set or commit threw, so the key is not left locked.
                        editor.abortUnlessCommitted();
                    }
                }
            }
        }
    }

    File getCacheFile(Context context, String cacheDirName) {
        return new File(context.getCacheDir(), cacheDirName);
    }

    String getStringFromDiskCache(String key, long dateModified)
        throws IOException {

        synchronized (getLock()) {
            // Wait while disk cache is started from background thread
            while (isInitializing()) {
                try {
                    // wait() releases the lock so CacheInitTask can take it; an interrupt just
                    // re-checks the flag.
                    getLock().wait();
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
            if (getDiskCache() == null) {
                return null;
            }
            final DiskLruCache.Value snapshot = getDiskCache().get(key);
            if (snapshot != null) {
                // A stale entry is deleted and reported as a miss.
                if (shouldRemove(dateModified, snapshot)) {
                    DalvavioTrace.debug("DiskCacheBase", "getBitmapFromDiskCache: cached file removed");
                    getDiskCache().remove(key);
                } else {
                    return snapshot.getString(0);
                }
            }
        }
        return null;
    }

    static class CacheInitTask extends AsyncTask<File, Void, Void> {

        private DiskCacheBase cache;

        CacheInitTask(DiskCacheBase cache) {
            this.cache = cache;
        }

        @Override
        protected Void doInBackground(File... params) {
            synchronized (cache.getLock()) {
                File cacheDir = params[0];
                try {
                    // One value per entry and a 10 MiB cap; DiskLruCache discards an existing
                    // cache stored with a version other than 3138.
                    cache.setDiskCache(DiskLruCache.open(cacheDir, 3138, 1, 10 * 1024 * 1024));
                } catch (IOException e) {
                    DalvavioTrace.warn("DiskCacheBase", "doInBackground: ", e);
                }
                // Cleared even after a failed open, leaving the cache null so readers return null
                // instead of waiting forever.
                cache.setInitializing(false);
                cache.getLock().notifyAll();
            }
            return null;
        }

    }
}
