/*
 * Moves a Drive item under another parent folder and gives it a new name, in one files().update
 * request on a background thread. The result code and the returned metadata go to a MoveListener
 * on the UI thread. doInBackground fills movedFile only on success, and onPostExecute reads it, so
 * on any failure the listener receives null. Results are 0 on success, -1 with no service or for
 * most HTTP errors, 401 and 404 as returned by Drive, 3 for a plain I/O error, and 5555 when a
 * Play Services or account-recovery screen was started.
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

public class DriveMoveTask extends PriorityAsyncTask<Void, Long, Integer> {

    private String fileId;
    private String oldParentId;
    private String newParentId;
    private File movedFile;
    private String newName;
    private final MoveListener listener;


    public interface MoveListener {
        void onMoveComplete (Integer errCode, File moved);
    }


    /**
     * rid is the Drive id of the item; destFolderName becomes its new name.
     */
    public DriveMoveTask (String rid, String destFolderName,
                          String oldfolderId, String newParentIdParam, MoveListener listener) {
        fileId = rid;
        oldParentId = oldfolderId;
        this.listener = listener;
        newName = destFolderName;
        newParentId = newParentIdParam;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        applyThreadPriority();  // background thread priority

        // 5555 survives only when an IOException's cause was a Play Services or user-recoverable
        // auth error, because those branches never overwrite it.
        int errCode = 5555;

        try {
            Drive service;
            service = GoogleDriveStorageProvider.getDriveService();

            if(service == null) {
                DalvavioTrace.error("AsyncGoogleDriveMove", "doInBackground: serivce = null");
                return -1;
            }

            // The body carries only the name. The parent change travels as addParents and
            // removeParents on the same request, so the rename and the move succeed or fail
            // together.
            File oldMetadata = new File();
            oldMetadata.setName(newName);
            // add new parent, then remove old parent
            movedFile =  service.files().update(fileId, oldMetadata).setAddParents(newParentId).setRemoveParents(oldParentId)
                    .setFields(GoogleDriveStorageProvider.FILE_FIELDS).execute();
            errCode = 0;
        } catch (GoogleJsonResponseException e) {
            GoogleJsonError details = e.getDetails();
            // Without error details there is no HTTP code to map, so the failure is reported as
            // -1.
            if (details == null) {
                return -1;
            }
            DalvavioTrace.warn("AsyncGoogleDriveMove", "Error code: " + details.getCode(), e);
            DalvavioTrace.warn("AsyncGoogleDriveMove", "Error message: " + details.getMessage(), e);

            // Codes other than 401 and 404 fall through to the final return as -1.
            errCode = -1;
            if(details.getCode() == 401) {
                return 401;
            } else if( details.getCode() == 404) {
                return 404;
            }
        } catch (IOException e) {
            DalvavioTrace.error("AsyncGoogleDriveCopy", "IOException: ");
            DalvavioTrace.warn("AsyncGoogleDriveMove", e);
            // The Play Services branch shows the error dialog for the reported status code and
            // keeps 5555.
            if (e.getCause() instanceof GooglePlayServicesAvailabilityException) {
                GooglePlayServicesAvailabilityException er = (GooglePlayServicesAvailabilityException) e.getCause();
                MainActivity.showGooglePlayServicesError(er.getConnectionStatusCode());
                DalvavioTrace.error("AsyncGoogleDriveMove", "An error occurred: GooglePlayServicesAvailabilityException");
            } else if (e.getCause() instanceof UserRecoverableAuthException) {
                UserRecoverableAuthException er = (UserRecoverableAuthException) e.getCause();
                // Launches the consent screen from the cause with request code 1003, the same code
                // the rename and upload tasks use, and keeps 5555.
                MainActivity.getInstance().startActivityForResult(er.getIntent(), 1003);
                DalvavioTrace.error("AsyncGoogleDriveMove", "An error occurred: UserRecoverableAuthException");
            } else {
                DalvavioTrace.error("AsyncGoogleDriveMove", "An error occurred: " + e.getMessage());
                errCode = 3;
            }
        }
        return errCode;
    }

    public String getFileId() {
        // Never returns null: a missing id comes back as an empty string.
        return fileId != null ? fileId : "";
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        DalvavioTrace.debug("AsyncGoogleDriveMove", "AsyncGoogleDriveRenameFileOrFolder onPostExecute");
        // After a cancel the listener is not called at all.
        if(!isCancelled()) {
            DalvavioTrace.debug("AsyncGoogleDriveMove", "AsyncGoogleDriveRenameFileOrFolder not canceled");
            listener.onMoveComplete(errorCode, movedFile);
        }
    }
}
