/*
 * Connects the app's storage-provider interface to Google Drive through the Drive REST client. A
 * static Drive service, built from the stored account's bearer token, is shared by the provider
 * and its background tasks (DriveTransferTask reads it through getDriveService); connect creates
 * it and migrateToFavorites clears it, and listings fail with error 1 while it is missing. Each
 * operation runs a background task and reports through listeners or FileInfo events. Folder
 * listings are cached in fileListHistory, persisted and reported first when present, and Drive
 * items are turned into FileInfo objects by toFileInfo.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Drive (provider 4). Items are addressed by their Drive id: the provider path of an item is
 * "/" + id, and "/" is the root folder.
 */
public class GoogleDriveStorageProvider extends StorageProvider {
    /**
     * Field list for Drive file requests; it covers the values toFileInfo reads: id, name,
     * mimeType, modifiedTime, size and md5Checksum.
     */
    public static final String FILE_FIELDS = "id, name, mimeType, modifiedTime, size, quotaBytesUsed, parents, trashed, md5Checksum";
    /**
     * Mime type that marks a Drive folder; toFileInfo uses it to tell directories from files.
     */
    private static final String FOLDER_TYPE = "application/vnd.google-apps.folder";
    private static final String TAG = "GoogleDriveStorageProvider";

    /**
     * Static, so provider instances and the static tasks share one service; null means not linked.
     */
    private static Drive driveService;

    /**
     * Stored account holding the access token; null until connect loads one and again after
     * unlinking.
     */
    private DriveAccountData account;
    /**
     * True only while the quota request of refreshAccountInfo runs.
     */
    private boolean loading;
    /**
     * Quota values from the last successful refresh; null before it and after unlinking.
     */
    private Long availableBytes;
    private Double percentageUsed;
    /**
     * The last started tasks are kept so a new listing can cancel the previous one, and opening or
     * clicking a file can cancel a download or upload.
     */
    private GoogleDriveListTask listTask;
    private DriveTransferTask downloadTask;
    private DriveUploadTask uploadTask;

    public GoogleDriveStorageProvider() {
        super();
        // Starts with an empty history; connect swaps in a persisted one when it exists.
        fileListHistory = new FileListHistory();
    }

    public static Drive getDriveService() {
        return driveService;
    }

    /**
     * The Drive API root URL: the preference "google_drive_root_url" (file "prefs") overrides the
     * public service address.
     */
    static String getRootUrl(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("google_drive_root_url", Drive.DEFAULT_ROOT_URL);
    }

    private static Drive buildService(Context context, String token) {
        // Every request carries the token as a bearer Authorization header. The token is fixed
        // when the service is built, so a new token needs a new service.
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer " + token))
                .setRootUrl(getRootUrl(context)).setApplicationName("SMEnc").build();
    }

    private static String idOf(String path) {
        // Example: null, "" or "/" give "/", and "/abc123" gives "abc123"; only one leading slash
        // is removed.
        return (path == null || path.isEmpty() || path.equals("/")) ? "/" : path.replaceFirst("^/", "");
    }

