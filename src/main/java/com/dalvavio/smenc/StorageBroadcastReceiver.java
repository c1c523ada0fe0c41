package com.dalvavio.smenc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smenc.provider.StorageProvider;

/**
 * Broadcast receiver listening for SD card unmount operations. Depending on whether the unmounted
 * path contains the watched path or lies below it, the registered listener is notified via
 * onLoadingStarted() or onCleared().
 */
public class StorageBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares the watched path and the listener.
     */
    private static String mountPrefix;
    private static String mountSuffix;
    private static StorageProvider.FileListListener listener;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        final String intentAction = intent.getAction();
        if (intentAction.equals(Intent.ACTION_MEDIA_UNMOUNTED) && (listener != null)) {
            final String unmountedPath = intent.getData().getPath();
            final String mountPrefSuffix = mountPrefix + mountSuffix;
            // Path prefixes ending at a separator. With a watched path of /storage/sd1/Docs, unmounting
            // /storage/sd1 calls onLoadingStarted, and unmounting /storage/sd1/Docs/a calls
            // onCleared. Equal paths take the first branch.
            if (isPathPrefix(unmountedPath, mountPrefSuffix)) {
                listener.onLoadingStarted();
            } else if (isPathPrefix(mountPrefSuffix, unmountedPath)) {
                listener.onCleared();
            }
        }
    }

    private static boolean isPathPrefix(final String prefix, final String path) {
        return path.startsWith(prefix) && (path.length() == prefix.length()
                || prefix.endsWith("/") || path.charAt(prefix.length()) == '/');
    }
}
