/*
 * Lists one Dropbox folder, passed as the first execute argument, on a background thread. It
 * forwards the ListFolderResult to onSuccess, or a numeric code to onError. A null client gives
 * -1, network failures give 3, folder-listing errors give 2, and other Dropbox errors give -1.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

class AsyncDropboxListDirectory extends PriorityAsyncTask<String, Void, ListFolderResult> {
    private final DbxClientV2 client;
    private final ListDirectoryListener listener;
    private int resultCode;

    AsyncDropboxListDirectory(DbxClientV2 dbxClient,
                                     ListDirectoryListener l) {
        client = dbxClient;
        listener = l;
    }

    @Override
    protected ListFolderResult doInBackground(String... param) {
        applyThreadPriority();

        if (client == null) {
            resultCode = -1;
        } else {
            resultCode = 0;
            try {
                // Requires at least one argument. Only the result of this single listFolder call
                // is delivered; no continuation is requested here.
                return client.files().listFolder(
                        param[0]);
            } catch (DbxException ex) {
                DalvavioTrace.warn("AsyncDropboxListDirecto",
                        "doInBackground: ", ex);
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else if (ex instanceof ListFolderErrorException) {
                    resultCode = 2;
                } else {
                    resultCode = -1;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(ListFolderResult result) {
        super.onPostExecute(result);

        // resultCode is still 0 only when listFolder returned, so onSuccess receives that call's
        // result.
        if (resultCode != 0) {
            listener.onError(resultCode);
        } else {
            listener.onSuccess(result);
        }
    }

    public interface ListDirectoryListener {
        void onSuccess(ListFolderResult result);

        void onError(int resultCode);
    }

}
