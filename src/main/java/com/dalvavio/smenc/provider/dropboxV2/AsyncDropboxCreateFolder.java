/*
 * Creates a Dropbox folder on a background thread and reports a numeric result code plus the
 * created folder's metadata to a listener. A null client yields -1 without any request. Success
 * yields 0 with the metadata, and every failure leaves the metadata null.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

class AsyncDropboxCreateFolder extends PriorityAsyncTask<Void, Void, Void> {
    private final DbxClientV2 client;
    private final String folderPath;
    private int resultCode;
    private final CreateFolderListener listener;
    private FolderMetadata createdFolder;

    AsyncDropboxCreateFolder(DbxClientV2 dbxClient,
                             String path,
                             CreateFolderListener l) {
        client = dbxClient;
        folderPath = path;
        listener = l;
    }

    @Override
    protected Void doInBackground(Void... params) {
        applyThreadPriority();

        if (client == null) {
            resultCode = -1;
        } else {
            resultCode = 0;
            try {
                // The false argument turns autorename off, so an existing path raises a conflict
                // error instead of creating a renamed folder.
                createdFolder = client.files().createFolder(folderPath,
                        false);
            } catch (DbxException ex) {
                // Network failures map to 3, and a CreateFolderErrorException passing the getPathValue().isConflict()
                // check maps to 29. Only the remaining -1 case is logged.
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else if (ex instanceof CreateFolderErrorException &&
                        ((CreateFolderErrorException) ex).errorValue.getPathValue().isConflict()) {
                    resultCode = 29;
                } else {
                    resultCode = -1;
                    DalvavioTrace.warn("AsyncDropboxCreateFolde",
                            "", ex);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread after doInBackground; createdFolder is still null for every
        // non-zero code.
        listener.onCreateResult(resultCode, createdFolder);
    }

    interface CreateFolderListener {
        void onCreateResult(int resultCode,
                            FolderMetadata folder);
    }
}
