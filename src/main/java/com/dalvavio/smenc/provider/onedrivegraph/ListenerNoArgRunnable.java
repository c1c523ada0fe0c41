/*
 * Calls onClear on a FileActionListener when run, so the call can be posted as a Runnable, for
 * example through Activity.runOnUiThread.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.ui.FileActionListener;

class ListenerNoArgRunnable implements Runnable {
    final FileActionListener callback;

    ListenerNoArgRunnable(final OneDriveGraphStorageProvider provider, final FileActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onClear();
    }
}
