/*
 * Connects the app's storage-provider interface to an Egnyte account: it loads stored credentials,
 * lists folders, uploads, downloads, renames, copies, moves and deletes files, and creates
 * folders, each by starting an asynchronous Egnyte task and reacting in its callback. Most write
 * operations first run an EgnyteFileExistenceTask and branch on its result code, where 0 or 200
 * with an entry means the name is taken and 16 or 404 means it is free. Results reach the UI
 * through FileInfo events, listeners and the inherited notifyListenersFileList. The account data,
 * the folder-list history and the references to running tasks are shared state that the lifecycle
 * and selection callbacks use to clear history or cancel work.
 */
package com.dalvavio.smenc.provider.egnyte;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.egnyte.model.EgnyteEntry;
import com.dalvavio.smenc.provider.egnyte.model.FileEntry;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smenc.utils.AccountDataReadException;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides the methods and attributes necessary to manage an Egnyte account.
 */
public class EgnyteStorageProvider extends StorageProvider {
    /**
     * Parses the modification stamps read from file entries, for example "Thu, 1 Jan 1970 00:00:00
     * +0000", which becomes 0 milliseconds; Locale.ENGLISH keeps the day and month names matching
     * on devices set to other languages.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

    // The current account data
    private EgnyteAccountData accountData;

    /**
     * Running uploads keyed by FileInfo name, added after each upload starts and removed in its
     * callback, so onFileClicked can find and cancel the upload for a clicked file; a second
     * upload with the same name replaces the earlier mapping.
     */
    private Map<String, AsyncEgnyteUploadFile> uploadTasksByName = new HashMap<>();
    /**
     * Existence checks started by startFileCheck, keyed and removed the same way; checks from
     * startFileCheckRetry are not added here, so onFileClicked cannot reach them through this map.
     */
    private Map<String, EgnyteFileExistenceTask> checkTasksByName = new HashMap<>();
    /**
     * Content peek tasks started by loadEncryptionState when the encryption state cache has no
     * entry; onActivityStart cancels them all and empties the list.
     */
    private List<AsyncTask<Void, Long, Integer>> pendingTasks = new ArrayList<>();


    /**
     * This is the last time the egnyte API was requested.
     */
    private long lastRequestTime;

    // References to running tasks
    private EgnyteListDirectoryTask folderListTask, listTask;
    /**
     * Latest download, kept so onFileOpened can cancel it.
     */
    private EgnyteFileDownloader copyFile;
    /**
     * Latest upload started; each new upload overwrites it, and cancellation for a given file goes
     * through uploadTasksByName instead.
     */
    private AsyncEgnyteUploadFile uploadTask;
    /**
     * Latest existence check started by an upload, rename, copy or move; onFileSelected and
     * onFileDeselected cancel it when its FileInfo path matches.
     */
    private EgnyteFileExistenceTask checkTask;
    /**
     * Set by transferFileWithName and cancelled by onFileDeselected.
     */
    private EgnyteMoveTask moveTask;
    /**
     * Set by transferFile and cancelled by onFileSelected.
     */
    private EgnyteMoveTask2 uploadFileTask;

    /**
     * The history created here is the one createFileListHistory hands out, though connect may
     * later replace it with the persisted copy.
     */
    public EgnyteStorageProvider() {
        this.fileListHistory = new FileListHistory();
    }

    /**
     * Maps a provider message to its Egnyte string resource; any message type not listed returns
     * 0.
     */
    @Override
    public int getMessageResId(StorageProvider.StorageProviderMessage msgType) {
        int resId = 0;

        switch (msgType) {

            case ProviderMessageConfirmDisconnect:
                resId = R.string.egnyte_unlink_question;
                break;
            case ProviderMessageConfirmDisconnectTitle:
                resId = R.string.confirm_unlink_title;
                break;
            case ProviderMessageRemoteDisconnected:
                resId = R.string.egnyte_error401;
                break;
            case ProviderMessageNotConnected:
                resId = R.string.link_no_account_linked;
                break;
            case ProviderMessageConfirmHideTitle:
                resId = R.string.confirm_hide_title;
                break;
            case ProviderMessageConfirmHide:
                resId = R.string.egnyte_hide_question;
                break;

            default:
                break;
        }

        return resId;
    }

    /**
     * Clears in-memory and persisted folder history before removing the stored credentials and
     * dropping the reference, after which isCachingEnabled returns false. accountData must be
     * non-null here or removeFromPreferences throws; migrateToFavorites calls this only after
     * isCachingEnabled has confirmed that.
     */
    protected void clearAccountData() throws Exception {
        onActivityDestroy();
        accountData.removeFromPreferences(MainActivity.getAppContext());
        this.accountData = null;
    }

    @Override
    protected Class<? extends AccountData> getAccountDataClass() {
        return EgnyteAccountData.class;
    }

    /**
     * Hands back the instance built in the constructor or replaced in connect rather than building
     * a new one.
     */
    @Override
    protected FileListHistory createFileListHistory() {
        return this.fileListHistory;
    }

    /**
     * Applies provider metadata from an {@link EgnyteEntry} to a given {@link FileInfo}
     *
     * @param fileInfo   fileInfo where data is added
     * @param teEntry    the entry the metadata is taken from
     */
    private static FileInfo applyEntryMetadata(FileInfo fileInfo, EgnyteEntry teEntry) {

        // A null permission counts as writable; only the exact, case-sensitive strings "Viewer"
        // and "Nav" make the file read-only.
        boolean isWritable = !(teEntry.getPermission() != null
                && (teEntry.getPermission().equals("Viewer") || teEntry.getPermission().equals("Nav")));

        // Folders get only the directory type; no provider metadata is set for them here.
        if (teEntry.isFolder()) {
            fileInfo.setFileType(FileType.FILETYPE_DIRECTORY);
        } else {
            // Any entry that is not a folder must be a FileEntry, or this cast throws
            // ClassCastException.
            FileEntry fileEntry = (FileEntry) teEntry;
            // An unparseable date becomes 0, which loadEncryptionState later passes to the
            // encryption state cache as the modification time.
            long modificationDate = parseModifiedDate(fileEntry.getLastModified());

            FileMetaData metaData = new FileMetaData(
                    modificationDate,
                    fileEntry.getSize(),
                    fileEntry.getChecksum(),
                    fileEntry.getName());

            metaData.setWriteable(isWritable);
            fileInfo.setProviderMetaData(metaData);
        }
        return fileInfo;
    }

