package com.dalvavio.smenc;

import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileInfoState;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * Coordinates the download and upload of files - Singleton instance
 */
public final class FileTransferManager implements Observer {

    /**
     * Created on the first getInstance call.
     */
    private static FileTransferManager instance = null;
    /**
     * Only the head entry is ever started. It stays at the head while its transfer runs, except
     * uploads, which are removed before starting.
     */
    private final LinkedList<FileInfoState> queue = new LinkedList<FileInfoState>();
    /**
     * While set, processQueue does nothing, so CANCEL events sent during cancelTransfers cannot
     * start the next entry.
     */
    private boolean cancelling = false;

    /**
     * @return instance of Singleton
     */
    public static FileTransferManager getInstance() {
        if (instance == null) {
            instance = new FileTransferManager();
        }
        return instance;
    }

    private FileTransferManager() {
    }

    /**
     * Schedule a file to be downloaded from a storage provider. The file is added to the queues
     * @param fileInfo the file to be downloaded to a storage provider
     */
    public synchronized void scheduleDownload(final FileInfo fileInfo) {
        enqueue(fileInfo, FileState.DOWNLOAD_SCHEDULED);
    }

    /**
     * Schedule a file to be uploaded to a storage provider. The file is added to the queues
     * @param fileInfo the file to be uploaded to a storage provider
     */
    public synchronized void scheduleUpload(final FileInfo fileInfo) {
        enqueue(fileInfo, FileState.UPLOAD_SCHEDULED);
    }

    /**
     * Schedule a file to be moved to a storage provider.
     * @param fileInfo the file to be moved to a storage provider
     */
    public synchronized void scheduleMove(final FileInfo fileInfo) {
        enqueue(fileInfo, FileState.MOVE_SCHEDULED);
    }

    /**
     * Schedule a file to be copied to a storage provider.
     * @param fileInfo the file to be copied to a storage provider
     */
    public synchronized void scheduleCopy(final FileInfo fileInfo) {
        enqueue(fileInfo, FileState.COPY_SCHEDULED);
    }

    /**
     * Helper method to add files to the queues.
     * This will add the file to the queue for the specific file operation.
     *
     * @param fileInfo the file to be added to a queue
     * @param stateOperation the operation representing the queued file
     */
    private synchronized void enqueue(final FileInfo fileInfo, final FileState stateOperation) {
        DalvavioTrace.debug("FileTransferManager", "file being added to queue");
        // The manager watches each queued file's state changes until removeFromQueue detaches it.
        fileInfo.addObserver(this);
        // Files queued while protection is disabled are preserved.
        if (!AppUtils.isProtectionEnabled()) {
            // This flag is set here, and in processQueue when an upload is encrypted.
            fileInfo.mAutoPreserveFile = true;
        }

        FileInfoState fileInfoState = new FileInfoState(fileInfo, stateOperation);
        FileInfo firstElement = null;
        if (queue.size() > 0) {
            firstElement = queue.get(0).getFileInfo();
        }
        // && binds tighter than ||. The head rule applies to OPEN_TOKEN, to OPEN_FAVORITE_TOKEN
        // only when the head exists and is not uploading, and to any scheduled upload.
        if ((FileToken.OPEN_TOKEN == fileInfo.getToken() || FileToken.OPEN_FAVORITE_TOKEN == fileInfo
                .getToken() && firstElement != null && firstElement.getState() != FileState.UPLOADING) || fileInfoState
                .getState() == FileState.UPLOAD_SCHEDULED) {
            // Opened files and uploads go to the head of the queue; a running download is
            // interrupted.
            queue.add(0, fileInfoState);

            // Only the previous head is interrupted, and only if it is downloading.
            if (firstElement != null && firstElement.getState() == FileState.DOWNLOADING) {
                firstElement.sendEvent(FileEvent.INTERRUPT_DOWNLOAD);
            }
        } else {
            // A file whose path is already queued is only added in the cases below.
            boolean found = false;
            // Duplicates are matched by local path.
            for (FileInfoState f : queue) {
                if (f.getFileInfo().getLocalPath().equals(fileInfo.getLocalPath())) {
                    found = true;
                    if (f.getState() == FileState.UPLOAD_SCHEDULED && stateOperation
                            == FileState.DOWNLOAD_SCHEDULED) {
                        // The file is added into the list as download if it is already in upload
                        // queue.
                        queue.add(fileInfoState);
                        break;
                    } else if (f.getState() == FileState.DOWNLOAD_SCHEDULED && stateOperation
                            == FileState.UPLOAD_SCHEDULED) {
                        // The upload goes to the head of the queue and the scheduled download
                        // is interrupted.
                        queue.add(0, fileInfoState);
                        f.getFileInfo().sendEvent(FileEvent.INTERRUPT_DOWNLOAD);
                        break;
                    }
                }
            }

            // A file found with any other pairing of states, such as a second download, is not
            // queued again.
            if (!found) {
                queue.add(fileInfoState);
            }
        }

        // Every enqueue immediately tries to start the head.
        processQueue();
    }

