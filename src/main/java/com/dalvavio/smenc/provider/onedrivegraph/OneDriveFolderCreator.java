/*
 * Creates a folder by POSTing a DriveItem with a name and an empty Folder facet to the children
 * collection of the parent item in the user's own drive; CreateCallback hands the result to the
 * listener on the activity's UI thread.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;

import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.Folder;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.dalvavio.smenc.ui.FileListener;

class OneDriveFolderCreator {

    private final IGraphServiceClient client;

    public OneDriveFolderCreator(final IGraphServiceClient client)
    {
        this.client = client;
    }

    public void createFolder(final String parentPath, final String name, final FileListener callback, final Activity activity) {
        final DriveItem driveItem = new DriveItem();
        driveItem.name = name;
        driveItem.folder = new Folder();

        // A parentPath of exactly "/" addresses the drive root.
        OneDriveGraphUtils.defaultDrive(client).
                items(OneDriveGraphUtils.itemPathOrRoot(parentPath)).children().
                buildRequest().
                post(driveItem, new CreateCallback(this, activity, callback));
    }
}
