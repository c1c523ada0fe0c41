/*
 * Creates one Drive folder under a given parent, off the main thread. It reports a numeric result
 * and the created folder to a CreateFolderCallback. The constructor strips leading and trailing
 * separators from the parent id. doInBackground tries the create request up to twice, waiting with
 * backoff only after plain IO failures. onPostExecute delivers the code and createdFolder unless
 * the task was cancelled.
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
import java.util.Random;

public class AsyncGoogleDriveCreateFolder extends PriorityAsyncTask<Void, Long, Integer> {
    /**
     * Supplies the random jitter added to every backoff wait of this task.
     */
    private final Random random = new Random();
    private final CreateFolderCallback callback;
    private String parentId;
    private String folderName;
    private File createdFolder;

    public AsyncGoogleDriveCreateFolder(String parentId, String folderName, CreateFolderCallback
            callback) {
        this.callback = callback;

        this.parentId = parentId;
        String fileSeparator = java.io.File.separatorChar == '\\' ? "\\\\" : java.io.File
                .separator;

        // "/Photos/" becomes "Photos". A lone "/" is kept, so the root check in doInBackground
        // still matches it.
        if (parentId.length() > 1 && parentId.startsWith(fileSeparator)) {
            this.parentId = parentId.replaceFirst(fileSeparator, "");

            if (parentId.endsWith(fileSeparator)) {
                this.parentId = this.parentId.substring(0, this.parentId.length() - 1);
            }
        }

        this.folderName = folderName;
    }

    /**
     * Attempt 0 sleeps 1000–2000 ms and attempt 1 sleeps 2000–3000 ms. The interrupt is rethrown
     * so doInBackground can return 13.
     */
    private void sleepBeforeRetry(int retryAttempt) throws InterruptedException {
        // Apply exponential backoff.
        long waitTimeMillis = ((1 << retryAttempt) * 1000) + random.nextInt(1001);

        try {
            Thread.sleep(waitTimeMillis);
        } catch (InterruptedException e1) {
            DalvavioTrace.debug("AsyncGoogleDriveCreateF", "Creating folder interrupted");
            throw e1;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        applyThreadPriority();

        DalvavioTrace.debug("AsyncGoogleDriveCreateF", "doInBackground");

        File body = new File();
        body.setName(folderName);
        body.setMimeType("application/vnd.google-apps.folder");

        // The separator stands for the Drive root, so no parent is sent.
        if (parentId.equalsIgnoreCase(java.io.File.separator)) {
            //ignore path to root
        } else {
            body.setParents(Collections.singletonList(parentId));
        }

        // Holds the code of the last failed attempt; it is returned only when both attempts fail.
        int result = 0;

        // Only IO failures without a recoverable cause reach the next pass. Every other outcome
        // returns from inside the loop.
        for (int retryAttempt = 0; retryAttempt < 2; ++retryAttempt) {
            try {
                Drive service = GoogleDriveStorageProvider.getDriveService();
                // -1 without a Drive service; there is no retry in this case.
                if (service == null) {
                    DalvavioTrace.error("AsyncGoogleDriveCreateF", "doInBackground: service = " +
                            "null");

                    return (-1);
                } else {
                    File file = service.files().create(body)
                            .setFields(GoogleDriveStorageProvider.FILE_FIELDS)
                            .execute();

                    createdFolder = file;

                    // A successful retry reports success, not the earlier failure.
                    return (0);
                }
            } catch (GoogleJsonResponseException e) {
                // JSON errors are not retried: 401 maps to 401, and any other status or missing
                // details maps to -1.
                GoogleJsonError error = e.getDetails();

                if (error != null) {
                    DalvavioTrace.error("AsyncGoogleDriveCreateF", "Error code: " + error.getCode
                            (), e);
                    DalvavioTrace.error("AsyncGoogleDriveCreateF", "Error message: " + error
                            .getMessage(), e);

                    if (error.getCode() == 401) {
                        result = 401;
                    } else {
                        result = -1;
                    }

                    return (result);
                } else {
                    return (-1);
                }
            } catch (IOException ex) {
                DalvavioTrace.error("GDriveUploadException", "Exception: ");
                DalvavioTrace.warn("AsyncGoogleDriveCreateF", ex);

                // Both recoverable causes prompt the user and return 5555 at once instead of
                // retrying.
                if (ex.getCause() instanceof GooglePlayServicesAvailabilityException) {
                    MainActivity.showGooglePlayServicesError(((GooglePlayServicesAvailabilityException)
                            ex.getCause()).getConnectionStatusCode());
                    DalvavioTrace.error("AsyncGoogleDriveCreateF", "An error occurred: " +
                            "GooglePlayServicesAvailabilityException");

                    return (5555);
                }

                if (ex.getCause() instanceof UserRecoverableAuthException) {
                    Intent intent = ((UserRecoverableAuthException) ex.getCause()).getIntent();

                    MainActivity.getCurrentActivity().startActivityForResult(intent, 1003);

                    DalvavioTrace.error("AsyncGoogleDriveCreateF", "An error occurred: " +
                            "UserRecoverableAuthException");

                    return (5555);
                }

                DalvavioTrace.error("AsyncGoogleDriveCreateF", "An error occurred: " + ex
                        .getMessage());
                // 3 is returned if the second attempt fails the same way.
                result = 3;

                // The sleep also runs after the final attempt, just before the loop ends.
                try {
                    sleepBeforeRetry(retryAttempt);
                } catch (InterruptedException ie) {
                    return (13);
                }
            }
        }


        return (result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug("AsyncGoogleDriveCreateF", "Google Drive create folder onPostExecute");

        // A cancelled task never calls the callback.
        if (!isCancelled()) {
            DalvavioTrace.debug("AsyncGoogleDriveCreateF", "Google Drive create folder onPostExecute" +
                    " not canceled");
            callback.onFolderCreated(result, createdFolder);
        }
    }

    /**
     * Only delegates to the superclass; nothing is prepared before the background work.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface CreateFolderCallback {
        public void onFolderCreated(Integer errorCode, File driveFile);
    }
}