    @Override
    public synchronized void update(final Observable observable, final Object data) {
        // Only FileInfo state notifications are handled. Anything else is ignored.
        if ((observable instanceof FileInfo) && (data instanceof FileState)) {
            final FileInfo updatedFile = (FileInfo) observable;
            final FileState updatedState = (FileState) data;

            FileToken token = updatedFile.getToken();
            // FAVORIZE_TOKEN counts as sync here, but cancelTransfers cancels only MANUAL_SYNC and
            // AUTO_SYNC entries.
            boolean isSyncCalled = FileToken.FAVORIZE_TOKEN == token
                    || FileToken.MANUAL_SYNC == token || FileToken.AUTO_SYNC == token;

            if (FileState.ERROR_MESSAGE == updatedState) {
                int reason = updatedFile.getErrorCode();
                switch (reason) {
                    // Codes 1 and 3 are handled alike and logged as a lost connection. Pending
                    // sync transfers are cancelled whatever the token.
                    case 1:
                    case 3:
                        // Cancel the pending synchronisation transfers.
                        cancelTransfers();

                        if (FileToken.MANUAL_SYNC == token) {
                            showError(R.string.manual_sync_cancelled_no_network, updatedFile.mName);
                            updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        } else if (isSyncCalled) {
                            DalvavioTrace.debug("FileTransferManager",
                                    "Downloading failed with NO_CONNECTION, cancelled synchronisation.");
                            updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        }
                        break;
                    // Logged as FILE_WRITE. Sync transfers are cancelled, and only a manual sync
                    // shows the message.
                    case 8:
                        cancelTransfers();

                        if (FileToken.MANUAL_SYNC == token) {
                            showError(updatedFile.getErrorMessage(), updatedFile.mName);
                            updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        } else {
                            if (isSyncCalled) {
                                DalvavioTrace.debug("FileTransferManager",
                                        "Downloading failed with FILE_WRITE, cancelled synchronisation.");
                                updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                            }
                        }
                        break;
                    // Acknowledged for every token.
                    case 13:
                        updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        break;
                    // For sync tokens the file is unfavorized before acknowledging. Other tokens
                    // are left unacknowledged.
                    case 16:
                        if (isSyncCalled) {
                            updatedFile.unfavorize();
                            updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        }
                        break;
                    // Non-sync tokens with an unlisted code are not acknowledged here.
                    default:
                        if (FileToken.MANUAL_SYNC == token) {
                            showError(updatedFile.getErrorMessage(), updatedFile.mName);
                            updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        } else if (isSyncCalled) {
                            DalvavioTrace.debug("FileTransferManager",
                                    "Encountered unknown error code " + reason
                                            + " during auto sync. Skipping error handling.");
                            updatedFile.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                        }
                        break;
                }
            }
            // Runs after every state change, so a finished head lets the next entry start.
            processQueue();
        }
    }

