/*
 * Looks up Dropbox metadata for the local FileInfo's name under parentPath in a background task
 * and reports the FileInfo and a result code to a listener. The metadata itself is discarded: only
 * whether the lookup succeeded, found nothing, or failed in some other way matters. A null client
 * yields -1 without a request.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;

/**
 * Checks whether a file of the same name exists under parentPath. A result of 0 means the metadata
 * lookup succeeded, and 16 comes from a lookup error passing the getPathValue().isNotFound() check.
 */
class AsyncDropboxExistenceCheck extends PriorityAsyncTask<Void, Void, Void> {
    private final DbxClientV2 client;
    private final FileInfo fileInfo;
    private final String parentPath;
    private int resultCode;
    private final ExistenceCheckListener listener;

    AsyncDropboxExistenceCheck(DbxClientV2 dbxClient,
                                      FileInfo localFileInfo,
                                      String path,
                                      ExistenceCheckListener l) {
        client = dbxClient;
        fileInfo = localFileInfo;

        // A null or empty parent falls back to File.separator, so the name is looked up under the
        // root.
        if (path == null || path.isEmpty()) {
            parentPath = File.separator;
        } else {
            parentPath = path;
        }

        listener = l;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        applyThreadPriority();

        if (client == null) {
            resultCode = -1;
        } else {
            resultCode = 0;
            String targetPath;
            try {
                // The separator is ensured on the parent before the name is appended, so parents
                // given with or without a trailing separator build the same target.
                targetPath =
                        AppUtils.ensureTrailingSeparator(parentPath) + fileInfo.getName();
                client.files().getMetadata(targetPath);
            } catch (GetMetadataErrorException ex) {
                // Errors passing this check give 16. Any other metadata error is logged and gives -1.
                if (ex.errorValue.getPathValue().isNotFound()) {
                    resultCode = 16;
                } else {
                    resultCode = -1;
                    DalvavioTrace.warn("AsyncDropboxExistenceCh", "", ex);
                }
            } catch (DbxException ex) {
                DalvavioTrace.warn("AsyncDropboxExistenceCh", "", ex);
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else {
                    resultCode = -1;
                }
            } catch (IllegalArgumentException ex) {
                resultCode = -1;
                DalvavioTrace.warn("AsyncDropboxExistenceCh", "", ex);
            }
        }
        return null;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread with the same FileInfo passed in, so the listener can match the
        // code to the item that was checked.
        listener.onExistenceResult(fileInfo, resultCode);
    }

    interface ExistenceCheckListener {
        void onExistenceResult(FileInfo fileInfo, int resultCode);
    }
}
