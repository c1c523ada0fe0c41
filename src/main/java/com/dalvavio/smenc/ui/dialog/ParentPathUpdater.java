/*
 * Runs on the UI thread after a root-path lookup. The dialog's current parent path becomes the
 * returned path with a leading separator, or just the separator when it is null, which also clears
 * displayPath. The folder listing is then reloaded from that parent without resetting scroll.
 */
package com.dalvavio.smenc.ui.dialog;

import java.io.File;

class ParentPathUpdater implements Runnable {
    final FolderListCallback callback;
    final String path;
    ParentPathUpdater(FolderListCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        if (path != null) {
            callback.dialog.currentFileInfo.setParentPath(File.separator + path);
        } else {
            callback.dialog.displayPath = null;
            callback.dialog.currentFileInfo.setParentPath(File.separator);
        }
        callback.dialog.showFilesForProvider(callback.dialog.providerId, callback.dialog.currentFileInfo.getParentPath(), false, callback.dialog.displayPath, callback.refresh);
    }
}
