/*
 * Receives the result of the Graph fetchItem call that collectDetails starts for the file's parent
 * folder, using the fragment, state and views passed in by that call. On success it posts a
 * ParentNameUpdater to the fragment's activity so the name is applied on the UI thread.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;

class ParentFolderCallback implements ICallback<DriveItem> {

    final FileDetailsDialogFragment fragment;
    final FileDetailsDialogFragment.FileDetailsState state;
    final FileDetailsDialogFragment.FileDetailsViews views;

    ParentFolderCallback(FileDetailsDialogFragment fragment, FileDetailsDialogFragment.FileDetailsState state,
            FileDetailsDialogFragment.FileDetailsViews views) {
        this.fragment = fragment;
        this.state = state;
        this.views = views;
    }

    @Override
    public void success(DriveItem driveItem) {
        final Activity activity = fragment.getActivity();
        // If the fragment is no longer attached to an activity, the result is dropped and the path
        // stays as shown.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ParentNameUpdater(this, driveItem));
    }

    @Override
    public void failure(ClientException e) {
    }
}