    /**
     * Factory method which creates a {@link FileInfo} with the metadata of an {@link EgnyteEntry}.
     *
     * @param entry An Egnyte entry.
     * @return FileInfo with the entry metadata populated.
     */
    public static FileInfo createFileInfo(EgnyteEntry entry) {
        // 3 is this provider's id, the same value getProviderId returns.
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(3, entry.getPath());
        // applyEntryMetadata changes and returns the same FileInfo it was given.
        return applyEntryMetadata(fileInfo, entry);
    }

    /**
     * Same as createFileInfo but obtains the FileInfo through getNewFileInfoForProvider;
     * finishCopy and finishMove use this variant for the entry found at the destination.
     */
    public static FileInfo createNewFileInfo(EgnyteEntry entry) {
        FileInfo fileInfo = FileInfo.getNewFileInfoForProvider(3, entry.getPath());
        return applyEntryMetadata(fileInfo, entry);
    }

    /**
     * Returns epoch milliseconds for a date in DATE_FORMAT, or 0 when the text does not match; for
     * example "Mon, 2 Jan 2017 00:00:00 +0000" gives 1483315200000.
     */
    public static long parseModifiedDate(String maybeDate) {
        Date date;
        try {
            date = DATE_FORMAT.parse(maybeDate);
            // parse either returns a Date or throws ParseException, so this guard only keeps a
            // null result from reaching getTime.
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            // silent
        }

        return 0;
    }

    /**
     * Notifies the current {@link FileListener} if it is set
     */
    private void notifyFileListener(final FileListener listener, String secureName, String path) {
        // This check carries no FileInfo and is not stored in checkTask, so the path-based
        // cancellation in onFileSelected cannot reach it.
        EgnyteFileExistenceTask checkerTask;
        if (listener != null) {
            // Looks up the just-created name inside path, joined with
            // AppUtils.ensureTrailingSeparator, so the listener receives a fresh FileInfo for it.
            checkerTask = new EgnyteFileExistenceTask(null, AppUtils.ensureTrailingSeparator(path) + secureName,
                    secureName, accountData.getToken(), accountData.getDomain(), accountData.getUsername(), path,
                    (fileEntry, resultCode) -> {
                        // The listener is called exactly once with true as its first argument; it
                        // gets a FileInfo only when the result is 0 or 200 and an entry came back,
                        // and null for every other outcome such as 404.
                        boolean fileExists = false;

                        //updating back UI
                        if (resultCode == 0 || resultCode == 200) {
                            if (fileEntry != null) {
                                fileExists = true;
                                final FileInfo newFileInfo = createFileInfo(fileEntry);
                                listener.onFileUpdate(true, newFileInfo);
                            }
                        }
                        if (!fileExists) {
                            listener.onFileUpdate(true, null);
                        }
                    });

            checkerTask.runAsync(true);
        }
    }

    /**
     * Fetches user info with no file waiting on it, so the callback only updates and saves the
     * account data.
     */
    private void refreshAccount() {
        refreshAccountInfo(null, null);
    }

    /**
     * Fills in missing account fields from the Egnyte user-info call; when fileInfo is given, the
     * upload waiting for these fields continues with startFileCheck once they are saved, and any
     * failure ends it with UPLOAD_DONE and code -1. Without credentials it does nothing and sends
     * no event.
     */
    private void refreshAccountInfo(FileInfo fileInfo, String newPath) {
        if (isCachingEnabled() && accountData != null) {
            lastRequestTime = System.currentTimeMillis();
            EgnyteUserInfoTask userInfoTask = new EgnyteUserInfoTask(
                    accountData.getToken(),
                    accountData.getDomain(),
                    (resultCode, userInfoTE) -> {

                        // A missing body or any code other than 200 stops here before accountData
                        // is touched.
                        if (userInfoTE == null || resultCode != 200) {
                            if (fileInfo != null) {
                                fileInfo.sendEventAsync(FileEvent.UPLOAD_DONE, -1, null);
                            }
                            return;
                        }

                        // updating user information on shared preferences
                        try {
                            accountData.applyLegacyToken(userInfoTE.firstName);
                            accountData.applyLegacyDomain(userInfoTE.lastName);
                            accountData.setUsername(userInfoTE.username);
                            // Saving must succeed before the existence check starts; if save
                            // throws, the upload is ended with -1 instead of going on.
                            accountData.save(MainActivity.getAppContext());

                            if (fileInfo != null) {
                                // newPath is passed on as the secureID that startFileCheck and the
                                // later upload carry.
                                startFileCheck(fileInfo, newPath);
                            }
                        } catch (Exception e) {
                            DalvavioTrace.error("SMSec", "could not save user info");
                            DalvavioTrace.warn("EgnyteStorageProvider", e);
                            if (fileInfo != null) {
                                fileInfo.sendEventAsync(FileEvent.UPLOAD_DONE, -1, null);
                            }
                        }
                    });

            userInfoTask.runAsync(false);
        }
    }

    /**
     * Refreshes a folder listing in the background while the cached copy is already shown, and
     * returns the task so uploadNewFile can keep it in folderListTask for cancellation. The result
     * is not written back into fileListHistory here.
     */
    private EgnyteListDirectoryTask startFolderList(String path, boolean cachedVersion, int reason, boolean requestedByUser, final String secureID, final ArrayList<FileInfo> cachedList) {

        // Starts the list directory task.
        EgnyteListDirectoryTask listDirTask = new EgnyteListDirectoryTask(path,
                MainActivity.getAppContext(),
                accountData.getToken(),
                accountData.getDomain(),
                (result, fileInfoList) -> {
                    // A result of -1 drops the listing without notifying anyone, leaving the
                    // cached list on screen.
                    if (result != -1) {
                        for (FileInfo f : fileInfoList) {
                            loadEncryptionState(f);
                        }

                        //Only update the UI if the list has changed
                        if (!isFileListUpToDate(fileInfoList, cachedList)) {
                            // The code reported with the new list is the stored last folder error,
                            // not this task's own result.
                            notifyListenersFileList(secureID, fileInfoList, fileListHistory.getLastFolderListError());
                        }
                    }
                });

        // Other tasks receive lastRequestTime as a constructor argument, so this stamp is what
        // they see on their next start.
        lastRequestTime = System.currentTimeMillis();

        listDirTask.runAsync(false);

        return listDirTask;
    }

