package app.storage;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.dalvavio.mobile.storage.StorageDirectoryProvider;
import com.dalvavio.mobile.storage.StorageManagerInitializer;

public class StorageManagerProvider {

    /**
     * Retrieves the {@link StorageDirectoryProvider} instance from the {@link AppInitializer}
     * @param context Android context
     * @return returns the {@link StorageDirectoryProvider} instance from the {@link AppInitializer}
     */
    public static StorageDirectoryProvider getStorageManager(Context context) {
        // androidx.startup runs the initializer once and returns the cached instance on later
        // calls, so every caller shares one provider.
        return AppInitializer
                .getInstance(context)
                .initializeComponent(StorageManagerInitializer.class);
    }
}