    static FileInfo toFileInfo(File file) {
        // The path is "/" plus the Drive id, the form idOf turns back into an id.
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(4, "/" + file.getId(), file.getName(), false);
        fileInfo.mID = file.getId();
        // A missing modified time or size becomes 0 in the metadata.
        long modified = file.getModifiedTime() != null ? file.getModifiedTime().getValue() : 0;
        FileMetaData metaData = new FileMetaData(modified, file.getSize() != null ? file.getSize() : 0, file.getMd5Checksum(), file.getName());
        metaData.setFileID(file.getId());
        fileInfo.setProviderMetaData(metaData);
        // Folders are recognised by mime type; every other item gets a type guessed from its file
        // name.
        fileInfo.setFileType(FOLDER_TYPE.equals(file.getMimeType()) ? FileType.FILETYPE_DIRECTORY : FileType.getFileTypeForPath(file.getName()));
        return fileInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLinked() {
        // Linked only when both an account and the shared service exist.
        return account != null && driveService != null;
    }

    public String getAccountName() {
        return account != null ? account.getAccountName() : null;
    }

    public Long getAvailableBytes() {
        return availableBytes;
    }

    public Double getPercentageUsed() {
        return percentageUsed;
    }

    /**
     * Reads the quota of the linked account in the background; the values are kept for the
     * account panel.
     */
    public void refreshAccountInfo() {
        loading = true;
        new PriorityAsyncTask<Void, Void, About>() {
            @Override
            protected About doInBackground(Void... voids) {
                try {
                    // Requests only the storageQuota and user fields; with no service it returns
                    // null, the same as a failed request.
                    return driveService == null ? null : driveService.about().get().setFields("storageQuota, user").execute();
                } catch (IOException e) {
                    DalvavioTrace.warn(TAG, "refreshAccountInfo", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(About about) {
                // Cleared on every outcome; after a failure the earlier quota values stay.
                loading = false;
                if (about != null && about.getStorageQuota() != null) {
                    About.StorageQuota quota = about.getStorageQuota();
                    long usage = quota.getUsage() != null ? quota.getUsage() : 0;
                    // A missing or zero limit leaves both values unchanged and avoids dividing by
                    // zero. Example: limit 15 GB and usage 3 GB give 12 GB available and 20.0
                    // percent used.
                    if (quota.getLimit() != null && quota.getLimit() > 0) {
                        availableBytes = quota.getLimit() - usage;
                        percentageUsed = 100.0 * usage / quota.getLimit();
                    }
                }
            }
        }.runAsync(true);
    }

    public int getErrorMessageResId(int errorCode) {
        // Error codes share the status mapping below.
        return getStatusMessageResId(errorCode);
    }

    public int getStatusMessageResId(int statusCode) {
        // Codes without a case fall back to the generic error text; 3 is what transfers return on
        // an I/O failure, and 18 what connect and transfers report for no Google account or a 401
        // response.
        switch (statusCode) {
            case 3:
                return R.string.no_internet_connection;
            case 18:
                return R.string.Authenticationfailedoraccesswasdenied;
            case 5555:
                return R.string.link_no_account_linked;
            default:
                return R.string.error_unknown;
        }
    }

    @Override
    public int getProviderId() {
        // The same id 4 goes into every FileInfo built by toFileInfo.
        return 4;
    }

    @Override
    public int getMessageResId(StorageProviderMessage message) {
        switch (message) {
            case ProviderMessageConfirmDisconnectTitle:
                return R.string.confirm_unlink_title;
            case ProviderMessageNotConnected:
                return R.string.link_no_account_linked;
            case ProviderMessageConfirmHideTitle:
                return R.string.confirm_hide_title;
            default:
                return R.string.google_drive;
        }
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_google_drive;
    }

    /**
     * Uses the stored account; without one (and with an activity to ask from) the first Google
     * account of the device is linked through a token request.
     */
    @Override
    public void connect(Activity activity) {
        // A persisted listing history replaces the current one, so cached folders can be shown at
        // once.
        FileListHistory persisted = readPersistedFileListHistory();
        if (persisted != null) {
            fileListHistory = persisted;
        }
        try {
            // Any failure while loading the stored account is handled as if there were no account.
            account = (DriveAccountData) AccountData.load(MainActivity.getAppContext(), "gDriveKey", DriveAccountData.class);
        } catch (Exception e) {
            DalvavioTrace.warn(TAG, "connect: account data", e);
            account = null;
        }
        if (account != null) {
            // Builds the shared service from the stored token and starts the quota request in the
            // background.
            driveService = buildService(MainActivity.getAppContext(), account.getToken());
            refreshAccountInfo();
        } else if (activity != null) {
            Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
            if (accounts.length == 0) {
                // No Google account on the device: listeners get error 18 and no list.
                notifyListenersFileList(null, null, 18);
            } else {
                // Requests a token with full Drive scope for the first account found, with this
                // provider passed to the task.
                new DriveTokenTask(activity, accounts[0], "oauth2:" + DriveScopes.DRIVE, 1002, true, 0, this).execute();
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        return isLinked();
    }

    @Override
    public void disconnect() {
        // nothing to do here: the file list calls this on every folder or provider switch
    }

    /**
     * Unlinks: the token is revoked and the stored account removed (the file list's unlink).
     */
    @Override
    public void migrateToFavorites() {
        // The superclass step runs first; the Drive-specific unlinking follows.
        super.migrateToFavorites();
        if (account != null) {
            // Revoking runs in the background; the local link is cleared at once, whatever its
            // outcome.
            account.revokeTokenAsync(MainActivity.getAppContext());
            try {
                account.removeFromPreferences(MainActivity.getAppContext());
            } catch (Exception e) {
                DalvavioTrace.warn(TAG, "disconnect", e);
            }
        }
        // Everything tied to the account is reset, including cached and persisted listings, so a
        // later link starts empty.
        account = null;
        driveService = null;
        availableBytes = null;
        percentageUsed = null;
        fileListHistory.clearHistory();
        deletePersistedFileListHistory();
    }

    /**
     * A tap on Drive in the home list links it when it isn't linked yet.
     */
    @Override
    public void onActivityCreate() {
        // Links only when not linked yet: isCachingEnabled returns exactly isLinked.
        if (!isCachingEnabled()) {
            connect(getMainActivity());
        }
    }

    @Override
    protected FileListHistory createFileListHistory() {
        // Hands out the instance this provider keeps and persists rather than a new one.
        return fileListHistory;
    }

    /**
     * Lists a folder (all pages). Cached entries are reported first when present.
     */
    @Override
    public void uploadNewFile(String folder, boolean forceRefresh, boolean silent, int timeout, boolean async, String listenerKey) {
        // Read once up front; it is sent on error, and fresh results are compared against it.
        final ArrayList<FileInfo> cached = fileListHistory.getListForFolder(folder);
        if (!isLinked()) {
            // Not linked: error 1 is recorded and reported with no list.
            fileListHistory.setLastFolderListError(1);
            notifyListenersFileList(listenerKey, null, 1);
            return;
        }
        // The cached list goes out first unless a refresh is forced; the listing below runs in
        // both cases.
        if (cached != null && !forceRefresh) {
            notifyListenersFileList(listenerKey, cached, fileListHistory.getLastFolderListError());
        }
        // The previous listing, if any, is cancelled before the new one starts.
        if (listTask != null) {
            listTask.cancel(true);
        }
        listTask = new GoogleDriveListTask(folder, getMainActivity(), new GoogleDriveListTask.ListCallback() {
            @Override
            public void onListed(List<File> files, String path) {
                ArrayList<FileInfo> list = new ArrayList<>();
                for (File f : files) {
                    list.add(toFileInfo(f));
                }
                // The fresh list replaces the cache entry and is persisted, even when nothing
                // changed.
                fileListHistory.addToHistory(folder, list, 0);
                fileListHistory.setLastFolderListError(0);
                persistFileListHistory();
                // Listeners hear again only if there was no cache, a refresh was forced or the
                // list differs from the cache, so an unchanged list already sent is not sent
                // twice.
                if (cached == null || forceRefresh || !isFileListUpToDate(list, cached)) {
                    notifyListenersFileList(listenerKey, list, 0);
                }
            }

            @Override
            public void onError(int error, String path) {
                fileListHistory.setLastFolderListError(error);
                // On failure the cached list, possibly null, goes out with the error code.
                notifyListenersFileList(listenerKey, cached, error);
            }
        });
        listTask.runAsync(!async);
    }

    /**
     * Uploads the local file into the folder; an existing file of the same name is overwritten
     * only after the user agreed (or with mAutoOverrideFile), otherwise the upload gets a new name.
     */
    @Override
    public void uploadTo(FileInfo fileInfo, String destFolder) {
        // Drive id of the target folder, or "/" for the root.
        String parentId = idOf(destFolder);
        // Overwrite already settled: the upload starts without checking for a name clash.
        if (fileInfo.mAutoOverrideFile) {
            startUpload(fileInfo, parentId);
            return;
        }
        // Looks for files of the same name in the target folder before uploading.
        new AsyncGoogleDriveCheckFileExistence(parentId, fileInfo.getFileNameToUse(), false, (files, errorCode) -> {
            if (errorCode != 0) {
                fileInfo.sendEventAsync(FileEvent.UPLOAD_DONE, errorCode, null);
            } else if (files == null || files.isEmpty()) {
                startUpload(fileInfo, parentId);
            } else if (fileInfo.mAutoPreserveFile) {
                // Preserve chosen: the file gets a new name and the whole check runs again, until
                // a name is free.
                fileInfo.giveNewName();
                uploadTo(fileInfo, destFolder);
            } else {
                // The clashing file's id goes into mID before the user decides.
                fileInfo.mID = files.get(0).getId();
                askOverwrite(fileInfo, destFolder);
            }
        }).runAsync(true);
    }

    private void askOverwrite(FileInfo fileInfo, String destFolder) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title,
                ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_files_same_name,
                        MainActivity.getAppContext().getString(R.string.filename), fileInfo.getName()),
                R.string.overwrite, R.string.preserve, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // 10 means overwrite and 20 means keep both under a new name; each sets
                        // its flag and re-enters uploadTo, which then takes the direct or the
                        // renaming path. Any other result cancels.
                        if (resultCode == 10) {
                            fileInfo.mAutoOverrideFile = true;
                        } else if (resultCode == 20) {
                            fileInfo.mAutoPreserveFile = true;
                        } else {
                            fileInfo.sendEvent(FileEvent.CANCEL);
                            return;
                        }
                        uploadTo(fileInfo, destFolder);
                    }
                });
        dialog.showConfirmDialog(getFragmentManager());
    }

    private void startUpload(FileInfo fileInfo, String parentId) {
        // UPLOAD_DONE carries the error code and, when the task returns a Drive file, that file
        // converted to a FileInfo.
        uploadTask = new DriveUploadTask(fileInfo, parentId, (errCode, resFile) ->
                fileInfo.sendEvent(FileEvent.UPLOAD_DONE, errCode, resFile != null ? toFileInfo(resFile) : null));
        uploadTask.runAsync(true);
    }

    /**
     * Rename: the new name replaces the old one in the same folder.
     */
    @Override
    public void renameFile(FileInfo fileInfo, String newName, FileActionListener listener) {
        // Renames by Drive id; the listener gets the converted file only on success with a
        // returned file.
        new DriveRenameTask(fileInfo.mID, newName, (errCode, renamed) -> {
            if (listener != null) {
                listener.onFileAction(errCode, errCode == 0 && renamed != null ? toFileInfo(renamed) : null);
            }
        }).runAsync(true);
    }

    /**
     * Download into the cache directory; the file is decrypted by the caller on DOWNLOAD_DONE.
     */
    @Override
    public void downloadFile(FileInfo fileInfo) {
        // The cache name joins Drive id and name, e.g. id "a1" and name "x.txt" give "a1_x.txt",
        // so equal names from different folders do not collide.
        final String target = new java.io.File(MainActivity.getAppContext().getCacheDir(), fileInfo.mID + "_" + fileInfo.mName).getAbsolutePath();
        // -1 header bytes means a full download; the target path goes with DOWNLOAD_DONE only when
        // the result is 0.
        downloadTask = new DriveTransferTask(fileInfo, -1, (file, result) -> file.sendEventAsync(FileEvent.DOWNLOAD_DONE, result, result == 0 ? target : null), target);
        downloadTask.runAsync(true);
    }

    /**
     * Peek: reads bytes 0-796 of the file and loads the encryption header from them.
     */
    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(FileInfo fileInfo, FileOperationCallback callback, boolean async, boolean partial) {
        // Only the header prefix is fetched; the target stays null because this mode writes no
        // file.
        DriveTransferTask task = new DriveTransferTask(fileInfo, 796, callback, null);
        task.runAsync(async);
        return task;
    }

    /**
     * Reads a file's content: to a local path, or (headerBytes &gt;= 0) only its first bytes into the
     * encryption header of the FileInfo.
     */
    static class DriveTransferTask extends PriorityAsyncTask<Void, Long, Integer> {
        private final FileInfo fileInfo;
        private final long headerBytes;
        private final FileOperationCallback callback;
        private final String target;

        DriveTransferTask(FileInfo fileInfo, long headerBytes, FileOperationCallback callback, String target) {
            this.fileInfo = fileInfo;
            this.headerBytes = headerBytes;
            this.callback = callback;
            this.target = target;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            applyThreadPriority();
            Drive service = getDriveService();
            // -1 when the service is missing, i.e. not linked.
            if (service == null) {
                return -1;
            }
            try {
                Drive.Files.Get get = service.files().get(fileInfo.mID);
                // A negative headerBytes streams the whole content to target; try-with-resources
                // closes the file stream.
                if (headerBytes < 0) {
                    try (OutputStream out = new FileOutputStream(target)) {
                        get.executeMediaAndDownloadTo(out);
                    }
                    return 0;
                }
                // The range end is inclusive, so up to 797 bytes arrive, matching the buffer's
                // initial size.
                get.getMediaHttpDownloader().setContentRange(0, headerBytes);
                ByteArrayOutputStream out = new ByteArrayOutputStream(797);
                get.executeMediaAndDownloadTo(out);
                EncryptedFileHeader head = new EncryptedFileHeader(fileInfo.mName);
                // A loadHeader result of 0 marks the file as encrypted; key name, key guid and
                // wrap flag are copied from the header whatever the result.
                int result = head.loadHeader(out.toByteArray());
                fileInfo.setKeyName(head.getKeyName());
                fileInfo.setKeyGuid(head.getKeyGuid());
                fileInfo.setHTML5Encrypted(head.isKeyWrapped());
                fileInfo.setEncrypted(result == 0);
                return result;
            } catch (com.google.api.client.http.HttpResponseException e) {
                DalvavioTrace.warn(TAG, "transfer", e);
                // HTTP 404 maps to 16, 401 to 18 and any other status to -1; other I/O failures
                // give 3, which getStatusMessageResId shows as no internet connection.
                return e.getStatusCode() == 404 ? 16 : e.getStatusCode() == 401 ? 18 : -1;
            } catch (IOException e) {
                DalvavioTrace.warn(TAG, "transfer", e);
                return 3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The result code reaches the caller on the main thread through onProgress.
            if (callback != null) {
                callback.onProgress(fileInfo, result);
            }
        }
    }

    /**
     * Creates a folder named name in the folder path.
     */
    @Override
    public void listFolder(String path, String name, FileListener listener) {
        // Creates the folder under the Drive id of path; error 29 asks the listener for a full
        // refresh instead of an update.
        new AsyncGoogleDriveCreateFolder(idOf(path), name, (errorCode, driveFile) -> {
            if (listener == null) {
                return;
            }
            if (errorCode == 0 && driveFile != null) {
                listener.onFileUpdate(true, toFileInfo(driveFile));
            } else if (errorCode == 29) {
                listener.onRefresh();
            } else {
                listener.onFileUpdate(false, null);
            }
        }).runAsync(true);
    }

    /**
     * Delete.
     */
    @Override
    public void deleteFile(FileInfo fileInfo, IndexListener listener) {
        // The listener is called without a null check, so callers pass one; it gets the task's
        // result unchanged.
        new GoogleDriveDeleteTask(fileInfo, result -> listener.onIndexSelected(result)).runAsync(true);
    }

    /**
     * Copy into the upload location.
     */
    @Override
    protected void transferFile(FileInfo fileInfo, boolean confirmOverwrite, String name) {
        // Copies by Drive id under the given name into the folder of the upload location;
        // COPY_DONE carries the converted copy, or null.
        new AsyncGoogleDriveCopyFile(fileInfo.mID, name, idOf(fileInfo.getUploadLocation()), (errorCode, file) ->
                fileInfo.sendEventAsync(FileEvent.COPY_DONE, errorCode, file != null ? toFileInfo(file) : null)).runAsync(true);
    }

    /**
     * Move into the upload location.
     */
    @Override
    protected void transferFileWithName(FileInfo fileInfo, boolean confirmOverwrite, String name) {
        // A move needs the old parent id as well as the new one; MOVE_DONE carries the moved file,
        // or null.
        new DriveMoveTask(fileInfo.mID, name, idOf(fileInfo.getParentPath()), idOf(fileInfo.getUploadLocation()), (errCode, moved) ->
                fileInfo.sendEventAsync(FileEvent.MOVE_DONE, errCode, moved != null ? toFileInfo(moved) : null)).runAsync(true);
    }

    @Override
    public void createFolder(String folderName) {
    }

    @Override
    public void onFileOpened(FileInfo file) {
        // Opening a file cancels the last started full download.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void onFileClicked(FileInfo file) {
        // A null file cancels any upload in progress; otherwise only the upload of that same file
        // is cancelled.
        if (uploadTask != null && (file == null || file.equals(uploadTask.getFileInfo()))) {
            uploadTask.cancel(true);
        }
    }

    @Override
    public int getMaxUploadSize() {
        return R.string.google_drive;
    }

    @Override
    public boolean isSessionValid() {
        return isLinked();
    }

    @Override
    public boolean supportsRename() {
        return true;
    }

    @Override
    public boolean isAccountLinked() {
        return isLinked();
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public boolean isCachingEnabled() {
        // Follows the link state; onActivityCreate relies on this to decide whether to connect.
        return isLinked();
    }
}