    /**
     * Passing the existing entry means sendUploadResult deletes that remote entry after a
     * successful upload.
     */
    private void overwriteFile(final FileInfo info, final FileEntry entry, final String secureID) {
        startUpload(info, entry, secureID);
    }

    /**
     * Dialog for a remote file whose size equals the local one. Result 10 overwrites, 20 keeps
     * both by renaming the local FileInfo and checking again, 30 sends CANCEL; any other code does
     * nothing.
     */
    private ConfirmDialogFragment buildSameSizeDialog(final FileInfo info, final FileEntry entry, final String secureID) {
        String message = ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_file_same_name_and_size, MainActivity.getAppContext().getString(R.string.filename), info.getName());

        return ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title, message, R.string.overwrite, R.string.preserve, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 10) {
                    overwriteFile(info, entry, secureID);
                } else if (resultCode == 20) {
                    info.giveNewName();
                    startFileCheckRetry(info, secureID);
                } else if (resultCode == 30) {
                    info.sendEvent(FileEvent.CANCEL);
                }
            }
        }
        );
    }

    /**
     * Offers the same three choices as buildSameSizeDialog; only the message differs, warning that
     * the sizes differ.
     */
    private ConfirmDialogFragment buildDifferentSizeDialog(final FileInfo info, final FileEntry entry, final String secureID) {

        String message = ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_file_same_name_different_size, MainActivity.getAppContext().getString(R.string.filename), info.getName());
        return ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title, message,
                R.string.overwrite, R.string.preserve,
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 10) {
                            overwriteFile(info, entry, secureID);
                        } else if (resultCode == 20) {
                            info.giveNewName();
                            startFileCheckRetry(info, secureID);
                        } else if (resultCode == 30) {
                            info.sendEvent(FileEvent.CANCEL);
                        }
                    }
                }
        );

    }

    /**
     * Checks whether the upload's name is already taken before uploading; the task is registered
     * under the FileInfo name after it starts and removed in its callback. When mAutoPreserveFile
     * is set the user is never asked, and a taken name leads straight to renaming.
     */
    private void startFileCheck(final FileInfo fileInfo, final String secureID) {

        // set check task to task info
        checkTask = new EgnyteFileExistenceTask(
                fileInfo,
                fileInfo.getProviderPath(),
                fileInfo.getFileNameToUse(),
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                secureID,
                (fileEntry, resultCode) -> {
                    checkTasksByName.remove(fileInfo.getName());
                    // The cast requires the check to deliver a FileEntry or null.
                    handleCheckResult((FileEntry) fileEntry, resultCode, fileInfo, !fileInfo.mAutoPreserveFile, secureID);
                    checkTask = null;
                }
        );
        checkTask.runAsync(true);
        checkTasksByName.put(fileInfo.getName(), checkTask);
    }

    /**
     * Used after giveNewName: askOverwrite is always false, so a taken name leads to another
     * rename and another check, repeating until a free name is found or the check fails.
     */
    private void startFileCheckRetry(final FileInfo fileInfo, final String secureID) {

        // set check task to task info
        checkTask = new EgnyteFileExistenceTask(
                fileInfo,
                fileInfo.getProviderPath(),
                fileInfo.getFileNameToUse(),
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                secureID,
                (fileEntry, resultCode) -> {
                    handleCheckResult((FileEntry) fileEntry, resultCode, fileInfo, false, secureID);
                    checkTask = null;
                }
        );
        checkTask.runAsync(true);
    }

    /**
     * Decides the next step of an upload from the existence result. Worked cases: code 200 with an
     * entry and askOverwrite true shows a dialog; code 404 uploads with no entry to delete; code
     * 500 ends with UPLOAD_DONE and 500; code 0 with a null entry ends with -1, since 0 would
     * otherwise be read as success.
     */
    private void handleCheckResult(FileEntry fileEntry, Integer resultCode, FileInfo info, boolean askOverwrite, String secureID) {
        if ((resultCode == 0 || resultCode == 200)
                && fileEntry != null) {
            if (askOverwrite) {
                // ask user to overwrite file/s with same name
                promptOverwrite(fileEntry, info, resultCode, secureID);
            } else {
                // give new name
                info.giveNewName();
                startFileCheckRetry(info, secureID);
            }
        } else if (resultCode == 16
                || resultCode == 404) {
            // Nothing exists under the name, so the upload starts without an entry and no delete
            // follows it.
            startUploadNoEntry(info, secureID);
        } else {
            if (resultCode != 0) {
                // send generic upload failed event
                info.sendEventAsync(FileEvent.UPLOAD_DONE, resultCode, null);
            } else {
                // send generic upload failed event
                info.sendEventAsync(FileEvent.UPLOAD_DONE, -1, null);
            }
        }
    }

    /**
     * Chooses the dialog from the remote entry: a null versions array means a single remote file,
     * and the dialog then depends on size; a non-empty array means several files and offers remove
     * or preserve.
     */
    private void promptOverwrite(FileEntry fileEntry, final FileInfo info, Integer resultCode, final String secureID) {
        ConfirmDialogFragment dialog = null;
        if (fileEntry != null && fileEntry.versions == null) {
            DalvavioTrace.debug("EgnyteStorageProvider", "There is one file with the same name on the cloud. Overwrite?");
            // one file is already there

            File file = new File(info.getProviderPath());
            // Compares the remote size with the length of a File at the FileInfo's provider path;
            // File.length returns 0 when that path does not exist.
            if (fileEntry.size == file.length()) {
                dialog = buildSameSizeDialog(info, fileEntry, secureID);
            } else {
                dialog = buildDifferentSizeDialog(info, fileEntry, secureID);
            }
        } else if (fileEntry != null && fileEntry.versions.length > 0) {
            DalvavioTrace.debug("EgnyteStorageProvider", "There are more than 1 file with the same name on the cloud. Remove or preserve all others?");
            // more than one file is there
            String message = ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_files_same_name,
                    MainActivity.getAppContext().getString(R.string.filename), info.getName());
            // Choice 10 here passes this entry to overwriteFile, so the delete after a successful
            // upload targets it.
            dialog = ConfirmDialogFragment.newInstanceWithMessage(
                    R.string.overwrite_dialog_title,
                    message,
                    R.string.remove,
                    R.string.preserve,
                    new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            if (resultCode == 10) {
                                overwriteFile(info, fileEntry, secureID);
                            } else if (resultCode == 20) {
                                info.giveNewName();
                                startFileCheckRetry(info, secureID);
                            } else if (resultCode == 30) {
                                info.sendEvent(FileEvent.CANCEL);
                            }
                        }
                    }
            );
        }

        if (dialog != null) {
            try {
                // The fragment manager can reject the dialog with IllegalStateException, for
                // example after the activity has saved its state; the file is then renamed and
                // rechecked as if preserve had been chosen.
                dialog.showConfirmDialog(getFragmentManager());
            } catch (IllegalStateException e) {
                // give new name
                info.giveNewName();
                startFileCheckRetry(info, secureID);
            }
        }
    }

    /**
     * Clears history and, when credentials exist, also removes them before the parent class
     * continues; clearAccountData calls onActivityDestroy again, which repeats the history
     * clearing.
     */
    @Override
    public void migrateToFavorites()
    {
        onActivityDestroy();
        if (isCachingEnabled())
        {
            try
            {
                clearAccountData();
            } catch (Exception e)
            {
                DalvavioTrace.warn("EgnyteStorageProvider", e);
            }
        }
        super.migrateToFavorites();
    }

    /**
     * Starts the Egnyte upload.
     */
    private void startUpload(final FileInfo info, FileEntry checkFile, final String secureID) {
        // checkFile is captured by the callback so sendUploadResult can delete that remote entry
        // once the upload succeeds; a null checkFile skips the delete.
        lastRequestTime = System.currentTimeMillis();

        uploadTask = new AsyncEgnyteUploadFile(
                info,
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                secureID,
                (code) -> {
                    uploadTasksByName.remove(info.getName());
                    sendUploadResult(code, info, checkFile);
                }
        );

        uploadTask.runAsync(true);
        // Registered under the FileInfo name after runAsync; the callback removes it by the same
        // name, and a later upload with the same name replaces this mapping.
        uploadTasksByName.put(info.getName(), uploadTask);
    }

    /**
     * Same as startUpload with no remote entry to delete afterwards; used when the name is free,
     * including after rename retries, and for auto-override uploads. secureId carries the value
     * given to uploadTo.
     */
    private void startUploadNoEntry(final FileInfo info, final String secureId) {
        lastRequestTime = System.currentTimeMillis();

        uploadTask = new AsyncEgnyteUploadFile(
                info,
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                secureId,
                (code) -> {
                    uploadTasksByName.remove(info.getName());
                    sendUploadResult(code, info, null);
                }
        );

        uploadTask.runAsync(true);
        uploadTasksByName.put(info.getName(), uploadTask);
    }

    /**
     * Handles a task result when uploading a file.
     */
    private void sendUploadResult(Integer result, FileInfo info, FileEntry checkFile) {
        // A 404 is reported as code 16, with uploadErrorResId(404), which falls to the generic
        // upload error because 404 has no case there.
        if (result == 404) {
            info.sendEvent(FileEvent.UPLOAD_DONE, 16, uploadErrorResId(result));
        } else {
            // Success sends code 0 with the FileInfo itself as payload; any other code sends that
            // code with its error string resource, for example 411 gives
            // error_uploading_file_size_0.
            info.sendEvent(FileEvent.UPLOAD_DONE, result, result == 0 ? info : uploadErrorResId(result));
            // When the upload succeeded and an existing remote entry was passed in, a delete task
            // for it is started. Its result is ignored.
            if(checkFile!= null && result == 0)
            new EgnyteDeleteTask(lastRequestTime, accountData.getDomain(), accountData.getToken(), checkFile, (resultCode) -> {
            }).runAsync(false);
        }
    }

    /**
     * Returns the loaded account, which is null before connect or after clearAccountData.
     */
    protected EgnyteAccountData getAccountData() {
        return accountData;
    }

    @Override
    public void connect(Activity activity) {
        // A persisted history replaces the in-memory one only when one was read; otherwise the
        // constructor's instance stays.
        FileListHistory readData = readPersistedFileListHistory();
        if (readData != null) {
            this.fileListHistory = readData;
        }

        // Trying to get the egnyte account info from the store.
        try {
            // Loads with the same key that getAccountKey returns; the two must stay equal.
            this.accountData = (EgnyteAccountData) AccountData.load(MainActivity.getAppContext(), "egnyte_account_data", EgnyteAccountData.class);
            // A stored account without a username, null or empty, triggers a background user-info
            // request to fill it in.
            if (this.accountData != null && (this.accountData.getUsername() == null || this.accountData.getUsername().equalsIgnoreCase(""))) {
                refreshAccount();
            }
        } catch (AccountDataReadException e) {
            // A read failure leaves no account, so isCachingEnabled returns false and the provider
            // acts as unconnected.
            DalvavioTrace.debug("Egnyte Initialize Provider", "No AccountInfo for key egnyte_account_data available");
            this.accountData = null;
        } catch (Exception e) {
            DalvavioTrace.debug("Egnyte Initialize Provider", "Error reading AccountInfo for key egnyte_account_data");
            DalvavioTrace.warn("EgnyteStorageProvider", e);
            this.accountData = null;
        }
    }

    /**
     * Runs an EgnyteCreateFolderTask for folderName inside parentPath. On 0 the listener gets the
     * new folder's FileInfo through notifyFileListener, on 405 it is asked to refresh, and any
     * other code calls onFileUpdate(false, null) and shows the listErrorResId message, which
     * appears even when listener is null. accountData must be non-null.
     */
    @Override
    public void listFolder(String parentPath, String folderName, FileListener listener) {
        new EgnyteCreateFolderTask(
                lastRequestTime,
                accountData.getDomain(),
                accountData.getToken(),
                parentPath,
                folderName,
                (resultCode) -> {
                    if (resultCode == 0) {
                        if (listener != null) {
                            notifyFileListener(listener, folderName, parentPath);
                        }
                    } else if (resultCode == 405) {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFileUpdate(false, null);
                        }
                        // For example 403 shows
                        // error_creating_folder_location_permission_or_name_taken, and a code with
                        // no case shows create_new_folder_error.
                        MainActivity.showMessageWithTitle(listErrorResId(resultCode), null, null, MainActivity.getAppContext().getString(R.string.error));
                    }
                }
        ).runAsync(true);
    }

    /**
     * Lists parentID and sends the list to listeners by secureID. Without credentials it reports
     * error 1 and a null list. With no cached list, or on refresh, it fetches from Egnyte, stores
     * the result in history, persists it and notifies; otherwise it shows the cached list at once
     * and starts a background refresh that notifies again only if the list changed.
     */
    @Override
    public void uploadNewFile(String parentID, boolean isRefresh, boolean forceUpdate, int uiContext, boolean cancelPrevious, String secureID) {

        // When cancelPrevious is false, earlier list tasks and pending peek tasks are cancelled
        // first through onActivityStop.
        if (!cancelPrevious) {
            onActivityStop();
        }

        ArrayList<FileInfo> cachedList = fileListHistory.getListForFolder(parentID);

        if (!isCachingEnabled()) {
            fileListHistory.setLastFolderListError(1);
            notifyListenersFileList(secureID, null, fileListHistory.getLastFolderListError());
        } else if (cachedList == null || isRefresh) {
            EgnyteListDirectoryTask listDirTask = new EgnyteListDirectoryTask(parentID, MainActivity.getAppContext(), accountData.getToken(), accountData.getDomain(),
                    (resultCode, fileInfoList) -> {
                        // The result code is stored with the list and also kept as the last folder
                        // error, which is what later cached views of a folder report.
                        fileListHistory.addToHistory(parentID, fileInfoList, resultCode);
                        fileListHistory.setLastFolderListError(resultCode);
                        for (FileInfo f : fileInfoList) {
                            loadEncryptionState(f);
                        }
                        persistFileListHistory();
                        notifyListenersFileList(secureID, fileInfoList, resultCode);
                    });

            lastRequestTime = System.currentTimeMillis();
            listDirTask.runAsync(true);
            // Only in this mode is the task kept in listTask, so onActivityStop can cancel it
            // later.
            if (!cancelPrevious) {
                listTask = listDirTask;
            }
        } else {
            // With forceUpdate the cached list is reported with code 0 instead of the stored last
            // error.
            if (forceUpdate) {
                folderListTask = startFolderList(parentID, true, uiContext, cancelPrevious, secureID, cachedList);
                notifyListenersFileList(secureID, cachedList, 0);
            } else {
                folderListTask = startFolderList(parentID, false, uiContext, cancelPrevious, secureID, cachedList);
                notifyListenersFileList(secureID, cachedList, fileListHistory.getLastFolderListError());
            }
        }
    }

    /**
     * Downloads the file and reports DOWNLOAD_DONE with the task's code and local file; missing
     * provider metadata is only logged and the download still starts.
     */
    @Override
    public void downloadFile(final FileInfo info) {
        if (info.getProviderMetaData() == null) {
            DalvavioTrace.debug("Egnyte downloadFile()", "provider metadata null");
        }

        // Start task to download file.
        lastRequestTime = System.currentTimeMillis();
        copyFile = new EgnyteFileDownloader(
                info,
                accountData.getToken(),
                accountData.getDomain(),
                lastRequestTime,
                (result, localFile) -> {
                    // Code 400 from the download is reported as 25; every other code passes
                    // through unchanged.
                    if (result == 400) {
                        info.sendEventAsync(FileEvent.DOWNLOAD_DONE, 25, localFile);
                    } else {
                        info.sendEventAsync(FileEvent.DOWNLOAD_DONE, result, localFile);
                    }
                });
        copyFile.runAsync(true);
    }

    /**
     * Renames only when the new name is free in the same folder: a taken name calls onClear and no
     * rename runs, a free name (16 or 404) runs EgnyteRenameTask and then finishFileAction, and
     * any other result reports -1.
     */
    @Override
    public void renameFile(final FileInfo fileInfo, final String newName, final FileActionListener listener) {
        final String path = new File(fileInfo.getProviderPath()).getParent();

        // getParent is null when the provider path has no separator, such as "notes.txt", so there
        // is no folder to check and -1 is reported.
        if (path == null) {
            if (listener != null) {
                listener.onFileAction(-1, null);
            }
            return;
        }

        // set checker task to task info
        checkTask = new EgnyteFileExistenceTask(
                fileInfo,
                fileInfo.getProviderPath(),
                newName,
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                path,
                (fileEntry, resultCode) -> {
                    if ((resultCode == 0 || resultCode == 200)
                            && fileEntry != null) {
                        if (listener != null) {
                            listener.onClear();
                        }
                    } else if (resultCode == 16
                            || resultCode == 404) {
                        new EgnyteRenameTask(fileInfo.getProviderPath(), lastRequestTime, accountData.getDomain(), accountData.getToken(), newName,
                                (result) -> {
                                    finishFileAction(listener, result, newName, path);
                                }).runAsync(true);
                    } else if (listener != null) {
                        listener.onFileAction(-1, null);
                    }
                }
        );
        checkTask.runAsync(true);
    }

    /**
     * Starts an upload of fileInfo with newName carried as the secureID. If the stored account has
     * no username, user info is fetched first and the check continues from its callback. With
     * mAutoOverrideFile the existence check is skipped and no remote entry is deleted afterwards.
     */
    @Override
    public void uploadTo(final FileInfo fileInfo, final String newName) {

        if (accountData != null && (accountData.getUsername() == null || accountData.getUsername().equalsIgnoreCase(""))) {
            refreshAccountInfo(fileInfo, newName);
        } else { //account info is there!
            if (fileInfo.mAutoOverrideFile) {
                startUploadNoEntry(fileInfo, newName);
            } else {
                startFileCheck(fileInfo, newName);
            }
        }
    }

    /**
     * Turns a rename result into listener calls: 0 looks up the renamed entry and reports 0 with
     * its FileInfo, or with null when the lookup fails or finds nothing, since the rename itself
     * succeeded; 404 is reported as 16, other codes as -1. Nothing happens when listener is null.
     */
    private void finishFileAction(FileActionListener listener, int result, String newName, String path) {
        if (listener != null) {
            if (result == 0) {

                new EgnyteFileExistenceTask(
                        newName,
                        accountData.getToken(),
                        accountData.getDomain(),
                        accountData.getUsername(),
                        path,
                        (fileEntry, resultCode) -> {
                            if (resultCode == 0 ||
                                    resultCode == 200) {
                                if (fileEntry == null) {
                                    listener.onFileAction(0, null);
                                } else {
                                    FileInfo newInfo = createFileInfo(fileEntry);
                                    listener.onFileAction(0, newInfo);
                                }
                            } else {

                                listener.onFileAction(0, null);
                            }
                        }
                ).runAsync(true);
            } else if (result == 404) {
                listener.onFileAction(16, null);
            } else {
                listener.onFileAction(-1, null);
            }
        }
    }

    /**
     * Copy path: checks whether exportFolder already exists in the upload location; if so the
     * inherited processUpload handles the collision, if not EgnyteMoveTask2 runs and COPY_DONE
     * reports the outcome. The task is kept in uploadFileTask so onFileSelected can cancel it.
     */
    @Override
    public void transferFile(final FileInfo info, final boolean confirmOverwrite, final String exportFolder) {
        // check if file exists

        checkTask = new EgnyteFileExistenceTask(
                info,
                info.getProviderPath(),
                exportFolder,
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                info.getUploadLocation(),
                (fileEntry, resultCode) -> {
                    if ((resultCode == 0 || resultCode == 200)
                            && fileEntry != null) {
                        processUpload(info, confirmOverwrite, exportFolder);
                    } else if (resultCode == 16
                            || resultCode == 404) {

                        uploadFileTask = new EgnyteMoveTask2(info.getProviderPath(),
                                lastRequestTime,
                                accountData.getDomain(),
                                accountData.getToken(),
                                exportFolder,
                                info.getUploadLocation(),
                                (result) -> {
                                    // finishCopyFile
                                    if (result == 0) {
                                        // When the source path has no parent the copy is reported
                                        // done with no FileInfo; otherwise finishCopy looks up the
                                        // copied entry at the destination.
                                        if (new File(info.getProviderPath()).getParent() == null) {
                                            info.sendEventAsync(FileEvent.COPY_DONE, result, null);
                                        } else {
                                            finishCopy(info, result, exportFolder, info.getUploadLocation());
                                        }
                                    } else {
                                        info.sendEventAsync(FileEvent.COPY_DONE, result, null);
                                    }
                                });
                        uploadFileTask.runAsync(true);

                    } else {
                        info.sendEventAsync(FileEvent.COPY_DONE, resultCode, null);
                    }
                }
        );
        checkTask.runAsync(true);
    }

    /**
     * Acts only on result 0, so transferFile reports failures itself. It looks up name under
     * providerPath and sends COPY_DONE with 0 and a new FileInfo, or the lookup's code and null
     * when no entry comes back.
     */
    private void finishCopy(final FileInfo info, final int result, final String name, final String providerPath) {

        if (result == 0) {

            new EgnyteFileExistenceTask(name, accountData.getToken(), accountData.getDomain(), accountData.getUsername(), providerPath,
                    (fileEntry, resultCode) -> {
                        if (resultCode == 0
                                || resultCode == 200) {
                            if (fileEntry == null) {
                                info.sendEventAsync(FileEvent.COPY_DONE, resultCode, null);
                            } else {
                                FileInfo newInfo = createNewFileInfo(fileEntry);
                                info.sendEventAsync(FileEvent.COPY_DONE, 0, newInfo);
                            }
                        } else {
                            info.sendEventAsync(FileEvent.COPY_DONE, resultCode, null);
                        }
                    }
            ).runAsync(true);
        }
    }

    /**
     * Move counterpart of transferFile: an existing destination name goes to the inherited
     * processDownload, a free one runs EgnyteMoveTask, and results arrive as MOVE_DONE events.
     * moveTask is kept so onFileDeselected can cancel it.
     */
    @Override
    public void transferFileWithName(final FileInfo info, boolean confirmOverwrite, final String exportFolder) {
        // check if file exists

        checkTask = new EgnyteFileExistenceTask(
                info,
                info.getProviderPath(),
                exportFolder,
                accountData.getToken(),
                accountData.getDomain(),
                accountData.getUsername(),
                info.getUploadLocation(),
                (fileEntry, resultCode) -> {
                    if ((resultCode == 0 || resultCode == 200)
                            && fileEntry != null) {
                        processDownload(info, confirmOverwrite, exportFolder);
                    } else if (resultCode == 16
                            || resultCode == 404) {

                        moveTask = new EgnyteMoveTask(info.getProviderPath(),
                                lastRequestTime,
                                accountData.getDomain(),
                                accountData.getToken(),
                                exportFolder,
                                info.getUploadLocation(),
                                (result) -> {
                                    if (result == 0) {

                                        finishMove(info, result, exportFolder, info.getUploadLocation());
                                    } else {
                                        info.sendEventAsync(FileEvent.MOVE_DONE, result, null);
                                    }
                                });
                        moveTask.runAsync(true);

                    } else {
                        info.sendEventAsync(FileEvent.MOVE_DONE, resultCode, null);
                    }
                }
        );

        checkTask.runAsync(true);
    }

    /**
     * Same shape as finishCopy but sends MOVE_DONE; only result 0 starts the lookup.
     */
    private void finishMove(final FileInfo info, final int result, final String name, final String providerPath) {

        if (result == 0) {

            new EgnyteFileExistenceTask(name, accountData.getToken(), accountData.getDomain(), accountData.getUsername(), providerPath,
                    (fileEntry, resultCode) -> {
                        if (resultCode == 0
                                || resultCode == 200) {
                            if (fileEntry == null) {
                                info.sendEventAsync(FileEvent.MOVE_DONE, resultCode, null);
                            } else {
                                FileInfo newInfo = createNewFileInfo(fileEntry);
                                info.sendEventAsync(FileEvent.MOVE_DONE, 0, newInfo);
                            }
                        } else {
                            info.sendEventAsync(FileEvent.MOVE_DONE, resultCode, null);
                        }
                    }
            ).runAsync(true);
        }
    }

    /**
     * Deletes the file and reports through indexListener: exactly 200 gives 0, and any other code
     * gives -1. indexListener must not be null.
     */
    @Override
    public void deleteFile(FileInfo info, IndexListener indexListener) {
        new EgnyteDeleteTask(lastRequestTime, accountData.getDomain(), accountData.getToken(),
                info,
                (resultCode) -> {
                    if (resultCode != 200) {
                        indexListener.onIndexSelected(-1);
                    } else {
                        indexListener.onIndexSelected(0);
                    }
                }
        ).runAsync(true);
    }

    /**
     * Tablet layouts show a LinkEgnyteDialog fragment tagged "input_domain"; other layouts open
     * EgnyteLinkActivity as a separate screen.
     */
    protected void showLinkDialog() {
        if (MainActivity.isTabletLayoutActive()) {
            LinkEgnyteDialog alterDialog = new LinkEgnyteDialog();
            alterDialog.show(getFragmentManager(), "input_domain");
        } else {
            Intent intent = new Intent(this.getMainActivity().getApplicationContext(), EgnyteLinkActivity.class);
            this.getMainActivity().startActivity(intent);
        }
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void createFolder(String name) {
    }

    /**
     * Reports linked without looking at accountData; isCachingEnabled is the check this class uses
     * for stored credentials.
     */
    @Override
    public boolean isAccountLinked() {
        return true;
    }

    @Override
    public boolean supportsRename() {
        return true;
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_egnyte_wp_no_doc;
    }

    /**
     * Must match the key passed to AccountData.load in connect.
     */
    @Override
    protected String getAccountKey() {
        return "egnyte_account_data";
    }

    /**
     * Maps a folder-creation code to a message; for example 409 gives
     * error_creating_folder_location_forbidden, and codes without a case, such as 500, keep
     * create_new_folder_error.
     */
    public int listErrorResId(int errorValue) {
        int resId = R.string.create_new_folder_error;
        switch (errorValue) {
            case 401:
                resId = R.string.egnyte_error401;
                break;
            case 403:
                resId = R.string.error_creating_folder_location_permission_or_name_taken;
                break;
            case 405:
                resId = R.string.error_folder_already_exists;
                break;
            case 409:
                resId = R.string.error_creating_folder_location_forbidden;
                break;
            // 4032 and 403 are distinct codes with different messages.
            case 4032:
                resId = R.string.egnyte_error4032;
                break;
        }

        return resId;
    }

    @Override
    public boolean isSessionValid() {

        return false;
    }

    @Override
    public boolean isAuthorized() {

        return false;
    }

    @Override
    public boolean isLoggedIn() {

        return true;
    }

    /**
     * Maps a link error code to a message, defaulting to error_unknown; for example 404 gives
     * egnyte_error404.
     */
    public int linkErrorResId(int errorValue) {
        int resId = R.string.error_unknown;

        switch (errorValue) {

            case 401:
                resId = R.string.egnyte_error401;
                break;
            case 4032:
                resId = R.string.egnyte_error4032;
                break;
            case 403:
                resId = R.string.egnyte_error403;
                break;
            case 404:
                resId = R.string.egnyte_error404;
                break;
        }

        return resId;
    }

    @Override
    public int getMaxUploadSize() {
        return R.string.Egnyte;
    }

    /**
     * With no stored credentials the link UI opens as soon as the activity is created.
     */
    @Override
    public void onActivityCreate() {
        if (!isCachingEnabled()) {
            showLinkDialog();
        }
    }

    /**
     * Clears both the in-memory and the persisted history, so the next listing of any folder
     * through uploadNewFile fetches from Egnyte.
     */
    @Override
    public void onActivityDestroy() {
        fileListHistory.clearHistory();
        deletePersistedFileListHistory();
    }

    /**
     * Cancels every pending peek task and empties the list; onActivityStop reuses it for the same
     * purpose. Tasks that have already finished stay in the list until this runs.
     */
    @Override
    public void onActivityStart() {
        if (pendingTasks != null) {
            for (AsyncTask<Void, Long, Integer> pendingTask : pendingTasks) {
                if (pendingTask != null) {
                    pendingTask.cancel(true);
                }
            }
            pendingTasks.clear();
        }
    }

    /**
     * Cancels the full listing, the background refresh and the pending peek tasks. listTask keeps
     * its reference after cancel, so a later call cancels it again.
     */
    @Override
    public void onActivityStop() {
        if (listTask != null) {
            listTask.cancel(true);
        }
        cancelFolderListTask();

        onActivityStart();
    }

    /**
     * Maps upload codes to messages with error_uploading as default; both 23 and 502 mean too big,
     * so 502 gives error_uploading_file_too_big.
     */
    public int uploadErrorResId(int errorValue) {
        int resId = R.string.error_uploading;
        switch (errorValue) {
            case 23:
                resId = R.string.error_uploading_file_too_big;
                break;
            case 411:
                resId = R.string.error_uploading_file_size_0;
                break;
            case 403:
                resId = R.string.error_uploading_location_permission;
                break;
            case 409:
                resId = R.string.error_uploading_location_forbidden;
                break;
            case 502:
                resId = R.string.error_uploading_file_too_big;
                break;
            case 4032:
                resId = R.string.egnyte_error4032;
                break;
            case 401:
                resId = R.string.egnyte_error401;
                break;
        }

        return resId;
    }

    /**
     * Cancels the background refresh and drops the reference, so a second call does nothing.
     */
    public void cancelFolderListTask() {
        if (folderListTask != null) {
            folderListTask.cancel(true);
            folderListTask = null;
        }

    }

    /**
     * Cancels the current existence check and the running EgnyteMoveTask2 when their paths match
     * info's provider path, ignoring case; a null info cancels both regardless. Each field is read
     * into a local once, so a callback resetting it cannot change the task between the null test
     * and the cancel.
     */
    @Override
    public void onFileSelected(FileInfo info) {
        DalvavioTrace.debug("EgnyteStorageProvider", "cancelCopyFile");
        EgnyteFileExistenceTask checker = this.checkTask;
        if (checker != null && (info == null || info.getProviderPath().equalsIgnoreCase(checker.getFileInfo().getProviderPath()))) {
            DalvavioTrace.debug("EgnyteStorageProvider", "checkFileExistence task.cancel call");
            checker.cancel(true);
        }
        EgnyteMoveTask2 copyTask = this.uploadFileTask;
        if (copyTask != null && (info == null || info.getProviderPath().equalsIgnoreCase(copyTask.getPath()))) {
            DalvavioTrace.debug("EgnyteStorageProvider", "upload canceled");
            copyTask.cancel(true);
        }
    }

    /**
     * Cancels the download only when info is null or equals the downloader's FileInfo.
     */
    @Override
    public void onFileOpened(FileInfo info) {
        EgnyteFileDownloader downloader = this.copyFile;
        if (downloader != null && (info == null || info.equals(downloader.fileInfo))) {
            downloader.cancel(true);
        }
    }

    /**
     * Like onFileSelected, but the second task cancelled is the EgnyteMoveTask from
     * transferFileWithName.
     */
    @Override
    public void onFileDeselected(FileInfo info) {
        DalvavioTrace.debug("EgnyteStorageProvider", "cancelMoveFile");
        EgnyteFileExistenceTask checker = this.checkTask;
        if (checker != null && (info == null || info.getProviderPath().equalsIgnoreCase(checker.getFileInfo().getProviderPath()))) {
            DalvavioTrace.debug("EgnyteStorageProvider", "checkFileExistence task.cancel call");
            checker.cancel(true);
        }
        EgnyteMoveTask move = this.moveTask;
        if (move != null && (info == null || info.getProviderPath().equalsIgnoreCase(move.getPath()))) {
            DalvavioTrace.debug("EgnyteStorageProvider", "upload canceled");
            move.cancel(true);
        }
    }

    /**
     * After the parent handling, finds the upload and the check registered under info's name and
     * cancels each only when its FileInfo equals info, so another file that reused the name keeps
     * running. Retry checks are not in checkTasksByName and are not cancelled here.
     */
    @Override
    public void onFileClicked(FileInfo info) {
        DalvavioTrace.debug("EgnyteStorageProvider", "cancelUploadFile");
        super.onFileClicked(info);
        if (info != null) {
            AsyncEgnyteUploadFile upload = uploadTasksByName.get(info.getName());
            if (upload != null && info.equals(upload.getFileInfo())) {
                boolean cancel = upload.cancel(true);
                DalvavioTrace.debug("EgnyteStorageProvider",
                        "cancelUploadFile:" + info.getName() + " uploadtask canceled: " + cancel);
            }
            EgnyteFileExistenceTask checker = checkTasksByName.get(info.getName());
            if (checker != null && info.equals(checker.getFileInfo())) {
                boolean cancel = checker.cancel(true);
                DalvavioTrace.debug("EgnyteStorageProvider",
                        "cancelUploadFile:" + info.getName() + " checkerTask canceled: " + cancel);
            }
        }
    }

    /**
     * True only with a loaded account that has credentials; uploadNewFile, refreshAccountInfo,
     * onActivityCreate and migrateToFavorites use this as the connected test, and clearAccountData
     * makes it false.
     */
    @Override
    public boolean isCachingEnabled() {
        return this.accountData != null && this.accountData.hasCredentials();
    }

    /**
     * Fills in a file's encrypted flag: folders and SD entries are skipped, and the cache is keyed
     * by the SHA-1 hex of the provider path and checked against the modification time, 0 without
     * metadata. A hit sets the flag and refreshes the UI; a miss starts a peek task whose callback
     * passes the file's encrypted flag to setEncrytionStateCacheState, and the task goes into
     * pendingTasks so lifecycle callbacks can cancel it.
     */
    protected void loadEncryptionState(FileInfo info) {
        if (!info.isFolderOrSD()) {
            long lastModified = info.getProviderMetaData() != null ? info.getProviderMetaData().getModificationDate() : 0;
            EncryptionStateCache.getInstance(MainActivity.getAppContext()).getEncryptionStateAsync(AppUtils.sha1Hex(info.getProviderPath()), lastModified,
                    encstate -> {
                        if (encstate != null) {
                            DalvavioTrace.debug("EgnyteStorageProvider", "onLoadFinished: encstate found");

                            info.setEncrypted(encstate);
                            info.sendEncryptionStateUiUpdate();
                        } else {
                            AsyncTask<Void, Long, Integer> pendingTask = startDownloadTask(
                                    info,
                                    (info1, result) -> {
                                        DalvavioTrace.debug("EgnyteStorageProvider", "onPeekCompleted: fileInfo encrypted? " + info1.isEncrypted());
                                        info1.setEncrytionStateCacheState(info1.isEncrypted());

                                    }, false, false);
                            pendingTasks.add(pendingTask);
                        }
                    });
        }
    }

    /**
     * Runs an EgnytePeekFileTask for the file with the current lastRequestTime and returns it so
     * callers can cancel it; parallel is passed to runAsync.
     */
    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(final FileInfo fileInfo, StorageProvider.FileOperationCallback callback, boolean parallel, boolean slowDownloadOnCellular) {
        PriorityAsyncTask<Void, Long, Integer> currentTask = new EgnytePeekFileTask(
                fileInfo,
                accountData.getToken(),
                accountData.getDomain(),
                lastRequestTime,
                callback
        );

        currentTask.runAsync(parallel);
        return currentTask;
    }

    /**
     * Must match the 3 used by createFileInfo and createNewFileInfo when building FileInfo
     * objects.
     */
    @Override
    public int getProviderId() {
        return 3;
    }

}
