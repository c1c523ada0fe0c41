/*
 * Packs a selection of stored files into one zip archive and hands it to the import screen to be
 * saved. The constructor locks orientation and shows a progress dialog; the caller then calls
 * compressNext, which takes pending files one at a time and starts a provider download task for
 * each. Each file is observed, and update() moves the run along: COMPRESS queues the file in
 * compressList, ERROR_MESSAGE shows a toast, and either way the next file is started. When no
 * files are left, createArchive zips the plain copies with ArchiveCreator, and onArchiveCreated
 * starts ImportFileActivity. The dialog's cancel button, the current file, the lists and the
 * listener are shared by all these steps.
 */
package com.dalvavio.smenc.archivesupport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ArchiveCreationHelper implements Observer {

    /**
     * Refers to the helper from inside anonymous classes, such as the download callback, where
     * "this" would mean the callback.
     */
    private final ArchiveCreationHelper self;
    private Activity activity;
    private List<FileInfo> pendingFiles;
    private ArchiveCreator archiveCreator;
    private FileInfo currentFile;
    private final String archiveName;
    private final ProgressDialog progressDialog;
    /**
     * Set by the dialog's cancel button; update() acts on it only when the current file next
     * notifies.
     */
    private boolean cancelled;
    private final int requestCode;
    private final String folder;
    private final String pathToShow;
    private final CompletionListener listener;
    private List<FileInfo> compressList;
    private List<FileInfo> skippedFiles;

    public ArchiveCreationHelper(Activity activity, int requestCode, String folder, String pathToShow, List<FileInfo> pendingFiles, String archiveName, String fileToRemoveLabel, CompletionListener listener) {
        this.requestCode = requestCode;
        this.folder = folder;
        this.pathToShow = pathToShow;
        this.listener = listener;
        this.self = this;
        this.activity = activity;
        this.pendingFiles = pendingFiles;
        this.archiveName = archiveName;
        compressList = new ArrayList<>();
        skippedFiles = new ArrayList<>();
        cancelled = false;
        AppUtils.lockOrientation(this.activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.zip_compressing_files));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Cancel stops a running ArchiveCreator directly; before the archive stage only the flag
        // is set, and the button is disabled so it is pressed once.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (archiveCreator != null)
                    archiveCreator.cancel();
                cancelled = true;
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);

            }
        });

        progressDialog.show();
    }

    /**
     * Sends CANCEL to the current, queued and pending files, drops their observers and empties
     * both lists. The listener is not called on this path.
     */
    private void cancelFile(FileInfo file) {
        file.sendEvent(FileEvent.CANCEL);
        file.deleteObservers();
        for (FileInfo c : compressList) {
            c.sendEvent(FileEvent.CANCEL);
            c.deleteObservers();
        }
        for (FileInfo p : pendingFiles) {
            p.sendEvent(FileEvent.CANCEL);
            p.deleteObservers();
        }

        compressList.clear();
        pendingFiles.clear();

        cancelled = false;
    }

    private void createArchive(List<FileInfo> toCompress) {

        // Removes an archive left from an earlier run; delete() returns false when there is none,
        // which is only logged. The path is the same one tempArchiveFile and the zip target use.
        boolean result = tempArchiveFile(activity).delete();
        DalvavioTrace.debug("ArchiveCreationHelper", "createArchive: old temp archive was deleted? " + result);

        List<File> filesToZip = new ArrayList<>();

        for (FileInfo listIt : toCompress) {
            // In managed mode, files that may not be viewed by third-party apps go to skippedFiles
            // and are kept out of the archive.
            if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
                if (!listIt.isViewingWithThirdPartyAllowed()) {
                    skippedFiles.add(listIt);
                    continue;
                }
            }
            // A file whose plain copy cannot be prepared (null path) is dropped without being
            // added to skippedFiles.
            String path = listIt.preparePlainFileForView(activity);
            if (path != null) {
                filesToZip.add(new File(path));
            }
        }

        if (!filesToZip.isEmpty()) {
            String zipFilePath = activity.getFilesDir() + File.separator + "ZipCreated" + File.separator + "0.zip";

            archiveCreator = new ArchiveCreator(zipFilePath, filesToZip, activity,
                    (e, f) -> onArchiveCreated(toCompress, e, f));
            archiveCreator.start();

        } else {
            // Nothing to zip, for example when every file was skipped: end the run without an
            // archive, but still release the files and call the listener.
            dismissProgress();

            for (FileInfo f : toCompress) {
                f.sendEvent(FileEvent.COMPRESS_DONE);
                f.deleteObserver(self);
            }
            if (listener != null) {
                listener.onComplete(skippedFiles);
            }
        }
    }

    private void dismissProgress() {
        // Undoes the orientation lock taken in the constructor.
        AppUtils.unlockOrientationDelayed(activity);
        // Any exception from dismissing the dialog is logged instead of being thrown to the
        // caller.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception ex) {
            DalvavioTrace.warn("ArchiveCreationHelper", "onFinished: ", ex);
        }
    }

    public static File tempArchiveFile(Activity activity) {
        return new File(activity.getFilesDir() + File.separator
                + "ZipCreated" + File.separator + "0.zip");
    }

    private void importArchive(File tempFile) {
        if (tempFile.exists()) {
            FileInfo newFile = FileInfo.getFileInfoForProvider(1,
                    tempFile.getAbsolutePath(), tempFile.getName(), false);
            newFile.setLocalPath(tempFile.getAbsolutePath());

            Intent i = new Intent(activity, ImportFileActivity.class);
            // The import screen gets the temp zip as a new local file, to be saved as archiveName
            // plus ".zip" in the given folder, without removing the source.
            i.putExtra("com.dalvavio.smenc.fileinfo", newFile);
            i.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
            i.setAction("com.dalvavio.smenc.save.new.file");
            i.putExtra("provider", -1);
            i.putExtra("custom.filename", archiveName + ".zip");
            i.putExtra("provider", requestCode);
            i.putExtra("folder", folder);
            i.putExtra("pathtobeshown", pathToShow);

            activity.startActivityForResult(i, 3324);
        } else {
            DalvavioTrace.error("ArchiveCreationHelper", "tempFile does not exist");
        }
    }

    protected void onArchiveCreated(List<FileInfo> toCompress, ArchiveCreator.ArchiveCreatorResult result, File resultFile) {

        dismissProgress();

        // Success also requires the result file to exist; otherwise a toast is chosen from the
        // result, with a separate message for a user cancel.
        if (ArchiveCreator.ArchiveCreatorResult.SUCCESS.equals(result) && resultFile != null &&
                resultFile.exists()) {
            importArchive(resultFile);
        } else {
            if (ArchiveCreator.ArchiveCreatorResult.USER_CANCELED.equals(result)) {
                Toast.makeText(activity.getApplicationContext(), R.string.zip_op_canceled_by_user, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.error_unknown, Toast.LENGTH_LONG).show();
            }
        }

        // Runs whatever the result, so every queued file leaves the compress state and stops
        // notifying this helper.
        for (FileInfo f : toCompress) {
            f.sendEvent(FileEvent.COMPRESS_DONE);
            f.deleteObserver(self);
        }
        if (listener != null) {
            listener.onComplete(skippedFiles);
        }
    }


    public void compressNext() {


        if (!pendingFiles.isEmpty()) {

            // Duplicates of the chosen file are removed too, so a file selected twice is
            // compressed once. Example: pending [A, B, A] gives current A and pending [B].
            currentFile = pendingFiles.remove(0);

            //multi selection: all entries of this fileinfo are treated
            if (pendingFiles.removeAll(Collections.singleton(currentFile))) {
                DalvavioTrace.debug("ArchiveCreationHelper", "startCompress: left over entries of this fileinfo were removed from compress backlog");
            }

            // Setup happens in onProgress: the file is observed, marked for compression and left
            // encrypted, then sent OPEN; update() continues the run from the state the file
            // reports.
            StorageProvider.getProvider(currentFile.getProviderId()).startDownloadTask(currentFile, new StorageProvider.FileOperationCallback() {
                @Override
                public void onProgress(FileInfo file, int percentage) {

                    if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
                        if (!file.isViewingWithThirdPartyAllowed()) {
                            skippedFiles.add(file);
                            // A blocked file goes straight to the next one and is never observed.
                            compressNext();
                            return;
                        }
                    }

                    currentFile.addObserver(self);

                    currentFile.setCompressRequested(true);
                    currentFile.setLeaveEncrypted(true);

                    currentFile.sendEvent(FileEvent.OPEN);
                }
            }, true, false);
        } else {
            // Pending list exhausted: build the archive from the collected files, or finish at
            // once when none were collected.
            if (!compressList.isEmpty()) {
                createArchive(compressList);
            } else {
                dismissProgress();
                if (listener != null) {
                    listener.onComplete(skippedFiles);
                }
            }
        }
    }


    @Override
    public void update(Observable observable, Object data) {

        FileInfo file = (FileInfo) observable;
        // Notifications from any file other than the current one are ignored.
        if (file == currentFile) {
            if (cancelled) {
                // Cancel takes effect at the current file's next notification, whatever state it
                // reports.
                cancelFile(file);
                dismissProgress();
            } else if (data instanceof FileState) {
                FileState state = (FileState) data;
                switch (state) {

                    case COMPRESS:
                        // Each file is added once it reports COMPRESS, and this is what moves the
                        // run to the next file.
                        compressList.add(file);
                        compressNext();
                        break;
                    case ERROR_MESSAGE:
                        file.deleteObserver(this);
                        DalvavioTrace.debug("ArchiveCreationHelper", " ERROR MESSAGE: " + file.getErrorMessage() + " for: " + file.mName);
                        // The error message value is used as a string resource id, with the file
                        // name as its format argument.
                        String errorMsg = MainActivity.getAppContext().getString(file.getErrorMessage(), file.mName);
                        Toast.makeText(MainActivity.getAppContext(), errorMsg, Toast.LENGTH_LONG).show();
                        file.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        compressNext();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called once a run ends with or without an archive, with the files left out by the
     * managed-mode check.
     */
    public interface CompletionListener {
        void onComplete(final List<FileInfo> skippedFiles);
    }

}
