package com.dalvavio.mobile.storage;

import android.os.Environment;

import java.io.File;

/**
 * Provides the external storage directory from {@link Environment}.
 */
public class LegacyStorageProvider implements StorageDirectoryProvider {

    /**
     * Chosen by StorageManagerInitializer only below Android 11.
     */
    @Override
    public File getDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
