/*
 * Downloads one Dropbox file into the app cache directory on a background thread. Progress is
 * reported as DOWNLOAD_PROGRESS events on the FileInfo, and the task ends with a listener call
 * carrying the FileInfo, a result code and the local path. Metadata is fetched first to learn the
 * size and to skip the transfer when an offline favorite's stored revision already matches the
 * remote one; in that case the path is null. The copy loop stops once the FileInfo leaves the
 * DOWNLOADING state or the task is cancelled, and onPreExecute removes any leftover file at the
 * target path beforehand.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;

class AsyncDropboxDownloadFile extends PriorityAsyncTask<Void, Long, Void> {
    private final DbxClientV2 client;
    private final DownloadFileListener listener;
    /**
     * Cache file path for this download; it is set to null when no transfer is needed, and the
     * listener receives that null.
     */
    private String localPath;
    private FileInfo fileInfo;
    private int resultCode;

    AsyncDropboxDownloadFile(DbxClientV2 dbxClient,
                             FileInfo remoteFileInfo,
                             DownloadFileListener l) {
        client = dbxClient;
        fileInfo = remoteFileInfo;
        listener = l;
        // The name is the FileInfo's hash code followed by its name, e.g. 12345 and report.pdf
        // give <cacheDir>/12345report.pdf. A retry with an unchanged hash therefore targets the
        // same file, which onPreExecute clears.
        localPath = new File(MainActivity.getAppContext().getCacheDir(),
                remoteFileInfo.hashCode() + remoteFileInfo.mName).getAbsolutePath();
    }

    /**
     * Skips the transfer only for offline-available favorites whose stored revision equals the
     * remote rev, compared case-insensitively. Anything else, including non-file metadata, is
     * downloaded.
     */
    private boolean needsDownload(Metadata metadata) {
        final boolean doDownload;
        if (fileInfo.isFavoriteAvailableOffline() && metadata instanceof FileMetadata) {
            FileMetadata fileMetadata = (FileMetadata) metadata;
            doDownload = !fileInfo.getFavoritesMetaData()
                    .getRevision().equalsIgnoreCase(fileMetadata.getRev());
        } else {
            doDownload = true;
        }
        return doDownload;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        applyThreadPriority();

        if (client == null) {
            resultCode = -1;
        } else {
            resultCode = 0;
            try {
                Metadata metadata = client.files().getMetadata(
                        fileInfo.getProviderPath());
                // Defaults to 1 for non-file metadata, so the progress divisions never divide by
                // zero.
                long totalBytes = 1;
                if (metadata instanceof FileMetadata) {
                    totalBytes =((FileMetadata) metadata).getSize();
                }

                // Returning here leaves the cache file untouched and reports code 0 with a null
                // path.
                if (!needsDownload(metadata)) {
                    localPath = null;
                    resultCode = 0;
                    return null;
                }

                final FileOutputStream localOutputStream =
                        new FileOutputStream(localPath);
                final InputStream remoteInputStream =
                        client.files().download(
                                fileInfo.getProviderPath()).getInputStream();
                byte[] buf = new byte[4096];
                long totalBytesWritten = 0;
                long lastUpdateTimestamp = 0;
                // Checked before the first read as well, so a task that is cancelled or moved out
                // of DOWNLOADING before any bytes are read writes nothing and ends with 13.
                boolean stopped = FileState.DOWNLOADING != fileInfo.getState() || isCancelled();
                int bytesRead;
                // A read returning 0 or -1 ends the loop. The state is rechecked after each read,
                // so the chunk in hand when a stop is noticed is not written.
                while (resultCode == 0 && !stopped &&
                        (bytesRead = remoteInputStream.read(buf)) > 0) {
                    stopped = FileState.DOWNLOADING != fileInfo.getState() ||
                            isCancelled();
                    if (!stopped) {
                        localOutputStream.write(buf, 0, bytesRead);
                        totalBytesWritten += bytesRead;
                        long currentTime = System.currentTimeMillis();
                        // Publishes at most once per 500 ms, and only when the rounded percentage
                        // differs from the FileInfo's progress. For example, 2048 of 8192 bytes
                        // gives 25 * 1 + 0.5 = 25.5, truncated to 25.
                        if (currentTime - lastUpdateTimestamp > 500) {
                            int currentProgress =
                                    (int) ((float) totalBytesWritten /
                                            totalBytes * 100.0 + 0.5);
                            if (fileInfo.getProgress() != currentProgress) {
                                publishProgress(totalBytesWritten,
                                        totalBytes);
                            }
                            lastUpdateTimestamp = currentTime;
                        }
                    } else {
                        DalvavioTrace.debug(
                                "AsyncDropboxDownloadFile",
                                "Stopping download."
                        );
                    }
                }
                try {
                    localOutputStream.flush();
                    // Forces the bytes to disk before closing; a SyncFailedException is ignored,
                    // so the outcome then rests on the byte count alone.
                    localOutputStream.getFD().sync();
                } catch (SyncFailedException ex) {
                    ; // ignored
                }
                localOutputStream.close();
                remoteInputStream.close();
                // A stop takes precedence over a size mismatch: 13 when stopped, otherwise 7 when
                // the written count differs from the reported size, and otherwise the code stays
                // 0.
                if (stopped) {
                    resultCode = 13;
                } else if (totalBytesWritten != totalBytes) {
                    resultCode = 7;
                }
            } catch (IOException ex) {
                resultCode = -1;
                DalvavioTrace.warn("AsyncDropboxDownloadFil", "", ex);
            } catch (GetMetadataErrorException ex) {
                resultCode = 16;
                DalvavioTrace.warn("AsyncDropboxDownloadFil",
                        "errorValue: " + ex.errorValue, ex);
            } catch (DownloadErrorException ex) {
                resultCode = 16;
                DalvavioTrace.warn("AsyncDropboxDownloadFil",
                        "errorValue: " + ex.errorValue, ex);
            } catch (DbxException ex) {
                DalvavioTrace.warn("AsyncDropboxDownloadFil", "", ex);
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else {
                    resultCode = -1;
                }
            }
        }
        return null;
    }

    /**
     * The reference to the {@link FileInfo} to which downloaded data correspond to.
     *
     * @return The remote file info object of this task.
     */
    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread. The path is null when the transfer was skipped and is the cache
        // path otherwise, even when the code signals a failure.
        listener.onDownloadResult(fileInfo, resultCode, localPath);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        // Recomputes, from the published byte pair, the same rounded percentage that the throttle
        // check used.
        int progress =
                (int) ((float) values[0] / values[1].longValue() * 100.0 + 0.5);
        fileInfo.sendEvent(FileEvent.DOWNLOAD_PROGRESS, progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Clean up potential previous download attempts
        File previousDownloadAttempt = new File(localPath);
        // Removes a leftover file from an earlier attempt at the same path; the result of delete
        // is ignored, so a missing file is harmless.
        previousDownloadAttempt.delete();
    }

    public interface DownloadFileListener {
        void onDownloadResult(FileInfo fileInfo, int resultCode, String path);
    }
}
