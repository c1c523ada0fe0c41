/*
 * Copies one Drive file under a new name into a given parent folder, off the main thread. It
 * reports a numeric result and the new Drive file to a CopyCallback. doInBackground builds the
 * metadata, runs a single copy request and maps each failure to a code. onPostExecute delivers
 * that code and copiedFile unless the task was cancelled. copiedFile is set only when the copy
 * succeeds.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.content.Intent;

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
import java.util.Collections;

public class AsyncGoogleDriveCopyFile extends PriorityAsyncTask<Void, Long, Integer> {
    private final CopyCallback callback;
    private String parentId;
    private String newName;
    private File copiedFile;
    private String sourceFileId;

    public AsyncGoogleDriveCopyFile(String sourceFileId, String newName, String parentId,
                                    CopyCallback callback) {
        this.sourceFileId = sourceFileId;
        this.callback = callback;
        this.newName = newName;
        this.parentId = parentId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        applyThreadPriority();

        // -1 is returned when no Drive service is available; it is also the code for unmapped JSON
        // errors.
        int result = -1;

        try {
            Drive service = GoogleDriveStorageProvider.getDriveService();
            if (service == null) {
                DalvavioTrace.error("AsyncGoogleDriveCopy", "doInBackground: service = null");

                return (result);
            } else {
                File body = new File();
                body.setName(newName);
                // The separator stands for the Drive root, so parents are left unset instead of
                // sending it as an id.
                if (parentId.equalsIgnoreCase(java.io.File.separator)) {
                    //ignore path to root
                } else {
                    body.setParents(Collections.singletonList(parentId));
                }

                // Preset to 5555 so that the Play services and recoverable-auth branches below,
                // which do not assign result, report 5555.
                result = 5555;

                com.google.api.services.drive.model.File gFile = service.files().copy
                        (sourceFileId, body)
                        .setFields(GoogleDriveStorageProvider.FILE_FIELDS)
                        .execute();

                // Stays null on every failure path, so the callback gets a null file whenever the
                // code is not 0.
                copiedFile = gFile;

                result = 0;
            }
        } catch (GoogleJsonResponseException e) {
            // The JSON details can be null, for example when the error body was not JSON. An error
            // object is then built from the HTTP status so the code mapping below still works.
            GoogleJsonError error = e.getDetails();
            if (error == null) {
                error = new GoogleJsonError();
                error.setCode(e.getStatusCode());
                error.setMessage(e.getStatusMessage());
            }
            DalvavioTrace.error("AsyncGoogleDriveCopy", "Error code: " + error.getCode(), e);
            DalvavioTrace.error("AsyncGoogleDriveCopy", "Error message: " + error.getMessage(), e);
            // Only 401 and 404 keep their own codes; every other status becomes -1.
            if (error.getCode() == 401) {
                result = 401;
            } else if (error.getCode() == 404) {
                result = 404;
            } else {
                result = -1;
            }
        } catch (IOException ex) {
            DalvavioTrace.error("AsyncGoogleDriveCopy", "IOException: ");
            DalvavioTrace.warn("AsyncGoogleDriveCopy", ex);

            if (ex.getCause() instanceof GooglePlayServicesAvailabilityException) {
                MainActivity.showGooglePlayServicesError(((GooglePlayServicesAvailabilityException)
                        ex.getCause()).getConnectionStatusCode());
                DalvavioTrace.error("AsyncGoogleDriveCopy", "An error occurred: " +
                        "GooglePlayServicesAvailabilityException");
            } else if (ex.getCause() instanceof UserRecoverableAuthException) {
                Intent intent = ((UserRecoverableAuthException) ex.getCause()).getIntent();

                MainActivity.getCurrentActivity().startActivityForResult(intent, 1003);

                DalvavioTrace.error("AsyncGoogleDriveCopy", "An error occurred: " +
                        "UserRecoverableAuthException");
            } else {
                // Any IO failure without one of the two recoverable causes gives code 3.
                // GoogleJsonResponseException never gets here because the earlier catch handles
                // it.
                DalvavioTrace.error("AsyncGoogleDriveCopy", "An error occurred: " + ex.getMessage());
                result = 3;
            }
        }

        return result;
    }

    /**
     * Returns an empty string in place of a null id so callers can compare it without a null
     * check.
     */
    public String getSourceFileId() {
        return sourceFileId != null ? sourceFileId : "";
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug("AsyncGoogleDriveCopy", "AsyncGoogleDriveRenameFileOrFolder " +
                "onPostExecute");

        // Results of a cancelled task are dropped without calling the callback.
        if (!isCancelled()) {
            DalvavioTrace.debug("AsyncGoogleDriveCopy", "AsyncGoogleDriveRenameFileOrFolder not " +
                    "canceled");
            callback.onCopied(result, copiedFile);
        }
    }

    public interface CopyCallback {
        public void onCopied(Integer errorCode, File file);
    }
}
