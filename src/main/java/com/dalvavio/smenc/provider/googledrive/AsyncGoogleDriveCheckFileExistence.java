/*
 * Looks up Drive entries with a given name under one parent folder, off the main thread, and
 * reports the matches and an error code to an ExistenceCallback. The constructor strips leading
 * and trailing separators from the name. doInBackground calls queryFiles, which pages through the
 * Drive list results and retries rate-limited requests with backoff. It then maps any failure to a
 * numeric errorCode and, in filesOnly mode, drops zero-quota files. onPostExecute hands both
 * values to the callback unless the task was cancelled.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AsyncGoogleDriveCheckFileExistence extends PriorityAsyncTask<Void, Long, List<File>> {

    private final String parentId;
    private final ExistenceCallback callback;
    /**
     * Stays 0 unless doInBackground maps a failure to a code; onPostExecute passes it to the
     * callback next to the file list, which is null on failure.
     */
    private int errorCode = 0;
    /**
     * Read by queryFiles, where it decides whether a mimeType clause is added, and by
     * removeEmptyFiles.
     */
    private boolean filesOnly = false;
    private FileInfo fileInfo;
    private String path;
    /**
     * Set only by the FileInfo constructor; getFileId turns a null here into an empty string.
     */
    private String fileId;

    public AsyncGoogleDriveCheckFileExistence(FileInfo fileInfo, String folderId, String
            fileName, boolean filesOnly, ExistenceCallback callback) {
        this.fileInfo = fileInfo;
        this.parentId = folderId;
        this.callback = callback;
        this.path = fileName;

        // On a backslash platform the separator is doubled because replaceFirst treats its first
        // argument as a regular expression.
        String fileSeparator = java.io.File.separatorChar == '\\' ? "\\\\" : java.io.File
                .separator;

        // With "/" as separator, "/docs/" becomes "docs". A lone "/" is kept because its length is
        // not above 1. The trailing separator is removed only when a leading one was also found.
        if (fileName.length() > 1 && fileName.startsWith(fileSeparator)) {
            this.path = fileName.replaceFirst(fileSeparator, "");

            if (fileName.endsWith(fileSeparator)) {
                this.path = this.path.substring(0, this.path.length() - 1);
            }
        }

        this.filesOnly = filesOnly;
        this.fileId = fileInfo.mID;
    }

    /**
     * Leaves fileInfo and fileId null, so getFileInfo returns null and getFileId returns "".
     */
    public AsyncGoogleDriveCheckFileExistence(String folderId, String fileName, boolean
            filesOnly, ExistenceCallback callback) {
        this.parentId = folderId;
        this.callback = callback;
        String fileSeparator = java.io.File.separatorChar == '\\' ? "\\\\" : java.io.File
                .separator;
        this.path = fileName;

        if (fileName.length() > 1 && fileName.startsWith(fileSeparator)) {
            this.path = fileName.replaceFirst(fileSeparator, "");

            if (fileName.endsWith(fileSeparator)) {
                this.path = this.path.substring(0, this.path.length() - 1);
            }
        }

        this.filesOnly = filesOnly;
    }

    /**
     * Returns every page of matches joined into one list. It returns null when no Drive service is
     * available or when the task is cancelled before an attempt. Interrupts, non-rate-limit JSON
     * errors, other IO errors and illegal arguments are thrown to doInBackground.
     */
    private List<File> queryFiles(String fileName, String parentId) throws IOException,
            InterruptedException, GoogleJsonResponseException, IllegalArgumentException {
        Drive service = GoogleDriveStorageProvider.getDriveService();
        Drive.Files.List request;

        if (service == null) {
            DalvavioTrace.error("AsyncGoogleDriveCheckFi", "executeGet: service = null");

            return (null);
        } else {
            try {
                String query;
                // Escapes single quotes so the name stays inside the quoted literal of the query,
                // e.g. Bob's becomes Bob\'s.
                String cleanFileName = fileName.replace("'", "\\'");

                // A parent id equal to the separator means the Drive root, which the query names
                // by its 'root' alias.
                if (parentId.equalsIgnoreCase(java.io.File.separator)) {
                    query = "'root' in parents" + " and name = '" + cleanFileName + "' and " +
                            "trashed = false";
                } else {
                    query = "'" + parentId + "' in parents" + " and name = '" +
                            cleanFileName + "' and trashed = false";
                }

                if (!filesOnly) {
                    query = query + " and mimeType != 'application/vnd.google-apps.folder'";
                }

                // nextPageToken drives the paging loop, and quotaBytesUsed and mimeType are needed
                // by removeEmptyFiles.
                request = service.files().list().setQ(query).setFields(
                        "nextPageToken,files(id,name,size,mimeType,quotaBytesUsed)");
            } catch (IOException ex) {
                DalvavioTrace.error("AsyncGoogleDriveCheckFi", "An error occurred: " + ex
                        .getMessage());

                return (null);
            } catch (IllegalArgumentException iex) {
                DalvavioTrace.debug("AsyncGoogleDriveCheckFi", "An error occurred: " + iex
                        .getMessage());
                throw iex;
            }

            if (request != null) {
                List<File> allFiles = new ArrayList<File>();
                Random random = new Random();

                // The outer loop fetches one page per pass. The inner loop gives each page up to
                // five attempts.
                do {
                    boolean fetched = false;
                    for (int retryAttempt = 0; retryAttempt < 5; ++retryAttempt) {
                        try {
                            // Checked before every attempt, including after a backoff sleep, so a
                            // cancelled task stops without sending another request.
                            if (isCancelled()) {
                                return (null);
                            }

                            FileList files = request.execute();
                            allFiles.addAll(files.getFiles());
                            // The next iteration sends this token; a null or empty token ends the
                            // do-while.
                            request.setPageToken(files.getNextPageToken());
                            fetched = true;
                            break;
                        } catch (GoogleJsonResponseException e) {
                            GoogleJsonError error = e.getDetails();

                            // Only 403 with rateLimitExceeded or userRateLimitExceeded is retried
                            // after a wait. This catch must precede the HttpResponseException one,
                            // because GoogleJsonResponseException is its subclass.
                            if (error.getCode() == 403 && (error.getErrors().get(0).getReason
                                    ().equals("rateLimitExceeded") || error.getErrors().get(0)
                                    .getReason().equals("userRateLimitExceeded"))) {
                                // Apply exponential backoff.
                                long waitTimeMillis = ((1 << retryAttempt) * 1000) + random
                                        .nextInt(1001);

                                // The wait doubles per attempt plus up to 1000 ms of jitter:
                                // attempt 0 sleeps 1000–2000 ms and attempt 4 sleeps 16000–17000
                                // ms. An interrupt ends the whole query.
                                try {
                                    Thread.sleep(waitTimeMillis);
                                } catch (InterruptedException e1) {
                                    DalvavioTrace.debug("AsyncGoogleDriveCheckFi", "Getting list of files cancelled");
                                    throw e1;
                                }

                                DalvavioTrace.error("AsyncGoogleDriveCheckFi", "Error code: " +
                                        error.getCode(), e);
                                DalvavioTrace.error("AsyncGoogleDriveCheckFi", "Error message: " +
                                        error.getMessage(), e);
                            } else {
                                // Other error, re-throw.
                                throw e;
                            }
                        } catch (HttpResponseException e) {
                            // A non-JSON HTTP error is logged and retried at once, with no wait,
                            // using up one of the five attempts.
                            DalvavioTrace.error("AsyncGoogleDriveCheckFi", "HTTP Status code: " +
                                    e.getStatusCode(), e);
                            DalvavioTrace.error("AsyncGoogleDriveCheckFi", "HTTP Reason: " + e
                                    .getMessage(), e);
                        } catch (IOException ex) {
                            DalvavioTrace.error("AsyncGoogleDriveCheckFi", "An error occurred: " +
                                    ex.getMessage());
                            // The page token is cleared before the rethrow, so the request object
                            // does not keep a partly consumed position.
                            request.setPageToken(null);

                            throw ex;
                        }
                    }

                    // Five failed attempts on one page end the query with an IOException, which
                    // doInBackground maps to error code 3.
                    if (!fetched) {
                        throw new IOException("Getting list of files failed after all attempts");
                    }
                } while (request.getPageToken() != null && request.getPageToken().length() > 0);

                return (allFiles);
            } else {
                return null;
            }
        }
    }

    /**
     * Works only in filesOnly mode. It removes non-folder entries whose quotaBytesUsed is 0 and
     * leaves folders in place. The list is changed in place and the same list is returned.
     */
    private List<File> removeEmptyFiles(List<File> files) {
        Iterator<File> i = files.iterator();
        while (i.hasNext()) {
            File file = i.next();

            if (filesOnly && !file.getMimeType().equalsIgnoreCase
                    ("application/vnd.google-apps" +
                            ".folder")) {
                if (file.getQuotaBytesUsed() == 0) {
                    i.remove();
                }
            }
        }
        return files;
    }

    @Override
    protected List<File> doInBackground(Void... params) {
        List<File> result = null;

        // Applies the thread priority chosen for this task before any network work.
        applyThreadPriority();

        // Error codes set below: 13 interrupted, 4031/4032/4033 for three 403 reasons, 401
        // unauthorized, 16 not found, 5555 Play services or recoverable auth problem, 3 other IO
        // failure, 17 illegal argument.
        try {
            result = queryFiles(path, parentId);
        } catch (InterruptedException e) {
            errorCode = 13;
        } catch (GoogleJsonResponseException e) {
            GoogleJsonError error = e.getDetails();
            // A 403 with any other reason, or any other status, leaves errorCode at 0 while the
            // result stays null.
            if (error.getCode() == 403) {
                if (error.getErrors().get(0).getReason().equalsIgnoreCase("appNotConfigured")) {
                    errorCode = 4031;
                } else if (error.getErrors().get(0).getReason().equalsIgnoreCase("appBlacklisted")) {
                    errorCode = 4032;
                } else if (error.getErrors().get(0).getReason().equalsIgnoreCase
                        ("accessNotConfigured")) {
                    errorCode = 4033;
                }
            } else if (error.getCode() == 401) {
                errorCode = 401;
            } else if (error.getCode() == 404) {
                errorCode = 16;
            }

        } catch (IOException ex) {
            // For the two recoverable causes the user is prompted first: a Play services dialog,
            // or the auth intent launched with request code 1003. Code 5555 is reported in both
            // cases.
            if (ex.getCause() instanceof GooglePlayServicesAvailabilityException) {
                MainActivity.showGooglePlayServicesError(((GooglePlayServicesAvailabilityException)
                        ex.getCause()).getConnectionStatusCode());
                DalvavioTrace.debug("AsyncGoogleDriveCheckFi", "An error occurred: " +
                        "GooglePlayServicesAvailabilityException");
                errorCode = 5555;
            } else if (ex.getCause() instanceof UserRecoverableAuthException) {
                Intent intent = ((UserRecoverableAuthException) ex.getCause()).getIntent();

                MainActivity.getCurrentActivity().startActivityForResult(intent, 1003);


                DalvavioTrace.debug("AsyncGoogleDriveCheckFi", "An error occurred: " +
                        "UserRecoverableAuthException");
                errorCode = 5555;
            } else {
                DalvavioTrace.error("AsyncGoogleDriveCheckFi", "An error occurred: " + ex.getMessage
                        ());
                errorCode = 3;
            }
        } catch (IllegalArgumentException iae) {
            errorCode = 17;
        }

        // Filtering only touches a non-empty successful result; null or empty lists pass through
        // unchanged.
        if (result != null && result.size() > 0) {
            removeEmptyFiles(result);
        }

        return result;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getFileId() {
        return fileId != null ? fileId : "";
    }

    @Override
    protected void onPostExecute(List<File> files) {
        super.onPostExecute(files);

        DalvavioTrace.debug("AsyncGoogleDriveCheckFi", "AsyncGoogleDriveCheckFileExistence " +
                "onPostExecute");

        // A cancelled task never calls the callback, so the caller gets no result in that case.
        if (!isCancelled()) {
            DalvavioTrace.debug("AsyncGoogleDriveCheckFi", "AsyncGoogleDriveCheckFileExistence " +
                    "onPostExecute() not canceled");
            callback.onExistenceChecked(files, errorCode);
        }
    }

    public interface ExistenceCallback {
        public void onExistenceChecked(List<File> files, Integer errorCode);
    }
}
