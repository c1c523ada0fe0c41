package com.dalvavio.smenc.provider.dropboxV2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxOAuth1AccessToken;
import com.dropbox.core.DbxOAuth1Upgrader;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FileSharingInfo;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountStorage;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a storage provider instance for Dropbox.
 */
public class DropboxStorageProvider extends StorageProvider {
    private static final String NO_PATH_PREFIX = "";

    private Double mTokenLifetime;
    private Long mAccountId;
    private UploadFileTask uploadTask;
    private AsyncDropboxExistenceCheck checkerTask;

    private Map<String, UploadFileTask> uploadTasks;
    private AsyncDropboxDownloadFile downloadTask;
    private List<AsyncTask<Void, Void, Void>> previewTasks;
    private List<AsyncTask<Void, Long, Integer>> peekTasks;
    private Map<String, AsyncDropboxExistenceCheck> checkerTasks;


    private boolean linked;

    private boolean authenticating = false;
    private String accessToken;
    private AsyncDropboxListDirectory listTask;
    private AsyncDropboxListDirectory listDirectoryTask;

    public DropboxStorageProvider() {
        super();
        uploadTasks = new HashMap<>();
        previewTasks = new ArrayList<>();
        peekTasks = new ArrayList<>();
        checkerTasks = new HashMap<>();
        linked = false;
        fileListHistory = new FileListHistory();
    }

    private static FileInfo applyMetadata(FileInfo fileInfo, Metadata md) {
        if (md instanceof FileMetadata) {
            FileMetadata fmd = (FileMetadata) md;

            boolean writeable = true;

            long timestamp = Math.max(fmd.getServerModified().getTime(), fmd.getClientModified().getTime());

            FileSharingInfo sharingInfo = fmd.getSharingInfo();
            if (sharingInfo != null) {
                fileInfo.setShared(true);
                writeable = !sharingInfo.getReadOnly();
            }

            fileInfo.mID = fmd.getId();

            FileMetaData fileMetaData = new FileMetaData(timestamp, fmd.getSize(), fmd.getRev(), fmd.getName());
            fileMetaData.setFileID(fmd.getId());
            fileMetaData.setWriteable(writeable);

            fileInfo.setProviderMetaData(fileMetaData);
        } else if (md instanceof FolderMetadata) {
            FolderMetadata dmd = (FolderMetadata) md;

            if (dmd.getSharingInfo() != null) {
                fileInfo.setShared(true);
            }

            fileInfo.setFileType(FileType.FILETYPE_DIRECTORY);
        }

        return fileInfo;
    }

    private AsyncDropboxListDirectory startListing(final String folder, final boolean silent, final int timeout, final boolean async, final String listenerKey, final String path, final ArrayList<FileInfo> fileList) {

        AsyncDropboxListDirectory lDT = new AsyncDropboxListDirectory(DropboxClientHolder.getClient(), new AsyncDropboxListDirectory.ListDirectoryListener() {
            @Override
            public void onSuccess(ListFolderResult result) {
                List<Metadata> entries = result.getEntries();

                List<FileInfo> files = new ArrayList<FileInfo>();

                for (Metadata entry : entries) {
                    FileInfo fileInfo = toFileInfo(entry);
                    files.add(fileInfo);

                    loadPreviewImage(fileInfo);
                    loadEncryptionState(fileInfo);
                }

                if (!isFileListUpToDate(files, fileList)) {
                    notifyListenersFileList(listenerKey, files, fileListHistory.getLastFolderListError());
                }
            }

            @Override
            public void onError(int jBError) {
                DalvavioTrace.warn("DropboxStorageProvider", "silent listDirectory onError() called with: jBError = [" + jBError + "]");
            }
        });
        lDT.runAsync(false, path);

        return lDT;
    }

