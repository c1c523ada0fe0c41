/*
 * Moves and renames a OneDrive item in one Graph PATCH request and reports the outcome as a
 * MOVE_DONE event sent with sendEventAsync. The request body carries only a new parent reference
 * and a name, so no other property of the item is set by it; the item is addressed by info.mID,
 * with "/" mapped to the drive root.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.ItemReference;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;

class OneDriveFileMover {

    private IGraphServiceClient client;

    public OneDriveFileMover(final IGraphServiceClient client) {
        this.client = client;
    }

    public void moveFile(final FileInfo info, final boolean encrypt, final String name) {
        final DriveItem driveItem = new DriveItem();

        final ItemReference reference = new ItemReference();
        // The target parent is the upload location after stripLeadingSeparator, passed through
        // itemPathOrRoot, which maps only an exact "/" to root.
        reference.id = OneDriveGraphUtils.itemPathOrRoot(OneDriveGraphStorageProvider.stripLeadingSeparator(info.getUploadLocation()));
        driveItem.parentReference = reference;
        driveItem.name = name;

        OneDriveGraphUtils.defaultDrive(this.client).
               items(OneDriveGraphUtils.itemPathOrRoot(info.mID)).buildRequest().patch(driveItem, new ICallback<DriveItem>() {
                    @Override
                    public void success(final DriveItem root) {
                        final FileInfo fileInfo = new DriveItemMapper().toFileInfo(root);
                        // Success is announced on the FileInfo mapped from the response, not on
                        // the original info, and carries that new FileInfo as its payload.
                        fileInfo.sendEventAsync(FileEvent.MOVE_DONE, 0, fileInfo);
                    }
                    
                    @Override
                    public void failure(final ClientException error) {
                        // An itemNotFound service error yields code 16; any other failure,
                        // including a ClientException that is not a service error, yields -1.
                        if (error instanceof GraphServiceException &&
                                "itemNotFound".equals(((GraphServiceException)error).getServiceError().code)) {
                            info.sendEventAsync(FileEvent.MOVE_DONE, 16, null);
                        }
                        else {
                            info.sendEventAsync(FileEvent.MOVE_DONE, -1, null);
                        }
                    }
                });
    }
}
