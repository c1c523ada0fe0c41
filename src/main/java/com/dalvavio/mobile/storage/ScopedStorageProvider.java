/*
 * Supplies the directory of the device's primary shared storage volume, asking the StorageManager
 * system service through the context given at construction.
 */
package com.dalvavio.mobile.storage;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;

import java.io.File;

/**
 * Provides the directory of the primary storage volume of the {@link StorageManager},
 * used from Android 11 on.
 */
public class ScopedStorageProvider implements StorageDirectoryProvider {
    protected Context context;

    ScopedStorageProvider(Context context) {
        this.context = context;
    }

    /**
     * StorageVolume.getDirectory exists only from API 30, so callers on older versions must use
     * another provider.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public File getDirectory() {
        return getPrimaryVolume().getDirectory();
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public StorageVolume getPrimaryVolume() {
        return ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getPrimaryStorageVolume();
    }
}
