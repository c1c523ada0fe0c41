package com.dalvavio.smenc.provider;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A StorageProvider for the local storage on the device
 */
public class SecureLocalStorageProvider extends LocalStorageProvider {

    /** The public downloads folder, listed beside the local root. */
    public static final String DOWNLOADS_PATH = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Creates a SecureLocalStorageProvider
     */
    public SecureLocalStorageProvider() {
        // The folder is created here because the root listing shows the dalvavio_files entry only
        // when the folder exists.
        if (!dalvavioFilesDir.exists()) {
            dalvavioFilesDir.mkdirs();
        }
        // Folder paths that are not absolute paths of the provider are appended to this root, both
        // when listing and when creating folders.
        mountRoot = LocalStorageProvider.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Create the FileInfo object for a file of this provider
     *
     * @param file     file for which the info should be returned
     * @param fileName file name
     * @return FileInfo for the file
     */
    @Override
    FileInfo buildFileInfo(final File file, final String fileName) {
        // 12 is this provider's id, the same value getProviderId returns and the root entries
        // use.
        final FileInfo info = FileInfo.getFileInfoForProvider(12, fileName);

        if (file.isDirectory()) {
            info.setFileType(FileType.FILETYPE_DIRECTORY);
        } else {
            if (file.exists()) {
                final long lastModified = file.lastModified();
                long size = file.length();
                // A zero length can mean the file is still being written, so the size is read once
                // more after 500 ms. If the sleep is interrupted, the zero size is kept and only a
                // trace entry is written.
                if (size == 0) {
                    // wait briefly and read the size again
                    try {
                        Thread.sleep(500L);
                        size = file.length();
                    } catch (final InterruptedException e) {
                        DalvavioTrace.error("SecureLocalStorageProvi",
                                         "getFileInfoFromProviderFile() InterruptedException");
                    }
                }
                // Directories and files that no longer exist get no provider metadata.
                info.setProviderMetaData(new FileMetaData(lastModified, size, "", info.mName));
            }
        }
        return info;

    }

    /**
     * This is evaluated when the class loads, so the app context of MainActivity must already be
     * available at that point.
     */
    public final static String downloadsPath = MainActivity.getAppContext().getFilesDir().getAbsolutePath() + "/sb_downloads";

    /**
     * This also needs the context at class load. It is initialised before the constructor runs,
     * and the constructor relies on it.
     */
    public static final File dalvavioFilesDir = new File(LocalStorageProvider.getContext().getFilesDir(), "dalvavio_files");

    /**
     * @return the root folder
     */
    @Override
    public String getRootPath() {
        return super.getRootPath();
    }

    /**
     * @return the default folder
     */
    @Override
    public String getDefaultRootPath() {
        return super.getDefaultRootPath();
    }

    /**
     * (Non-Javadoc) List a folder and notify the listeners with its entries.
     *
     * @param folder           Folder to list
     * @param forceReload      whether all files should be reloaded or the cached versions
     * @param backKeyAction    is Back-Key-Action
     * @param retryCounter     retry counter
     * @param backGroundTask   whether listing files is done in a background task or not
     * @param notificationTag  notification tag
     */
    @Override
    public void uploadNewFile(final String folder, final boolean forceReload, final boolean backKeyAction, final int retryCounter, final boolean backGroundTask, final String notificationTag) {
        // Despite its name, this lists a folder. Every notification it causes carries
        // notificationTag.
        DalvavioTrace.debug("SecureLocalStorageProvi", "listDirectory() called with: folder = [" + folder + "], " + "forceReload = [" + forceReload + "], backKeyAction = [" + backKeyAction + "], retryCounter = [" + retryCounter + "], backGroundTask = [" + backGroundTask + "], notificationTag = [" + notificationTag + "]");

        // Only a folder of exactly File.separator counts as the provider root.
        final boolean isRootDirectory = folder.equalsIgnoreCase(File.separator);

        onActivityPause();

        final List<FileInfo> files = new ArrayList<>();

        if (isRootDirectory && LocalStorageProvider.getContext() != null) {
            boolean showDownloadsAnyway = ManagedStatus.isSsbEnabled();
            //Show Downloads directory if managed feature ssb enabled
            //Alternatively Downloads needs to exist and should not be empty
            final File downloadFolder = new File(downloadsPath);
            // The folder counts as empty when it is missing, is not a directory, or list() returns
            // null or no entries.
            final boolean emptyDownloadsFolder = !(downloadFolder.exists() && downloadFolder.isDirectory() && (downloadFolder.list() != null && downloadFolder.list().length >= 1)) ;
            if (showDownloadsAnyway || !emptyDownloadsFolder) {
                // When the entry is shown only because ssb is enabled, the folder is created so
                // that opening the entry finds a directory.
                if(!downloadFolder.exists() && !downloadFolder.isDirectory()) {
                    downloadFolder.mkdirs();
                }
                final FileInfo downloadsFolder = FileInfo.getFileInfoForProvider(12, downloadFolder.getAbsolutePath());
                downloadsFolder.setFileType(FileType.FILETYPE_SDCARD);
                // The entry is renamed to the localized Downloads label. The dalvavio_files entry
                // below keeps its own name.
                downloadsFolder.setName(LocalStorageProvider.getContext().getString(R.string.downloads));
                files.add(downloadsFolder);
            }
            //Show secure local storage folder if it exists
            if (dalvavioFilesDir.exists()) {
                final FileInfo localStorageFolder = FileInfo.getFileInfoForProvider(12, dalvavioFilesDir.getAbsolutePath());
                localStorageFolder.setFileType(FileType.FILETYPE_SDCARD);
                files.add(localStorageFolder);
            }
            // The root is listed synchronously and always reports error number 0.
            notifyListenersFileList(notificationTag, files, 0);

        } else {
            String toList = null;

            // a folder above the mount root is replaced by the root path
            if (folder.startsWith(downloadsPath) || (folder.startsWith(dalvavioFilesDir.getAbsolutePath()) && !folder.startsWith(mountRoot))) {
                if (mountRoot.startsWith(folder)) {
                    toList = getRootPath();
                } else {
                    toList = folder;
                }
            } else {
                // relative paths are resolved against mountRoot; the mount root itself shows the top level
                if (!folder.startsWith(mountRoot) && !folder.startsWith(downloadsPath)) {
                    // For example, "/docs" becomes mountRoot + "/docs".
                    toList = mountRoot + folder;
                } else {
                    if (folder.equals(mountRoot)) {
                        // Listing the mount root itself is redirected to the provider root, with
                        // backKeyAction true and retry counter 0. The return prevents a second
                        // notification.
                        uploadNewFile("/", forceReload, true, 0, false, notificationTag);
                        return;
                    } else {
                        toList = folder;
                    }
                }
            }


            if (toList != null) {

                final File dir = new File(toList);

                // Kick off an async task, if requested so
                new FolderListTask(this, dir, folder,files, (listedFiles, errorNumber) -> notifyListenersFileList(notificationTag, listedFiles, errorNumber)).runAsync(!backGroundTask);
            }
        }
    }

    /**
     * (Non-Javadoc) Create a new folder inside a folder and notify the listener of the result
     *
     * @param folder           Folder in which the new directory is created
     * @param newDirectoryName Name of new directory to be created
     * @param fileListener     FileListener that shall be notified of the result
     */
    @Override
    public void listFolder(final String folder, final String newDirectoryName, final FileListener fileListener) {
        // Despite its name, this creates a folder named newDirectoryName inside folder.
        String normalizedFolderName = folder;
        String toList = null;

        // paths inside the provider folders stay as they are, others are relative to mountRoot
        if (folder.startsWith(dalvavioFilesDir.getAbsolutePath()) || folder.startsWith(downloadsPath)) {
            normalizedFolderName = toList = folder;
        } else {
            // For example, "/docs" resolves to mountRoot + "/docs". Paths under dalvavio_files or
            // sb_downloads are used unchanged.
            toList = mountRoot + normalizedFolderName;
        }

        final File file = new File(toList,newDirectoryName);
        // An existing folder is not an error. The listener only refreshes and gets no
        // onFileUpdate.
        if (file.exists()) {
            // already exists
            if (fileListener != null) {

                fileListener.onRefresh();
            }
        } else {
            // mkdir creates only the last path segment, so it fails when the parent folder is
            // missing.
            final boolean result = file.mkdir();
            if (fileListener != null) {
                if (result) {
                    fileListener.onFileUpdate(true, toFileInfo(file));
                } else {
                    fileListener.onFileUpdate(false, null);
                    // The error dialog appears only when a listener was given.
                    MainActivity.showMessageWithTitle(R.string.create_new_folder_error, null, null, MainActivity.getAppContext().getString(R.string.error));
                }
            }
        }
    }

    /**
     * Get the icon that is used for the root folder of this StorageProvider
     *
     * @return drawable of the root folder
     */
    @Override
    public int getRootType() {
        return R.drawable.ic_secure_localstorage_wp_no_doc;
    }

    /**
     * (Non-Javadoc) Identify this provider.
     *
     * @return the id of this provider
     */
    @Override
    public int getProviderId() {
        return 12;
    }

    /**
     * @return string resource of the name of this provider
     */
    @Override
    public int getMaxUploadSize() {
        return R.string.secure_local_storage_name;
    }
}
