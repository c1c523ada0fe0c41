/*
 * Exposes device storage as a storage provider with id 1: it lists folders, creates, renames,
 * copies, moves and deletes files, reports download results, reads encryption headers and hands
 * files to other providers for upload. Paths arrive either absolute (under /mnt, /storage or the
 * downloads path) or relative to mountRoot, which the constructor derives from the storage
 * manager's directory, and several methods prefix mountRoot to the relative form. Listing runs
 * through FolderListTask, which builds a FileInfo per entry and starts a cached thumbnail load and
 * a cached encryption check for each. Copies and moves go through the static copyToFolder, which
 * picks a target folder, settles name clashes by renaming or asking the user, then runs a
 * FileCopyTask.
 */
package com.dalvavio.smenc.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import storage.StoragePaths;
import app.storage.StorageManagerProvider;
import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.FileCopyTask;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.AsyncDecryptFileTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.securebrowser.downloads.DownloadPrefs;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalStorageProvider extends StorageProvider {

    /**
     * Static, so it is shared by every instance and overwritten by each constructor run;
     * uploadNewFile compares listed directories against it.
     */
    private static String externalParentPath = null;
    /**
     * Prefix joined to relative provider paths; stays null when the constructor finds no storage
     * directory.
     */
    String mountRoot;
    private final static String TAG = "LocalStorageProvider";
    /**
     * Thumbnail tasks started by loadPreview, kept so onActivityPause can cancel them and empty
     * the list.
     */
    private List<AsyncTask<Void, Void, byte[]>> previewTasks = new ArrayList<>();
    /**
     * Receives whatever startDownloadTask returns during checkEncryptionState.
     */
    private List<AsyncTask<Void, Long, Integer>> peekTasks = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * While true, downloadFile returns without sending any event.
     */
    public static boolean skipDownloadEvents = false;

    /**
     * Derives mountRoot from the storage directory and records the parent of the app's external
     * files folder.
     */
    public LocalStorageProvider() {
        final File localdir = StorageManagerProvider.getStorageManager(getContext()).getDirectory();
        if (localdir == null) {
            DalvavioTrace.debug(TAG, "Could not retrieve external storage directory.");
            return;
        }

        String rootdir = localdir.getAbsolutePath();
        // Example: "/mnt/sdcard" gives "/mnt", while "/storage/emulated/0" gives
        // "/storage/emulated" by cutting at the last separator.
        if (rootdir.startsWith("/mnt")) {
            mountRoot = "/mnt";
        } else {
            mountRoot = rootdir.substring(0, rootdir.lastIndexOf(File.separatorChar));
        }

        // test if we can get parent path
        try {
            // Any exception here is swallowed, leaving externalParentPath at its previous value.
            File appDir = MainActivity.getAppContext().getExternalFilesDir(null);
            if (appDir != null) {
                externalParentPath = appDir.getParent();
            } else {
                externalParentPath = null;
            }
        } catch (Exception e) {
            // nothing to do.
        }
    }

    /**
     * Only unencrypted images without a preview qualify; other files return at once.
     */
    private void loadPreview(final File file,
                             final FileInfo fileInfo) {
        if (fileInfo.getFileType() == FileType.FILETYPE_IMAGE && fileInfo.getPreviewImage() == null && !fileInfo.isEncrypted()) {
            // The modification time comes from provider metadata, then favorites metadata, else 0,
            // and is passed with the SHA-1 of the provider path to the preview cache.
            long timestamp = 0;
            if (fileInfo.getProviderMetaData() != null) {
                timestamp = fileInfo.getProviderMetaData().getModificationDate();
            } else if (fileInfo.getFavoritesMetaData() != null) {
                timestamp = fileInfo.getFavoritesMetaData().getModificationDate();
            }
            PreviewCache.getInstance(MainActivity.getAppContext()).getBytesAsync(AppUtils.sha1Hex(fileInfo.getProviderPath()), timestamp, (cached) -> {
                if (cached != null) {
                    fileInfo.setPreviewImage(cached);
                } else {
                    // On a cache miss a LocalThumbnailTask is started and tracked so it can be
                    // cancelled.
                    PriorityAsyncTask<Void, Void, byte[]> preview = new LocalThumbnailTask(this, file, fileInfo);
                    preview.runAsync(false);
                    previewTasks.add(preview);
                }
            });
        }
    }

    /**
     * Synchronized and static; it sets the shared context from the given one when none is
     * available, and returns null only if still none is found afterwards.
     */
    public static synchronized File getVaultDirectory(Context context) {
        if (getContext() == null) {
            setContext(context.getApplicationContext());
        }
        if (getContext() == null) {
            return null;
        }

        // The vault is the "Vault" subfolder of the app's external files folder.
        return new File(getContext().getExternalFilesDir(null), "Vault");
    }

    public static Context getContext() {
        // Falls back to the activity's application context until setContext or connect stores one.
        return appContext == null ? MainActivity.getAppContext() : appContext;
    }

    /**
     * Copies with showDialog true, so a clash with an existing name asks the user before copying.
     */
    final void moveToVault(final FileInfo fileInfo) {
        File vaultDir = getVaultDirectory(getContext());
        copyToFolder(fileInfo, getFragmentManager(), null, true, vaultDir, true);
    }

    /**
     * Static entry point for copies into a local folder; the result reaches the caller only
     * through callback, from FileCopyTask or the dialog.
     */
    public static void copyToFolder(final FileInfo fileInfo, FragmentManager fragmentManager, final FileCopyTask.CopyCallback callback, final boolean localStoragePermanent, final File destinationDir, final boolean showDialog) {
        File targetDir;
        // A null destination, "/" or the local provider's root path (compared without case) is
        // redirected to the vault folder.
        if (destinationDir != null
                && !destinationDir.getAbsolutePath().equalsIgnoreCase("/")
                && !destinationDir.getAbsolutePath().equalsIgnoreCase(
                StorageProvider.getLocalProvider().getRootPath()
        )) {
            targetDir = destinationDir;
        } else {
            targetDir = getVaultDirectory(getContext());
        }

        final File src = new File(fileInfo.getLocalPath());
        final File dest = new File(targetDir, fileInfo.mName);
        // Despite its name, this holds whether the destination file already exists.
        final boolean srcExists = dest.exists();

        final File finalTargetDir = targetDir;
        // No dialog is needed when auto-override is set, the destination is free or showDialog is
        // false.
        if (fileInfo.mAutoOverrideFile || !srcExists || !showDialog) {
            // With no dialog and a clash, a new name is derived: WebUtils.copyName is called first
            // with true, then with false, until no file of that name exists in the target folder;
            // fileInfo.mName is overwritten with the result.
            if (!fileInfo.mAutoOverrideFile && dest.exists() && !showDialog) {
                String messageTitle;
                boolean isFile = true;
                String newName = fileInfo.mName;
                do {
                    newName = WebUtils.copyName(newName, isFile);
                    isFile = false;
                    messageTitle = newName;

                } while ((new File(finalTargetDir, messageTitle)).exists());
                fileInfo.mName = messageTitle;
                FileCopyTask task = new FileCopyTask(true, localStoragePermanent, messageTitle, callback);
                //noinspection unchecked
                task.execute(src, finalTargetDir);
            } else {
                // Copies under the current name, covering auto-override and the case where the
                // destination is free.
                FileCopyTask task = new FileCopyTask(true, localStoragePermanent, fileInfo.mName, callback);
                //noinspection unchecked
                task.execute(src, finalTargetDir);
            }
        } else {
            // Reached only when the destination exists, showDialog is true and auto-override is
            // off; the message names a folder or a file to match the item.
            String message;
            if (fileInfo.isFolder()) {
                message = ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_folder_same_name, MainActivity.getAppContext().getString(R.string.filename), fileInfo.getName());
            } else {
                message = ConfirmDialogFragment.buildMessage(MainActivity.getAppContext(), R.string.warn_file_same_name, MainActivity.getAppContext().getString(R.string.filename), fileInfo.getName());
            }
            ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title, message, R.string.overwrite, R.string.preserve, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // Codes 10 and 20 both copy, differing only in the first FileCopyTask
                    // argument; code 30 copies nothing and reports 13 with the current name to
                    // callback.
                    if (resultCode == 10) {
                        FileCopyTask task = new FileCopyTask(true, localStoragePermanent, fileInfo.mName, callback);
                        //noinspection unchecked
                        task.execute(src, finalTargetDir);
                    } else if (resultCode == 20) {
                        FileCopyTask task = new FileCopyTask(false, localStoragePermanent, fileInfo.mName, callback);
                        //noinspection unchecked
                        task.execute(src, finalTargetDir);
                    } else if (resultCode == 30) {
                        if (callback != null) {
                            callback.onResult(13, null, fileInfo.mName);
                        }
                    }
                }
            }
            );
            //avoid crashes, due to IllegalStateException: Can not perform this action after onSaveInstanceState
            try {
                confirmDialogFragment.showConfirmDialog(fragmentManager);
            } catch (IllegalStateException e) {
                //fragment manager is in illegal state, can't show dialog normally
                FileCopyTask task = new FileCopyTask(false, localStoragePermanent, fileInfo.mName, callback);
                //noinspection unchecked
                task.execute(src, finalTargetDir);
            }
        }

    }

    public static void setContext(Context context) {
        // Stores the application context, not the given one, so no activity is held in the static
        // field.
        appContext = context.getApplicationContext();
    }

    /**
     * Shows the upload target picker; its result decides whether the file goes to the vault, is
     * decrypted first, or is uploaded as is.
     */
    private void showFolderPicker(final FileInfo currentInfo, final boolean fromCorporateFolder) {
        final int messageId;
        messageId = R.string.move_to_title;
        UploadFolderSelectionDialog dlg = UploadFolderSelectionDialog.newInstance(messageId, fromCorporateFolder, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // folder selection was cancelled, pass the cancel event on
                        if (resultCode == 10) {
                            currentInfo.sendEvent(FileEvent.CANCEL);
                            return;
                        }

                        // Code 20 carries the chosen provider id, folder id and display path in
                        // resultData.
                        if (resultCode == 20) {
                            int providerId = resultData.getInt("provider");
                            String dirId = resultData.getString("folder");
                            String displayPath = resultData.getString("pathtobeshown");
                            // Provider id 1 is this provider's own id, so choosing it copies into
                            // the vault instead of uploading.
                            if (1 == providerId) {
                                // target is the local vault
                                moveToVault(currentInfo);
                            } else if (getProviderId() == 12 && currentInfo.isEncryptedWithCorpKey()) {
                                //decrypt first then upload
                                final String tempEncName =
                                        currentInfo.getTempName() != null ? currentInfo.getTempName() : currentInfo.getName();

                                // Decrypts with the data encryption key into a file named
                                // tempEncName; the temp name is used when set, else the file name.
                                new AsyncDecryptFileTask(currentInfo,
                                        MainActivity.getAppContext(),
                                        currentInfo.getLocalPath(),
                                        JBKeyStore.getDataEncryptionKey(null),
                                        tempEncName,
                                        null) {
                                    @Override
                                    protected void onPostExecute(Integer result) {
                                        // Result 0 points localPath at tempEncName inside the
                                        // app's files folder, then uploads that copy; any other
                                        // result is logged and passed to onFileProgress.
                                        if (result == 0) {
                                            currentInfo.setLocalPath(new File(MainActivity.getAppContext().getFilesDir(), tempEncName).getAbsolutePath());
                                            uploadFile(providerId, currentInfo, dirId, displayPath);
                                        } else {
                                            DalvavioTrace.error(TAG, "Decrypting file failed with " + result + ", upload cancelled.");
                                            onFileProgress(currentInfo, providerId);
                                        }
                                    }
                                }.execute();
                            } else {
                                uploadFile(providerId, currentInfo, dirId, displayPath);
                            }
                        }
                    }
                }
        );

        dlg.showDialog(getFragmentManager());
    }

    /**
     * newFilePath is taken as a name relative to the current parent folder, not as a full path.
     */
    @Override
    public void renameFile(FileInfo fileInfo, String newFilePath, FileActionListener listener) {
        // create file from name
        String parent = new File(fileInfo.getProviderPath()).getParent();
        if (parent != null) {
            File newFile = new File(AppUtils.ensureTrailingSeparator(parent) + newFilePath);
            // An existing target leaves both files untouched and only calls onClear.
            if (newFile.exists()) {
                listener.onClear();
            } else {
                // rename file
                File srcFile = new File(fileInfo.getProviderPath());
                boolean renameSuccess = srcFile.renameTo(newFile);

                // Compute status
                int resultCode = 0;
                if (!renameSuccess) {
                    if (!srcFile.exists()) {
                        resultCode = 16;
                    } else {
                        resultCode = -1;
                    }
                }

                if (renameSuccess) {
                   // Files under the downloads path also have their DownloadPrefs entry moved from
                   // the old name to the new one.
                   if (fileInfo.getLocalPath().startsWith(SecureLocalStorageProvider.downloadsPath)) {
                       DownloadPrefs.moveEntry(MainActivity.getAppContext(), fileInfo.getName(), newFilePath);
                   }
                }
               // The listener gets a FileInfo for the new path even when renaming failed.
               listener.onFileAction(resultCode, toFileInfo(newFile));
            }
        } else {
            // Reached when the provider path has no parent, for example a bare name.
            listener.onFileAction(-1, null);
        }
    }

    @Override
    public void downloadFile(FileInfo fileInfo) {
        // While skipDownloadEvents is set, no DOWNLOAD_DONE event is sent, so listeners wait.
        if (skipDownloadEvents) return;

        String filenameWithPath;

        // Absolute paths are kept; example: with mountRoot "/storage/emulated", relative
        // "/0/a.txt" becomes "/storage/emulated/0/a.txt".
        if (fileInfo.getProviderPath().startsWith(mountRoot)) {
            filenameWithPath = fileInfo.getProviderPath();
        } else if (fileInfo.getProviderPath().startsWith("/mnt") ||
                fileInfo.getProviderPath().startsWith("/storage") ||
                fileInfo.getProviderPath().startsWith(SecureLocalStorageProvider.downloadsPath)) {

            filenameWithPath = fileInfo.getProviderPath();
        } else {
            filenameWithPath = mountRoot + fileInfo.getProviderPath();
        }

        // Only favorites are checked for existence, reporting 16 when missing; other files always
        // report 0 since the file is already local.
        if (fileInfo.isFavorite()) {
            File f = new File(filenameWithPath);
            if (f.exists()) {
                fileInfo.sendEvent(FileEvent.DOWNLOAD_DONE, 0, filenameWithPath);
            } else {
                fileInfo.sendEvent(FileEvent.DOWNLOAD_DONE, 16, filenameWithPath);
            }
        } else {
            fileInfo.sendEvent(FileEvent.DOWNLOAD_DONE, 0, filenameWithPath);
        }
    }

    @Override
    public void uploadTo(FileInfo fileInfo, String dstPath) {
        // Opens the provider selection flow; dstPath is not forwarded to it.
        uploadToProviders(fileInfo, false, dstPath);
    }

    @Override
    protected FileListHistory createFileListHistory() {
        return fileListHistory;
    }

    /**
     * Fills in the encrypted flag for a file, first from the cache and otherwise by reading the
     * file header.
     */
    protected void checkEncryptionState(FileInfo token) {
        if (!token.isFolderOrSD()) {

            // The cache key is the SHA-1 of the provider path, together with the provider
            // modification time or 0 when metadata is missing.
            long timestamp = 0;
            if (token.getProviderMetaData() != null) {
                timestamp = token.getProviderMetaData().getModificationDate();
            }

            EncryptionStateCache.getInstance(MainActivity.getAppContext()).getEncryptionStateAsync(AppUtils.sha1Hex(token.getProviderPath()), timestamp, (state) -> {
                if (state != null) {
                    DalvavioTrace.debug(TAG, "onLoadFinished: state found: " + state);
                    token.setEncrypted(state);
                    token.sendEncryptionStateUiUpdate();
                } else {
                    // On a cache miss the header is read through startDownloadTask, whose callback
                    // stores the result back into the cache.
                    AsyncTask<Void, Long, Integer> task = startDownloadTask(token, (token1, progress) -> {
                        DalvavioTrace.debug(TAG, "onPeekCompleted: fileInfo encrypted? " + token1.isEncrypted());
                        token1.setEncrytionStateCacheState(token1.isEncrypted());
                    }, false, false);

                    peekTasks.add(task);
                }
            });
        }
    }

    /**
     * Uses the absolute path as the FileInfo name.
     */
    public FileInfo toFileInfo(File f) {
        return buildFileInfo(f, f.getAbsolutePath());
    }

    /**
     * Directories get only their type; missing files get neither type nor metadata; existing files
     * get modification time and size.
     */
    FileInfo buildFileInfo(File f, String name) {
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(1, name);
        if (f.isDirectory()) {
            fileInfo.setFileType(FileType.FILETYPE_DIRECTORY);
        } else if (f.exists()) {
            long mod = f.lastModified();
            long size = f.length();
            // a length of 0 may be read while the file is still being written,
            // so wait briefly and read it again.
            if (size == 0) {
                // Blocks the calling thread for half a second per empty file; an interrupt is
                // logged and the size stays 0.
                try {
                    Thread.sleep(500);
                    size = f.length();
                } catch (InterruptedException e) {
                    DalvavioTrace.error(TAG, "getFileInfoFromProviderFile() InterruptedException");
                }
            }
            FileMetaData metaData = new FileMetaData(mod, size, "", fileInfo.mName);
            fileInfo.setProviderMetaData(metaData);
        }
        return fileInfo;
    }

    /**
     * Returns the parent of a path, either absolute when it lies outside mountRoot or relative to
     * mountRoot, falling back to the default root "/".
     */
    @Override
    public String getParentPathWithinRoot(String path) {
        String parentPath = null;
        if (path.startsWith("/mnt") || (path.startsWith("/storage")) || (path.startsWith(SecureLocalStorageProvider.downloadsPath))) {
            // the mount dir might point to /mnt/sdcard but the removable storage
            // is at /mnt/ext_sd, test this here.
            String fullPathOfItem = path.substring(0, path.lastIndexOf(File.separatorChar));
            // Example with mountRoot "/storage/emulated": "/storage/emulated/0/DCIM" gives
            // "/storage/emulated/0"; "/storage/emulated/0" gives "/storage/emulated", a prefix of
            // mountRoot, so the relative handling below is used.
            if (!mountRoot.startsWith(fullPathOfItem)) {
                parentPath = fullPathOfItem;
            }
        }

        if (parentPath == null) {
            String rootWithMount = mountRoot + getDefaultRootPath();
            String rootWithoutMount = mountRoot;
            String rootWithSlash = File.separator;

            File file = new File(mountRoot + path);
            // Walks up to the nearest existing ancestor, so a deleted folder still yields a usable
            // parent.
            do {
                file = file.getParentFile();
            } while (file != null && !file.exists());

            // Example: mountRoot "/storage/emulated" and path "/0/DCIM/x" give
            // "/storage/emulated/0/DCIM" if it exists, then "/0/DCIM" after stripping mountRoot;
            // reaching the mount root or "/" gives "/".
            if (file != null
                    && file.getAbsolutePath().compareToIgnoreCase(rootWithMount) != 0
                    && file.getAbsolutePath().compareToIgnoreCase(rootWithoutMount) != 0
                    && file.getAbsolutePath().compareToIgnoreCase(rootWithSlash) != 0) {
                try {
                    // Throws when the ancestor path is shorter than mountRoot; then a toast is
                    // shown and "/" is returned.
                    parentPath = file.getPath().substring(rootWithoutMount.length());
                } catch (StringIndexOutOfBoundsException e) {
                    // may occur when the storage permission was not granted
                    Toast.makeText(getContext(), R.string.storage_perm_not_granted, Toast.LENGTH_LONG).show();
                    parentPath = getDefaultRootPath();
                }

            } else {
                parentPath = getDefaultRootPath();
            }
        }
        return parentPath;
    }

    @Override
    public String getRootPath() {
        // The absolute mount prefix, not the "/" used as the relative root in listings.
        return mountRoot;
    }

    @Override
    public String getDefaultRootPath() {
        return File.separator;
    }

    @Override
    public int getMaxUploadSize() {
        return R.string.Local_Storage;
    }

    /**
     * Collects upload targets: providers enabled by managed prefs whose caching is on and whose
     * account is linked; with onlyFolder the local provider is added first.
     */
    public void uploadToProviders(final FileInfo fileInfo, boolean onlyFolder, String dstPath) {
        List<StorageProviderEnum> providersList = new ArrayList<>();
        StorageProviderEnum[] enumArray = StorageProviderEnum.values();
        if (onlyFolder) {
            providersList.add(StorageProviderEnum.PROVIDER_LOCAL);
        }
        for (StorageProviderEnum storageProviderEnum : enumArray) {
            if (ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), storageProviderEnum)) {
                StorageProvider storageProvider = StorageProvider
                        .getProvider(storageProviderEnum.getProviderId());
                if (storageProvider != null) {
                    if (storageProvider.isCachingEnabled() && storageProvider.isAccountLinked()) {
                        providersList.add(storageProviderEnum);
                    }
                }
            }
        }
        // With no target, or only the corporate document provider, the upload is cancelled and an
        // error message is shown instead of the picker.
        if (providersList.isEmpty() || (providersList.size() == 1 && providersList.contains(StorageProviderEnum.PROVIDER_CORPDOC))) {
            fileInfo.sendEvent(FileEvent.CANCEL);
            MainActivity.showMessage(R.string.error_upload_no_provider_linked, null, null);
        } else {
            showFolderPicker(fileInfo, onlyFolder);
        }
    }

    /**
     * When decryption was requested, the name is switched to the temp name before the upload is
     * handed over.
     */
    public void uploadFile(int providerId, final FileInfo fileInfo, String dstPath, String displayPath) {
        if (fileInfo.getTempName() != null && !fileInfo.getTempName().isEmpty() && fileInfo.isDecryptRequested())
            fileInfo.setName(fileInfo.getTempName());
        fileInfo.setStorageProviderSecretary(providerId);
        fileInfo.setUploadLocation(dstPath, displayPath);
        // Progress 0 is reported before delegating, so listeners see the upload start whatever the
        // target provider does next.
        fileInfo.sendEvent(FileEvent.UPLOAD_PROGRESS, 0, null);
        // hand the file over to the target provider
        StorageProvider.getProvider(providerId).uploadTo(fileInfo, dstPath);
    }

    @Override
    public void connect(Activity activity) {
        // Ignores the activity and stores the application context for later static lookups.
        setContext(MainActivity.getAppContext());
    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean supportsRename() {
        return false;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Cancels with interrupt and drops all tracked thumbnail tasks; peekTasks are left in
        // place.
        for (AsyncTask<Void, Void, byte[]> previewTask : previewTasks) {
            if (previewTask != null) {
                previewTask.cancel(true);
            }
        }
        previewTasks.clear();
    }

    @Override
    public void onFileProgress(FileInfo fileInfo, int providerId) {
        // Calls this provider's onFileClicked, then the given provider's unless providerId is -1.
        super.onFileClicked(fileInfo);
        if (providerId != -1)
            StorageProvider.getProvider(providerId).onFileClicked(fileInfo);
    }

    /**
     * Lists dirId and delivers the entries through notifyListenersFileList under fileActionTag.
     */
    @Override
    public void uploadNewFile(String dirId, final boolean pickFolderMode, boolean uploadToCorporate, int sortBy, boolean runInBackground, final String fileActionTag) {
        final List<FileInfo> handlesList = new ArrayList<>();
        DalvavioTrace.debug(TAG, "List directory: " + dirId);
        String indexDirectory = null;
        // "/" is the relative root, listed as one SD card entry per storage path.
        boolean isDirectory = dirId.equalsIgnoreCase(File.separator);
        // cancel pending thumbnail tasks
        onActivityPause();
        if (isDirectory && getContext() != null) {
            if (ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), StorageProviderEnum.PROVIDER_LOCAL)) {
                // one entry for every storage root that is not empty
                for (File file : StoragePaths.getStoragePaths(getContext())) {
                    File[] tempList = file.listFiles();
                    // Storage roots that cannot be listed or hold nothing get no entry.
                    if (tempList == null || tempList.length == 0) {
                        continue;
                    }
                    FileInfo handle = FileInfo.getFileInfoForProvider(1, file.getAbsolutePath());
                    handle.setFileType(FileType.FILETYPE_SDCARD);
                    handlesList.add(handle);
                }
            }
            // Sent with result 0 even when the list is empty or the local provider is disabled.
            notifyListenersFileList(fileActionTag, handlesList, 0);
        } else {
            // the parent of the app's external files folder is shown as empty
            if (externalParentPath != null && (dirId.equals(externalParentPath) || dirId.equals(externalParentPath + "/"))) {
                handlesList.clear();
            } else if (((dirId.startsWith("/mnt")) || (dirId.startsWith("/storage")) || (dirId.startsWith(SecureLocalStorageProvider.downloadsPath))) && !dirId.startsWith(mountRoot)) {
                if (mountRoot.startsWith(dirId)) {
                    indexDirectory = getRootPath();
                } else {
                    indexDirectory = dirId;
                }
            } else if (!dirId.startsWith(mountRoot) && !dirId.startsWith(SecureLocalStorageProvider.downloadsPath)) {
                indexDirectory = mountRoot + dirId;
            } else {
                // this should be the normal case
                indexDirectory = dirId;
            }

            // Only the external-parent branch leaves indexDirectory null; then no task runs and no
            // listener call is made from here.
            if (indexDirectory != null) {
                // The list is filled by the task and handed to listeners when it finishes.
                FolderListTask task = new FolderListTask(this, new File(indexDirectory), dirId, handlesList,
                        (fileInfoList, result) -> notifyListenersFileList(fileActionTag, fileInfoList, result));

                task.runAsync(!runInBackground);
            }
        }
    }

    @Override
    public void transferFile(final FileInfo fileInfo, final boolean canUserCancelOperation, String uploadLocation) {
        // copyToFolder may rename fileInfo.mName to avoid a clash, so the original name is
        // restored once the copy has been started.
        String name = fileInfo.mName;
        File destinationFolder = new File(fileInfo.getUploadLocation());
        // The dialog is shown only when the user may not cancel; the result is reported as
        // COPY_DONE with a FileInfo for the copied path on success.
        copyToFolder(fileInfo, getFragmentManager(), (resultCode, resultPath, resultName) -> {
            if (resultCode == 0) {
                FileInfo fileInfo1 = toFileInfo(new File(resultPath));
                fileInfo.sendEventAsync(FileEvent.COPY_DONE, 0, fileInfo1);
            } else {
                fileInfo.sendEventAsync(FileEvent.COPY_DONE, resultCode, null);
            }
        }, false, destinationFolder, !canUserCancelOperation);
        fileInfo.mName = name;
    }

    @Override
    public void transferFileWithName(final FileInfo fileInfo, boolean overwriteDestinationFile, String uploadLocation) {
        File targetFile = new File(fileInfo.getUploadLocation(), fileInfo.mName);
        boolean fileExists = targetFile.exists();
        // target already exists
        if (fileExists && overwriteDestinationFile) {
            fileInfo.sendEventAsync(FileEvent.MOVE_DONE, 13, null);
            return;
        }

        // Copies with localStoragePermanent true and the dialog enabled, reporting MOVE_DONE with
        // the new FileInfo on success.
        copyToFolder(fileInfo, getFragmentManager(), (resultCode, resultPath, resultName) -> {
            if (resultCode == 0) {
                FileInfo fileInfo1 = toFileInfo(new File(resultPath));
                fileInfo.sendEventAsync(FileEvent.MOVE_DONE, 0, fileInfo1);
            } else {
                fileInfo.sendEventAsync(FileEvent.MOVE_DONE, resultCode, null);
            }
        }, true, new File(fileInfo.getUploadLocation()), true);
    }

    /**
     * Runs synchronously on the caller's thread: it reads the encryption header, reports through
     * callback and always returns null.
     */
    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(final FileInfo fileInfo,
                                                            final FileOperationCallback callback,
                                                            boolean userInitiated,
                                                            boolean peekOnly) {

        String filenameWithPath;

        // Path choice in order: absolute provider path, favorites path for favorites, non-empty
        // local path, else mountRoot plus provider path.
        if (fileInfo.getProviderPath().startsWith(mountRoot) || fileInfo.getProviderPath().startsWith("/mnt") || (fileInfo.getProviderPath().startsWith("/storage")) || (fileInfo.getProviderPath().startsWith(SecureLocalStorageProvider.downloadsPath))) {
            filenameWithPath = fileInfo.getProviderPath();
        } else {
            if (fileInfo.getFavoritesPath() != null && fileInfo.isFavorite()) {
                filenameWithPath = fileInfo.getFavoritesPath();
            } else {
                if (fileInfo.getLocalPath() != null && !fileInfo.getLocalPath().isEmpty()) {
                    filenameWithPath = fileInfo.getLocalPath();
                } else {
                    filenameWithPath = mountRoot + fileInfo.getProviderPath();
                }
            }
        }

        final File file = new File(filenameWithPath);
        // A missing file reports 16 to callback and leaves the FileInfo's encryption fields
        // unchanged.
        if (!file.exists()) {
            callback.onProgress(fileInfo, 16);
            return null;
        }

        String fileName = fileInfo.mName;

        EncryptedFileHeader header = new EncryptedFileHeader(fileName);
        // A header status of 0 marks the file encrypted; key GUID, key name and the key-wrapped
        // flag are copied from the header either way.
        int readFileHeaderStatus = header.readHeaderFile(file);
        fileInfo.setKeyGuid(header.getKeyGuid());
        fileInfo.setKeyName(header.getKeyName());
        fileInfo.setHTML5Encrypted(header.isKeyWrapped());
        fileInfo.setEncrypted(readFileHeaderStatus == 0 ? true : false);

        // notify listener and provide status
        callback.onProgress(fileInfo, readFileHeaderStatus);

        return null;
    }

    @Override
    public void listFolder(String currentPath, final String newFolderName, final FileListener listener) {
        String fullPathOfItem;

        if ((currentPath.startsWith("/mnt")) || (currentPath.startsWith("/storage")) || (currentPath.startsWith(SecureLocalStorageProvider.downloadsPath))) {
            // the mount dir might point to /mnt/sdcard but the removable storage
            // is at /mnt/ext_sd, test this here.
            fullPathOfItem = currentPath;
            // An ancestor of mountRoot, such as "/storage", is replaced by the mount root itself.
            if (mountRoot.startsWith(fullPathOfItem)) {
                fullPathOfItem = getRootPath();
            }
        } else {
            fullPathOfItem = mountRoot + currentPath;
        }

        final File folder = new File(fullPathOfItem, newFolderName);
        if (folder.exists()) {
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            // mkdir creates only the last level, so it fails when the parent does not exist.
            boolean result = folder.mkdir();
            if (listener != null) {
                if (result) {
                    listener.onFileUpdate(result, toFileInfo(folder));
                } else {
                    // The error message appears only when a listener was given.
                    listener.onFileUpdate(false, null);
                    MainActivity.showMessageWithTitle(R.string.create_new_folder_error, null, null, MainActivity.getAppContext().getString(R.string.error));
                }
            }
        }
    }

    @Override
    public void createFolder(String name) {

    }

    @Override
    public void deleteFile(final FileInfo fileInfo, final IndexListener callback) {
        // Deletion runs on a background task; the result code reaches callback on completion.
        new DeleteTask(fileInfo, callback).executeOnPrimary();
    }

    @Override
    public int getMessageResId(StorageProviderMessage statusEnum) {
        return 0;
    }

    @Override
    public boolean isLoggedIn() {
        // Local storage needs no login, so these checks report success.
        return true;
    }

    @Override
    public int getProviderId() {
        return 1;
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_localstorage_wp_no_doc;
    }

    @Override
    public boolean isAuthorized() {
        return true;
    }

    @Override
    public boolean isAccountLinked() {
        return false;
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    /**
     * Deletes a file or folder tree and reports 0, 31 or -1 to an IndexListener.
     */
    static class DeleteTask extends PriorityAsyncTask<Void, Void, Integer> {
        private FileInfo fileInfo;
        private IndexListener callback;
        /**
         * Set true at the start of doInBackground and cleared by any failed delete in the tree.
         */
        private boolean deleteSucceeded;

        DeleteTask(final FileInfo fileInfo, final IndexListener callback) {
            this.fileInfo = fileInfo;
            this.callback = callback;
        }

        private void deleteRecursively(File file) {
            DalvavioTrace.debug(TAG, "delete " + file);
            DalvavioTrace.debug(TAG, "File exist=" + file.exists());
            DalvavioTrace.debug(TAG, "File is writeable" + file.canWrite());
            // Children are deleted first because File.delete fails on a folder that still has
            // entries; unreadable folders are skipped.
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child);
                    }
                }
            }

            final boolean deleted = file.delete();
            if (!deleted) {
                deleteSucceeded = false;
            }
            DalvavioTrace.debug(TAG, "deleted=" + deleted);
        }

        @Override
        protected Integer doInBackground(final Void... arg0) {
            deleteSucceeded = true;
            File file = new File(fileInfo.getProviderPath());
            deleteRecursively(file);

            // 0 when every delete succeeded, 31 when the top path is still a folder, -1 otherwise.
            if (deleteSucceeded) {
                return 0;
            } else if (file.isDirectory()) {
                return 31;
            } else {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // On success, files under the downloads path also lose their DownloadPrefs entry,
            // looked up by mName.
            if (result == 0 && (fileInfo.getLocalPath().startsWith(SecureLocalStorageProvider.downloadsPath))) {
                DownloadPrefs.removeValue(MainActivity.getAppContext(), fileInfo.mName);
            }
            if (callback != null) {
                callback.onIndexSelected(result);
            }
        }

    }


    /**
     * Lists one folder in the background, building a FileInfo per entry and starting preview and
     * encryption checks for each.
     */
    static class FolderListTask extends PriorityAsyncTask<Void, Void, Integer> {
        private final String basePath;
        /**
         * The caller's list, filled in place and passed to the callback.
         */
        private final List<FileInfo> results;
        private final File folder;
        private LocalStorageProvider provider;
        private ListCallback callback;

        interface ListCallback {
            void onFilesListed(List<FileInfo> fileInfos, int result);
        }

        FolderListTask(LocalStorageProvider provider,
                       File folder,
                       String basePath,
                       List<FileInfo> results,
                       ListCallback callback) {
            this.provider = provider;
            this.folder = folder;
            this.basePath = basePath;
            this.results = results;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String pathPrefix = basePath;

            // An empty or unreadable folder returns 0 at once, so the callback still runs with the
            // list unchanged.
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }
            if (!basePath.endsWith(File.separator)) {
                pathPrefix += File.separator;
            }
            for (File file : files) {
                try {
                    String handlePath = file.getAbsolutePath();
                    // Keeps the handle under basePath when the absolute path already lies below
                    // it; otherwise the absolute path is used.
                    if (handlePath.startsWith(pathPrefix)) {
                        handlePath = pathPrefix + file.getName();
                    }

                    FileInfo fileInfo = provider.buildFileInfo(file, handlePath);
                    provider.loadPreview(file, fileInfo);
                    provider.checkEncryptionState(fileInfo);
                    results.add(fileInfo);
                } catch (NullPointerException e) {
                    DalvavioTrace.error(TAG, "addFilesFromFolder() NullPointerException");
                } catch (SecurityException e) {
                    DalvavioTrace.error(TAG, "addFilesFromFolder() SecurityException");
                }
            }
            // Always 0; per-file failures are not reflected in the result.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (callback != null) {
                // Runs on completion and passes the shared list and result on.
                callback.onFilesListed(results, result);
            }
        }
    }
}
