/*
 * Receives the Graph SDK result of a folder-create request and relays it to a FileListener on the
 * activity's UI thread: success maps the returned DriveItem to a FileInfo and posts
 * FolderCreatedRunnable, failure posts FolderCreateFailedRunnable.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.FileListener;

class CreateCallback implements ICallback<DriveItem> {
    final Activity activity;
    final FileListener listener;

    CreateCallback(final OneDriveFolderCreator creator, final Activity activity, final FileListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void success(final DriveItem root) {
        final FileInfo fileInfo = new DriveItemMapper().toFileInfo(root);
        // With no activity nothing is posted, so the listener is never told the outcome; the
        // mapping above still runs first, on the callback's thread.
        if (this.activity != null) {
            this.activity.runOnUiThread(new FolderCreatedRunnable(this, fileInfo));
        }
    }

    @Override
    public void failure(final ClientException error) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new FolderCreateFailedRunnable(this));
        }
    }
}
