/*
 * Uploads a local file to a OneDrive folder through a Graph upload session and reports the outcome
 * as FileInfo events posted to the activity's UI thread. upload() checks that the file exists, may
 * look up the destination folder to follow a shared-folder redirect, then calls uploadFile(),
 * which creates the session, opens the file, hands the stream to the UploadStreamListener and
 * starts a ChunkedUploadProvider. Progress and the final UPLOAD_DONE event come from the callback
 * built by createProgressCallback; each failure path shown sends UPLOAD_DONE with -1 and no
 * FileInfo.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;
import android.net.Uri;

import com.microsoft.graph.concurrency.ChunkedUploadProvider;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.IProgressCallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.DriveItemUploadableProperties;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.UploadSession;
import com.microsoft.graph.requests.extensions.IDriveItemRequestBuilder;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class OneDriveUploader {
    private final IGraphServiceClient client;

    /**
     * Time of the last progress event sent; shared by every progress callback this uploader
     * creates, so the throttling applies across all of its uploads.
     */
    private long lastProgressTime = 0L;

    OneDriveUploader(final IGraphServiceClient client) {
        this.client = client;
    }

    /**
     * Builds the callback the chunked upload reports to; all three methods forward to info on the
     * UI thread, and success maps the finished DriveItem with the given mapper.
     */
    private IProgressCallback<DriveItem> createProgressCallback(final FileInfo info, final DriveItemMapper mapper, final Activity activity) {
        return new IProgressCallback<DriveItem>() {
            @Override
            public void success(final DriveItem root) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        info.sendEvent(FileEvent.UPLOAD_DONE, 0, mapper.toFileInfo(root));
                    }
                });
            }

            @Override
            public void failure(final ClientException ex) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        info.sendEvent(FileEvent.UPLOAD_DONE, -1, null);
                    }
                });
            }

            @Override
            public void progress(long cur, long total) {
                long now =  System.currentTimeMillis();
                // Progress events are throttled to one per 500 ms and reports in between are
                // dropped; success and failure are not throttled.
                if (now - lastProgressTime > 500) {
                    lastProgressTime = now;
                    // Float math avoids integer division: cur 163840 of total 655360 gives 0.25,
                    // times 100, so 25.
                    final int percentage = (int)(((float)cur / (float)total) * 100.0);
                    DalvavioTrace.debug("OneDriveGraphUploader", "upload percentage: " + percentage);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            info.sendEvent(FileEvent.UPLOAD_PROGRESS, percentage);
                        }
                    });

                }

            }
        };
    }

    /**
     * Creates an upload session for encodedFileName under rootItemId in the given drive and, once
     * the session exists, streams sourceFile into it in chunks; the session's item name is the
     * unencoded file name.
     */
    private void uploadFile(final String encodedFileName,
                            final String driveId,
                            final String rootItemId,
                            final File sourceFile,
                            final FileInfo fileInfo,
                            final DriveItemMapper mapper,
                            final Activity activity,
                            final UploadStreamListener streamListener) {

        final DriveItemUploadableProperties driveItemProps = new DriveItemUploadableProperties();
        driveItemProps.name = fileInfo.getFileNameToUse();

        // itemWithPath addresses the target file by its name relative to the destination item; a
        // rootItemId of "/" means the drive root.
        IDriveItemRequestBuilder request = OneDriveGraphUtils.drive(client, driveId).
                items(OneDriveGraphUtils.itemPathOrRoot(rootItemId)).
                itemWithPath(encodedFileName);

        // The session request is asynchronous; the file is opened only after the session has been
        // created.
        request.
                createUploadSession(driveItemProps).
                buildRequest().
                post(new ICallback<UploadSession>() {
                    @Override
                    public void success(final UploadSession uploadSession) {
                        try {
                            // FileNotFoundException, a subclass of IOException, has to be caught
                            // before it; each catch logs and reports UPLOAD_DONE -1 on the UI
                            // thread.
                            final InputStream inputStream = new FileInputStream(sourceFile);

                            // For a freshly opened FileInputStream, available() is the number of
                            // bytes left in the file, so it serves as the upload length.
                            final int length = inputStream.available();

                            // The stream is handed to the listener, keyed by the file id, before
                            // the upload starts.
                            streamListener.onStreamOpened(fileInfo.mID, inputStream);

                            ChunkedUploadProvider<DriveItem> chunkedUploadProvider =
                                    new ChunkedUploadProvider<DriveItem>(uploadSession, client, inputStream, length, DriveItem.class);
                            // The int array configures the upload: chunks of 320 KiB (327,680
                            // bytes) and up to 3 retries per chunk.
                            chunkedUploadProvider.upload(null, createProgressCallback(fileInfo, mapper, activity), new int[] { 320 * 1024, 3 });
                        }
                        catch (FileNotFoundException e) {
                            DalvavioTrace.warn("OneDriveGraphUploader", "success: ", e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fileInfo.sendEvent(FileEvent.UPLOAD_DONE, -1, null);
                                }
                            });
                        } catch (InvalidParameterException e2) {
                            DalvavioTrace.warn("OneDriveGraphUploader", "success: ", e2);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fileInfo.sendEvent(FileEvent.UPLOAD_DONE, -1, null);
                                }});
                        }
                        catch (IOException e3) {
                            DalvavioTrace.warn("OneDriveGraphUploader", "success: ", e3);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fileInfo.sendEvent(FileEvent.UPLOAD_DONE, -1, null);
                                }});
                        }
                    }
                    @Override
                    public void failure(final ClientException error) {
                        // A failure to create the session is logged as an error and reported as
                        // UPLOAD_DONE -1.
                        DalvavioTrace.error("OneDriveGraphUploader", "failure: ", error);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fileInfo.sendEvent(FileEvent.UPLOAD_DONE, -1, null);
                            }
                        });
                    }
                });
    }

    /**
     * Uploads info's local file, or the file at its provider path when no local path is set, into
     * destinationRootItemId; results arrive only through info's events.
     */
    public void upload(final FileInfo info,
                        final String destinationRootItemId,
                        final Activity activity,
                        final UploadStreamListener streamListener) {

        final DriveItemMapper mapper = new DriveItemMapper();

        String path = info.getLocalPath();
        if (path == null) {
            path = info.getProviderPath();
        }
        final File file = new File(path);
        final String driveId = info.getDriveId();
        // A missing source file ends the upload with a CANCEL event instead of UPLOAD_DONE.
        if (!file.exists()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    info.sendEvent(FileEvent.CANCEL);
                }
            });
            return;
        }

        // The destination lookup is skipped only when auto-override is on and info already has a
        // non-empty id; otherwise the folder is fetched first to detect a shared folder.
        if (!info.mAutoOverrideFile || info.mID == null || info.mID.equalsIgnoreCase("")) {
            OneDriveGraphUtils.drive(client, driveId).items(OneDriveGraphUtils.itemPathOrRoot(destinationRootItemId)).
                    buildRequest().
                    get(new ICallback<DriveItem>() {
                        @Override
                        public void success(final DriveItem rootItem) {

                            // Uri.encode percent-encodes the name for the item path, for example
                            // "my file.txt" becomes "my%20file.txt".
                            String encodedFileName = Uri.encode(info.getFileNameToUse());

                            /**
                             * if folder is inside shared folder use the shared id and drive id instead.
                             */
                            if ((rootItem.remoteItem != null) &&
                                    rootItem.remoteItem.id != null &&
                                    rootItem.remoteItem.parentReference != null &&
                                    rootItem.remoteItem.parentReference.driveId != null) {
                                // All four remoteItem fields checked above must be non-null;
                                // otherwise the original drive id and destination id are used.
                                uploadFile(encodedFileName, rootItem.remoteItem.parentReference.driveId, rootItem.remoteItem.id, file, info, mapper, activity, streamListener);
                            }
                            else {
                                uploadFile(encodedFileName, driveId, destinationRootItemId, file, info, mapper, activity, streamListener);
                            }
                        }
                        @Override
                        public void failure(final ClientException error) {
                            // A failed destination lookup is reported as UPLOAD_DONE -1 and no
                            // upload is attempted.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    info.sendEvent(FileEvent.UPLOAD_DONE, -1, null);
                                }
                            });
                        }
            });
        }
        else {
            uploadFile(Uri.encode(info.getFileNameToUse()), driveId, destinationRootItemId, file, info, mapper, activity, streamListener);
        }
    }

    /**
     * Lets the caller receive the source stream of each upload as soon as it is opened, keyed by
     * the file's id.
     */
    public interface UploadStreamListener {
        void onStreamOpened(String id, InputStream s);
    }
}
