/*
 * Uploads one local file to Dropbox on a background thread by streaming it in 4096-byte chunks
 * into an SDK uploader. It reports a result code and the uploaded file's FileInfo to an
 * UploadFileListener. The destination is remotePath followed directly by the file name the
 * FileInfo chooses, and the first execute parameter picks overwrite or add mode. Before each chunk
 * is written the loop rechecks task cancellation and the FileInfo state, so moving the file out of
 * UPLOADING stops the upload. onPostExecute converts any committed metadata and passes it, the
 * code and this task to the listener.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.FileMetadata;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.SyncFailedException;

class UploadFileTask extends PriorityAsyncTask<Boolean, Long, Void> {

    interface UploadFileListener {
        void onUploadFinished(int result, FileInfo file, FileInfo resultFile, UploadFileTask task);

        void onProgress(Long... progress);

    }

    /**
     * Result code: Upload was successful.
     */
    private static final int RESULT_SUCCESS = 0;

    /**
     * Result code: Network error.
     */
    private static final int RESULT_NETWORK_ERROR = 3;

    /**
     * Result code: Upload was cancelled.
     */
    private static final int RESULT_CANCELLED = 13;

    /**
     * Result code: Metadata lookup or download error.
     */
    private static final int RESULT_NOT_FOUND = 16;

    /**
     * Result code: Unknown error.
     */
    private static final int RESULT_UNKNOWN_ERROR = -1;

    private final DbxClientV2 client;
    private final FileInfo file;
    private final String remotePath;
    /**
     * Set only when finish() commits the upload, and onPostExecute uses its nullness to decide
     * whether to build a result FileInfo.
     */
    private FileMetadata uploadedMetadata;
    private final UploadFileListener listener;
    private int resultCode;

    UploadFileTask(DbxClientV2 client, FileInfo file, String remotePath, UploadFileListener listener) {
        this.client = client;
        this.file = file;
        // A null or empty path becomes "/", so the file goes into the root folder.
        if (remotePath == null || remotePath.isEmpty()) {
            this.remotePath = File.separator;
        } else {
            this.remotePath = remotePath;
        }
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        applyThreadPriority();

        if (client == null) {
            resultCode = RESULT_UNKNOWN_ERROR;
            return null;
        }

        resultCode = RESULT_SUCCESS;
        // At least one parameter must be passed. Null or false keeps the default write mode, and
        // only true switches to WriteMode.OVERWRITE.
        Boolean override = params[0];
        // No separator is inserted here, so remotePath must end with one. For example, "/docs/"
        // and "a.txt" give "/docs/a.txt", but "/docs" would give "/docsa.txt".
        String dbxPath = remotePath + file.getFileNameToUse();

        FileInputStream fis = null;
        OutputStream out = null;
        com.dropbox.core.DbxUploader upload = null;

        try {
            // ADD is the default mode and does not replace a file already at the path; only an
            // explicit true switches to OVERWRITE.
            WriteMode writeMode = WriteMode.ADD;

            if (override != null && override) {
                writeMode = WriteMode.OVERWRITE;
            }

            UploadBuilder upBuilder = client.files().uploadBuilder(dbxPath);
            upBuilder.withMode(writeMode);

            // Starting opens the request, and the output stream must be fully written before
            // finish() or abort() ends it.
            upload = upBuilder.start();

            out = upload.getOutputStream();

            File doc = new File(file.getLocalPath());
            // If the local path names a directory, the entry named mName inside that directory is
            // uploaded instead.
            if (doc.isDirectory()) {
                doc = new File(file.getLocalPath() + File.separator + file.mName);
            }
            fis = new FileInputStream(doc);

            int oneRead;
            file.getFileSize();
            long lastProgressTime = 0;
            byte[] buffer = new byte[4096];
            // Checked once before the first read as well, so a file already cancelled or no longer
            // UPLOADING sends no bytes.
            boolean cancel = file.getState() != FileState.UPLOADING || isCancelled();

            // The loop stops when a read returns 0 or -1. A cancel seen after a chunk was read
            // discards that chunk and leaves cancel true for the abort below.
            while (resultCode == RESULT_SUCCESS && !cancel && ((oneRead = fis.read(buffer)) > 0)) {
                cancel = file.getState() != FileState.UPLOADING || isCancelled();
                if (!cancel) {
                    out.write(buffer, 0, oneRead);

                    long now = System.currentTimeMillis();

                    if (now - lastProgressTime > 500) {
                        lastProgressTime = now;
                    }
                } else {
                    DalvavioTrace.debug("AsyncDropboxDownloadFile", "Stopping download.");
                }
            }

            // Flush failures reported as SyncFailedException are ignored, while any other
            // IOException reaches the outer handler and gives -1.
            try {
                out.flush();
            } catch (SyncFailedException e) {
                // a failed sync is ignored
            }
            // Finishing commits the upload, so a cancelled upload is aborted instead and
            // uploadedMetadata stays null when the result is 13.
            if (cancel) {
                upload.abort();
                resultCode = RESULT_CANCELLED;
            } else {
                uploadedMetadata = (FileMetadata) upload.finish();
            }
        } catch (GetMetadataErrorException e) {
            // Metadata and download errors both map to 16, and the SDK's error value is logged
            // with them.
            resultCode = RESULT_NOT_FOUND;
            DalvavioTrace.warn("AsyncDropboxUploadFile","errorValue: " + e.errorValue, e);
        } catch (DownloadErrorException e) {
            resultCode = RESULT_NOT_FOUND;
            DalvavioTrace.warn("AsyncDropboxUploadFile","errorValue: " + e.errorValue, e);
        } catch (DbxException e) {
            DalvavioTrace.warn("AsyncDropboxUploadFile", "", e);
            if (e instanceof NetworkIOException) {
                resultCode = RESULT_NETWORK_ERROR;
            } else {
                resultCode = RESULT_UNKNOWN_ERROR;
            }
        } catch (IOException e) {
            resultCode = RESULT_UNKNOWN_ERROR;
            DalvavioTrace.warn("AsyncDropboxUploadFile", "", e);
        } finally {
            // Each stream close is guarded separately, so one failing close does not skip the
            // other or the uploader's close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DalvavioTrace.warn("AsyncDropboxUploadFile", "", e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DalvavioTrace.warn("AsyncDropboxUploadFile", "", e);
                }
            }
            if (upload != null) {
                upload.close();
            }
        }
        return null;
    }

    public FileInfo getFile() {
        return file;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A null result FileInfo tells the listener nothing was committed, which holds for cancels
        // and for every error code.
        FileInfo uploadedFi = uploadedMetadata != null ? DropboxStorageProvider.toFileInfo(uploadedMetadata) : null;
        listener.onUploadFinished(resultCode, file, uploadedFi, this);
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        super.onProgressUpdate(progress);
        listener.onProgress(progress);
    }

}
