/*
 * Sends a Dropbox copy request, with autorename off, from the FileInfo's provider path to a
 * normalized destination on a background thread. The returned metadata is turned into a new
 * FileInfo through DropboxStorageProvider.toNewFileInfo. The listener receives a result code, the
 * source FileInfo and that new FileInfo. A null client gives -1 without a request.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.RelocationError;
import com.dropbox.core.v2.files.RelocationErrorException;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;

class AsyncDropboxMoveFile extends PriorityAsyncTask<Void, Void, Void> {
    private final DbxClientV2 client;
    private final FileInfo fileInfo;
    private final String destPath;
    private int resultCode;
    private MoveFileListener listener;
    private FileInfo movedFile;

    AsyncDropboxMoveFile(DbxClientV2 dbxClient,
                         FileInfo src,
                         String dstPath,
                         MoveFileListener l) {
        client = dbxClient;
        fileInfo = src;

        // A null or empty destination becomes the bare separator; any other destination is given a
        // leading separator through AppUtils.
        if (dstPath == null || dstPath.isEmpty()) {
            destPath = File.separator;
        } else {
            destPath = AppUtils.ensureLeadingSeparator(dstPath);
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
            try {
                com.dropbox.core.v2.files.CopyBuilder relocation =
                        client.files().copyBuilder(
                                fileInfo.mProviderPath,
                                destPath);
                // With autorename off, an occupied destination surfaces as the TO conflict handled
                // below, which yields 30, rather than as a renamed copy.
                relocation.withAutorename(Boolean.FALSE);
                // start() performs the request, and its metadata result is what toNewFileInfo
                // converts.
                movedFile = DropboxStorageProvider.toNewFileInfo(relocation.start());
            } catch (DbxException ex) {
                DalvavioTrace.warn(
                        "AsyncDropboxMoveFile", "", ex);
                // Network failures map to 3. A TO relocation error passing the getToValue().isConflict() check maps
                // to 30. A FROM_LOOKUP error with LookupError.NOT_FOUND maps to 16. Everything else maps
                // to -1.
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else if (ex instanceof RelocationErrorException
                        && ((RelocationErrorException) ex).errorValue.tag()
                        == RelocationError.Tag.TO
                        && ((RelocationErrorException) ex).errorValue.getToValue().isConflict()) {
                    resultCode = 30;
                } else if (ex instanceof RelocationErrorException
                        && ((RelocationErrorException) ex).errorValue.tag()
                        == RelocationError.Tag.FROM_LOOKUP
                        && ((RelocationErrorException) ex).errorValue.getFromLookupValue() == LookupError.NOT_FOUND) {
                    resultCode = 16;
                } else {
                    resultCode = -1;
                }
            } catch (IllegalArgumentException ex) {
                DalvavioTrace.warn("AsyncDropboxMoveFile",
                        "doInBackground: ", ex);
                resultCode = -1;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread; movedFile is null for every non-zero code because it is
        // assigned only after start() returns.
        listener.onMoveResult(resultCode, fileInfo, movedFile);
    }

    interface MoveFileListener {
        void onMoveResult(int resultCode, FileInfo fileInfo, FileInfo movedFile);
    }
}
