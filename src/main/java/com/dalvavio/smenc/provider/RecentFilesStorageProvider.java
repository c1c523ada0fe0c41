/*
 * Keeps a newest-first list of up to ten recently used files in the default SharedPreferences and
 * rebuilds FileInfo objects from it. The key list is stored under "recentFiles" as colon-joined
 * entry keys. Each entry key ("_recent_" plus the file's hash entry key) maps to a JSON array of
 * provider id, provider path, name, serialized metadata and parent path. saveRecentEntry and the
 * remove methods rewrite the key list through updateRecentKeys and saveRecentKeys. loadRecentFiles
 * walks the keys in order, restores each FileInfo and starts async lookups of its encryption state
 * and preview image. As a StorageProvider with id -3, most account and transfer operations are
 * empty.
 */
package com.dalvavio.smenc.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ApplySharedPref")
public class RecentFilesStorageProvider extends StorageProvider {

    // List of files
    private ArrayList<FileInfo> files = new ArrayList<>();


    /**
     * Returns the inherited history instance instead of building a new one.
     */
    @Override
    protected FileListHistory createFileListHistory() {
        return fileListHistory;
    }

    /**
     * Retrieves the encryption state. After retrieval
     * the encrypted state is set to the FileInfo
     *
     * @param fileInfo the fileInfo to store the state and the result of the retrieval.
     */
    private static void fetchEncryptionState(final FileInfo fileInfo) {
        // Folders and SD entries get no encryption-state lookup.
        if (!fileInfo.isFolderOrSD()) {
            String key;
            // Stays 0 when there is no provider metadata; the cache receives it together with the
            // key.
            long timeStamp = 0;
            if (fileInfo.getProviderMetaData() != null) {
                timeStamp = fileInfo.getProviderMetaData().getModificationDate();
            }

            // The cache key is the file ID with every "id:" removed (for example "id:4f2a" becomes
            // "4f2a"), or the SHA-1 hex of the provider path when there is no ID.
            // fetchPreviewImage builds its key the same way.
            if (fileInfo.mID != null) {
                key = fileInfo.mID;
                if (key.startsWith("id:")) {
                    key = fileInfo.mID.replace("id:", "");
                }
            } else {
                key = AppUtils.sha1Hex(fileInfo.getProviderPath());
            }

            EncryptionStateCache.getInstance(MainActivity.getAppContext()).getEncryptionStateAsync(key, timeStamp, new EncryptionStateCache.EncryptionStateListener(){
                @Override
                public void onStateLoaded(Boolean result) {
                    // A null result means no state was found; the FileInfo keeps its current value
                    // and no UI update is sent.
                    if (result != null) {
                        fileInfo.setEncrypted(result);
                        fileInfo.sendEncryptionStateUiUpdate();

                    }
                }
            });

        }

    }

    /**
     * Retrieves the preview image. After retrieval
     * the image is set to the FileInfo
     *
     * @param fileInfo the fileInfo to store the state and the result of the retrieval.
     */
    private static void fetchPreviewImage(final FileInfo fileInfo) {
        // Only images without a preview yet are looked up, so a preview already set on a reused
        // FileInfo is kept.
        if (fileInfo.getFileType() == FileType.FILETYPE_IMAGE && fileInfo.getPreviewImage() == null) {
            String key;
            long timeStamp = 0;
            // Unlike fetchEncryptionState, this falls back to the favorites metadata date before
            // using 0.
            if (fileInfo.getProviderMetaData() != null) {
                timeStamp = fileInfo.getProviderMetaData().getModificationDate();
            } else if (fileInfo.getFavoritesMetaData() != null) {
                timeStamp = fileInfo.getFavoritesMetaData().getModificationDate();
            }

            if (fileInfo.mID != null) {
                key = fileInfo.mID;
                if (key.startsWith("id:")) {
                    key = fileInfo.mID.replace("id:", "");
                }
            } else {
                key = AppUtils.sha1Hex(fileInfo.getProviderPath());
            }

            PreviewCache.getInstance(MainActivity.getAppContext()).getBytesAsync(key, timeStamp, new PreviewCache.PreviewImageListener() {

                @Override
                public void onBytesLoaded(byte[] result) {
                    if (result != null) {
                        fileInfo.setPreviewImage(result);

                    }

                }
            });

        }
    }