    /**
     * Check the DownloadUploadList and start uploads or downloads as necessary.
     */
    private void processQueue() {
        DalvavioTrace.debug("FileTransferManager", "checkDownloadUploadList");

        // Process entries while the queue is not empty and no cancel is running.
        while (queue.size() > 0 && !cancelling) {
            FileInfo fileInfo = queue.get(0).getFileInfo();
            DalvavioTrace.debug("FileTransferManager",
                    "checkDownloadUploadList, file state = " + fileInfo.getState());

            if (fileInfo == null) {
                continue;
            }

            // After a start event the entry stays at the head. The next update call resumes
            // processing.
            if (FileState.DOWNLOAD_SCHEDULED == fileInfo.getState()) {
                fileInfo.sendEvent(FileEvent.DOWNLOAD_START);
                // Download started. Stop the loop.
                break;
            } else if (FileState.MOVE_SCHEDULED == fileInfo.getState()) {
                fileInfo.sendEvent(FileEvent.MOVE_START);
                break;
            } else if (FileState.COPY_SCHEDULED == fileInfo.getState()) {
                fileInfo.sendEvent(FileEvent.COPY_START);
                break;
            } else if (FileState.DOWNLOADING == fileInfo.getState()
                    || FileState.UPLOADING == fileInfo.getState()
                    || FileState.MOVING == fileInfo.getState()
                    || FileState.COPYING == fileInfo.getState()) {
                // A transfer is running, therefore all other entries in the
                // download-upload list have to wait.
                // Stop the loop.
                break;
            } else if (FileState.DOWNLOADED == fileInfo.getState()) {
                // Finished entries are dropped, and the loop goes on to the next head.
                removeFromQueue(queue.get(0));
                // Do not stop but continue processing the queue.
            } else if (FileState.UPLOADED == fileInfo.getState()) {
                if (fileInfo.getFavoritesMetaData() != null) {
                    fileInfo.getFavoritesMetaData().setPendingUpdate(false);
                }
                removeFromQueue(queue.get(0));
                // Do not stop but continue processing the queue.
            } else if (FileState.UPLOAD_SCHEDULED == fileInfo.getState()
                    || (fileInfo.getFavoritesMetaData() != null && fileInfo.getFavoritesMetaData()
                    .hasPendingUpdate())) {

                if (AppUtils.isProtectionEnabled()) {

                    // Encrypt only if file has not been encrypted previously and either has a
                    // pending update or requests encryption.
                    if (fileInfo.getStorageProviderSecretary() == -1) {
                        if ((fileInfo.getFavoritesMetaData() != null && fileInfo
                                .getFavoritesMetaData().hasPendingUpdate()) || fileInfo
                                .isEncryptionRequested()) {

                            fileInfo.setStorageProviderSecretary(fileInfo.mProviderId);
                            fileInfo.mAutoPreserveFile = true;
                        }
                    }

                    if (fileInfo.getFavoritesMetaData() != null) {
                        fileInfo.getFavoritesMetaData().setPendingUpdate(false);
                    }

                    // Removed before UPLOAD_START is sent, so the next loop turn or update no
                    // longer sees it at the head.
                    removeFromQueue(queue.get(0));

                    fileInfo.sendEvent(FileEvent.UPLOAD_START, fileInfo
                            .getStorageProviderSecretary());
                } else {
                    // With protection off, the upload stays at the head and the loop stops.
                    // Processing resumes on the next enqueue or update.
                    if (fileInfo.getFavoritesMetaData() != null) {
                        // Protection is disabled: keep the update pending.
                        fileInfo.getFavoritesMetaData().setPendingUpdate(true);
                    }
                }
                break;
            } else {
                // Nothing to do for this entry; remove it and continue processing the list.
                removeFromQueue(queue.get(0));
            }
        }
    }

    /**
     * Cancels all download and upload transfers.
     */
    private synchronized void cancelTransfers() {
        // Entries are not removed here. They leave the queue later through processQueue once their
        // state changes.
        cancelling = true;

        for (FileInfoState file : queue) {
            if (FileToken.MANUAL_SYNC == file.getFileInfo().getToken()
                    || FileToken.AUTO_SYNC == file.getFileInfo().getToken()) {
                file.getFileInfo().sendEvent(FileEvent.CANCEL);
            }
        }

        cancelling = false;
    }

    /**
     * Removes a file from the queue.
     * @param f the file to be removed from queue
     */
    private synchronized void removeFromQueue(final FileInfoState f) {
        // The file is detached first so later notifications from it no longer reach update.
        f.getFileInfo().deleteObserver(this);
        queue.remove(f);
    }

    /**
     * Shows error message to the user.
     *
     * @param stringId the error message id to be shown
     * @param name     the file to be shown as parameter to stringId
     */
    private void showError(final int stringId, final String name) {
        // name is passed as the argument shown with stringId.
        MainActivity.showMessage(stringId, null, name);
    }
}
