/*
 * Implements the storage provider API on top of a WebDAV server. It lists folders, uploads,
 * copies, moves, renames, deletes and creates entries by starting async tasks with the stored
 * WebDavConfig, then passes task statuses back as FileInfo events or listener callbacks. connect
 * has to run first, because it loads the account and any persisted file list history; without an
 * account, isCachingEnabled is false and listings report error 1. Folder listings are cached in
 * fileListHistory, and a cache hit is shown at once while a task refreshes it. Each listed file's
 * encryption state comes from EncryptionStateCache or from a ranged header read done by
 * PeekEncryptionTask.
 */
package com.dalvavio.smenc.provider.webdav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.corpdoc.CorpDocAccount;
import com.dalvavio.smenc.provider.corpdoc.CorpDocStorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smenc.utils.AccountDataReadException;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.aflx.sardine.Sardine;
import de.aflx.sardine.impl.io.ConsumingInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The WebDAV-specific implementation of the StorageProvider API.
 */
public class WebDavStorageProvider extends StorageProvider {

    /**
     * Marker password value: when the loaded account's password equals this string,
     * isCachingEnabled reports false, so listing is refused and onActivityCreate asks the user to
     * link an account.
     */
    public static final String NO_KEY_SENTINEL = Character.toString('\u00b2') + Character.toString('\u00db')+
                                                 Character.toString('\u00db')+ Character.toString('\u00b2');

    /**
     * Loaded in connect and set to null when loading fails or when disconnectAccount removes a
     * non-server-configured account; every task below receives it as is.
     */
    private WebDavConfig account;
    /**
     * Background refresh started for a cached folder listing; onActivityResume cancels it and
     * clears the reference.
     */
    private WebDavListTask listingTask;
    /**
     * Only the latest move, copy, upload, download and check task is held in these single fields,
     * so a cancel hook can only reach the task started most recently of each kind.
     */
    private WebDavMoveTask moveTask;
    private AsyncWebDavCopy copyTask;
    private AsyncWebDavUploadFile uploadTask;
    private WebDavDownloadTask readInfoTask;
    private AsyncWebDavCheckFileExists checkerTask;

    /**
     * Fresh listing the user is waiting for, set only when forceSort is false; onActivityStop
     * cancels it.
     */
    private WebDavListTask pendingListTask = null;
    /**
     * Keyed by file name, so the cancel in onFileClicked can find a running upload or existence
     * check; the completion callbacks remove their own entries.
     */
    private Map<String, AsyncWebDavUploadFile> uploadTasks = new HashMap<>();
    private Map<String, AsyncWebDavCheckFileExists> checkerTasks = new HashMap<>();
    /**
     * Header peeks started by loadEncryptionState, all cancelled and cleared by onActivityStart.
     */
    private List<AsyncTask<Void, Long, Integer>> peekTasks = new ArrayList<>();

    public WebDavStorageProvider() {
        super();
        // createFileListHistory returns this instance; connect may later replace it with the
        // persisted history.
        fileListHistory = new FileListHistory();
    }

    @Override
    protected String getAccountKey() {
        return "webdav";
    }

    @Override
    protected Class<? extends AccountData> getAccountDataClass() {
        return WebDavConfig.class;
    }

    @Override
    protected FileListHistory createFileListHistory() {
        return fileListHistory;
    }

    public WebDavConfig getAccount() {
        return this.account;
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_webdav_wp_no_doc;
    }

    @Override
    public int getMaxUploadSize() {
        return R.string.webdav;
    }

    @Override
    public void onActivityCreate() {
        // Caching is disabled when no account is loaded or its password is the marker, and in that
        // case the link UI is opened right away.
        if (!isCachingEnabled()) {
            linkAccount();
        }
    }

    @Override
    public void onActivityStop() {
        // Cancels the pending fresh listing first, then the cached-refresh listing through
        // onActivityResume, then every header peek through onActivityStart, which leaves no
        // listing or peek task of this provider running.
        AsyncTask task = pendingListTask;
        if (task != null) {
            task.cancel(true);
        }
        onActivityResume();
        onActivityStart();
    }

    @Override
    public void onActivityResume() {
        if (listingTask != null) {
            listingTask.cancel(true);
            listingTask = null;
        }
    }

    @Override
    public String getRootPath() {
        return getDefaultRootPath();
    }

