/*
 * Uploads a local file to Drive on a background thread. It either replaces the content of an
 * existing file by its id, or creates a new file under parentId with a resumable upload in 256 KB
 * chunks that reports progress. Only a plain I/O error is retried: there are up to three attempts,
 * each followed by an exponential backoff sleep, and the stream is rewound before every retry.
 * Progress goes to the FileInfo at most every 500 ms, and the listener gets the code and uploaded
 * metadata from onPostExecute. If the task is cancelled after the media finished, onCancelled
 * reports success instead. Results are 0, -1, 16 (trashed or missing), 401, 3 (retries exhausted),
 * 13 (interrupted) and 5555 (Play Services or recovery screen started).
 */
package com.dalvavio.smenc.provider.googledrive;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Random;

public class DriveUploadTask extends PriorityAsyncTask<Void, Long, Integer> {
    private final FileInfo fileInfo;
    private final UploadListener listener;
    private final String parentId;
    /**
     * Set only by a successful update or create, and null otherwise.
     */
    private File uploadedFile;
    /**
     * Time of the last forwarded progress event, used to throttle updates in onProgressUpdate.
     */
    private long lastProgressTime = 0;
    private final Random random = new Random();
    /**
     * Written from the upload progress callback and read in onCancelled to decide whether a
     * cancelled upload still counts as done.
     */
    private boolean mediaCompleted = false;


    public interface UploadListener {
        void onUploadComplete(Integer errCode, File resFile);
    }

    public DriveUploadTask (FileInfo fi, String pid, UploadListener l) {
        fileInfo = fi;
        listener = l;
        parentId = pid;
    }


