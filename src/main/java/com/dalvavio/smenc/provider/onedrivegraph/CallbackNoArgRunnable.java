/*
 * Wraps a call to the FileListener's onRefresh in a Runnable so it can be queued and run later,
 * for example through Activity.runOnUiThread.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.ui.FileListener;

class CallbackNoArgRunnable implements Runnable {
    final FileListener callback;

    CallbackNoArgRunnable(final OneDriveGraphStorageProvider provider, final FileListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onRefresh();
    }
}
