/*
 * Callback for a finished file update, with success flag, and for refresh.
 */
package com.dalvavio.smenc.ui;

import com.dalvavio.smenc.model.FileInfo;

public interface FileListener {

    void onFileUpdate(boolean success, FileInfo fileInfo);

    void onRefresh();
}
