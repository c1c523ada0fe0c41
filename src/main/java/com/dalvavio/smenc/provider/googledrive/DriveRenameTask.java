/*
 * Renames a Drive item on a background thread and hands the result code and the updated metadata
 * to a RenameListener on the UI thread. It sends two requests in order: a get that refuses items
 * in the trash, then an update carrying only the new name. Code 16 covers both a trashed item and
 * a 404, 401 passes through, and other HTTP errors or a missing service give -1. A plain I/O error
 * gives 3, and 5555 remains when a Play Services or account-recovery screen was started.
 * renamedFile is set only by a successful update, so on failure the listener receives null.
 */
package com.dalvavio.smenc.provider.googledrive;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

public class DriveRenameTask extends PriorityAsyncTask<Void, Long, Integer> {
    private String fileId;
    private String newName;
    private File renamedFile;
    private final RenameListener listener;

    public interface RenameListener {
        void onRenameComplete (Integer errCode, File renamed);
    }


    public DriveRenameTask (String rid, String destFilename, RenameListener listener) {
        fileId = rid;
        this.listener = listener;
        newName = destFilename;
    }


    @Override
    protected Integer doInBackground(Void... voids) {
        applyThreadPriority();  // background thread priority
        // Only the Play Services and user-recoverable branches of the IOException handler leave
        // this value unchanged.
        int errCode = 5555;
        try {
            Drive service;
            service = GoogleDriveStorageProvider.getDriveService();

            if (service == null) {
                DalvavioTrace.error("AsyncGoogleDriveRenameF", "doInBackground: service = null");
                return -1;
            }

            File metadata = new File();
            metadata.setName(newName);

            // check if item is in trash
            File f = service.files().get(fileId).setFields(GoogleDriveStorageProvider.FILE_FIELDS).execute();
            // A trashed item returns 16 before any update is sent, so trashed items are never
            // renamed.
            if(f != null && f.getTrashed()) {
                return 16;
            }

            renamedFile = service.files().update(fileId, metadata).setFields(GoogleDriveStorageProvider.FILE_FIELDS).execute();
            errCode = 0;

        } catch (GoogleJsonResponseException e) {
            GoogleJsonError details = e.getDetails();
            if (details == null) {
                return -1;
            }
            DalvavioTrace.warn("AsyncGoogleDriveRenameF", "Error code: " + details.getCode(), e);

            if (details.getCode() == 401) {
                return 401;
            } else if (details.getCode() == 404) {
                // Unlike the move task, a missing item is reported as 16, the same code as a
                // trashed one.
                return 16;
            } else {
                DalvavioTrace.warn("AsyncGoogleDriveRenameF", "Error message: " + details.getMessage(), e);
                return -1;
            }
        } catch (IOException e) {
            DalvavioTrace.error("GDriveUploadException", "Exception: ");
            DalvavioTrace.warn("AsyncGoogleDriveRenameF", e);
            if (e.getCause() instanceof GooglePlayServicesAvailabilityException) {
                GooglePlayServicesAvailabilityException er = (GooglePlayServicesAvailabilityException) e.getCause();
                MainActivity.showGooglePlayServicesError(er.getConnectionStatusCode());
                DalvavioTrace.error("AsyncGoogleDriveRenameF", "An error occurred: GooglePlayServicesAvailabilityException");
            } else if (e.getCause() instanceof UserRecoverableAuthException) {
                UserRecoverableAuthException er = (UserRecoverableAuthException) e.getCause();
                MainActivity.getInstance().startActivityForResult(er.getIntent(), 1003);
                DalvavioTrace.error("AsyncGoogleDriveRenameF", "An error occurred: UserRecoverableAuthException");
            } else {
                DalvavioTrace.error("AsyncGoogleDriveRenameF", "An error occurred: " + e.getMessage());
                // Only an I/O error with no recognised cause yields 3.
                errCode = 3;
            }

        }
        return errCode;
    }


    @Override
    protected void onPostExecute(Integer errorCode) {
        DalvavioTrace.debug("AsyncGoogleDriveRenameF", "AsyncGoogleDriveRenameFileOrFolder onPostExecute");
        // A cancelled task skips the listener, even if the rename already succeeded on the server.
        if(!isCancelled()) {
            DalvavioTrace.debug("AsyncGoogleDriveRenameF", "AsyncGoogleDriveRenameFileOrFolder not canceled");
            listener.onRenameComplete(errorCode, renamedFile);
        }
    }

}
