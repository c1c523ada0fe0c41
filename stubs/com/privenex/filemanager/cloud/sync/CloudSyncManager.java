/*
 * Stand-in for the office suite's cloud sync client. No sync service is joined in this app, so the
 * stand-in holds no server files: every name is free on the server.
 */
package com.privenex.filemanager.cloud.sync;

import android.content.Context;

public class CloudSyncManager {
    private static CloudSyncManager instance;

    public static synchronized CloudSyncManager getInstance(Context context) {
        if (instance == null) instance = new CloudSyncManager();
        return instance;
    }

    public boolean fileExists(int serviceType, String storageId, String path) {
        return false;
    }

    /** A file saved back from a cloud copy: with no service joined there is nothing to record. */
    public void updateSyncInfo(Context context, String file, long size, long updateTime, int serviceType, String storageId, String fileId, String targetId, String contentSource) {
    }

    /** A local file opened for sync: with no service joined it is not tracked. */
    public void registerFile(Context context, String file) {
    }
}
