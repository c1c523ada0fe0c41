/*
 * Runs on whatever thread it is posted to and tells the CreateCallback's listener that folder
 * creation failed, passing no FileInfo.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

class FolderCreateFailedRunnable implements Runnable {
    final CreateCallback callback;

    FolderCreateFailedRunnable(final CreateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onFileUpdate(false, null);
    }
}