    /**
     * Start file upload worker task for given file.
     */
    private void startUpload(final FileInfo fileInfo, final String destWithName) {

        uploadTask = new UploadFileTask(DropboxClientHolder.getClient(), fileInfo, AppUtils.ensureTrailingSeparator(destWithName), new UploadFileTask.UploadFileListener() {
            @Override
            public void onProgress(Long... progress) {
                Long totalRead = progress[0];
                Long fileSize = progress[1];
                int percentComplete = (int) ((float) totalRead / fileSize.longValue() * 100.0 + 0.5);
                DalvavioTrace.debug("DropboxStorageProvider", "onProgressUpdate: totalRead: " + totalRead + ", fileSize: " + fileSize + ", percent: " + percentComplete);
                if (fileInfo.getProgress() != percentComplete) {
                    fileInfo.sendEvent(FileEvent.UPLOAD_PROGRESS, percentComplete);
                }
            }

            @Override
            public void onUploadFinished(int jBError, FileInfo fileInfo, FileInfo newFileInfo, UploadFileTask task) {
                uploadTasks.remove(fileInfo.getName());
                fileInfo.sendEvent(FileEvent.UPLOAD_DONE, jBError, newFileInfo);
            }
        });
        uploadTask.runAsync(true, Boolean.TRUE);
        uploadTasks.put(fileInfo.getName(), uploadTask);
    }

    private void storeAccountToken(final String oAuthToken) {
        if (oAuthToken != null) {
            final byte[] bytes = oAuthToken.getBytes(StandardCharsets.UTF_8);
            AccountStorage.writeEncrypted(MainActivity.getAppContext(), bytes, NO_PATH_PREFIX);
        }
    }

    /**
     * Loads preview image for given file if necessary, i.e. file has an image type and attempts downloading
     * the preview if one not is available but a preview is needed.
     *
     * @param fileInfo The file to load the preview image for.
     */
    private void loadPreviewImage(final FileInfo fileInfo) {
        if (fileInfo.getFileType() == FileType.FILETYPE_IMAGE && fileInfo.getPreviewImage() == null) {

            long lmDate = 0;
            if (fileInfo.getProviderMetaData() != null) {
                lmDate = fileInfo.getProviderMetaData().getModificationDate();
            }

            String key = fileInfo.mID;
            if (key != null && key.startsWith(NO_PATH_PREFIX)) {
                key = key.replace(NO_PATH_PREFIX, "");
            }

            PreviewCache.getInstance(MainActivity.getAppContext()).getBytesAsync(key, lmDate, previewImage -> {
                if (previewImage != null) {
                    fileInfo.setPreviewImage(previewImage);
                } else {
                    if (AppUtils.isPolicyActive()) {
                        PreviewDownloadTask pDT = new PreviewDownloadTask(DropboxStorageProvider.this, fileInfo);
                        AsyncTask<Void, Void, Void> runningTask = pDT.runAsync(false);
                        previewTasks.add(runningTask);
                    }
                }
            });
        }
    }