    @Override
    public String getDefaultRootPath() {
        // Uses the account's configured root folder when an account is loaded and otherwise falls
        // back to the base class default.
        String path = null;
        if (account != null) {
            path = account.getRootFolder();
        } else {
            path = super.getDefaultRootPath();
        }
        return path;
    }

    @Override
    public String getParentPathWithinRoot(String path) {
        return super.getParentPathWithinRoot(path);
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public boolean isAccountLinked() {
        return true;
    }

    @Override
    public boolean supportsRename() {
        return true;
    }

    @Override
    public int getProviderId() {
        return 6;
    }

    @Override
    public void connect(Activity activity) {
        // A persisted history, if one exists, replaces the empty one made in the constructor, so
        // cached listings survive restarts.
        FileListHistory fileListHistory = readPersistedFileListHistory();
        if (fileListHistory != null) {
            this.fileListHistory = fileListHistory;
        }
        // Any failure while loading is only logged and leaves account null, so the provider keeps
        // working but reports listing error 1.
        try {
            account = loadAccount(MainActivity.getAppContext());
        } catch (AccountDataReadException e) {
            DalvavioTrace.debug("WebDav Initialize Provider", "No AccountInfo for key " + getAccountKey() + " available");
            account = null;
        } catch (Exception e) {
            DalvavioTrace.debug("WebDav Initialize Provider", "Error reading AccountInfo for key " + getAccountKey());
            account = null;
        }
    }

    @Override
    public void disconnect() {
        // nothing to do here
    }

    @Override
    public void onActivityStart() {
        if (peekTasks != null) {
            for (AsyncTask<Void, Long, Integer> task : peekTasks) {
                if (task != null) {
                    task.cancel(true);
                }
            }
            peekTasks.clear();
        }
    }

    @Override
    public void onFileSelected(FileInfo fileInfo) {
        DalvavioTrace.debug("WebDavStorageProvider", "cancelCopyFile");
        // Cancels the copy only when no file is given or the file's provider path matches the copy
        // source, ignoring case.
        if (copyTask != null) {
            if (fileInfo == null || fileInfo.getProviderPath().equalsIgnoreCase(copyTask.getSourcePath())) {
                DalvavioTrace.debug("WebDavStorageProvider", "upload canceled");
                copyTask.cancel(true);
            }
        }
    }

    @Override
    public void onFileOpened(FileInfo fileInfo) {
        if (readInfoTask != null) {
            // A null file cancels the running download unconditionally; otherwise the task is
            // cancelled only for an equal FileInfo.
            if (fileInfo == null || fileInfo.equals(readInfoTask.getFileInfo())) {
                readInfoTask.cancel(true);
            }
        }
    }

    @Override
    public void onFileDeselected(FileInfo fileInfo) {
        DalvavioTrace.debug("WebDavStorageProvider", "cancelMoveFile");
        if (moveTask != null) {
            // Same rule as for copies: a null file or a case-insensitive match of the source path
            // cancels the move.
            if (fileInfo == null || fileInfo.getProviderPath().equalsIgnoreCase(moveTask.getSourcePath())) {
                DalvavioTrace.debug("WebDavStorageProvider", "upload canceled");
                moveTask.cancel(true);
            }
        }
    }

    @Override
    public void onFileClicked(FileInfo fileInfo) {
        DalvavioTrace.debug("WebDavStorageProvider", "cancelUploadFile");

        super.onFileClicked(fileInfo);

        if (fileInfo != null) {
            // Tasks are looked up by name but are cancelled only when the stored FileInfo equals
            // the clicked one, so a different file with the same name keeps its upload.
            AsyncWebDavUploadFile task = uploadTasks.get(fileInfo.getName());
            if (task != null) {
                if (fileInfo.equals(task.getFileInfo())) {
                    // stopUpload is called before cancel(true) so the upload task stops its own
                    // transfer in addition to receiving the thread interrupt.
                    task.stopUpload();
                    boolean cancelled = task.cancel(true);
                    DalvavioTrace.debug("WebDavStorageProvider", "cancelUploadFile:" + fileInfo.getName() + " uploadtask canceled: " + cancelled);
                }
            }
            AsyncWebDavCheckFileExists checkerTask = checkerTasks.get(fileInfo.getName());
            if (checkerTask != null) {
                if (fileInfo.equals(checkerTask.getFileInfo())) {
                    boolean cancelled = checkerTask.cancel(true);
                    DalvavioTrace.debug("WebDavStorageProvider", "cancelUploadFile:" + fileInfo.getName() + " checkerTask canceled: " + cancelled);
                }
            }
        }
    }

    @Override
    public int getMessageResId(StorageProviderMessage message) {
        // Messages not listed here return 0, which callers get instead of a string resource id.
        int res = 0;

        switch (message) {
            case ProviderMessageConfirmDisconnect:
                res = R.string.webdav_unlink_question;
                break;
            case ProviderMessageConfirmDisconnectTitle:
                res = R.string.confirm_unlink_title;
                break;
            case ProviderMessageConfirmHideTitle:
                res = R.string.confirm_hide_title;
                break;
            case ProviderMessageConfirmHide:
                res = R.string.webdav_hide_question;
                break;
            case ProviderMessageRemoteDisconnected:
                res = R.string.webdav_error401;
                break;
            case ProviderMessageNotConnected:
                res = R.string.link_no_account_linked;
                break;
            default:
                break;
        }
        return res;
    }

    public void linkAccount() {
        // Tablet layouts show the link form as a dialog fragment, and other layouts start
        // WebDavLinkActivity from the main activity.
        if (MainActivity.isTabletLayoutActive()) {
            WebDavLinkDialogFragment dialog = new WebDavLinkDialogFragment();
            dialog.show(getFragmentManager(), "input_webdav");
        } else {
            Intent intent = new Intent(MainActivity.getAppContext(), WebDavLinkActivity.class);
            getMainActivity().startActivity(intent);
        }
    }

    protected WebDavConfig loadAccount(Context context) throws Exception {
        // Throws AccountDataReadException when no data is stored for the "webdav" key; connect
        // catches it.
        return (WebDavConfig) AccountData.load(context, getAccountKey(), WebDavConfig.class);
    }

    @Override
    public boolean isCachingEnabled() {
        // Requires a loaded account whose password is not NO_KEY_SENTINEL; a null account yields
        // false instead of dereferencing.
        return (this.account != null) ? !this.account.getPassword().equals(NO_KEY_SENTINEL) : false;
    }

    protected void disconnectAccount() {
        try {
            // clear file list history and persisted cache file
            fileListHistory.clearHistory();
            deletePersistedFileListHistory();
            // remove account information
            if (!account.isServerConfigured()) {
                account.removeFromPreferences(MainActivity.getAppContext());
                account = null;
            }
        } catch (Exception e) {
            DalvavioTrace.warn("WebDavStorageProvider", e);
        }
    }

    @Override
    public void createFolder(final String folderPath) {
    }

    public int getFolderErrorMessage(int status) {
        // Maps a folder creation status to a message; for example status 29 gives the
        // folder-already-exists text, and any code not listed gives the generic create-folder
        // error.
        switch (status) {
            case 24:
                return R.string.error_creating_folder_insufficient_storage;
            case 26:
                return R.string.error_creating_folder_location_forbidden;
            case 27:
                return R.string.error_creating_folder_location_permission;
            case 28:
                return R.string.error_creating_folder_percentage;
            case 29:
                return R.string.error_folder_already_exists;
        }
        return R.string.create_new_folder_error;
    }

    private String toProviderPath(String path) {
        // CorpDoc subclasses use paths unchanged, while plain WebDAV paths are passed through
        // AppUtils.ensureSurroundingSeparators so cache keys and request paths share one form.
        return !(this instanceof CorpDocStorageProvider) ? AppUtils.ensureSurroundingSeparators(path) : path;
    }

    @Override
    public void uploadNewFile(String filePath, boolean forceRefresh, boolean hiddenFiles, int sortType, boolean forceSort, String loadListCookie) {
        // A request for the bare separator is redirected to the account's root when that root is
        // something else; for example, with root "/dav" and filePath "/", the folder listed is
        // toProviderPath("/dav").
        final String providerFolderPath = filePath.equalsIgnoreCase(File.separator) && !getDefaultRootPath().equalsIgnoreCase(filePath) ? toProviderPath(getDefaultRootPath()) : toProviderPath(filePath);

        // Unless this is a re-sort, all pending listing and peek tasks are cancelled first, so
        // results from a folder the user has left can't arrive after the new one.
        if (!forceSort) {
            onActivityStop();
        }

        // check if we have cached information about this folder
        ArrayList<FileInfo> fileInfoList = fileListHistory.getListForFolder(providerFolderPath);

        // Without a usable account, error 1 is recorded and listeners get a null list, and no task
        // is started.
        if (!isCachingEnabled()) {
            fileListHistory.setLastFolderListError(1);
            notifyListenersFileList(loadListCookie, null, fileListHistory.getLastFolderListError());
        } else if (fileInfoList != null && !forceRefresh) {
            // display file list information
            if (hiddenFiles) {
                // get file list from cache and notify listeners, then load list from server
                listingTask = startListDirectory(hiddenFiles, sortType, forceSort, loadListCookie, providerFolderPath, fileInfoList);
                notifyListenersFileList(loadListCookie, fileInfoList, 0);
            } else {
                listingTask = startListDirectory(hiddenFiles, sortType, forceSort, loadListCookie, providerFolderPath, fileInfoList);
                notifyListenersFileList(loadListCookie, fileInfoList, fileListHistory.getLastFolderListError());
            }

        } else {
            // Cache miss or forced refresh: the result is stored in the history with its status,
            // encryption states are loaded, the history is persisted, and then listeners are
            // notified.
            WebDavListTask task = new WebDavListTask(providerFolderPath, account, getProviderId(),
                    (status, resultList) -> {
                        if (status != 0) {
                            DalvavioTrace.error("WebDavStorageProvider", "AsyncWebDavListDirectory returned error " + status);
                        }
                        fileListHistory.addToHistory(providerFolderPath, resultList, status);
                        fileListHistory.setLastFolderListError(status);

                        // Encryption states are looked up only when the provider id is not 8.
                        if (getProviderId() != 8) {
                            for (FileInfo file : resultList) {
                                loadEncryptionState(file);
                            }
                        }

                        persistFileListHistory();
                        notifyListenersFileList(loadListCookie, resultList, status);

                        //for corpdoc autocheckbox or filecount
                        if ((account instanceof CorpDocAccount) && providerFolderPath.equalsIgnoreCase(File.separator)) {
                            updateManagedFileCount(resultList);
                        }
                    });

            task.runAsync(true);
            // A re-sort (forceSort) is not recorded as pending, so the next onActivityStop won't
            // cancel it.
            if (!forceSort) {
                // save reference to pending task if user is waiting for result
                pendingListTask = task;
            }
        }
    }

    /**
     * Refreshes a listing already shown from cache; unlike the cache-miss path it does not write
     * the result into fileListHistory or persist it.
     */
    private WebDavListTask startListDirectory(boolean hiddenFiles, int sortType, boolean forceSort, String loadListCookie,
                                              String providerFolderPath, ArrayList<FileInfo> cachedList) {
        WebDavListTask task = new WebDavListTask(providerFolderPath, account, getProviderId(),
                (status, resultList) -> {
                    if (status != 0) {
                        DalvavioTrace.error("WebDavStorageProvider", "AsyncWebDavListDirectory returned error " + status);
                    }
                    if (getProviderId() != 8) {
                        for (FileInfo file : resultList) {
                            loadEncryptionState(file);
                        }
                    }
                    // Listeners are notified a second time only when the fresh list differs from
                    // the cached one, which avoids redrawing an unchanged folder.
                    if (!isFileListUpToDate(resultList, cachedList)) {
                        notifyListenersFileList(loadListCookie, resultList, fileListHistory.getLastFolderListError());
                    }
                    if ((account instanceof CorpDocAccount) && providerFolderPath.equalsIgnoreCase(File.separator)) {
                        updateManagedFileCount(resultList);
                    }
                });
        task.runAsync(false);
        return task;
    }

    /**
     * Counts new items for the managed file badge: a file counts when no timestamp is stored for
     * its path (0) or the server's modification date is newer than the stored one, and a directory
     * adds its stored category count. For example, one unseen file plus one file older than its
     * stored timestamp plus a directory with category count 3 gives 4.
     */
    private void updateManagedFileCount(ArrayList<FileInfo> list) {
        // Locks on CorpDocPrefs.class so concurrent listings can't interleave their reads of the
        // preferences with the count write.
        synchronized (CorpDocPrefs.class) {
            int filecount = 0;
            for (FileInfo item : list) {
                if (item.getFileType() != FileType.FILETYPE_DIRECTORY) {
                    long currentdate = CorpDocPrefs.getTimestamp(MainActivity.getAppContext(), item.getProviderPath());
                    if (currentdate == 0 || item.getProviderMetaData().getLastModificationDate() > currentdate) {
                        filecount++;
                    }
                } else {
                    // The third argument is true only when the provider id is 0.
                    filecount += CorpDocPrefs.getCategoryCount(MainActivity.getAppContext(), item.mName, getProviderId() == 0);
                }
            }
            ManagedPrefs.setNewFilesCount(MainActivity.getAppContext(), filecount);
        }
    }

    private void handleUploadResult(int status, boolean fileExists, FileInfo file, String location) {
        // Status 0 from the existence check: a free name uploads directly; a taken name is renamed
        // automatically when mAutoPreserveFile is set and otherwise the user is asked. Any other
        // status ends the upload with that status.
        if (status == 0) {
            if (!fileExists) {
                startOverwriteUpload(file, location);
            } else {
                if (file.mAutoPreserveFile) {
                    startUploadWithRename(file, location);
                } else {
                    askOverwriteOrRename(file, location);
                }
            }
        } else {
            file.sendEventAsync(FileEvent.UPLOAD_DONE, status, null);
        }
    }

    @Override
    public void uploadTo(final FileInfo file, String location) {
        // mAutoOverrideFile skips the existence check entirely and may overwrite a file on the
        // server.
        if (file.mAutoOverrideFile) {
            // upload without checking
            startOverwriteUpload(file, location);
        } else {
            // Check for duplicate file name before overwrite
            startCheckedUpload(file, location);
        }
    }

    private void startCheckedUpload(final FileInfo file, final String location) {
        // The checker is registered under the file's current name after it starts, and the
        // callback removes that entry before the upload continues.
        checkerTask = new AsyncWebDavCheckFileExists(file, account, getProviderId(), location,
                (status, checkResult) -> {
                    checkerTasks.remove(file.getName());
                    handleUploadResult(status, checkResult, file, location);
                    checkerTask = null;
                });
        checkerTask.runAsync(true);
        checkerTasks.put(file.getName(), checkerTask);
    }

    /**
     * Repeats the existence check after each giveNewName until the server reports the name free;
     * for example, if both "a" and its first new name exist, a second new name is generated and
     * checked before the data is uploaded.
     */
    private void startUploadWithRename(final FileInfo file, final String location) {
        checkerTask = new AsyncWebDavCheckFileExists(file, account, getProviderId(), location,
                (status, checkResult) -> {
                    checkerTasks.remove(file.getName());

                    if (status == 0) {
                        if (!checkResult) {
                            // file name validated, now proceed with upload data
                            startOverwriteUpload(file, location);
                        } else {
                            // file name also exists, try next file name
                            file.giveNewName();
                            // Recursion happens through a new async task and not on the stack, so
                            // the retries don't deepen the call stack.
                            startUploadWithRename(file, location);
                        }
                    } else {
                        file.sendEventAsync(FileEvent.UPLOAD_DONE, status, null);
                    }
                    checkerTask = null;

                });
        checkerTask.runAsync(true);
        // After a rename the map entry uses the new name, and the callback removes it under the
        // name the file has at that time.
        checkerTasks.put(file.getName(), checkerTask);
    }

    /**
     * Uploads unconditionally; the callback removes the map entry and sends UPLOAD_DONE with the
     * task's status synchronously via sendEvent.
     */
    private void startOverwriteUpload(final FileInfo file, final String location) {
        uploadTask = new AsyncWebDavUploadFile(file, account, getProviderId(), location,
                (fileInfo, status) -> {
                    uploadTasks.remove(fileInfo.getName());
                    fileInfo.sendEvent(FileEvent.UPLOAD_DONE, status, fileInfo);
                });
        uploadTask.runAsync(true);
        uploadTasks.put(file.getName(), uploadTask);
    }

    private void askOverwriteOrRename(final FileInfo file, final String location) {
        DalvavioTrace.debug("WebDavStorageProvider", "There is a file with the same name on the cloud. Overwrite or rename?");
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title,
                ConfirmDialogFragment.buildMessage(getMainActivity(), R.string.warn_file_same_name, getMainActivity().getString(R.string.filename), file.getName()),
                R.string.overwrite, R.string.preserve, new ResultReceiver(new Handler()) {

                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Result 10 overwrites, 20 picks a new name and runs the rename loop, and
                        // 30 sends CANCEL; any other code leaves the upload without a final event.
                        if (resultCode == 10) {
                            //overwrite confirmed
                            startOverwriteUpload(file, location);
                        } else if (resultCode == 20) {
                            file.giveNewName();
                            startUploadWithRename(file, location);
                        } else if (resultCode == 30) {
                            file.sendEvent(FileEvent.CANCEL);
                        }
                    }
                });