    /**
     * Waits 1000 ms times 2 to the power retryCount, plus 0 to 1000 ms of random jitter. For
     * retries 0, 1 and 2 that is 1000 to 2000, 2000 to 3000 and 4000 to 5000 ms. An interrupt is
     * rethrown so the caller can return 13.
     */
    private void sleepBeforeRetry(int retryCount) throws InterruptedException {
        final int MIN_SLEEP_TIME  = 1000;
        // exponential wait time increase
        int sleepTime = MIN_SLEEP_TIME * (1 << retryCount) + random.nextInt(1001);
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            DalvavioTrace.debug("AsyncGoogleDriveUploadF", "Downloading file interrupted");
            throw e;
        }
    }



    @Override
    protected Integer doInBackground(Void... voids) {
        DalvavioTrace.debug("AsyncGoogleDriveUploadF", "doInBackground");

        applyThreadPriority();  // background thread priority

        File metadata = new File();
        metadata.setName(fileInfo.getFileNameToUse());

        // The separator string stands for the root: no parent is set, so the new file goes to
        // Drive's default location.
        if(!parentId.equalsIgnoreCase(java.io.File.separator)) {
            metadata.setParents(Collections.singletonList(parentId));
        }

        java.io.File uploadFile = new java.io.File(fileInfo.getLocalPath());

        InputStreamContent mediaContent;
        FileInputStream inputStream;

        // Stays 0 until a retryable failure sets it to 3. It is returned only after all three
        // attempts have failed.
        int lastError = 0;

        try {
            // One stream serves every attempt and is closed in the finally block below.
            inputStream = new FileInputStream(uploadFile);

            mediaContent = new InputStreamContent(
                    "", new BufferedInputStream(inputStream)
            );

            // Giving the exact length lets the uploader compute a fractional progress for the
            // percentage further down.
            mediaContent.setLength(uploadFile.length());  // Setze Länge des Streams
        } catch (FileNotFoundException e) {
            DalvavioTrace.error("AsyncGoogleDriveUploadF", "", e);
            // This returns before the try/finally, since no stream was opened.
            return -1;
        }

        Drive service;

        try {
        // Every outcome except a plain IOException returns from inside the loop. So the loop only
        // runs again, up to three attempts in total, after such an error and its backoff sleep.
        for(int i = 0; i < 3; i++) {

            try {
                if (i > 0) {
                    // Each new attempt reads the file again from its start.
                    inputStream.getChannel().position(0);
                    mediaContent = new InputStreamContent(
                            "", new BufferedInputStream(inputStream)
                    );
                    mediaContent.setLength(uploadFile.length());
                }
                // The service and the parent's trash state are fetched again on each attempt.
                service = GoogleDriveStorageProvider.getDriveService();

                if(service == null) {
                    DalvavioTrace.error("AsyncGoogleDriveUploadF", "doInBackground: service = null");
                    return -1;
                }

                if(!parentId.equalsIgnoreCase(java.io.File.separator)) {
                    // check if parent is in trash
                    File f = service.files().get(parentId).setFields(GoogleDriveStorageProvider.FILE_FIELDS).execute();
                    if (f != null && f.getTrashed()) {
                        // A trashed parent gives 16 without uploading, the same code as a 404.
                        return 16;
                    }
                }

                // Overwrite mode needs mAutoOverrideFile and a non-empty mID. It sends no
                // metadata, so the name and parent built above are used only when creating.
                if(fileInfo.mAutoOverrideFile && fileInfo.mID != null &&
                   !fileInfo.mID.equalsIgnoreCase("")) {

                    uploadedFile = service.files().update(fileInfo.mID, null, mediaContent).
                            setFields(GoogleDriveStorageProvider.FILE_FIELDS).execute();


                } else {
                    AbstractGoogleClientRequest<File> request =
                            service.files().create(metadata, mediaContent).setFields(GoogleDriveStorageProvider.FILE_FIELDS);

                    MediaHttpUploader uploader = request.getMediaHttpUploader();
                    // Direct upload is turned off, so the resumable protocol sends the file in
                    // chunks. The uploader requires chunk sizes in multiples of 256 KB, here
                    // exactly 262144 bytes.
                    uploader.setDirectUploadEnabled(false);
                    uploader.setChunkSize(256 * 1024);  // 256 KB chunk size


                    uploader.setProgressListener(uploader1 -> {
                        // A cancel closes the shared stream, so later chunk reads can no longer
                        // continue the upload.
                        if (isCancelled()) {
                            inputStream.close();
                        }
                        switch (uploader1.getUploadState()) {
                            case NOT_STARTED:
                                DalvavioTrace.debug("AsyncGoogleDriveUploadF", "NOT_STARTED");
                                break;
                            case INITIATION_STARTED:
                                DalvavioTrace.debug("AsyncGoogleDriveUploadF", "INITIATION_STARTED");
                                break;
                            case INITIATION_COMPLETE:
                                DalvavioTrace.debug("AsyncGoogleDriveUploadF", "INITIATION_COMPLETE");
                                break;
                            case MEDIA_IN_PROGRESS:
                                DalvavioTrace.debug("AsyncGoogleDriveUploadF", "MEDIA_IN_PROGRESS " +
                                        uploader1.getProgress());
                                // getProgress is a fraction from 0 to 1, so 0.375 becomes 37, a
                                // whole percent.
                                publishProgress((long) (uploader1.getProgress() * 100));
                                break;
                            case MEDIA_COMPLETE:
                                DalvavioTrace.debug("AsyncGoogleDriveUploadF", "MEDIA_COMPLETE");
                                // Marks that all bytes reached the server, which onCancelled uses
                                // to still report success.
                                mediaCompleted = true;
                                break;
                        }
                    });

                    // Upload
                    uploadedFile = request.execute();
                }

                return 0;


            } catch (GoogleJsonResponseException e) {
                GoogleJsonError details = e.getDetails();
                // HTTP errors are never retried: 401 passes through, 404 maps to 16, and anything
                // else, including missing details, gives -1.
                if (details != null) {
                    DalvavioTrace.warn("AsyncGoogleDriveUploadF", "Error code: " + details.getCode(), e);
                    DalvavioTrace.warn("AsyncGoogleDriveUploadF", "Error message: " + details.getMessage(), e);
                    if (details.getCode() == 401) {
                        return 401;
                    } else if( details.getCode() == 404) {
                        return 16;
                    }
                    return -1;
                }
                return -1;

            } catch (IOException e) {
                DalvavioTrace.error("GDriveUploadException", "Exception: ");
                DalvavioTrace.warn("AsyncGoogleDriveUploadF", e);
                if (e.getCause() instanceof GooglePlayServicesAvailabilityException) {
                    GooglePlayServicesAvailabilityException er = (GooglePlayServicesAvailabilityException) e.getCause();
                    MainActivity.showGooglePlayServicesError(er.getConnectionStatusCode());
                    DalvavioTrace.error("AsyncGoogleDriveUploadF", "An error occurred: GooglePlayServicesAvailabilityException");
                    // After starting the Play Services or consent screen, the task stops with 5555
                    // instead of retrying.
                    return 5555;
                } else if (e.getCause() instanceof UserRecoverableAuthException) {
                    UserRecoverableAuthException er = (UserRecoverableAuthException) e.getCause();
                    MainActivity.getInstance().startActivityForResult(er.getIntent(), 1003);
                    DalvavioTrace.error("AsyncGoogleDriveUploadF", "An error occurred: UserRecoverableAuthException");
                    return 5555;
                } else {
                    DalvavioTrace.error("AsyncGoogleDriveUploadF", "An error occurred: " + e.getMessage());
                }

                try {
                    // The sleep also runs after the third failure, before the loop ends and 3 is
                    // returned.
                    sleepBeforeRetry(i);
                    lastError = 3;
                } catch (InterruptedException ime) {
                    // An interrupted backoff ends the task with 13.
                    return 13;
                }
            }
        }

        return lastError;
        } finally {
            try {
                // Runs on every return after the stream was opened, including early returns from
                // inside the loop.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    protected void onPostExecute(Integer errCode) {
        DalvavioTrace.debug("AsyncGoogleDriveUploadF", "Google Drive upload File onPostExecute");
        if (!isCancelled()) {
            DalvavioTrace.debug("AsyncGoogleDriveUploadF", "Google Drive upload File onPostExecute not canceled");
            listener.onUploadComplete(errCode, uploadedFile);
        }
    }


    @Override
    protected void onProgressUpdate(Long... values) {
        DalvavioTrace.debug("AsyncGoogleDriveUploadF", "onProgressUpdate");
        long now = System.currentTimeMillis();
        // Progress is forwarded at most once every 500 ms and only when it differs from the
        // FileInfo's current value. With events at 1000, 1300 and 1600 ms, the one at 1300 is
        // dropped, so the last percentage can be skipped.
        if(now - lastProgressTime > 500) {
            lastProgressTime = now;
            // values[0] is already a percentage; this only narrows it to int.
            int pr = (int) (values[0] * 1.0);
            if(fileInfo.getProgress() != pr) {
                fileInfo.sendEvent(FileEvent.UPLOAD_PROGRESS, pr);
            }
        }
    }


    @Override
    protected void onCancelled() {
        DalvavioTrace.debug("AsyncGoogleDriveUploadF", "onCancelled");
        super.onCancelled();
        // onPostExecute is not called after a cancel, so this is the only path to the listener
        // then. It reports 0 only if the media had completed.
        if(mediaCompleted) {
            listener.onUploadComplete(0, uploadedFile);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