    public static void saveRecentEntry(Context context, FileInfo newFileInfo) {
        // A value other than -1 is moved into the provider id and then reset to -1, so the stored
        // entry records that id.
        if (newFileInfo.getStorageProviderSecretary() != -1) {
            newFileInfo.setProviderId(newFileInfo.getStorageProviderSecretary());
            newFileInfo.setStorageProviderSecretary(-1);
        }

        // This is the same key form removeRecentEntry builds, so saving and removing a file
        // address the same preference.
        String entryKey = "_recent_" + newFileInfo.getHashEntryKey();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Moves the key to the front of the list, dropping any older copy and trimming to ten,
        // before the value below is written.
        updateRecentKeys(context, entryKey, null);
        String metaDataString;

        // Provider metadata is preferred over favorites metadata. With neither present no value is
        // written, and loadRecentFiles skips keys that have no stored value.
        if (newFileInfo.getProviderMetaData() == null) {
            if (newFileInfo.getFavoritesMetaData() != null) {
                metaDataString = newFileInfo.getFavoritesMetaData().writeToString();
            } else {
                return;
            }
        } else {
            metaDataString = newFileInfo.getProviderMetaData().writeToString();
        }
        // The positions are fixed and read back by index in loadRecentFiles: 0 provider id, 1
        // provider path, 2 name, 3 metadata string, 4 parent path.
        JSONArray jsonVal = new JSONArray();
        try {
            jsonVal.put(0, newFileInfo.getProviderId());
            jsonVal.put(1, newFileInfo.getProviderPath());
            jsonVal.put(2, newFileInfo.mName);
            jsonVal.put(3, metaDataString);
            jsonVal.put(4, newFileInfo.getParentPath());
        } catch (JSONException e) {
            // json exceptions should not happen
        }

        // commit() writes synchronously, so the entry is persisted when this returns.
        prefs.edit().putString(entryKey, jsonVal.toString()).commit();
    }

    /**
     * Results follow the key-list order, newest first. Keys that are empty, have no stored value
     * or hold malformed JSON are skipped, and only the JSON case is logged.
     */
    public static ArrayList<FileInfo> loadRecentFiles(Context context) {
        String[] keys = getRecentKeys(context);
        ArrayList<FileInfo> files = new ArrayList<>(keys.length);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String key : keys) {
            if (key == null || key.isEmpty()) {
                continue;
            }

            String serializedData = prefs.getString(key, null);
            if (serializedData == null || serializedData.isEmpty()) {
                continue;
            }

            try {
                JSONArray d = new JSONArray(serializedData);
                // The metadata string is required; if index 3 is missing, a JSONException skips
                // the whole entry.
                String metaDataSerialized = d.getString(3);
                // read metaData first
                FileMetaData metaData = FileMetaData.readFromString(metaDataSerialized);

                // When a FileInfo is returned for this provider and path, it is updated in place.
                // Otherwise a new one is built from the stored name, with its type guessed from
                // that name.
                FileInfo info = FileInfo.getFileInfoForProvider(d.getInt(0), d.getString(1));

                if (info == null) {
                    info = new FileInfo(d.getInt(0), d.getString(1), d.getString(2), FileType.getFileTypeForPath(d.getString(2)));
                    if (metaData != null) {
                        info.setProviderMetaData(metaData);
                    }
                } else {
                    // read metaData
                    if (info.getProviderMetaData() == null) {
                        // Provider metadata is filled in only when it is missing: favorites
                        // metadata is copied over if present, else the stored string is parsed
                        // again.
                        if (info.getFavoritesMetaData() != null) {
                            info.setProviderMetaData(info.getFavoritesMetaData());
                        } else {
                            FileMetaData readFromString = FileMetaData.readFromString(metaDataSerialized);
                            info.setProviderMetaData(readFromString);
                        }
                    }
                }
                // The parent-path slot is optional; a four-element array or a JSON null there
                // leaves the parent path unchanged.
                if (d.length() > 4 && !d.isNull(4)) {
                    info.setParentPath(d.getString(4));
                }

                // Stored metadata overrides the ID, file type and name, even on a reused FileInfo;
                // an empty stored name is ignored.
                if (metaData != null && metaData.getFileID() != null) {
                    info.mID = metaData.getFileID();

                }

                if (metaData != null && metaData.getFileType() != null) {
                    info.setFileType(metaData.getFileType());
                }

                if (metaData != null && metaData.getFileName() != null && !metaData.getFileName().isEmpty()) {
                    info.setName(metaData.getFileName());
                }

                // Both lookups are asynchronous, so their results may reach the FileInfo after
                // this method has returned it.
                fetchEncryptionState(info);
                fetchPreviewImage(info);

                files.add(info);
            } catch (JSONException e) {
                DalvavioTrace.warn("RecentFilesStorageProvi", "", e);
            }
        }

