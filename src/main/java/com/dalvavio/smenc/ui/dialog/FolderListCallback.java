/*
 * Receives a path from a StorageProvider's root-path lookup and, only while the dialog is resumed
 * and neither removing nor detached, passes it with the refresh flag to a ParentPathUpdater run on
 * the current activity's UI thread.
 */
package com.dalvavio.smenc.ui.dialog;

import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;

class FolderListCallback implements StorageProvider.PathCallback {
    final UploadFolderSelectionDialog dialog;
    final boolean refresh;
    FolderListCallback(UploadFolderSelectionDialog dialog, boolean refresh) {
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void accept(String path) {
        if (!dialog.isRemoving() && !dialog.isDetached() && dialog.isResumed()) {
            MainActivity.getCurrentActivity().runOnUiThread(new ParentPathUpdater(this, path));
        }
    }
}
