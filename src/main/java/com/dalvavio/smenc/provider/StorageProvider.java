package com.dalvavio.smenc.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.box.BoxStorageProvider;
import com.dalvavio.smenc.provider.corpdoc.CorpDocStorageProvider;
import com.dalvavio.smenc.provider.dropboxV2.DropboxStorageProvider;
import com.dalvavio.smenc.provider.egnyte.EgnyteStorageProvider;
import com.dalvavio.smenc.provider.googledrive.GoogleDriveStorageProvider;
import com.dalvavio.smenc.provider.mediacenter.MediaCenterStorageProvider;
import com.dalvavio.smenc.provider.onedrivegraph.OneDriveGraphStorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.provider.webdav2.WebDav2StorageProvider;
import com.dalvavio.smenc.provider.webdav3.WebDav3StorageProvider;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smenc.utils.AccountDataReadException;
import com.dalvavio.smenc.utils.AccountStorage;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract base class for storage providers.
 */
public abstract class StorageProvider {
    public void setLastUsedProvider(int providerId) {
        JBPreferences.getInstance(MainActivity.getCurrentActivity()).putInt(JBPreferences.Preferences.LAST_USED_PROVIDER, providerId);
    }

    /**
     * Returns -1 when no provider has been saved.
     */
    public static int getLastUsedProviderId() {
        return JBPreferences.getInstance(MainActivity.getCurrentActivity()).getIntOr(JBPreferences.Preferences.LAST_USED_PROVIDER, -1);
    }

    public void clearLastUsedProvider() {
        JBPreferences.getInstance(MainActivity.getCurrentActivity()).remove(JBPreferences.Preferences.LAST_USED_PROVIDER);
    }

    public Activity getMainActivity() {
        return MainActivity.getCurrentActivity();
    }

    public FragmentManager getFragmentManager() {
        return MainActivity.getMainFragmentManager();
    }

    /**
     * The cached sub-folders of the provider
     */
    protected FileListHistory fileListHistory;

    /**
     * recent files storage provider.
     */
    private static RecentFilesStorageProvider sharedStorage;

    /**
     * local storage provider.
     */
    @SuppressLint("StaticFieldLeak")
    private static LocalStorageProvider localStorage;

    /**
     * vault provider for local secure storage
     */
    @SuppressLint("StaticFieldLeak")
    private static SecureLocalStorageProvider vaultStorage;

    /**
     * favorites storage provider.
     */
    private static FavoritesStorageProvider favoritesStorage;

    /**
     * Dropbox storage provider.
     */
    private static DropboxStorageProvider dropboxStorage;

    /**
     * egnyte storage provider.
     */
    private static EgnyteStorageProvider egnyteStorage;

    /**
     * webdav storage provider.
     */
    private static WebDavStorageProvider webDavStorage;

    /**
     * webdav2 storage provider.
     */
    private static WebDav2StorageProvider webDav2Storage;

    /**
     * webdav3 storage provider
     */
    private static WebDav3StorageProvider webDav3Storage;

    /**
     * Google drive storage provider.
     */
    private static GoogleDriveStorageProvider googleDriveStorage;

    /**
     * MediaCenter storage provider
     */
    private static MediaCenterStorageProvider mediaCenterStorage;

    /**
     * Box storage provider.
     */
    private static BoxStorageProvider boxStorage;

    /**
     * OneDrive storage provider
     */
    private static OneDriveGraphStorageProvider oneDriveGraphStorage;
    /**
     * CorpDoc storage provider.
     */
    private static CorpDocStorageProvider corpDocStorage;

    /*
     * base class for all listeners that process file lists (NOT meta-data or actions)
     */
    public interface FileListListener {
        /**
         * Something on the list has changed
         */
        void onFilesLoaded(List<FileInfo> list, int status);

        /**
         * All items were removed from the list.
         */
        void onCleared();

        /**
         * Something started loading (progress indicator)
         */
        void onLoadingStarted();

        /**
         * A file was removed from the list.
         *
         * @param fileToRemove The file that was removed
         */
        void onFileRemoved(FileInfo fileToRemove);
    }

    /**
     * Helper class for notifying about errors on separate callback interface.
     */
    public interface MessageCallback {
        /**
         * Gets called if an error needs to be shown to the user.
         * @param message error message
         */
        void onMessage(String message);
    }

    public interface FileOperationCallback {
        /**
         * @param fileInfo
         *            the file being operated on
         * @param mProgress
         *            the progress of the operation
         */
        void onProgress(FileInfo fileInfo, int mProgress);
    }

    public enum StorageProviderMessage {
        ProviderMessageConfirmDisconnect,
        ProviderMessageConfirmDisconnectTitle,
        ProviderMessageRemoteDisconnected,
        ProviderMessageNotConnected,
        ProviderMessageConfirmHide,
        ProviderMessageConfirmHideTitle
    }

    /**
     * The registered listeners that handle processed file lists.
     */
    protected final HashMap<String, FileListListener> listenersByKey = new HashMap<>();

    /**
     * Cleared after the first automatic rename so later attempts in the same operation do not
     * prompt again.
     */
    protected boolean autoRenameAllowed = true;

    public ProviderChangeListener listener;

    public interface ProviderChangeListener {
        /**
         * The account has been removed from the provider.
         *
         * @param providerIdRemoved the id of the removed provider
         */
        void onProviderRemoved(int providerIdRemoved);

        /**
         * The selected provider has been changed.
         *
         * @param newProviderId the new provider id
         */
        void onProviderChanged(int newProviderId);
    }

    /**
     * Gets the id of the provider.
     */
    public int getProviderId() {
        // default implementation returns an invalid id
        return -1;
    }

    public abstract int getMessageResId(StorageProviderMessage message);

    public abstract int getRootType();
    public String getRootPath() {
        return "/";
    }

    public String getDefaultRootPath() {
        return "/";
    }

    /**
     * @param activity the activity used for connecting
     */
    public abstract void connect(Activity activity);

    /**
     * Checks if the storage login has been completed.
     *
     * @return true if the account has been authorized, false otherwise.
     */
    public abstract boolean isLoggedIn();

    public abstract void disconnect();

    /**
     * Lists the contents of a folder.
     *
     * @param listener if not null use this FileListener to signal files having been updated
     */
    public abstract void listFolder(String currentPath, String sortField, FileListener listener);

    protected abstract FileListHistory createFileListHistory();

