/*
 * Downloads a OneDrive item into the app's cache directory and reports the outcome as FileInfo
 * events. download first fetches the item's metadata, and DownloadCallback then asks
 * shouldDownload whether a cached favorite is already current. If it is not, the content stream is
 * requested, and DownloadContentCallback hands it to a WriteFileTask. That task copies the stream
 * to the cache file via writeToFile, sending throttled progress back through the same callback.
 * Every path ends in a DOWNLOAD_DONE event, and request failures are also passed to the
 * ErrorCallback.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.IProgressCallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloader {
    final IGraphServiceClient client;
    final ErrorCallback errorCallback;

    FileDownloader(IGraphServiceClient client, ErrorCallback errorCallback) {
        this.client = client;
        this.errorCallback = errorCallback;
    }

    final class DownloadCallback implements ICallback<DriveItem> {
        final FileInfo info;
        final String driveId;
        final String absolutePath;

        DownloadCallback(FileInfo info, String driveId, String absolutePath) {
            this.info = info;
            this.driveId = driveId;
            this.absolutePath = absolutePath;
        }

        /**
         * Receives the content stream and its progress for the item held by the enclosing
         * DownloadCallback, and emits that item's DOWNLOAD_PROGRESS events and failing
         * DOWNLOAD_DONE event.
         */
        final class DownloadContentCallback implements IProgressCallback<InputStream> {
            @Override
            public void success(InputStream inputStream) {
                WriteFileTask task = new WriteFileTask(inputStream, info, absolutePath, this);
                task.runAsync(true, new Void[0]);
            }

            @Override
            public void failure(ClientException ex) {
                // Code 3 takes precedence whenever AppUtils.isProtectionEnabled() is false, even
                // for itemNotFound. Otherwise itemNotFound gives 16 and anything else gives -1.
                int result = -1;
                if (!AppUtils.isProtectionEnabled()) {
                    result = 3;
                } else if (ex instanceof GraphServiceException) {
                    String errorCode = ((GraphServiceException) ex).getServiceError().code;

                    if ("itemNotFound".equals(errorCode)) {
                        result = 16;
                    }
                }
                errorCallback.onFailure(ex);
                DalvavioTrace.error("OneDriveGraphDownloade", "failure: ", ex);
                info.sendEventAsync(FileEvent.DOWNLOAD_DONE, result, absolutePath);
            }

            @Override
            public void progress(long current, long total) {
                // Converts bytes to a rounded percentage; for example, 3 of 8 bytes gives 37.5 +
                // 0.5, which truncates to 38. writeToFile only calls this with a positive total,
                // and an event is sent only when the value differs from the file's current
                // progress.
                int progress = (int)((float)current / total * 100.0 + 0.5);
                if (info.getProgress() != progress) {
                    info.sendEvent(FileEvent.DOWNLOAD_PROGRESS, progress);
                }
            }
        }

        @Override
        public void success(DriveItem driveItem) {
            // The skip case reports code 0 with a null path, whereas the other completion events
            // carry the cache path.
            if (shouldDownload(driveItem, info)) {
                OneDriveGraphUtils.drive(client, driveId).items(info.mID).content()
                        .buildRequest()
                        .get(new DownloadContentCallback());
            } else { // unchanged, no need to download again
                info.sendEventAsync(FileEvent.DOWNLOAD_DONE, 0, null);
            }
        }

        @Override
        public void failure(ClientException ex) {
            // Uses the same mapping as the content failure: 3 when protection is off, else 16 for
            // itemNotFound, else -1.
            int result = -1;
            if (!AppUtils.isProtectionEnabled()) {
                result = 3;
            } else if (ex instanceof GraphServiceException) {
                String errorCode = ((GraphServiceException) ex).getServiceError().code;
                if ("itemNotFound".equals(errorCode)) {
                    result = 16;
                }
            }
            errorCallback.onFailure(ex);
            DalvavioTrace.error("OneDriveGraphDownloade", "failure: ", ex);
            info.sendEventAsync(FileEvent.DOWNLOAD_DONE, result, absolutePath);
        }
    }


    /**
     * Only favorites with a favorites path can be skipped, and only when the stored modification
     * time exactly equals the server's, in milliseconds. On a mismatch, a non-folder item's
     * provider metadata is replaced, so writeToFile uses the new size for progress. The method
     * then returns true.
     */
    final boolean shouldDownload(DriveItem item, FileInfo info) {
        if (info.isFavorite() && info.getFavoritesPath() != null) {
            long lastModified = item.lastModifiedDateTime.getTimeInMillis();
            long lastKnownModified = info.getFavoritesMetaData().getModificationDate();
            if (lastKnownModified == lastModified) {
                DalvavioTrace.debug("OneDriveGraphDownloade", "Same file, will not be downloaded again.");
                return false;
            } else {
                // Use updated content as provider meta data
                if (item.folder == null) { // do not update meta data for folders
                    FileMetaData newMeta = new FileMetaData(lastModified, item.size,
                            String.valueOf(item.lastModifiedDateTime.getTimeInMillis()), item.name);
                    newMeta.setFileID(item.id);
                    info.setProviderMetaData(newMeta);
                }
            }
        }

        return true;
    }

    /**
     * Copies the stream in 4096-byte chunks and returns 0 on success, 13 when the file leaves the
     * DOWNLOADING state, or -1 on an I/O failure. The input stream is closed on every path.
     */
    private static Integer writeToFile(InputStream inputStream, FileInfo info,
                                IProgressCallback<InputStream> progressCallback) {

        // Writes the downloaded content to the cache directory
        File file = new File(MainActivity.getAppContext().getCacheDir(), info.getProviderPath());

        int errorCode = 0;
        FileMetaData metadata = info.getProviderMetaData();


        // Stays 0 without metadata, and progress is then not reported.
        long fileSize = 0;

        if (metadata == null) {
            DalvavioTrace.debug("OneDriveGraphDownloade", "writeFile getProviderMetaData == null");
        } else {
            fileSize = info.getProviderMetaData().getSize();
        }

        try {
            // Create file, if exists, it will be replaced.
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                try {
                    int read;
                    byte[] bytes = new byte[4096];
                    // State is checked before the first read and after each read, so a
                    // cancellation stops the loop without writing the chunk just read. The loop
                    // also ends when read() returns -1 at end of stream.
                    boolean cancelDownload = FileState.DOWNLOADING != info.getState();
                    long lastTime = 0;
                    long bytesRead = 0;
                    while (!cancelDownload && (read = inputStream.read(bytes)) > 0) {

                        cancelDownload = FileState.DOWNLOADING != info.getState();

                        if (!cancelDownload) {
                            fileOutputStream.write(bytes, 0, read);
                            bytesRead += read;

                            long currentTime = System.currentTimeMillis();
                            // Progress is reported only when the size is known, and at most once
                            // per 500 ms. Because lastTime starts at 0, the first chunk is always
                            // reported.
                            if (fileSize > 0 && currentTime - lastTime > 500) {
                                progressCallback.progress(bytesRead, fileSize);
                                lastTime = currentTime;
                            }
                        } else {
                            DalvavioTrace.debug("OneDriveGraphDownloade", "Stopping download.");
                        }
                    }
                    // A cancelled download yields 13, and the bytes already written are still
                    // flushed and closed.
                    if (cancelDownload) {
                        errorCode = 13;
                    }

                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
                // Any write, flush or close failure, including an IOException thrown by close in
                // the finally block, sets the code to -1, even after a cancellation set 13.
                errorCode = -1;
                DalvavioTrace.warn("OneDriveGraphDownloade", ex);
            }
        } catch (FileNotFoundException ex) {
            // Reached when the cache file cannot be opened for writing.
            errorCode = -1;
            DalvavioTrace.warn("OneDriveGraphDownloade", ex);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
                DalvavioTrace.warn("OneDriveGraphDownloade", ex);
            }
        }

        return errorCode;
    }

    /**
     * Runs writeToFile in the background, then sends DOWNLOAD_DONE with its code and the cache
     * path. If the task was cancelled, no completion event is sent.
     */
    static class WriteFileTask extends PriorityAsyncTask<Void, Void, Integer> {

        private final InputStream stream;
        private final FileInfo info;
        private final String path;
        private IProgressCallback<InputStream> progressCallback;

        WriteFileTask(InputStream stream, FileInfo info, String path, IProgressCallback<InputStream> progressCallback) {
            this.stream = stream;
            this.info = info;
            this.path = path;
            this.progressCallback = progressCallback;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return writeToFile(this.stream, this.info, this.progressCallback);
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            if (!isCancelled()) {
                this.info.sendEventAsync(FileEvent.DOWNLOAD_DONE, errorCode, this.path);
            }
        }
    }

    /**
     * The absolute path computed here points to the same cache file that writeToFile writes, and
     * it becomes the payload of the completion events.
     */
    public void download(FileInfo info) {
        String driveId = info.getDriveId();
        File file = new File(MainActivity.getAppContext().getCacheDir(), info.getProviderPath());
        String absolutePath = file.getAbsolutePath();
        OneDriveGraphUtils.drive(client, driveId).items(info.mID)
                .buildRequest()
                .get(new DownloadCallback(info, driveId, absolutePath));
    }
}
