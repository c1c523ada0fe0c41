/*
 * Delivers a created folder to the CreateCallback's listener as onFileUpdate(true, info), where
 * info is the FileInfo mapped from the DriveItem the service returned.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.model.FileInfo;

class FolderCreatedRunnable implements Runnable {
    final CreateCallback callback;
    final FileInfo info;

    FolderCreatedRunnable(final CreateCallback callback, final FileInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        this.callback.listener.onFileUpdate(true, this.info);
    }
}
