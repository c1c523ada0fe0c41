/*
 * Moves one Dropbox entry to a destination path on a background thread and reports the outcome to
 * a MoveFileListener. The constructor normalises the destination path. doInBackground sends a
 * single move request with auto-rename off and maps any failure to a numeric code, storing the
 * code and the new FileInfo in fields. onPostExecute then passes the code, the original FileInfo
 * and the new one to the listener; the new one is null unless the move succeeded.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.RelocationError;
import com.dropbox.core.v2.files.RelocationErrorException;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;

class MoveFileTask extends PriorityAsyncTask<Void, Void, Void> {

    /**
     * Result code: Move was successful.
     */
    private static final int RESULT_SUCCESS = 0;

    /**
     * Result code: Network error.
     */
    private static final int RESULT_NETWORK_ERROR = 3;

    /**
     * Result code: Source was not found on server side.
     */
    private static final int RESULT_PARENT_FOLDER_NOT_FOUND = 16;

    /**
     * Result code: Unknown error.
     */
    private static final int RESULT_UNKNOWN_ERROR = -1;

    /**
     * Result code: Target file already exists at destination.
     */
    private static final int RESULT_FILE_ALREADY_EXISTS = 30;

    private final DbxClientV2 client;
    private final FileInfo file;
    private final String remotePath;
    private final MoveFileListener listener;
    /**
     * Written in doInBackground and read in onPostExecute, and it stays 0 only when the move
     * request returned without throwing.
     */
    private int resultCode;
    /**
     * Stays null on every failure path, so the listener must accept a null new file.
     */
    private FileInfo resultFile;

    MoveFileTask(DbxClientV2 client, FileInfo file, String remotePath, MoveFileListener listener) {
        this.client = client;
        this.file = file;
        // A null or empty path becomes the bare separator, for example "" gives "/". Any other
        // value is passed through ensureLeadingSeparator before use.
        if (remotePath == null || remotePath.isEmpty()) {
            this.remotePath = File.separator;
        } else {
            this.remotePath = AppUtils.ensureLeadingSeparator(remotePath);
        }
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        applyThreadPriority();

        if (client == null) {
            resultCode = RESULT_UNKNOWN_ERROR;
            return null;
        }

        resultCode = RESULT_SUCCESS;
        try {
            com.dropbox.core.v2.files.MoveBuilder moveV2 = client.files().moveBuilder(file.mProviderPath, remotePath);
            // With auto-rename off, an occupied destination makes the server fail the move instead
            // of picking another name, and the conflict branch below reports that as 30.
            moveV2.withAutorename(false);

            // The metadata returned by the move is turned into the new FileInfo handed to the
            // listener.
            resultFile = DropboxStorageProvider.toNewFileInfo(moveV2.start());
        } catch (DbxException e) {
            DalvavioTrace.warn("AsyncDropboxMoveFile", "", e);

            // The network check comes first because NetworkIOException is itself a DbxException,
            // and an early return keeps it from being overwritten by -1.
            if (e instanceof NetworkIOException) {
                resultCode = RESULT_NETWORK_ERROR;
                return null;
            }
            if (e instanceof RelocationErrorException) {
                RelocationErrorException re = (RelocationErrorException) e;
                // Tag TO with a conflict means the destination is taken (30). Tag FROM_LOOKUP with
                // NOT_FOUND means the source path is missing (16). Every other relocation error
                // falls through to -1.
                if (re.errorValue.tag() == RelocationError.Tag.TO && re.errorValue.getToValue().isConflict()) {
                    resultCode = RESULT_FILE_ALREADY_EXISTS;
                    return null;
                }
                if (re.errorValue.tag() == RelocationError.Tag.FROM_LOOKUP
                        && re.errorValue.getFromLookupValue() == LookupError.NOT_FOUND) {
                    resultCode = RESULT_PARENT_FOLDER_NOT_FOUND;
                    return null;
                }
            }
            resultCode = RESULT_UNKNOWN_ERROR;
        } catch (IllegalArgumentException e) {
            DalvavioTrace.warn("AsyncDropboxMoveFile", "doInBackground: ", e);
            resultCode = RESULT_UNKNOWN_ERROR;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener is called without a null check, so a listener is required for every task.
        listener.onMoveFinished(resultCode, file, resultFile);
    }

    interface MoveFileListener {

        /**
         * Call back method that will be called when moving finished.
         *
         * @param result    The error code
         * @param oldFile   The old file
         * @param newFile   The new file
         */
        void onMoveFinished(int result, FileInfo oldFile, FileInfo newFile);

    }

}
