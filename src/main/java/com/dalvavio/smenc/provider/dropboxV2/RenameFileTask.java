package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.RelocationError;
import com.dropbox.core.v2.files.RelocationErrorException;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Uses the same request and result mapping as MoveFileTask. Here the second argument is newName
 * exactly as given, with no separator added, and the result is built with toFileInfo.
 */
class RenameFileTask extends PriorityAsyncTask<Void, Void, Void> {

    /**
     * Result code: Rename was successful.
     */
    private static final int RESULT_SUCCESS = 0;

    /**
     * Result code: Unknown error.
     */
    private static final int RESULT_UNKNOWN_ERROR = -1;

    /**
     * Result code: Network error.
     */
    private static final int RESULT_NETWORK_ERROR = 3;

    /**
     * Result code: Source was not found on server side.
     */
    private static final int RESULT_PARENT_FOLDER_NOT_FOUND = 16;

    /**
     * Result code: Target file already exists at destination.
     */
    private static final int RESULT_FILE_ALREADY_EXISTS = 30;

    private final FileInfo file;
    private final String newName;
    private final RenameFileListener listener;
    private int resultCode;
    private FileInfo resultFile;
    private DbxClientV2 client;
    RenameFileTask(DbxClientV2 client, FileInfo file, String newName, RenameFileListener listener) {
        this.client = client;
        this.file = file;
        this.newName = newName;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        applyThreadPriority();
        // Without a client no request is made, but the listener still gets -1 and a null new file.
        if (client == null) {
            resultCode = RESULT_UNKNOWN_ERROR;
            return null;
        }

        // Success is the default, and each failure branch overwrites it.
        resultCode = RESULT_SUCCESS;
        try {
            com.dropbox.core.v2.files.MoveBuilder dbx2Move = client.files().moveBuilder(file.getProviderPath(), newName);
            dbx2Move.withAutorename(false);
            resultFile = DropboxStorageProvider.toFileInfo(dbx2Move.start());
        } catch (DbxException e) {
            DalvavioTrace.warn("AsyncDropboxRename", "", e);

            // A network failure is tested first and always reports 3.
            if (e instanceof NetworkIOException) {
                resultCode = RESULT_NETWORK_ERROR;
                return null;
            }
            if (e instanceof RelocationErrorException) {
                RelocationErrorException re = (RelocationErrorException) e;
                // A TO-tagged relocation error that passes this check reports 30. A FROM_LOOKUP
                // error equal to LookupError.NOT_FOUND reports 16.
                if (re.errorValue.tag() == RelocationError.Tag.TO
                        && re.errorValue.getToValue().isConflict()) {
                    resultCode = RESULT_FILE_ALREADY_EXISTS;
                    return null;
                }
                if (re.errorValue.tag() == RelocationError.Tag.FROM_LOOKUP
                        && re.errorValue.getFromLookupValue() == LookupError.NOT_FOUND) {
                            resultCode = RESULT_PARENT_FOLDER_NOT_FOUND;
                            return null;
                        }
            }
            // Every other DbxException reports -1, and resultFile remains null.
            resultCode = RESULT_UNKNOWN_ERROR;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener must not be null.
        listener.onRenameFinished(resultCode, file, resultFile);
    }

    interface RenameFileListener {

        /**
         * Call back method that will be called when renaming finished.
         *
         * @param result    The error code
         * @param oldFile   The old file
         * @param newFile   The new file
         */
        void onRenameFinished(int result, FileInfo oldFile, FileInfo newFile);

    }

}
