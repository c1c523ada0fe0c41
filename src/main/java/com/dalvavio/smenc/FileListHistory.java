package com.dalvavio.smenc;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Temporary cache of folder file lists, used for navigating back and forth.
 */
public final class FileListHistory implements Serializable{

    private static final long serialVersionUID = 556868225432941757L;

    // Cached folder contents, keyed by folder path.
    private HashMap<String, ArrayList<FileInfo>> mFileListStack;
    /**
     * Kept apart from the cache: a failed listing is recorded here, while addToHistory leaves the
     * cached list for that path untouched.
     */
    private int mLastFolderListResult;

    public FileListHistory() {
        mFileListStack = new HashMap<String, ArrayList<FileInfo>>();
    }

    /**
     * Does nothing when the folder is not cached. Otherwise the item is appended to the live
     * cached list, so it shows up at the end of that folder's entries.
     */
    public void addToCache(final String fullPath, final FileInfo info) {
        final List<FileInfo> list = getListForFolder(fullPath);
        if (list != null) {
            list.add(info);
        }
    }

    /**
     * Only listings with error 0 are cached, so a failed listing keeps any earlier list for that
     * path. A repeated path replaces its list.
     */
    public void addToHistory(String folderPath, ArrayList<FileInfo> filesList, int error) {
        if (error == 0) {
            mFileListStack.put(folderPath, filesList);
        }
    }

    public void clearHistory() {
        mFileListStack.clear();
    }

    public int getLastFolderListError() {
        return mLastFolderListResult;
    }

    /**
     * Returns the cached list itself, not a copy. Returns null when the cache is empty or the path
     * has no entry, so callers must check for null.
     */
    public ArrayList<FileInfo> getListForFolder(final String folderPath) {
        if ((mFileListStack == null) || (mFileListStack.size() <= 0)) {
            return null;
        }

        return mFileListStack.get(folderPath);
    }

    /**
     * Search for provider path match and remove  FileInfo from currently cached parent
     * folder data.
     * 
     * @param fileInfo The original FileInfo object of the file/folder to be removed.
     */
    public void removeFromCache(final FileInfo fileInfo) {
        if ((mFileListStack == null) || (mFileListStack.size() <= 0)) {
            return;
        }
        final List<FileInfo> list = getListForFolder(fileInfo.getParentPath());
        if (list == null) {
            return;
        }

        int i = -1;
        boolean removed = false;
        // Only the first entry whose provider path matches, ignoring case, is removed.
        for (FileInfo item : list) {
            i++;
            if (item.getProviderPath().equalsIgnoreCase(fileInfo.getProviderPath())) {
                removed = list.remove(i) != null;
                // Leaving the loop right after the removal is required. Continuing the for-each
                // over the changed ArrayList would throw ConcurrentModificationException.
                break;
            }
        }
        if (removed) {
            DalvavioTrace.debug("FileListHistory", "removed from cache");
        } else {
            DalvavioTrace.error("FileListHistory", "NOT removed from cache");
        }
    }

    /**
     * Search for filename and provider path match and remove FileInfo from currently cached parent
     * folder data.
     * 
     * @param fileInfo The original FileInfo object of the file/folder to be removed.
     */
    public void removeFromCacheByFileNameAndPath(final FileInfo fileInfo) {
        if ((mFileListStack == null) || (mFileListStack.size() <= 0)) {
            return;
        }
        final List<FileInfo> list = getListForFolder(fileInfo.getParentPath());
        if (list == null) {
            return;
        }

        int i = -1;
        boolean removed = false;
        for (FileInfo item : list) {
            i++;
            // Both provider paths pass through ensureTrailingSeparator before the case-insensitive
            // comparison, and the name must match as well.
            String itemProviderPath = AppUtils.ensureTrailingSeparator(fileInfo.getProviderPath());
            String providerPath = AppUtils.ensureTrailingSeparator(item.getProviderPath());
            if (item.getName().equalsIgnoreCase(fileInfo.getName())
                    && providerPath.equalsIgnoreCase(itemProviderPath)) {
                removed = list.remove(i) != null;
                break;
            }
        }
        if (removed) {
            DalvavioTrace.debug("FileListHistory", "removed from cache");
        } else {
            DalvavioTrace.error("FileListHistory", "NOT removed from cache");
        }
    }

    public void removeListFromCache(final String folderName) {
        if ((mFileListStack == null) || (mFileListStack.size() <= 0)) {
            return;
        }
        // After this, getListForFolder returns null for that folder.
        mFileListStack.remove(folderName);
    }

    public void setLastFolderListError(int result) {
        mLastFolderListResult = result;
    }

    /**
     * Swap a FileInfo object inside the cached list of files.
     * 
     * @param oldFileInfo The FileInfo to be removed from the list.
     * @param newFileInfo The FileInfo object to be added instead.
     */
    public void swapFileInfo(final FileInfo oldFileInfo, final FileInfo newFileInfo) {
        final List<FileInfo> list;
        // For provider id 8 the folder list is keyed by the file's category instead of its parent
        // path.
        if (oldFileInfo.getProviderId() == 8) {
            list = getListForFolder(oldFileInfo.getCategory());
        } else {
            list = getListForFolder(oldFileInfo.getParentPath());
        }
        if (list != null) {
            // The old entry is found by equals(). The new one is appended, so its position in the
            // list changes. Nothing happens if the folder is not cached.
            list.remove(oldFileInfo);
            list.add(newFileInfo);
        }
    }
}
