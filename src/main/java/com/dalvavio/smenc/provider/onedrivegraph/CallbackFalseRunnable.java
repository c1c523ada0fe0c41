/*
 * Reports a failed file update by calling onFileUpdate(false, null) on a FileListener when run, so
 * the failure can be posted as a Runnable, for example through Activity.runOnUiThread.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.ui.FileListener;

class CallbackFalseRunnable implements Runnable {
    final FileListener callback;

    CallbackFalseRunnable(final OneDriveGraphStorageProvider provider, final FileListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onFileUpdate(false, null);
    }
}
