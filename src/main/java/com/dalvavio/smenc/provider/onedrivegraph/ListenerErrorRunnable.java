/*
 * Reports a failed file action by calling onFileAction with result code -1 and no FileInfo,
 * packaged as a Runnable for posting to another thread.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.ui.FileActionListener;

class ListenerErrorRunnable implements Runnable {
    final FileActionListener callback;

    ListenerErrorRunnable(final OneDriveGraphStorageProvider provider, final FileActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onFileAction(-1, null);
    }
}
