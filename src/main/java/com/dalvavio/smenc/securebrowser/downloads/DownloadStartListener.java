/*
 * Receives WebView download requests and hands each URL to a fresh IonDownloadManager bound to the
 * activity, which probes, fetches and encrypts the file.
 */
package com.dalvavio.smenc.securebrowser.downloads;

import android.app.Activity;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public class DownloadStartListener implements android.webkit.DownloadListener {

    private final Activity activity;

    public DownloadStartListener(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A new manager per request keeps each download's notification, receiver and future apart.
        IonDownloadManager downloadManager = new IonDownloadManager(activity);
        try {
            downloadManager.setMimeType(mimetype);
            downloadManager.startDownload(url);
        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | KeyStoreException e) {
            // Failures while building the TLS setup are traced, and the download is dropped
            // without a message to the user.
            DalvavioTrace.error("SecureBrowserDownloadListener", "", e);
        }
    }
}
