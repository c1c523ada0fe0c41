/*
 * Deletes one Dropbox item by its provider path on a background thread and hands the result code,
 * together with the same FileInfo, back to a listener. A null client gives -1 with no request, and
 * a successful delete gives 0.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DeleteError;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.LookupError;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

class AsyncDropboxDeleteFile extends PriorityAsyncTask<Void, Void, Void> {
    private final DbxClientV2 client;
    private final FileInfo fileInfo;
    private int resultCode;
    private final DeleteFileListener listener;

    AsyncDropboxDeleteFile(DbxClientV2 dbxClient, FileInfo remoteItem, DeleteFileListener l) {
        client = dbxClient;
        fileInfo = remoteItem;
        listener = l;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        applyThreadPriority();

        if (client == null) {
            resultCode = -1;
        } else {
            resultCode = 0;
            try {
                // The metadata returned by delete is discarded; only whether the call threw
                // matters.
                client.files().delete(
                        fileInfo.getProviderPath());
            } catch (DbxException ex) {
                // Every API failure is logged before it is classified, including the not-found
                // case.
                DalvavioTrace.warn("AsyncDropboxDeleteFile", "", ex);
                // Network failures map to 3 and a PATH_LOOKUP error with LookupError.NOT_FOUND maps to 16.
                // Every other API error maps to -1.
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else if (ex instanceof DeleteErrorException
                        && ((DeleteErrorException)ex).errorValue.tag()
                        == DeleteError.Tag.PATH_LOOKUP
                        && ((DeleteErrorException) ex).errorValue.getPathLookupValue() == LookupError.NOT_FOUND) {
                    resultCode = 16;
                } else {
                    resultCode = -1;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The original FileInfo is passed back so the listener can tell which item the code
        // belongs to.
        listener.onDeleteResult(resultCode, fileInfo);
    }

    interface DeleteFileListener {
        void onDeleteResult(int resultCode, FileInfo fileInfo);
    }
}
