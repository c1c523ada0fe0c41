/*
 * Starts a server-side copy of a OneDrive item into the folder given by the file's upload
 * location, on the file's own drive. The outcome arrives asynchronously as a COPY_DONE event on
 * the source FileInfo. The code is 0 with the mapped copy on success, 16 when the service reports
 * itemNotFound, and -1 for any other failure.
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

class FileCopier {

    private IGraphServiceClient client;

    public FileCopier(IGraphServiceClient client) {
        this.client = client;
    }

    /**
     * Copies the given file to its UploadLocation with given name.
     */
    public void copyItem(final FileInfo file, boolean overwrite, final String name) {

        String targetDriveId = file.getDriveId();

        // The destination parent is addressed by the upload location, with its leading separator
        // stripped, on the same drive as the source item.
        ItemReference parentReference = new ItemReference();
        String remoteTarget = OneDriveGraphStorageProvider.stripLeadingSeparator(file.getUploadLocation());
        String itemPathOrRoot = OneDriveGraphUtils.itemPathOrRoot(remoteTarget);
        parentReference.id = (itemPathOrRoot);
        parentReference.driveId = targetDriveId;
        OneDriveGraphUtils.drive(client, targetDriveId).items(OneDriveGraphUtils.itemPathOrRoot(file.mID)).copy(name, parentReference)
                .buildRequest()
                .post(new ICallback<DriveItem>() {
                    @Override
                    public void success(DriveItem driveItem) {
                        FileInfo fileInfo = null;

                        // A result that lacks an id or a name is still reported with code 0, but
                        // with a null FileInfo payload.
                        boolean itemValid = driveItem.id != null && driveItem.name != null;
                        if (itemValid) {
                            fileInfo = new DriveItemMapper().toFileInfo(driveItem);
                        }
                        file.sendEventAsync(FileEvent.COPY_DONE, 0, fileInfo);
                    }

                    @Override
                    public void failure(ClientException ex) {
                        // Only a GraphServiceException carries a service error code; any other
                        // ClientException falls through to -1.
                        if (ex instanceof GraphServiceException) {
                            String errorCode = ((GraphServiceException) ex).getServiceError().code;

                            if ("itemNotFound".equals(errorCode)) {
                                file.sendEventAsync(FileEvent.COPY_DONE, 16, null);
                                return;
                            }
                        }
                        file.sendEventAsync(FileEvent.COPY_DONE, -1, null);
                    }
                });
    }

}
