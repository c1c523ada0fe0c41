/*
 * Host source of recent-file settings and paths, display names for paths, and a file browser
 * opened at a root with an extension filter.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

public interface FileListProvider {
    boolean isRecentEnabled();
    int getRecentCount();
    String resolveDisplayName(String filePath);
    ArrayList<String> getRecentPaths();
    void openFileBrowser(Activity act, String rootPath, String filterExt);
}