        try {
            fragment.showConfirmDialog(getFragmentManager());
        } catch (IllegalStateException exc) {
            file.giveNewName();
            startUploadWithRename(file, location);
        }
    }

    @Override
    public void transferFile(final FileInfo file, final boolean confirmOverwrite, final String filename) {
        // Copies the entry to the file's upload location under the given name; status 0 maps the
        // returned resource to a FileInfo for COPY_DONE, status 30 hands over to processUpload,
        // and other statuses report COPY_DONE with null.
        copyTask = new AsyncWebDavCopy(file.getProviderPath(), file.isFolder(), filename, account, getProviderId(), file.getUploadLocation(),
                (status, webResource) -> {
                    if (status == 0) {
                        FileInfo fileInfo = WebDavMapper.folderInfoFromResource(webResource, getProviderId());
                        file.sendEventAsync(FileEvent.COPY_DONE, status, fileInfo);
                    } else if (status == 30) {
                        processUpload(file, confirmOverwrite, filename);
                    } else {
                        file.sendEventAsync(FileEvent.COPY_DONE, status, null);
                    }
                });
        copyTask.runAsync(true);
    }

    @Override
    public void transferFileWithName(final FileInfo file, final boolean confirmOverwrite, final String filename) {
        // Moves the entry with the same status handling as the copy, except that status 30 hands
        // over to processDownload and events are MOVE_DONE.
        moveTask = new WebDavMoveTask(file.getProviderPath(), file.isFolder(), filename, account, getProviderId(), file.getUploadLocation(),
                (status, webResource) -> {
                    if (status == 0) {
                        FileInfo fileInfo = WebDavMapper.folderInfoFromResource(webResource, getProviderId());
                        file.sendEventAsync(FileEvent.MOVE_DONE, status, fileInfo);
                    } else if (status == 30) {
                        processDownload(file, confirmOverwrite, filename);
                    } else {
                        file.sendEventAsync(FileEvent.MOVE_DONE, status, null);
                    }
                });
        moveTask.runAsync(true);
    }

    @Override
    public void renameFile(FileInfo file, String rootPath, FileActionListener listener) {
        // Translates the rename status for the listener: 0 passes the mapped resource or null, 30
        // calls onClear, 16 is passed through, and every other status becomes -1. With a null
        // listener the result is dropped.
        WebDavRenameTask task = new WebDavRenameTask(file.getProviderPath(), file.isFolder(), rootPath, account, getProviderId(),
                (status, webResource) -> {
                    if (listener != null) {
                        if (status == 0) {
                            if (webResource != null) {
                                FileInfo fileInfo = WebDavMapper.fileInfoFromResource(webResource, getProviderId());
                                listener.onFileAction(0, fileInfo);
                            } else {
                                listener.onFileAction(0, null);
                            }
                        } else if (status == 30) {
                            listener.onClear();
                        } else if (status == 16) {
                            listener.onFileAction(16, null);
                        } else {
                            listener.onFileAction(-1, null);
                        }
                    }
                });
        task.runAsync(true);
    }

    protected void loadEncryptionState(final FileInfo cachedFile) {
        // Folders and SD entries are skipped, so only files get an encryption lookup.
        if (!cachedFile.isFolderOrSD()) {
            // Without provider metadata the modification time is 0 for the cache lookup.
            long lastModificationTime = cachedFile.getProviderMetaData() != null
                                        ? cachedFile.getProviderMetaData().getModificationDate()
                                        : 0;
            // The cache key is the SHA-1 hex of the provider path, and the modification time is
            // passed along with it so a changed file can be told apart from its cached entry.
            String pathHash = AppUtils.sha1Hex(cachedFile.getProviderPath());

            EncryptionStateCache.getInstance(MainActivity.getAppContext()).getEncryptionStateAsync(pathHash, lastModificationTime, cachedState -> {
                // a cached encryption state is applied as is
                if (cachedState != null) {
                    DalvavioTrace.debug("WebDavStorageProvider", "onLoadFinished: encstate found");
                    cachedFile.setEncrypted(cachedState);
                    cachedFile.sendEncryptionStateUiUpdate();
                } else {
                    /*
                     * If we have no relevant cache entry, we do not know the correct state
                     * and have to peek the file on the provider.
                     */
                    AsyncTask<Void, Long, Integer> task = startDownloadTask(cachedFile,(fileInfo, resultCode) -> {
                        DalvavioTrace.debug("WebDavStorageProvider", "onPeekCompleted: fileInfo encrypted? " + fileInfo.isEncrypted());
                        // Results -1 (no account, I/O error or cancel) and 10 (file shorter than
                        // the header) are not written to the cache, so the file is peeked again
                        // next time.
                        if (resultCode != -1 && resultCode != 10) {
                            fileInfo.setEncrytionStateCacheState(fileInfo.isEncrypted());
                        }
                    },false,false);
                    // Kept so onActivityStart can cancel outstanding peeks.
                    peekTasks.add(task);
                }
            });
        }
    }

    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(final FileInfo cachedFile,
                                                            final FileOperationCallback callback,
                                                            final boolean background,
                                                            final boolean showProgress) {

        // Returns a PeekEncryptionTask for every call, so only the header is fetched and
        // showProgress has no effect here.
        PeekEncryptionTask task = new PeekEncryptionTask(cachedFile, account, getProviderId(), callback);
        task.runAsync(background);
        return task;
    }

    /**
     * Background task that reads the header of a file to find its encryption state.
     */
    static class PeekEncryptionTask extends PriorityAsyncTask<Void, Long, Integer> {
        /**
         * The task writes key name, key GUID, wrap flag and encryption state into this FileInfo
         * from a background thread before the callback runs.
         */
        private final FileInfo fileInfo;
        private final WebDavConfig account;
        private final int providerType;
        private final FileOperationCallback callback;

        PeekEncryptionTask(FileInfo cachedFile, WebDavConfig account, int providerType, FileOperationCallback callback) {
            this.fileInfo = cachedFile;
            this.account = account;
            this.providerType = providerType;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns -1 when there is no account, on an I/O error, or when cancelled; 10 when the
            // stream ends before 796 bytes; otherwise the result of
            // EncryptedFileHeader.loadHeader.
            applyThreadPriority();

            ConsumingInputStream input = null;
            ByteArrayOutputStream output = null;

            try {
                if (account == null) {
                    return -1;
                }

                String url = buildDavUrl(account, fileInfo.getProviderPath());
                URL fileUrl = new URL(url);

                Sardine sardine = SardineFactoryHelper.createSardine(account, providerType);

                // read only the header chunk of the file
                Map<String, String> headers = new HashMap<>();
                // HTTP byte ranges are inclusive, so this asks for bytes 0 to 796, which is 797
                // bytes, enough for the 796-byte check below.
                headers.put("Range", "bytes=0-796");

                input = sardine.get(fileUrl.toString(), headers);
                long bytesRead = 0;
                output = new ByteArrayOutputStream(796);

                byte[] buffer = new byte[796];
                boolean isCanceled = isCancelled();
                // Reads until at least 796 bytes are buffered; for example, reads of 500 and then
                // 297 bytes give 797, and the header is parsed on the second pass.
                while (!isCanceled) {
                    int bytesCount = input.read(buffer);
                    // A server that ignores the range keeps sending, but parsing starts as soon as
                    // 796 bytes are buffered and the stream is then closed in finally.
                    if (bytesCount <= 0) {
                        if (bytesRead < 796) {
                            return 10;
                        } else {
                            break;
                        }
                    }
                    // Cancellation is checked again after each read, so data read after a cancel
                    // is never parsed.
                    isCanceled = isCancelled();
                    if (isCanceled) {
                        break;
                    }
                    output.write(buffer, 0, bytesCount);
                    bytesRead += bytesCount;

                    if (bytesRead >= 796) {
                        final EncryptedFileHeader keyInfo = new EncryptedFileHeader(fileInfo.mName);

                        int result = keyInfo.loadHeader(output.toByteArray());
                        fileInfo.setKeyName(keyInfo.getKeyName());
                        fileInfo.setKeyGuid(keyInfo.getKeyGuid());
                        fileInfo.setHTML5Encrypted(keyInfo.isKeyWrapped());
                        // A file counts as encrypted only when loadHeader returns 0; any other
                        // value is returned to the caller as the result code.
                        fileInfo.setEncrypted(result == 0);
                        return result;
                    }
                }

                return -1;

            } catch (IOException e) {
                // I/O failures are logged and fall through to the final -1 after the streams are
                // closed.
                DalvavioTrace.warn("WebDavStorageProvider", "", e);
            } finally {
                // Both streams are closed separately, so a failing close of the input doesn't skip
                // closing the output.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        DalvavioTrace.warn("WebDavStorageProvider", "", e);
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        DalvavioTrace.warn("WebDavStorageProvider", "", e);
                    }
                }
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // AsyncTask doesn't call onPostExecute for a cancelled task, so a cancelled peek never
            // reaches the callback.
            callback.onProgress(fileInfo, result);
        }
    }

    /**
     * Deletes file on the server and reports 0 to indexListener on success or -1 on any error.
     */
    @Override
    public void deleteFile(final FileInfo file, final IndexListener indexListener) {
        AsyncWebDavDeleteFile deleteFileTask = new AsyncWebDavDeleteFile(file, account, getProviderId(),
                status -> {
                    if (status != 0) {
                        // an error occurred
                        indexListener.onIndexSelected(-1);
                    } else {
                        // the file was deleted
                        indexListener.onIndexSelected(0);
                    }
                });
        deleteFileTask.runAsync(true);
    }

    @Override
    public void downloadFile(FileInfo fileInfo) {
        // Stored so onFileOpened can cancel the download later.
        readInfoTask = new WebDavDownloadTask(fileInfo, account, getProviderId());
        readInfoTask.runAsync(true);
    }

    @Override
    public void listFolder(String folderPath, String folderName, FileListener listener) {
        // Creates a folder at folderPath plus folderName joined as they are, so folderPath must
        // already end with a separator.
        AsyncWebDavCreateFolder task = new AsyncWebDavCreateFolder(folderPath + folderName, account, getProviderId(),
                (status, webResource) -> {
                    if (status == 0) {
                        if (listener != null) {
                            if (webResource != null) {
                                FileInfo fileInfo = WebDavMapper.fileInfoFromResource(webResource, getProviderId());
                                listener.onFileUpdate(true, fileInfo);
                            } else {
                                listener.onFileUpdate(true, null);
                            }
                        }
                    } else if (status == 29) {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        // Any other failure shows the message from getFolderErrorMessage and
                        // reports failure to the listener.
                        MainActivity.showMessageWithTitle(getFolderErrorMessage(status), null, null,
                                MainActivity.getAppContext().getString(R.string.error));
                        if (listener != null) {
                            listener.onFileUpdate(false, null);
                        }
                    }
                });
        task.runAsync(true);
    }

    @Override
    public void migrateToFavorites() {
        // Cached listings are cleared in both places; the account itself is disconnected only when
        // caching is enabled.
        fileListHistory.clearHistory();
        deletePersistedFileListHistory();
        if (isCachingEnabled()) {
            disconnectAccount();
        }
        super.migrateToFavorites();
    }


    /**
     * Builds the request URL: a path part in the host setting is split off and placed in front of
     * providerPath. For example, https, port 443, host "server/dav" and providerPath "/docs/a.txt"
     * give host "server", no explicit port and path "/dav/docs/a.txt". A URISyntaxException
     * returns null.
     */
    public static String buildDavUrl(WebDavConfig account, String providerPath) {
        /* a path contained in the host setting is split off and appended to the url */
        String path = "";
        String host = account.getHost();

        // File.separatorChar is used as the URL path separator here, which is '/' on Android.
        int offset = host.indexOf(File.separatorChar);
        if (offset >= 0) {
            // The whole host value is tested for a trailing separator, so the split-off path
            // always ends with one.
            path = account.getHost().substring(offset) + (account.getHost().endsWith(File.separator) ? "" : File.separator);
            host = account.getHost().substring(0, offset);
        }

        int port = account.getPort();
        // The port is left out only for https on 443, so any other scheme keeps its port in the
        // URL even when it is the default.
        if (account.getScheme().equals("https") && account.getPort() == 443) {
            port = -1;
        }

        String url = null;
        try {
            // prepend path if not already included in providerPath
            String fullPath = providerPath;
            // When the host has no path part, path is empty and any non-null providerPath already
            // starts with it, so providerPath is used unchanged.
            if (providerPath == null || !providerPath.startsWith(path)) {
                // The leading separator is dropped before joining, because the prefix already ends
                // with one; a null providerPath yields just the prefix.
                fullPath = path + (providerPath == null ? "" : providerPath.startsWith(File.separator) ? providerPath.substring(1) : providerPath);
            }
            URI uri = new URI(account.getScheme(), null, host, port, fullPath, null, null);
            // toASCIIString percent-encodes characters that can't appear in a URL, such as spaces
            // or non-ASCII letters in file names.
            url = uri.toASCIIString();

        } catch (URISyntaxException ignore) {
        }

        return url;
    }
}
