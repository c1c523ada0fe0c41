/*
 * Deletes a OneDrive item by its ID on the file's drive and reports the result to an IndexListener
 * on the activity's UI thread. The listener receives 0 on success, 16 when the service reports
 * itemNotFound, and -1 for any other failure. DeleteCallback receives the Graph response and posts
 * one of two Runnables, both of which reach the listener through the enclosing callback.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.IndexListener;

class FileDeleter {

    private IGraphServiceClient client;

    public FileDeleter(IGraphServiceClient client) {
        this.client = client;
    }

    /**
     * The request passes file.mID directly as the item ID, without the itemPathOrRoot conversion
     * that FileCopier applies.
     */
    public void deleteItem(final FileInfo file, final IndexListener listener, final Activity activity) {
        String targetDriveId = file.getDriveId();

        OneDriveGraphUtils.drive(client, targetDriveId).items(file.mID)
                .buildRequest()
                .delete(new DeleteCallback(activity, listener));

    }

    /**
     * Holds the activity and listener for one delete request. With a null activity, neither
     * success nor failure ever reaches the listener.
     */
    class DeleteCallback implements ICallback<DriveItem> {
        final IndexListener listener;
        final Activity activity;

        DeleteCallback(Activity activity, IndexListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void success(DriveItem driveItem) {
            // The listener is notified on the UI thread
            if (activity != null) {
                activity.runOnUiThread(new DeleteSuccessRunnable());
            }
        }

        @Override
        public void failure(ClientException ex) {
            final Activity activity = this.activity;
            // The listener is notified on the UI thread
            if (activity != null) {
                activity.runOnUiThread(new DeleteFailureRunnable(ex));
            }
        }

        class DeleteSuccessRunnable implements Runnable {

            @Override
            public void run() {
                listener.onIndexSelected(0);
            }
        }

        class DeleteFailureRunnable implements Runnable {
            private final ClientException exception;

            DeleteFailureRunnable(ClientException exception) {
                this.exception = exception;
            }

            @Override
            public void run() {
                // Starts at -1 and becomes 16 only for a GraphServiceException whose service error
                // code is itemNotFound, the same mapping FileCopier and FileDownloader use.
                int result = -1;
                if (exception instanceof GraphServiceException) {
                    String errorCode = ((GraphServiceException) exception).getServiceError().code;

                    if ("itemNotFound".equals(errorCode)) {
                        result = 16;
                    }
                }
                listener.onIndexSelected(result);
            }
        }
    }
}
