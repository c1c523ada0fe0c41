/*
 * Fetches a Dropbox thumbnail for one file on a background thread and stores it as that file's
 * preview image. downloadFile buffers the whole thumbnail in memory, and doInBackground writes its
 * bytes, a one-byte placeholder or null into the FileInfo.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailErrorException;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class PreviewDownloadTask extends PriorityAsyncTask<Void, Void, Void> {

    final FileInfo fileInfo;

    PreviewDownloadTask(final DropboxStorageProvider storageProvider, final FileInfo theFileInfo) {
        super();
        this.fileInfo = theFileInfo;
    }

    private byte[] downloadFile() throws DbxException, IOException {
        DbxDownloader<FileMetadata> downloader = DropboxClientHolder.getClient().files()
                .getThumbnail(this.fileInfo.mID);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        downloader.download(outputStream);

        return outputStream.toByteArray();
    }

    @Override
    protected Void doInBackground(Void... params) {
        byte[] fileByteArray;
        // ThumbnailErrorException is a DbxException subclass, so it must be caught before the
        // multi-catch; the reverse order would not compile.
        try {
            fileByteArray = downloadFile();
            DalvavioTrace.debug("DropboxStorageProvider", "previewDownload DB: file downloaded: bytes: " + fileByteArray.length);
        } catch (ThumbnailErrorException e) {
            DalvavioTrace.warn("DropboxStorageProvider", "previewDownload DB: " + e.getMessage());
            // placeholder preview when no thumbnail is available
            fileByteArray = new byte[]{(byte) 6};
        } catch (DbxException | IOException e) {
            DalvavioTrace.warn("DropboxStorageProvider", "previewDownload DB: " + e.getMessage());
            // A null preview marks a failed download, as distinct from the placeholder for a
            // missing thumbnail.
            fileByteArray = null;
        }
        // Runs after every branch, so the FileInfo is updated even when the download fails.
        this.fileInfo.setPreviewImage(fileByteArray);

        return null;
    }
}
