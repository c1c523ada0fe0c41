/*
 * Receives the Graph response to a rename PATCH and relays it to a FileActionListener on the
 * activity's UI thread: success maps the returned DriveItem to a FileInfo and posts
 * RenameSucceededRunnable, failure posts RenameFailedRunnable with the error.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.FileActionListener;

class RenameCallback implements ICallback<DriveItem> {
    final Activity activity;
    final FileActionListener listener;

    RenameCallback(final OneDriveFileRenamer renamer, final Activity activity, final FileActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void success(final DriveItem root) {
        final FileInfo fileInfo = new DriveItemMapper().toFileInfo(root);
        // With no activity nothing is posted and the listener never hears the outcome; the mapping
        // above still happens first, on the callback's thread.
        if (this.activity != null) {
            this.activity.runOnUiThread(new RenameSucceededRunnable(this, fileInfo));
        }
    }

    @Override
    public void failure(final ClientException error) {
        if (this.activity != null) {

            this.activity.runOnUiThread(new RenameFailedRunnable(this, error));
        }
    }
}
