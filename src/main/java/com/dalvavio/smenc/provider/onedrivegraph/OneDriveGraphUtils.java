/*
 * Builds Graph drive request builders and maps the path "/" to the item id "root" used by the
 * other requests in this package.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.requests.extensions.IDriveRequestBuilder;

import java.io.File;

public class OneDriveGraphUtils {

    public static IDriveRequestBuilder defaultDrive(final IGraphServiceClient client) {
       return drive(client, null);
    }

    public static IDriveRequestBuilder drive(final IGraphServiceClient client, final String driveId) {
        // Use the given drive, or the user's own drive when no drive id is set.
        IDriveRequestBuilder drive = null;
        if (driveId != null) {
            drive = client.drives(driveId);
        }
        else {
            drive = client.me().drive();
        }
        return drive;
    }

    public static String itemPathOrRoot(final String path) {
        // Only an exact File.separator, "/" on Android, becomes "root"; any other string, and
        // null, is returned unchanged.
        return File.separator.equals(path) ? "root" : path;
    }
}
