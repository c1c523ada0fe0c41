/*
 * Reports a successful rename to the listener as onFileAction(0, info), where info is the FileInfo
 * mapped from the DriveItem the service returned.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.model.FileInfo;

class RenameSucceededRunnable implements Runnable {
    final RenameCallback callback;
    final FileInfo info;

    RenameSucceededRunnable(final RenameCallback callback, final FileInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        this.callback.listener.onFileAction(0, this.info);
    }
}