    private void askOverwrite(final FileInfo fileInfo, final String destWithName) {
        final ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstanceWithMessage(
                R.string.overwrite_dialog_title,
                ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_files_same_name,
                        MainActivity.getAppContext().getString(R.string.filename), fileInfo.getName()),
                R.string.overwrite, R.string.preserve, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 10) {
                            fileInfo.mAutoOverrideFile = true;
                            uploadTo(fileInfo, destWithName);
                        } else if (resultCode == 20) {
                            fileInfo.mAutoPreserveFile = true;
                            fileInfo.giveNewName();

                            uploadTo(fileInfo, destWithName);
                        } else if (resultCode == 30) {
                            fileInfo.sendEvent(FileEvent.CANCEL);
                        }
                    }
                });

        try {
            confirmDialogFragment.showConfirmDialog(getFragmentManager());
        } catch (IllegalArgumentException e){
            // dialog could not be shown: keep the file under a new name and try again
            fileInfo.giveNewName();
            uploadTo(fileInfo, destWithName);
        }
    }

    private void checkExistingFile(final FileInfo fileInfo, final String destWithName) {

        checkerTask = new AsyncDropboxExistenceCheck(DropboxClientHolder.getClient(), fileInfo, destWithName, (fileInfo1, jBError) -> {

            checkerTasks.remove(fileInfo1.getName());
            if (jBError == 16) {
                startUpload(fileInfo1, destWithName);
            } else if (jBError == 0) {
                if (fileInfo1.mAutoPreserveFile) {
                    fileInfo1.giveNewName();
                    uploadTo(fileInfo1, destWithName);
                } else {
                    askOverwrite(fileInfo1, destWithName);
                }
            } else {
                fileInfo1.sendEventAsync(FileEvent.UPLOAD_DONE, jBError, null);
            }
        });
        checkerTask.runAsync(true);
        checkerTasks.put(fileInfo.getName(), checkerTask);

    }

    private void deleteAccountData() {
        AccountStorage.remove(MainActivity.getAppContext(), NO_PATH_PREFIX);
    }

    private void deleteAllAccountData() {
        AccountStorage.remove(MainActivity.getAppContext(), NO_PATH_PREFIX);
        AccountStorage.remove(MainActivity.getAppContext(), NO_PATH_PREFIX);
    }

    private String loadAccountToken() {
        String token = null;

        byte[] storedTokenBytes = AccountStorage.readEncrypted(MainActivity.getAppContext(), NO_PATH_PREFIX, false);

        String urlEncoded = null;
        if (storedTokenBytes != null) {
            token = new String(storedTokenBytes, StandardCharsets.UTF_8);
            try {
                urlEncoded = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                //never reached
            }
        }

        // a valid token is left unchanged by URL encoding
        if (token == null || token.isEmpty() || !token.equals(urlEncoded)) {
            DalvavioTrace.error("DropboxStorageProvider", "Could not read encrypted account data, retry with legacy mode.");
            storedTokenBytes = AccountStorage.readEncrypted(MainActivity.getAppContext(), NO_PATH_PREFIX, true);
            if (storedTokenBytes != null) {
                token = new String(storedTokenBytes, StandardCharsets.UTF_8);
                urlEncoded = null;
                try {
                    urlEncoded = URLEncoder.encode(token, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    //never reached
                }
            }
        }

        if (token == null || token.isEmpty() || !token.equals(urlEncoded)) {
            token = null;
        }

        return token;
    }

    static FileInfo toFileInfo(Metadata file) {
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(2, file.getPathDisplay());
        applyMetadata(fileInfo, file);
        return fileInfo;
    }

    static FileInfo toNewFileInfo(Metadata mdata) {
        if (mdata == null) {
            return null;
        }
        FileInfo fileInfo = FileInfo.getNewFileInfoForProvider(2, mdata.getPathDisplay());
        return applyMetadata(fileInfo, mdata);
    }

    private byte[][] loadAccountTokenPair() {

        byte[] storedToken = AccountStorage.readEncrypted(MainActivity.getAppContext(), NO_PATH_PREFIX, false);
        if (storedToken == null){
            DalvavioTrace.error("DropboxStorageProvider","Could not read encrypted account data, retry with legacy mode.");
            storedToken = AccountStorage.readEncrypted(MainActivity.getAppContext(), NO_PATH_PREFIX, true);
        }
        byte[] storedSecret = AccountStorage.readEncrypted(MainActivity.getAppContext(), NO_PATH_PREFIX, false);
        if (storedSecret == null){
            DalvavioTrace.error("DropboxStorageProvider","Could not read encrypted account data, retry with legacy mode.");
            storedSecret = AccountStorage.readEncrypted(MainActivity.getAppContext(), NO_PATH_PREFIX, true);
        }

        return (storedToken != null && storedSecret != null) ? new byte[][] { storedToken, storedSecret } : null;
    }

    /**
     * To be called after a successful authentication, stores the new token and loads the
     * associated Dropbox account information.
     */
    public void onAuthenticationFinished() {
        final String tokenString = Auth.getOAuth2Token();
        DalvavioTrace.debug("DropboxStorageProvider", "DropBoxStorageProvider onDropboxAuthenticationFinished: new oAuthToken: " + (tokenString != null));

        if (tokenString != null && !this.linked) {
            storeAccountToken(tokenString);

            DropboxClientHolder.initClient(tokenString);

            this.linked = true;

            fetchAccountInfo();
        }
    }

    @Override
    public void renameFile(FileInfo fileInfo, String filename, FileActionListener listener) {
        String folder = new File(fileInfo.getProviderPath()).getParent();
        String newFilePath = AppUtils.ensureTrailingSeparator(folder) + filename;

        RenameFileTask rnTask = new RenameFileTask(DropboxClientHolder.getClient(), fileInfo, newFilePath, (jbError, originFileInfo, resultFileInfo) -> {
            if (listener != null) {
                if (jbError == 0 && resultFileInfo != null) {
                    listener.onFileAction(jbError, resultFileInfo);
                } else if (jbError == 30) {
                    listener.onClear();
                } else {
                    listener.onFileAction(jbError, null);
                }
            }
        });
        rnTask.runAsync(true);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void migrateToFavorites() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (DropboxClientHolder.getClient() != null) {
                        DropboxClientHolder.getClient().auth().tokenRevoke();
                    }
                } catch (DbxException e) {
                    DalvavioTrace.warn("DropboxStorageProvider", "", e);
                }

                deleteAllAccountData();
                deleteAccountData();
                linked = false;
                return null;
            }

        }.execute();
        super.migrateToFavorites();
    }

    public void persistAccountData() {
        String token = loadAccountToken();
        storeAccountToken(token);

        byte[][] pair = loadAccountTokenPair();
        if (pair != null) {
            AccountStorage.writeEncrypted(MainActivity.getAppContext(), pair[0], NO_PATH_PREFIX);
            AccountStorage.writeEncrypted(MainActivity.getAppContext(), pair[1], NO_PATH_PREFIX);
        }
    }

    @Override
    public void downloadFile(FileInfo fileInfo) {
        downloadTask = new AsyncDropboxDownloadFile(DropboxClientHolder.getClient(), fileInfo, (fileInfo1, jBError, cachePath) -> {
            DalvavioTrace.debug("DropboxStorageProvider", "onDownloadComplete() called with: fileInfo = [" + fileInfo1 + "], jBError = [" + jBError + "], cachePath = [" + cachePath + "]");
            fileInfo1.sendEventAsync(FileEvent.DOWNLOAD_DONE, jBError, cachePath);
        });
        downloadTask.runAsync(true);

        onActivityPause();
    }

    void fetchAccountInfo() {
        this.authenticating = true;
        AsyncDropboxGetAccountInfo task = new AsyncDropboxGetAccountInfo(DropboxClientHolder.getClient(), new AsyncDropboxGetAccountInfo.AccountInfoListener() {
            @Override
            public void onError(int jBError) {
                authenticating = false;
            }

            @Override
            public void onSuccess(AsyncDropboxGetAccountInfo.AccountInfo accountInfo) {
                accessToken = accountInfo.getEmail();
                mTokenLifetime = accountInfo.getUsagePercent();
                mAccountId = accountInfo.getSpaceLimit();
                authenticating = false;
                final ProviderChangeListener listener = DropboxStorageProvider.this.listener;
                if (listener != null) {
                    listener.onProviderRemoved(2);
                }
            }
        });
        task.runAsync(false);
    }

    @Override
    public void uploadTo(final FileInfo fileInfo, final String newFilePath) {
        if (fileInfo.mAutoOverrideFile) {
            startUpload(fileInfo, newFilePath);
        } else {
            checkExistingFile(fileInfo, newFilePath);
        }
    }

    @Override
    protected FileListHistory createFileListHistory() {
        return fileListHistory;
    }

    @Override
    public String getParentPathWithinRoot(String path) {
        String parentPath = super.getParentPathWithinRoot(path);

        if (parentPath == null || parentPath.equals("/")) {
            return NO_PATH_PREFIX;
        } else {
            return parentPath;
        }
    }

    @Override
    public int getMessageResId(StorageProviderMessage message) {
        int resId;

        switch (message) {
            case ProviderMessageConfirmDisconnect:
                resId = R.string.confirm_unlink_dropbox;
                break;
            case ProviderMessageConfirmDisconnectTitle:
                resId = R.string.confirm_unlink_title;
                break;
            case ProviderMessageRemoteDisconnected:
                resId = R.string.dropbox_remote_unlinked;
                break;
            case ProviderMessageNotConnected:
                resId = R.string.link_no_account_linked;
                break;
            case ProviderMessageConfirmHideTitle:
                resId = R.string.confirm_hide_title;
                break;
            case ProviderMessageConfirmHide:
                resId = R.string.dropbox_hide_question;
                break;
            default:
                resId = 0;
                break;
        }

        return resId;
    }

    @Override
    public boolean supportsRename() {
        return true;
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_dropbox_wp_no_doc;
    }

    @Override
    public int getProviderId() {
        return 2;
    }


    @Override
    public int getMaxUploadSize() {
        return R.string.Dropbox;
    }

    @Override
    public String getDefaultRootPath() {
        return NO_PATH_PREFIX;
    }

    @Override
    public void createFolder(String folderName) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    protected void loadEncryptionState(FileInfo fileInfo) {
        if (!fileInfo.isFolderOrSD()) {

            long lmDate = 0;
            if (fileInfo.getProviderMetaData() != null) {
                lmDate = fileInfo.getProviderMetaData().getModificationDate();
            }

            String key = fileInfo.mID;
            if (key != null && key.startsWith(NO_PATH_PREFIX)) {
                key = key.replace(NO_PATH_PREFIX, "");
            }

            EncryptionStateCache.getInstance(MainActivity.getAppContext()).getEncryptionStateAsync(key, lmDate, encrypted -> {
                if (encrypted != null) {
                    fileInfo.setEncrypted(encrypted);
                    fileInfo.sendEncryptionStateUiUpdate();
                } else {
                    FileOperationCallback callback = (fileInfo1, jBError1) -> {
                        DalvavioTrace.debug("DropboxStorageProvider", "onPeekCompleted: fileInfo encrypted? " + fileInfo1.isEncrypted());
                        fileInfo1.setEncrytionStateCacheState(fileInfo1.isEncrypted());
                    };
                    AsyncTask<Void, Long, Integer> task = startDownloadTask(fileInfo, callback, false, false);
                    peekTasks.add(task);

                }
            });
        }
    }

    @Override
    public void onFileOpened(FileInfo fileInfo) {
        DalvavioTrace.debug("DropboxStorageProvider", "cancelDownloadFile: ");

        // cancel task if related to given fileInfo
        if (downloadTask != null && (fileInfo == null || fileInfo.equals(downloadTask.getFileInfo()))) {
            downloadTask.cancel(true);
        }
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
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public String getRootPath() {
        return NO_PATH_PREFIX;
    }


    @Override
    public void deleteFile(FileInfo fileInfo, IndexListener listener) {
        AsyncDropboxDeleteFile task = new AsyncDropboxDeleteFile(DropboxClientHolder.getClient(), fileInfo, (jBError, fileInfo1) -> listener.onIndexSelected(jBError));
        task.runAsync(true);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

        // cancel running peekTasks
        for (AsyncTask<Void, Long, Integer> runningTask : peekTasks) {
            if (runningTask != null) {
                runningTask.cancel(true);
            }
        }
        peekTasks.clear();
    }

    /**
     * Connect and initialize internal network activity resources.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void connect(Activity activity) {

        final FileListHistory lFileListHistory = readPersistedFileListHistory();

        if (lFileListHistory != null) {
            this.fileListHistory = lFileListHistory;
        }

        if (DropboxClientHolder.getClient() == null) {

            String storedToken = loadAccountToken();

            if (loadAccountTokenPair() != null && storedToken == null) {

                // upgrade the stored legacy OAuth1 credentials to an OAuth2 token
                final DbxAppInfo config = new DbxAppInfo("", "");
                final DbxOAuth1Upgrader webAuth = new DbxOAuth1Upgrader(DropboxClientHolder.createRequestConfig(), config);
                final String first = new String(loadAccountTokenPair()[0], StandardCharsets.UTF_8);
                final String second = new String(loadAccountTokenPair()[1], StandardCharsets.UTF_8);

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        String accessToken = null;

                        try {
                            accessToken = webAuth.createOAuth2AccessToken(new DbxOAuth1AccessToken(first, second));

                            deleteAllAccountData();
                            storeAccountToken(accessToken);
                        } catch (DbxException e) {
                            DalvavioTrace.warn("DropboxStorageProvider", "", e);
                        }

                        if (accessToken != null) {

                            DropboxClientHolder.initClient(accessToken);
                            linked = true;
                        }

                        return null;
                    }

                }.execute();

            } else if (storedToken != null) {
                DropboxClientHolder.initClient(storedToken);
                linked = true;
            }
        } else {
            //we already have a client
            linked = true;
        }
    }

    @Override
    public void onActivityStop() {
        DalvavioTrace.debug("DropboxStorageProvider", "cancelPendingListDirectoryOperations");
        if (listDirectoryTask != null) {
            listDirectoryTask.cancel(true);
            listDirectoryTask = null;
        }

        onActivityResume();
        onActivityPause();
        onActivityStart();
    }

    @Override
    public boolean isCachingEnabled() {
        return this.linked;
    }

    @Override
    public void onActivityPause() {
        DalvavioTrace.debug("DropboxStorageProvider", "cancelPendingPreviewImageDownloads: size: " + previewTasks.size());

        for (AsyncTask<Void, Void, Void> runningTask : previewTasks) {
            if (runningTask != null) {
                runningTask.cancel(true);
            }
        }
        previewTasks.clear();
    }

    Double getTokenLifetime() {
        return this.mTokenLifetime;
    }

    @Override
    public void onActivityResume() {
        if (listTask != null) {
            listTask.cancel(true);
            listTask = null;
        }
    }

    Long getAccountId() {
        return this.mAccountId;
    }


    @Override
    public void onFileClicked(FileInfo fileInfo) {
        DalvavioTrace.debug("DropboxStorageProvider", "cancelUploadFile: ");

        if (fileInfo != null) {
            UploadFileTask uploadTaskForFile = uploadTasks.get(fileInfo.getName());
            // cancel task if related to given fileInfo
            if (uploadTaskForFile != null && (fileInfo.equals(uploadTaskForFile.getFile()))) {
                boolean cancel = uploadTaskForFile.cancel(true);
                DalvavioTrace.debug("DropboxStorageProvider", "cancelUploadFile:" + fileInfo.getName() + " uploadtask canceled: " + cancel);
            }
            AsyncDropboxExistenceCheck checkTaskForFile = checkerTasks.get(fileInfo.getName());
            if (checkTaskForFile != null && (fileInfo.equals(checkTaskForFile.getFileInfo()))) {
                boolean cancel = checkTaskForFile.cancel(true);
                DalvavioTrace.debug("DropboxStorageProvider", "cancelUploadFile:" + fileInfo.getName() + " checkerTask canceled: " + cancel);
            }
        }
    }


    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void onActivityDestroy() {
        fileListHistory.clearHistory();
        deletePersistedFileListHistory();
    }

    boolean isAuthenticating() {
        return authenticating;
    }

    @Override
    public void onActivityCreate() {
        if (!isCachingEnabled()) {
            Auth.startOAuth2Authentication(MainActivity.getCurrentActivity(), NO_PATH_PREFIX);
        }
    }

    @Override
    public void uploadNewFile(String folder, boolean forceRefresh, boolean silent, int timeout, boolean async, final String listenerKey) {
        if (!async) {
            onActivityStop();
        }

        String path = folder;
        if (folder.equals("/")) {
            path = getRootPath();
        }
        final ArrayList<FileInfo> fileList = fileListHistory.getListForFolder(path);

        if (!linked) {
            fileListHistory.setLastFolderListError(1);

            notifyListenersFileList(listenerKey, null, fileListHistory.getLastFolderListError());
        } else {

            if (fileList == null || forceRefresh) {

                // No cached file list for this path or a refresh is forced: request it from provider
                // and notify result as soon as it is available.
                final String finalPath = path;

                AsyncDropboxListDirectory lDT = new AsyncDropboxListDirectory(DropboxClientHolder.getClient(), new AsyncDropboxListDirectory.ListDirectoryListener() {
                    @Override
                    public void onSuccess(ListFolderResult result) {

                        List<Metadata> entries = result.getEntries();

                        ArrayList<FileInfo> files = new ArrayList<>();

                        for (Metadata entry : entries) {
                            FileInfo fileInfo = toFileInfo(entry);
                            files.add(fileInfo);

                            loadPreviewImage(fileInfo);
                            loadEncryptionState(fileInfo);
                        }

                        fileListHistory.addToHistory(finalPath, files, 0);
                        fileListHistory.setLastFolderListError(0);
                        persistFileListHistory();

                        // Trigger UI update
                        notifyListenersFileList(listenerKey, files, fileListHistory.getLastFolderListError());
                    }

                    @Override
                    public void onError(int jBError) {
                        fileListHistory.setLastFolderListError(jBError);

                        // Even though an error occurred, notify about cached file list.
                        notifyListenersFileList(listenerKey, fileList, fileListHistory.getLastFolderListError());
                    }
                });
                lDT.runAsync(true, path);
                if (!async) {
                    listDirectoryTask = lDT;
                }
            } else {
                if (silent) {

                    listTask = startListing(folder, silent, timeout, async, listenerKey, path, fileList);
                    notifyListenersFileList(listenerKey, fileList, 0);
                } else {
                    listTask = startListing(folder, silent, timeout, async, listenerKey, path, fileList);
                    notifyListenersFileList(listenerKey, fileList, fileListHistory.getLastFolderListError());
                }
            }
        }
    }

    @Override
    protected void transferFile(FileInfo fileInfo, boolean confirmOverwrite, String path) {
        AsyncDropboxMoveFile dropboxMoveFile = new AsyncDropboxMoveFile(DropboxClientHolder.getClient(), fileInfo, AppUtils.ensureTrailingSeparator(fileInfo.getUploadLocation()) + path, (jBError, fileInfo1, resultInfo) -> {
            if (jBError == 30) {
                processUpload(fileInfo1, confirmOverwrite, path);
            } else {
                fileInfo1.sendEventAsync(FileEvent.COPY_DONE, jBError, resultInfo);
            }
        });
        dropboxMoveFile.runAsync(true);
    }

    @Override
    protected void transferFileWithName(final FileInfo fileInfo, final boolean confirmOverwrite, final String name) {
        MoveFileTask moveFileTask = new MoveFileTask(DropboxClientHolder.getClient(), fileInfo, AppUtils.ensureTrailingSeparator(fileInfo.getUploadLocation()) + name, (jBError, fileInfo1, resultInfo) -> {
            if (jBError == 30) {
                processDownload(fileInfo1, confirmOverwrite, name);
            } else {
                fileInfo.sendEventAsync(FileEvent.MOVE_DONE, jBError, resultInfo);
            }
        });
        moveFileTask.runAsync(true);
    }

    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(FileInfo fileInfo, FileOperationCallback callback, boolean async, boolean partial) {
        PriorityAsyncTask<Void, Long, Integer> task = new DownloadKeyInfoTask(DropboxClientHolder.getClient(), fileInfo, (fileInfo1, jBError) -> {
            callback.onProgress(fileInfo1, jBError);
        });
        task.runAsync(async);
        return task;
    }

    @Override
    public void listFolder(String path, final String name, final FileListener fileListener) {
        if (path.equals("") || path.isEmpty()) {
            path = File.separator;
        }
        AsyncDropboxCreateFolder createFolder = new AsyncDropboxCreateFolder(DropboxClientHolder.getClient(), AppUtils.ensureSurroundingSeparators(path) + name, (jBError, md) -> {
            if (jBError == 0 && md != null) {
                FileInfo newFileInfo = toFileInfo(md);
                if (fileListener != null) {
                    fileListener.onFileUpdate(true, newFileInfo);
                }
            } else if (jBError == 29) {
                if (fileListener != null) {
                    fileListener.onRefresh();
                }
            } else {
                // Generic error
                if (fileListener != null) {
                    fileListener.onFileUpdate(false, null);
                }

                MainActivity.showMessageWithTitle(R.string.create_new_folder_error, null, null, MainActivity.getAppContext().getString(R.string.error));
            }
        });
        createFolder.runAsync(true);
    }
}
