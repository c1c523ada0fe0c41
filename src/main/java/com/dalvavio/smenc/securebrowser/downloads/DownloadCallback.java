/*
 * Reports an encrypted download's result code, final file name and temporary path.
 */
package com.dalvavio.smenc.securebrowser.downloads;

public interface DownloadCallback {
    void onFinished(int result, String fileName, String tempPath);
}