    /**
     * Per-provider cache at cacheDir/ssw_folderCache/dalvavioFolderCache.<id>. This name must match
     * persist and delete. A missing, truncated or incompatible file yields null rather than an
     * exception.
     */
    public FileListHistory readPersistedFileListHistory() {
        long startTime = System.currentTimeMillis();
        int providerID = getProviderId();
        DalvavioTrace.debug("StorageProvider", "readPersistedFileListHistory: providerID: " + providerID);
        File cacheDir = new File(MainActivity.getAppContext().getCacheDir(), "ssw_folderCache");
        FileInputStream fis = null;
        ObjectInputStream input = null;
        FileListHistory fileListHistory = null;

        File cacheFile = new File(cacheDir, "dalvavioFolderCache." + providerID);
        if (cacheFile.exists()) {
            try {
                fis = new FileInputStream(cacheFile);
                BufferedInputStream buffer = new BufferedInputStream(fis, 4096);
                input = new ObjectInputStream(buffer);
                fileListHistory = (FileListHistory) input.readObject();

            } catch (IOException | ClassNotFoundException ex) {
                DalvavioTrace.warn("StorageProvider", "", ex);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ex) {
                    DalvavioTrace.warn("StorageProvider", "", ex);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        DalvavioTrace.debug("StorageProvider", "readPersistedFileListHistory: time spent: " + (endTime-startTime));
        return fileListHistory;
    }

    /**
     * Serializes the whole history again on every call, overwriting the previous file. A null
     * history writes nothing and keeps any old file.
     */
    public void persistFileListHistory(){
        long startTime = System.currentTimeMillis();
        int providerID = getProviderId();
        DalvavioTrace.debug("StorageProvider", "persistFileListHistory: providerID: " + providerID);
        FileListHistory fileListHistory = createFileListHistory();
        if(fileListHistory != null){
            File cacheDir = new File(MainActivity.getAppContext().getCacheDir(), "ssw_folderCache");
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            FileOutputStream fos;
            ObjectOutputStream output = null;
            File cacheFile = new File(cacheDir, "dalvavioFolderCache." + providerID);
            try {
                fos = new FileOutputStream(cacheFile);
                BufferedOutputStream buffer = new BufferedOutputStream(fos, 4096);
                output = new ObjectOutputStream(buffer);
                output.writeObject(fileListHistory);
            } catch (IOException |ConcurrentModificationException ex) {
                // writeObject throws ConcurrentModificationException if the history's collections
                // change while being serialized. The write is then dropped, and the half-written
                // file fails to load later, so reading returns null.
                DalvavioTrace.warn("StorageProvider", "", ex);
            } finally {
                try {
                    if (null != output) {
                        output.close();
                    }
                } catch (IOException ex) {
                    DalvavioTrace.warn("StorageProvider", "", ex);
                }
            }
            long endTime = System.currentTimeMillis();
            // The size is read after close so buffered bytes are included.
            long filesizeKB = cacheFile.length()/1024;
            DalvavioTrace.debug("StorageProvider", "persistFileListHistory: filesize kb: " + filesizeKB);
            DalvavioTrace.debug("StorageProvider", "persistFileListHistory: time spent: " + (endTime-startTime));
        }
    }

    public void deletePersistedFileListHistory(){
        int providerId = getProviderId();
        DalvavioTrace.debug("StorageProvider", "deletePersistedFileListHistory: providerID: " + providerId);
        File cacheDir = new File(MainActivity.getAppContext().getCacheDir(), "ssw_folderCache");
        File cacheFile = new File(cacheDir, "dalvavioFolderCache." + providerId);
        // delete also returns false when the file never existed, so this is only logged.
        if(!cacheFile.delete()){
            DalvavioTrace.debug("StorageProvider", "deletePersistedFileListHistory: cacheFile couldn't be deleted");
        }
    }

    /**
     * Uploads a file to current provider.
     */
    public abstract void uploadNewFile(String localFileName, boolean useCache, boolean secureOpen, int uiId, boolean deleteFile, String filenameOnServer);

    public abstract void uploadTo(FileInfo fileInfo, String destination);

    public abstract void downloadFile(FileInfo fileInfo);

    public abstract void createFolder(String folderName);

    public void moveFile(FileInfo fileForMove) {
        autoRenameAllowed = true;

        // Paths are wrapped in separators and compared ignoring case, so "/a" and "/A/" count as
        // the same folder. Moving an item to its own parent is reported as done with status 30 and
        // nothing is transferred.
        if (AppUtils.ensureSurroundingSeparators(fileForMove.getParentPath()).equalsIgnoreCase(AppUtils.ensureSurroundingSeparators(fileForMove.getUploadLocation()))) {
            // move target folder equals current parent; never show confirm dialog for this
            fileForMove.sendEventAsync(FileEvent.MOVE_DONE, 30, null);
        } else {
            // Expectation:
            // User tries to move a folder into itself or to a folder inside itself.
            // Check for that and block this operation.
            if (fileForMove.isFolder()) {
                // Target folder equals current folder.
                if (AppUtils.ensureSurroundingSeparators(fileForMove.getProviderPath()).equalsIgnoreCase(AppUtils.ensureSurroundingSeparators(fileForMove.getUploadLocation()))) {
                    fileForMove.sendEventAsync(FileEvent.MOVE_DONE, 13, null);
                    Toast.makeText(MainActivity.getAppContext(), R.string.error_moving_folder_destination_equals_origin, Toast.LENGTH_LONG).show();
                    return;
                }
                // user tries to move a folder to a folder inside itself
                else if (AppUtils.ensureSurroundingSeparators(fileForMove.getUploadLocation()).startsWith(AppUtils.ensureSurroundingSeparators(fileForMove.getProviderPath()))) {
                    // The prefix test runs on separator-wrapped paths, so "/docs/" blocks
                    // "/docs/sub/" but not "/docs2/". A plain string prefix would reject the
                    // sibling.
                    fileForMove.sendEventAsync(FileEvent.MOVE_DONE, 13, null);
                    Toast.makeText(MainActivity.getAppContext(), R.string.error_moving_folder_destination_inside_origin, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // do not check for upload prompt for move-operations:
            transferFileWithName(fileForMove, false, fileForMove.mName);
        }
    }

    public void copyFile(FileInfo fileForMove) {
        autoRenameAllowed = true;

        if (fileForMove.isFolder()) {
            // Provider 4 is Google Drive (see getProvider), and folder copies on it are rejected
            // before any path checks.
            if (4 == fileForMove.mProviderId) {
                fileForMove.sendEventAsync(FileEvent.COPY_DONE, 13, null);
                Toast.makeText(MainActivity.getAppContext(), R.string.google_drive_error_copy_not_supported, Toast.LENGTH_LONG).show();
                return;
            } else if (AppUtils.ensureSurroundingSeparators(fileForMove.getProviderPath()).equalsIgnoreCase(AppUtils.ensureSurroundingSeparators(fileForMove.getUploadLocation()))) {
                fileForMove.sendEventAsync(FileEvent.COPY_DONE, 13, null);
                Toast.makeText(MainActivity.getAppContext(), R.string.error_copying_folder_destination_equals_origin, Toast.LENGTH_LONG).show();
                return;
            } else if (AppUtils.ensureSurroundingSeparators(fileForMove.getUploadLocation()).startsWith(AppUtils.ensureSurroundingSeparators(fileForMove.getProviderPath()))) {
                // Same separator-wrapped prefix rule as in moveFile: copying "/docs" into
                // "/docs/sub" is rejected, copying into "/docs2" is not.
                fileForMove.sendEventAsync(FileEvent.COPY_DONE, 13, null);
                Toast.makeText(MainActivity.getAppContext(), R.string.error_copying_folder_destination_inside_origin, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // copying into the same folder: use a copy name
        if (AppUtils.ensureSurroundingSeparators(fileForMove.getParentPath()).equalsIgnoreCase(AppUtils.ensureSurroundingSeparators(fileForMove.getUploadLocation()))) {
            // Copying into the folder it already sits in always goes to the rename branch of
            // processUpload, because confirmOverwrite is true. The copy gets a copy name and later
            // attempts do not prompt again.
            processUpload(fileForMove, true, fileForMove.mName);
        } else {
            transferFile(fileForMove, false, fileForMove.mName);
        }
    }

    protected abstract void transferFileWithName(FileInfo fileForMove, boolean confirmOverwrite, String targetFileName);

    /**
     * Upload naming rule. On the first try without confirmOverwrite, the user is asked before
     * renaming. Otherwise a copy name is made and autoRenameAllowed is cleared, so at most one
     * prompt shows per operation. moveFile and copyFile set the flag back to true.
     */
    protected void processUpload(FileInfo fileInfoForTransfer, boolean confirmOverwrite, String targetFileName) {
        if (!confirmOverwrite && autoRenameAllowed) {
            promptRenameForUpload(fileInfoForTransfer, targetFileName, confirmOverwrite);
        } else {
            String newName = WebUtils.copyName(targetFileName, autoRenameAllowed);

            autoRenameAllowed = false;     // don't ask again
            transferFile(fileInfoForTransfer, confirmOverwrite, newName);
        }
    }

    /**
     * Download counterpart of processUpload. It uses numberedName instead of copyName and hands
     * off to transferFileWithName instead of transferFile. The once-per-operation prompt rule is
     * the same.
     */
    protected void processDownload(FileInfo fileForMove, boolean confirmOverwrite, String targetFileName) {
        if (!confirmOverwrite && autoRenameAllowed) {
            promptRenameForDownload(fileForMove, targetFileName, confirmOverwrite);
        } else {
            String newName = WebUtils.numberedName(targetFileName, autoRenameAllowed);

            autoRenameAllowed = false;     // don't ask again
            transferFileWithName(fileForMove, confirmOverwrite, newName);
        }
    }

    protected abstract void transferFile(FileInfo fileForMove, boolean confirmOverwrite, String targetFileName);

    public interface PathCallback {
        void accept(String value);
    }

    /**
     * The default ignores rootPath and calls back synchronously with getRootPath().
     */
    public void provideRootPath(String rootPath, PathCallback callback) {
        callback.accept(getRootPath());
    }

    /**
     * Copies the local or favorites file of an item into the app's files directory.
     *
     * @param local the item to copy
     * @return the path of the copy, or null if copying failed
     */
    @SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
    public static String cacheFileToLocal(Context context, FileInfo local) {
        // Copies an item into the app's private files directory under its temp name. The temp name
        // defaults to the safe form of mName. HTML5-encrypted items always get a fresh temp name.
        if (local.getTempName() == null) {
            local.setTempName(EncryptedFile.safeFileName(local.mName));
        }

        String oldPath;
        String newPath;

        if (local.getTempName() != null && !local.isHTML5Encrypted()) {
            if (local.isFavoriteAvailableOffline() && local.isGoogleDoc()) {
                // Offline favourites that are Google Docs are stored with a ".pdf" suffix. oldPath
                // and the openFileOutput name below must pick the same suffix so the returned path
                // matches the written file.
                oldPath = new File(context.getFilesDir(), local.getTempName() + ".pdf").getAbsolutePath();
            } else {
                oldPath = new File(context.getFilesDir(), local.getTempName()).getAbsolutePath();
            }
        } else {
            local.setTempName(EncryptedFile.safeFileName(local.mName));
            oldPath = new File(context.getFilesDir(), local.getTempName()).getAbsolutePath();
        }

        // the source file used for copying
        File inFile;
        boolean copyFileSuccess = true;

        int bufferSize = 4096;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            byte[] buffer = new byte[bufferSize];
            // Favourites are read from their favourites path, everything else from the local path.
            String srcPath = local.isFavorite() ? local.getFavoritesPath() : local.getLocalPath();
            // open favorites file for reading
            inFile = new File(srcPath);
            inStream = new FileInputStream(inFile);

            if (local.getTempName() != null && !local.isHTML5Encrypted()) {
                if (local.isFavoriteAvailableOffline() && local.isGoogleDoc()) {
                    outStream = context.openFileOutput(local.getTempName() + ".pdf", Context.MODE_PRIVATE);
                } else {
                    outStream = context.openFileOutput(local.getTempName(), Context.MODE_PRIVATE);
                }
            } else {
                // This name equals the one set at 495, so oldPath points at the file written here.
                outStream = context.openFileOutput(EncryptedFile.safeFileName(local.mName), Context.MODE_PRIVATE);
            }

            int readBytes;
            while ((readBytes = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, readBytes);
            }
        } catch (IOException ex) {
            // Errors on read, write or close all mark the copy as failed. The partial output is
            // then deleted and null is returned.
            copyFileSuccess = false;
        }
        // close the streams
        try {
            if (null != inStream) {
                inStream.close();
            }
            if (null != outStream) {
                outStream.close();
            }
        } catch (IOException ex) {
            copyFileSuccess = false;
        }

        // copying failed: delete the copy and return null
        if (!copyFileSuccess) {
            File oldFile = new File(oldPath);
            if (!oldFile.delete()) {
                DalvavioTrace.debug("StorageProvider", "failed to delete file " + oldPath);
            }
            newPath = null;
        } else {
            newPath = oldPath;
        }

        return newPath;
    }

    /**
     * Renames a file.
     */
    public abstract void renameFile(FileInfo fileInfo, String newName, FileActionListener listener);

    /**
     * Each cache change is persisted right away by rewriting the whole history file. Nothing
     * happens before fileListHistory is set.
     */
    public void swapCachedFileInfo(FileInfo fileInfo, FileInfo newFileInfo) {
        if (fileListHistory != null) {
            fileListHistory.swapFileInfo(fileInfo, newFileInfo);
            persistFileListHistory();
        }
    }

    /**
     * Adds a file to the cached file list of a folder.
     *
     * @param currentPath the folder of the file
     */
    public void addToHistoryCache(String currentPath, FileInfo fileInfo) {
        if (fileListHistory != null) {
            fileListHistory.addToCache(currentPath, fileInfo);
            persistFileListHistory();
        }
    }

    public void removeFromHistoryCache(FileInfo fileToRemove){
        if(fileListHistory != null){
            fileListHistory.removeFromCache(fileToRemove);
            persistFileListHistory();
        }
    }

    public void removeFromHistoryByName(FileInfo fileToRemove){
        if(fileListHistory != null){
            fileListHistory.removeFromCacheByFileNameAndPath(fileToRemove);
            persistFileListHistory();
        }
    }

    /**
     * Save the last start folder for a provider
     */
    public void saveLastStartFolder(String value, String valueName, int providerId, String nameAlone) {
        // Any null argument or a providerId of -1 skips saving entirely.
        if (value == null || valueName == null || providerId == -1 || nameAlone == null) {
            return;
        }

        // Keys are built from getProviderId(), not from the providerId argument. The argument is
        // only stored as the last used provider.
        String key = "last_start_folder" + getProviderId();
        String nameKey = "last_start_folder_name" + getProviderId();
        String nameKeyAlone = "last_start_folder_name_alone" + getProviderId();

        // Three separate synchronous commits, one per key.
        ManagedPrefs.editPrefs(MainActivity.getCurrentActivity()).putString(key, value).commit();
        ManagedPrefs.editPrefs(MainActivity.getCurrentActivity()).putString(nameKey, valueName).commit();
        ManagedPrefs.editPrefs(MainActivity.getCurrentActivity()).putString(nameKeyAlone, nameAlone).commit();

        setLastUsedProvider(providerId); // save last used provider
    }

    public void clearLastStartFolder() {
        String key = "last_start_folder" + getProviderId();
        String nameKey = "last_start_folder_name" + getProviderId();
        String nameKeyAlone = "last_start_folder_name_alone" + getProviderId();

        ManagedPrefs.editPrefs(MainActivity.getCurrentActivity()).remove(key).commit();
        ManagedPrefs.editPrefs(MainActivity.getCurrentActivity()).remove(nameKey).commit();
        ManagedPrefs.editPrefs(MainActivity.getCurrentActivity()).remove(nameKeyAlone).commit();
    }

    /**
     * Removes the data of this provider from favorites, recent files and caches and notifies
     * the listener.
     */
    public void migrateToFavorites() {
        // Only runs for a real provider id and a logged-in account. Favourites (id 0) is connected
        // on demand before its entries for this provider are removed. The listener is told last,
        // after all data is gone.
        if (getProviderId() != -1 && isLoggedIn()) {
            FavoritesStorageProvider favorites = (FavoritesStorageProvider) getProvider(0);
            if (!favorites.isMetaDataReady()) {
                favorites.connect(MainActivity.getCurrentActivity());
            }
            favorites.clearFavoriteFiles(getProviderId());
            RecentFilesStorageProvider.removeRecentEntriesForProvider(getMainActivity(), getProviderId());
            FileInfo.removeFileInfoForProvider(getProviderId());
            clearLastStartFolder();
            if (listener != null) {
                listener.onProviderRemoved(getProviderId());
            }
        }
    }

    public String getLastStartFolder() {
        String key = "last_start_folder" + getProviderId();
        // The fallback start folder is the provider root. Local (1) uses the first storage path
        // and the vault (12) uses its files directory. If the lookup fails, the root stays, and a
        // stored preference always wins.
        String ret = getDefaultRootPath();
        if (getProviderId() == 1) {
            List<File> paths = null;
            try {
                paths = StoragePaths.getStoragePaths(MainActivity.getAppContext());
                ret = paths.get(0).getAbsolutePath();
            } catch (Exception ex) {

            }
        }
        if (getProviderId() == 12) {
            String path = null;
            try {
                path = SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath();
                ret  = path;

            } catch (Exception ex) {

            }
        }

        return ManagedPrefs.getStringSetting(MainActivity.getCurrentActivity(), key, ret);
    }

    public String getLastStartFolderNameAlone() {
        String key = "last_start_folder_name_alone" + getProviderId();
        String defaultName = getRootPath();
        return ManagedPrefs.getStringSetting(MainActivity.getCurrentActivity(), key, defaultName);
    }

    /**
     * The stored name keeps a provider label as its first segment. On read, that segment is
     * swapped for the provider's current label from getCorrectWebDavName, so a changed display
     * name still shows correctly.
     */
    public String getLastStartFolderName() {
        String key = "last_start_folder_name" + getProviderId();
        String defaultName = ""; // return an empty string as fallback
        // special case internal storage, use a useful default if last start folder is not existent
        if (getProviderId() == 1) {
            // A failing lookup, for example an empty storage list, leaves the empty-string
            // default.
            List<File> paths = null;
            try {
                paths = StoragePaths.getStoragePaths(MainActivity.getAppContext());
                defaultName = paths.get(0).getAbsolutePath();
                defaultName = getStorageLabel(MainActivity.getAppContext(), defaultName);
                defaultName = AppUtils.ensureLeadingSeparator(defaultName);
                defaultName = StorageProvider.getCorrectWebDavName(MainActivity.getAppContext(), 1) + defaultName;
            } catch (Exception ex) {

            }
        }
        if (getProviderId() == 12) {
            String path = null;
            try {
                path = SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath();
                defaultName = path;
                defaultName = getStorageLabel(MainActivity.getAppContext(), defaultName);
                defaultName = AppUtils.ensureLeadingSeparator(defaultName);
                defaultName = StorageProvider.getCorrectWebDavName(MainActivity.getAppContext(), 12) + defaultName;
            } catch (Exception ex) {

            }
        }
        try {
            String old = ManagedPrefs.getStringSetting(MainActivity.getCurrentActivity(), key, defaultName);
            String[] parts = old.split("/");
            String replacement = StorageProvider.getCorrectWebDavName(MainActivity.getAppContext(), getProviderId());
            // parts[0] is used as a regex by replaceFirst. A stored "/Docs" splits with an empty
            // parts[0], so the current label is put in front, giving "<label>/Docs". A label with
            // regex metacharacters, or a null replacement, throws, and the catch below falls back
            // to defaultName.
            return old.replaceFirst(parts[0], replacement);
        } catch (Exception ex) {
            return defaultName;
        }
    }

    /**
     * Lazily created singletons, one per id: -3 recent files, 0 favourites, 1 local, 2 Dropbox, 3
     * Egnyte, 4 Google Drive, 5 MediaCenter, 6/9/10 WebDAV variants, 7 OneDrive, 8 CorpDoc, 11
     * Box, 12 vault. Unknown ids return null.
     */
    public static StorageProvider getProvider(int providerId) {
        switch (providerId) {
            // -3 is reserved for the recent files provider
            case -3:
                if (sharedStorage == null) {
                    sharedStorage = new RecentFilesStorageProvider();
                }
                return sharedStorage;
            case 1:
                if (localStorage == null) {
                    localStorage = new LocalStorageProvider();
                }
                return localStorage;
            case 0:
                if (favoritesStorage == null) {
                    favoritesStorage = new FavoritesStorageProvider();
                }
                return favoritesStorage;
            case 2:
                if (dropboxStorage == null) {
                    dropboxStorage = new DropboxStorageProvider();
                }
                return dropboxStorage;
            case 3:
                if (egnyteStorage == null) {
                    egnyteStorage = new EgnyteStorageProvider();
                }
                return egnyteStorage;
            case 9:
                if (webDav2Storage == null) {
                    DalvavioTrace.debug("StorageProvider", "webdav2 == null");
                    webDav2Storage = new WebDav2StorageProvider();
                }
                return webDav2Storage;
            case 10:
                if (webDav3Storage == null) {
                    DalvavioTrace.debug("StorageProvider", "webdav3 == null");
                    webDav3Storage = new WebDav3StorageProvider();
                }
                return webDav3Storage;
            case 6:
                if (webDavStorage == null) {
                    DalvavioTrace.debug("StorageProvider", "webdav == null");
                    webDavStorage = new WebDavStorageProvider();
                }
                return webDavStorage;
            case 4:
                if (googleDriveStorage == null) {
                    googleDriveStorage = new GoogleDriveStorageProvider();
                }
                return googleDriveStorage;
            case 5:
                if (mediaCenterStorage == null) {
                    DalvavioTrace.debug("StorageProvider", "mediacenter == null");
                    mediaCenterStorage = new MediaCenterStorageProvider();
                }
                return mediaCenterStorage;
            case 8:
                if (corpDocStorage == null) {
                    DalvavioTrace.debug("StorageProvider", "corpdoc == null");
                    corpDocStorage = new CorpDocStorageProvider();
                }
                return corpDocStorage;
            case 11:
                if (boxStorage == null) {
                    DalvavioTrace.debug("StorageProvider", "box == null");
                    boxStorage = new BoxStorageProvider();
                }
                return boxStorage;
            case 7:
                if (oneDriveGraphStorage == null) {
                    oneDriveGraphStorage = new OneDriveGraphStorageProvider();
                }
                return oneDriveGraphStorage;
            case 12:
                if (vaultStorage == null) {
                    vaultStorage = new SecureLocalStorageProvider();
                }
                return vaultStorage;
            default:
                return null;
        }
    }

    /**
     * Null until getProvider(1) has been called; the vault, favourites and CorpDoc getters below
     * behave the same way.
     */
    public static LocalStorageProvider getLocalProvider() {
        return localStorage;
    }

    public static SecureLocalStorageProvider getVaultProvider() {
        return vaultStorage;
    }

    /**
     * Gets the provider id from the name string.
     *
     * @param name the name or label of the provider
     * @return the provider id, or -1 if not found
     */
    public static int getProviderIdByName(String name) {
        // Matching ignores case. Internal name strings are tried first, then the localized labels.
        int providerId = -1;

        for (StorageProviderEnum spe : StorageProviderEnum.values()) {
            if (spe.getNameString().equalsIgnoreCase(name)) {
                providerId = spe.getProviderId();
                break;
            }
        }

        // not found by name string: compare with the localized labels
        if (providerId == -1) {
            Context appCtx = MainActivity.getAppContext();
            for (StorageProviderEnum spe : StorageProviderEnum.values()) {
                // Entries with label resource 0 are skipped, since getString(0) would throw.
                if (spe.getName() != 0 && appCtx.getString(spe.getName()).equalsIgnoreCase(name)) {
                    providerId = spe.getProviderId();
                    break;
                }
            }
        }

        return providerId;
    }

    /**
     * Gets the name string of the provider with the given id.
     *
     * @param providerId the ID of the provider
     * @return the name of the provider, or null if not found
     */
    public static String getProviderNameById(int providerId) {
        String providerName = null;

        for (StorageProviderEnum spe : StorageProviderEnum.values()) {
            if (spe.getProviderId() == providerId) {
                providerName = spe.getNameString();
                break;
            }
        }

        return providerName;
    }

    /**
     * Returns null for an id with no StorageProviderEnum entry.
     */
    public static String getCorrectWebDavName(Context context, int providerId) {
        String correctName = null;

        for (StorageProviderEnum spe : StorageProviderEnum.values()) {
            if (spe.getProviderId() == providerId) {
                correctName = spe.getCorrectWebDavNameString(context);
                break;
            }
        }

        return correctName;
    }

    /**
     * Gets the display name for a {@code FileInfo}. For the
     * {@link FileType#FILETYPE_SDCARD FILETYPE_SDCARD} type it is the storage label,
     * otherwise the name of the file.
     *
     * @param context   the context to look up the string resource
     * @param fileInfo  the file
     * @return          the display name
     */
    public static String getDisplayName(Context context, FileInfo fileInfo) {
        String fileInfoName = fileInfo.mName;

        if (fileInfo.getFileType() == FileType.FILETYPE_SDCARD) {
            fileInfoName = getStorageLabel(context, fileInfo.mName);
        }

        return fileInfoName;
    }

    public static String getStorageLabel(Context context, String path) {
        String ret;
        // Both the bare "dalvavio_files" name and the vault's absolute path get the vault label.
        if (path.equals("dalvavio_files") || path.equals(SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath())) {
            ret = context.getString(R.string.secure_local_storage_vault_name);
        } else {
            try {
                String[] split = path.split(StoragePaths.separatorPattern);
                // The last path segment is read as a number, so ".../03" gives the SD card prefix
                // plus "3". Non-numeric or out-of-int-range segments throw NumberFormatException
                // and fall back to the path itself.
                int number = Integer.valueOf(split[split.length -1]);
                ret = context.getResources().getString(R.string.sdcard_label_prefix) + number;
            } catch (NumberFormatException ex) {
                // fallback to path: identifier maybe in another format or corrupt
                ret = path;
            }
        }

        return ret;
    }

    /**
     * Only the parent part is lowercased; the name keeps its case. For example,
     * "/Photos/Trip/IMG.JPG" becomes "/photos/trip/IMG.JPG". "/" stays "/", and a bare name with
     * no parent is returned unchanged.
     */
    public static String getNormalizedPath(String path) {
        File keptPath = new File(path);
        String ret;
        if (File.separator.equals(path)) {
            ret = File.separator;
        } else {
            if (keptPath.getParent() == null) {
                ret = keptPath.getName();
            } else {
                ret = AppUtils.ensureTrailingSeparator(keptPath.getParent().toLowerCase(Locale.ENGLISH)) + keptPath.getName();
            }
        }
        return ret;
    }

    /**
     * Prefix of the keys of FileInfo.sFileInfoObjectList: the provider's name, which the recent
     * files keys ("_recent_" + name + path, joined by ':') are matched by.
     */
    public static String getProviderKey(int providerId) {
        String name = getProviderNameById(providerId);
        return name != null ? name : String.valueOf(providerId);
    }

    public static String getCacheKeyPrefix(int providerId) {
        return getProviderKey(providerId);
    }

    /**
     * The path part of a FileInfo cache key; Dropbox (2) paths are case-insensitive.
     */
    public static String getCacheKeyPath(int providerId, String path) {
        return providerId == 2 ? path.toLowerCase(Locale.ROOT) : path;
    }

    public static String normalizePathForProvider(int providerId, String path) {
        switch (providerId) {
            // Only Dropbox (2) paths are normalized; all others pass through unchanged.
            case 2:
                return getNormalizedPath(path);
            default:
                return path;
        }
    }

    public void notifyListenersFileList(String requestKey, List<FileInfo> fileList, int status) {
        if (requestKey == null) {
            // A null key notifies every listener. It iterates a copy so listeners may add or
            // remove entries from inside the callback. An unknown key notifies no one.
            Iterator iterator = (new HashMap<>(listenersByKey)).entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, FileListListener> mapping = (Map.Entry)iterator.next();
                mapping.getValue().onFilesLoaded(fileList, status);
            }
        } else {
            if (listenersByKey.containsKey(requestKey)) {
                listenersByKey.get(requestKey).onFilesLoaded(fileList, status);
                return;
            }
        }
    }
    /**
     * Helper method for notifying that the file list was cleared.
     *
     * @param requestKey the request key (tracker number) of the request, or null
     *                   to notify all listeners
     */
    public void notifyListenersCleared(String requestKey) {
        if (requestKey == null) {
            HashMap<String, FileListListener> copiedListeners = new HashMap<>(this.listenersByKey);

            for (Map.Entry<String, FileListListener> mapping : copiedListeners.entrySet()) {
                mapping.getValue().onCleared();
            }
        } else {
            if (listenersByKey.containsKey(requestKey)) {
                listenersByKey.get(requestKey).onCleared();
            }
        }
    }

    public FileListListener getListener(String requestKey) {
        FileListListener ret = null;
        if (listenersByKey != null && listenersByKey.containsKey(requestKey)) {
            ret = listenersByKey.get(requestKey);
        }
        return ret;
    }

    /**
     * One listener per request key; registering again replaces the earlier one.
     */
    public void addListener(FileListListener newListener, String requestKey) {
        if (listenersByKey.containsKey(requestKey)) {
            listenersByKey.remove(requestKey);
        }
        listenersByKey.put(requestKey, newListener);
    }

    public void removeListener(String requestKey) {
        listenersByKey.remove(requestKey);
    }

    /**
     * Default implementation does nothing.
     * @param fileToUse the file in progress
     */
    public void onFileProgress(FileInfo fileToUse, int progress) {
        // default implementation does nothing
    }

    private Snackbar snackbar;

    public void promptRenameForDownload(FileInfo fileForMove, String fileName, boolean confirmOverwrite) {
        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Result 10 retries with a numbered name and turns off auto-rename. Results 20 and
                // 30 both end the transfer with a CANCEL event. Any other code is ignored and no
                // event is sent.
                if (resultCode == 10) {
                    // try new name
                    String newName = WebUtils.numberedName(fileName, autoRenameAllowed);

                    // disable auto-rename for the following attempts
                    autoRenameAllowed = false;
                    transferFileWithName(fileForMove, false, newName);
                } else if (resultCode == 20) {
                    fileForMove.sendEventAsync(FileEvent.CANCEL, resultCode, null);
                } else if (resultCode == 30) {
                    fileForMove.sendEventAsync(FileEvent.CANCEL, resultCode, null);
                }
            }
        };

        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title, String.format(MainActivity.getAppContext().getString(R.string.warn_auto_rename), fileName), R.string.button_ok, R.string.button_cancel, receiver);
        try {
            dialog.showConfirmDialog(getFragmentManager());
        } catch (IllegalStateException e) {
            // When the dialog cannot be shown, the download goes ahead under the original name
            // without asking. The upload variant below passes confirmOverwrite through instead of
            // false.
            transferFileWithName(fileForMove, false, fileName);
        }
    }

    public void promptRenameForUpload(FileInfo fileInfoForTransfer, String targetFileName, boolean confirmOverwrite) {
        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Same result handling as promptRenameForDownload, but it builds a copy name and
                // continues through transferFile.
                if (resultCode == 10) {
                    // try new name
                    String newName = WebUtils.copyName(targetFileName, autoRenameAllowed);

                    // disable auto-rename for the following attempts
                    autoRenameAllowed = false;
                    transferFile(fileInfoForTransfer, false, newName);
                } else if (resultCode == 20) {
                    fileInfoForTransfer.sendEventAsync(FileEvent.CANCEL, resultCode, null);
                } else if (resultCode == 30) {
                    fileInfoForTransfer.sendEventAsync(FileEvent.CANCEL, resultCode, null);
                }
            }
        };

        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithMessage(R.string.overwrite_dialog_title, String.format(MainActivity.getAppContext().getString(R.string.warn_auto_rename), targetFileName), R.string.button_ok, R.string.button_cancel, receiver);
        try {
            dialog.showConfirmDialog(getFragmentManager());
        } catch (IllegalStateException e) {
            // When the dialog cannot be shown, the upload goes ahead under the original name with
            // the caller's confirmOverwrite.
            transferFile(fileInfoForTransfer, confirmOverwrite, targetFileName);
        }
    }

    /**
     * Does nothing by default. May be implemented in subtypes to handle the case that a file
     * in the list is being selected for sending, and not a folder
     * @param file the selected file
     */
    public void onFileSelected(FileInfo file) {
        // default impl does nothing
    }

    /** Does nothing by default. May be implemented in subtypes to handle the case that a file
     * is removed from a selection
     * @param file the deselected file
     */
    public void onFileDeselected(FileInfo file) {
        // default impl does nothing
    }

    /**
     * Does nothing by default. May be implemented in subtypes to handle the case that a file
     * in the list is being opened (single tap)
     * @param file the opened file
     */
    public void onFileOpened(FileInfo file) {
        // default impl does nothing
    }

    /**
     * Does nothing by default. May be implemented in subtypes to handle the case that a file
     * in the list is being clicked (double tap)
     * @param file the clicked file
     */
    public void onFileClicked(FileInfo file) {
        // default impl does nothing
    }

    public void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * @return true if current file list in memory is up to date, false otherwise
     */
    public boolean isFileListUpToDate(List<FileInfo> oldList, List<FileInfo> newList) {
        boolean isUpToDate;
        // Both lists are sorted in place, so callers see their lists reordered. Equality relies on
        // FileInfo's compareTo and equals.
        Collections.sort(oldList);
        Collections.sort(newList);

        boolean isSizeEqual = oldList.size() == newList.size();
        boolean areItemsEqual = oldList.equals(newList);

        DalvavioTrace.debug("StorageProvider", "isFileListUpToDate: isSizeEqual=" + isSizeEqual + "; areItemsEqual=" + areItemsEqual);

        if (isSizeEqual && areItemsEqual) {
            isUpToDate = true;
        } else {
            isUpToDate = false;
        }

        return isUpToDate;
    }

    public String getParentPathWithinRoot(String path) {
        String ret = getDefaultRootPath();
        File folderFile = new File(path);
        File parent = folderFile.getParentFile();
        // avoid paths shorter than provider root. These are usually undeterminable (null) or
        // otherwise meaningless.
        boolean root = parent != null && ret.equals(parent.getAbsolutePath() + File.separator); // a root written with its "/" ("/a/b/")
        if (parent == null ||
                parent.getAbsolutePath().length() < ret.length() && !root) {
            // With root "/", the path "/a" gives parent "/", which is kept. A path with no parent,
            // or one whose parent is shorter than the default root, gives null; the root's own folder gives the root.
            ret = null;
        } else if (!root) {
            ret = parent.getAbsolutePath();
        }
        return ret;
    }

    public abstract void deleteFile(FileInfo file, IndexListener listener);

    /**
     * Does nothing by default.
     */
    public void onActivityResume() {}

    /**
     * Does nothing by default.
     */
    public void onActivityPause() {}

    /**
     * Does nothing by default.
     */
    public void onActivityCreate() {}

    public boolean isFolderNavigable() {
        return true;
    }

    public abstract int getMaxUploadSize();

    public abstract boolean isSessionValid();

    public abstract AsyncTask<Void, Long, Integer> startDownloadTask(FileInfo fileToUse, FileOperationCallback listener, boolean needsExternalManagedMemory, boolean confirmOverwrite);

    public abstract boolean supportsRename();

    public abstract boolean isAccountLinked();

    public boolean isCachingEnabled() {
        return true;
    }

    /** Whether a running upload of this provider can be cancelled. */
    public boolean isUploadCancelable() {
        return true;
    }

    public void onActivityDestroy() {}
    public void onActivityStart() {}
    public void onActivityStop() {}

    public abstract boolean isAuthorized();

    /**
     * Ids 6, 9 and 10 are the three WebDAV providers.
     */
    public static boolean isWebDavProvider(int providerId) {
        if (providerId == 6 || providerId == 9 || providerId == 10) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVaultOrLocal(int providerId) {
        return providerId == 12 || providerId == 1;
    }

    public static FavoritesStorageProvider getFavoritesProvider() {
        return favoritesStorage;
    }

    public static CorpDocStorageProvider getCorpDocProvider() {
        return corpDocStorage;
    }

    /**
     * Providers returning null here are skipped by the account checks below, except Dropbox, which
     * is handled separately.
     */
    protected Class<? extends AccountData> getAccountDataClass() {
        return null;
    }

    protected String getAccountKey() {
        return null;
    }

    /**
     * Checks if the provider is account based.
     */
    public static boolean isAccountBasedProvider(int providerId) {
        // Account-based means the WebDAV providers plus CorpDoc (8), Box (11) and MediaCenter (5).
        if (isWebDavProvider(providerId)) {
            return true;
        }

        return providerId == 8
                || providerId == 11
                || providerId == 5;
    }

    /**
     * Returns true as soon as one provider has a stored account key whose data loads as null or
     * fails with AccountDataReadException. Providers with no account data class are skipped,
     * except Dropbox.
     */
    public static boolean hasAccountMissing(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        for (StorageProviderEnum se : StorageProviderEnum.values()) {
            // getProvider creates every provider singleton as a side effect of this scan.
            StorageProvider sp = StorageProvider.getProvider(se.getProviderId());
            if (sp == null) {
                continue;
            }
            try {
                if (null != sp.getAccountDataClass()) {
                    if (prefs.contains(sp.getAccountKey())) {
                        AccountData accountData = AccountData.load(context, sp.getAccountKey(), sp.getAccountDataClass());
                        if (accountData == null) {
                            return true;
                        }
                    }
                } else if (sp instanceof DropboxStorageProvider) {
                    // the Dropbox account key and data are read by reflection
                    Field key = DropboxStorageProvider.class.getDeclaredField("H");
                    key.setAccessible(true);
                    if (prefs.contains((String) key.get(null))) {
                        Method method = DropboxStorageProvider.class.getDeclaredMethod("k1");
                        method.setAccessible(true);
                        String accountData = (String) method.invoke(sp);
                        if (accountData == null) {
                            return true;
                        }
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException |
                    InvocationTargetException e) {
                // A reflection failure is only logged, so this provider then does not count as
                // missing.
                DalvavioTrace.debug("StorageProvider", "reflection error.", e);
            } catch (Exception ex) {
                DalvavioTrace.debug("StorageProvider", "error reading account data.", ex);
                if (ex instanceof AccountDataReadException) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("ApplySharedPref")
    public static void clearStaleAccounts(Context context) {
        // For stale accounts, the stored data is removed first and then migrateToFavorites drops
        // the provider's favorites, recents and caches. That migration only acts when the provider
        // is logged in.
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        for (StorageProviderEnum se : StorageProviderEnum.values()) {
            StorageProvider sp = StorageProvider.getProvider(se.getProviderId());
            if (sp == null) {
                continue;
            }
            try {
                if (null != sp.getAccountDataClass()) {
                    if (prefs.contains(sp.getAccountKey())) {
                        AccountData accountData = AccountData.load(context, sp.getAccountKey(), sp.getAccountDataClass());
                        if (accountData == null) {
                            AccountStorage.remove(context, sp.getAccountKey());
                            sp.migrateToFavorites();
                        }
                    }
                } else if (sp instanceof DropboxStorageProvider) {
                    // Dropbox has no account-data check here; whether anything is removed depends
                    // only on migrateToFavorites' logged-in test.
                    sp.migrateToFavorites();
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                DalvavioTrace.debug("StorageProvider", "reflection error.", e);
            } catch (Exception ex) {
                DalvavioTrace.debug("StorageProvider", "error reading account data.", ex);
                if (ex instanceof AccountDataReadException) {
                    sp.migrateToFavorites();
                }
            }
        }
    }

    /**
     * Each provider's account data is moved to the current storage first. Enabled providers are
     * then connected, but only when the context is an Activity. A failure for one provider is
     * logged and the loop moves on.
     */
    public static void refreshProviderAccounts(Context context) {
        for (StorageProviderEnum se : StorageProviderEnum.values()) {
            StorageProvider sp = StorageProvider.getProvider(se.getProviderId());
            if (sp == null) {
                continue;
            }
            try {
                if (null != sp.getAccountDataClass()) {
                    AccountData.migrateAccountData(context, sp.getAccountKey(), sp.getAccountDataClass());
                } else if (sp instanceof DropboxStorageProvider) {
                    // persist legacy account data to account file
                    ((DropboxStorageProvider)sp).persistAccountData();
                }
                // Providers whose id has no StorageProviderEnum entry are migrated but never
                // connected.
                StorageProviderEnum providerEnum = StorageProviderEnum.getStorageProviderById(sp.getProviderId());
                if (providerEnum == null) {
                    continue;
                }
                if (ManagedPrefs.isProviderEnabled(context, providerEnum) && context instanceof Activity) {
                    sp.connect((Activity) context);
                }
            } catch (Exception ex) {
                DalvavioTrace.debug("StorageProvider", "error reading account data.", ex);
            }
        }
    }

    public static boolean copyFileToPath(boolean isCacheFile, FileInfo fileToCopy, String targetPath) {
        String localPath = fileToCopy.getLocalPath(false);
        File sourceFile;
        // no local path set: look for the file in the cache or files directory
        if (localPath == null) {
            // use the applicable source directory
            if (isCacheFile) {
                sourceFile = new File(MainActivity.getAppContext().getCacheDir(), fileToCopy.mName);
            } else {
                sourceFile = new File(MainActivity.getAppContext().getFilesDir(), fileToCopy.mName);
            }

            if (!sourceFile.exists()) {
                DalvavioTrace.debug("StorageProvider", "copyFile: file could not be copied, doesn't exist: " + sourceFile.getPath());
                return false;
            }

            fileToCopy.setLocalPath(sourceFile.getAbsolutePath());    // repair local path
        }

        if (targetPath.equalsIgnoreCase(fileToCopy.getLocalPath())) {
            if (!targetPath.equals(fileToCopy.getLocalPath())) {
                // paths differ only in case: rename local storage main file
                new File(fileToCopy.getLocalPath()).renameTo(new File(targetPath));
            }

            return true;
        }

        sourceFile = new File(fileToCopy.getLocalPath());
        if (!sourceFile.exists()) {
            return false;
        }

        // create the target directory
        String parentPath = targetPath.substring(0, targetPath.lastIndexOf(File.separator));
        // parentPath is targetPath up to its last separator, for example "/a/b/c.txt" gives
        // "/a/b". A targetPath with no separator makes the substring above throw, so callers must
        // pass a path with a folder. mkdirs returns false when the folder already exists, so a
        // false result is only logged and the copy goes ahead.
        if (!new File(parentPath).mkdirs()) {
            DalvavioTrace.debug("StorageProvider", "failed to create directory " + parentPath + " (might already exist).");
        }

        boolean copyFileSuccess = true;
        int bufferSize = 4096;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            byte[] buffer = new byte[bufferSize];
            inStream = new FileInputStream(sourceFile);

            outStream = new FileOutputStream(new File(targetPath));

            int readBytes;
            while ((readBytes = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, readBytes);
            }
        } catch (IOException ex) {
            copyFileSuccess = false;
        }
        // close the streams
        try {
            if (null != inStream) {
                inStream.close();
            }
            if (null != outStream) {
                outStream.close();
            }
        } catch (IOException ex) {
            copyFileSuccess = false;
        }

        if (!copyFileSuccess) {
            if (!(new File(targetPath).delete())) {
                DalvavioTrace.error("StorageProvider", "failed to delete file " + targetPath);
            }
        }
        return copyFileSuccess;
    }
}