        return files;
    }

    public static String[] getRecentKeys(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return splitRecentKeys(prefs);
    }

    private static String[] splitRecentKeys(SharedPreferences prefs) {
        // With no stored list, "" splits into one empty string, which loadRecentFiles and
        // updateRecentKeys skip.
        String keyList = prefs.getString("recentFiles", "");
        return keyList.split(":");
    }

    private static void saveRecentKeys(Context context, String[] keys) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Arrays.toString gives "[a, b]", the replace turns that into "[a:b]", and the regex
        // strips the outer brackets to give "a:b"; an empty array gives "". Keys must not contain
        // ", " or ":" to survive the round trip through splitRecentKeys.
        String val = Arrays.toString(keys).replace(", ", ":").replaceAll("(^\\[|\\]$)", "");
        prefs.edit().putString("recentFiles", val).commit();
    }

    public static void removeRecentEntry(Context context, FileInfo info) {
        // Removes both the list slot and the stored value of this file's entry.
        String entryKey = "_recent_" + info.getHashEntryKey();
        updateRecentKeys(context, null, entryKey);
    }

    /**
     * Deletes the stored value and list slot of every key starting with "_recent_" plus the name
     * from getProviderNameById; all other keys keep their order.
     */
    public static void removeRecentEntriesForProvider(Context context, int providerId) {
        String keyPrefixToDelete = "_recent_" + getProviderNameById(providerId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String[] keys = getRecentKeys(context);
        ArrayList<String> shortenedKeys = new ArrayList<>();

        for (String key : keys) {
            if (!key.startsWith(keyPrefixToDelete)) {
                shortenedKeys.add(key);
                continue;
            }

            prefs.edit().remove(key).commit();
        }

        saveRecentKeys(context, shortenedKeys.toArray(new String[0]));
    }

    /**
     * Builds the new list with newEntryKey, if non-empty, at the front. The old keys follow in
     * order, minus empty ones, the older copy of the new key and entryKeyToRemove, whose stored
     * value is deleted. Either argument may be null.
     */
    private static void updateRecentKeys(Context context, String newEntryKey, String entryKeyToRemove) {
        String[] keys = getRecentKeys(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<String> newKeys = new ArrayList<>();

        if (newEntryKey != null && !newEntryKey.isEmpty()) {
            newKeys.add(newEntryKey);
        }

        for (String key : keys) {
            if (key == null || key.equals(newEntryKey) || key.isEmpty()) {
                continue;
            }

            if (!key.equals(entryKeyToRemove)) {
                newKeys.add(key);
            } else {
                prefs.edit().remove(key).commit();
            }
        }

        // Caps the list at ten. With ten stored keys plus a new one the list holds eleven, so the
        // key at index 10 (the oldest) loses both its slot and its stored value.
        if (newKeys.size() > 10) {
            while (newKeys.size() > 10) {
                prefs.edit().remove(newKeys.get(10)).commit();
                newKeys.remove(10);
            }
        }

        saveRecentKeys(context, newKeys.toArray(new String[0]));
    }

    @Override
    public int getProviderId() {
        // This is the id of PROVIDER_RECENT_FILES in StorageProviderEnum.
        return -3;
    }

    @Override
    public void connect(Activity activity) {

    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    protected void transferFile(FileInfo uploadFile, boolean overwrite, String filePath) {

    }

    @Override
    protected void transferFileWithName(FileInfo uploadFile, boolean overwrite, String name) {

    }

    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(FileInfo fileInfo, FileOperationCallback callback, boolean includeHistory, boolean isOpenFileAction) {
        return null;
    }


    @Override
    public void uploadNewFile(String fileName, boolean includeHistory, boolean noUpload, int targetProvider, boolean remEncAfterUpload, String targetFolder) {
        // Only targetFolder is used: the recent list is reloaded from preferences and passed to
        // listeners with that folder.
        files.clear();
        files.addAll(loadRecentFiles(MainActivity.getAppContext()));
        notifyListenersFileList(targetFolder, files, 0);
    }

    @Override
    public void listFolder(String idOrPath, String folderName, FileListener callback) {

    }

    @Override
    public void deleteFile(FileInfo fileInfo, IndexListener callback) {

    }

    @Override
    public void renameFile(FileInfo fileInfo, String targetPath, FileActionListener callback) {

    }

    @Override
    public void downloadFile(FileInfo file) {

    }

    @Override
    public void uploadTo(FileInfo file, String newFileName) {

    }

    @Override
    public void createFolder(String name) {

    }

    @Override
    public int getMaxUploadSize() {
        return R.string.recent_files;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isAccountLinked() {
        return false;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public boolean supportsRename() {
        return false;
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_recentfiles_wp_no_doc;
    }

    @Override
    public int getMessageResId(StorageProviderMessage messageType) {
        return 0;
    }
}
