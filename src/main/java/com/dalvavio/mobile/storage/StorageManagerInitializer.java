package com.dalvavio.mobile.storage;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import app.sdk.SdkVersion;

import java.util.Collections;
import java.util.List;

/**
 * {@link Initializer} that creates the storage directory provider matching the current platform:
 * from Android 11 on the primary storage volume is used, before that
 * Environment.getExternalStorageDirectory().
 * This initializer has no dependencies on other initializers.
 */

public class StorageManagerInitializer implements Initializer<StorageDirectoryProvider> {

    /**
     * Picked once at startup. Android 11 (API R) and later get the primary storage volume; older
     * releases get the legacy external storage directory.
     */
    @NonNull
    @Override
    public StorageDirectoryProvider create(@NonNull Context context) {
        if(SdkVersion.isSdkAtLeast(Build.VERSION_CODES.R)){
            return new ScopedStorageProvider(context);
        }else{
            return new LegacyStorageProvider();
        }
    }

    /**
     * Has no dependencies, so it may run before any other initializer.
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
