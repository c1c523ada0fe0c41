/*
 * Keeps one static list of open file paths shared by all callers, so each path can be registered
 * only once. Every method synchronizes on the class to guard that list.
 */
package com.privenex.document.edit;

import java.util.ArrayList;

public class OpenFileRegistry {
    protected static ArrayList<String> openFiles;

    /**
     * Creates the list on first use; returns false without adding anything when the path is
     * already present.
     */
    public static synchronized boolean addOpenFile(String filePath) {
        if (openFiles == null) {
            openFiles = new ArrayList();
        }
        if (openFiles.contains(filePath)) {
            return false;
        }
        openFiles.add(filePath);
        return true;
    }

    public static synchronized boolean removeOpenFile(String filePath) {
        if (openFiles != null) {
            int nRet = openFiles.indexOf(filePath);
            if (nRet != -1) {
                openFiles.remove(nRet);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the list is null or lacks oldFile; otherwise newFile is appended at the
     * end rather than put in oldFile's place.
     */
    public static synchronized void replaceOpenFile(String oldFile, String newFile) {
        if (openFiles != null && openFiles.contains(oldFile)) {
            openFiles.remove(oldFile);
            openFiles.add(newFile);
        }
    }
}
