/*
 * Renames a OneDrive item by sending a Graph PATCH that sets only its name; RenameCallback turns
 * the response into onFileAction calls on the activity's UI thread.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;

import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.FileActionListener;

public class OneDriveFileRenamer {

    private IGraphServiceClient client;

    public OneDriveFileRenamer(final IGraphServiceClient client) {
        this.client = client;
    }

    public void renameFile(final FileInfo info, final String newName, final FileActionListener callback, final Activity activity) {
        final DriveItem driveItem = new DriveItem();
        driveItem.name = newName;

        // info.mID is passed as it is, without the "/" to root mapping the other requests apply.
        OneDriveGraphUtils.defaultDrive(this.client).
              items(info.mID).buildRequest().patch(driveItem, new RenameCallback(this, activity, callback));
    }
}
