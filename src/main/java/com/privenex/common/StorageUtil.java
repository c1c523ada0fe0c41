package com.privenex.common;

import app.core.util.FileUtil;

/**
 * Where a document lies: on a removable card or on the shared external storage.
 */
public class StorageUtil
{
    /** A path under /storage or /mnt that is not the primary external storage is on a card. */
    public static boolean isOnSdCard(String path) {
        if (path == null || FileUtil.isExternalStorage(path))
            return false;
        return path.startsWith("/storage/") || path.startsWith("/mnt/");
    }

    public static boolean isOnExternalStorage(String path) {
        return FileUtil.isExternalStorage(path);
    }
}
