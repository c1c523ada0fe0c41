package com.dalvavio.smenc.securebrowser;

import android.graphics.Bitmap;

import com.dalvavio.smenc.securebrowser.policy.UrlPolicy;

import java.util.Map;

public interface BrowserCallbacks {

    void addBookmark(String url, String title, Bitmap favicon);

    /**
     * Set the chrome client waiting for a file chooser result, or null when done.
     */
    void setFileChooser(BrowserTab.FileChooserChromeClient fileChooser);

    /**
     * Notifies the host that a tab received its page title.
     *
     * @param title The new title of the web page
     */
    void onPageFinished(String title, BrowserTab tab);

    /**
     * Request loading indicator update on the host
     */
    void onLoadingChanged();

    /**
     * Notifies the host of a loading progress change.
     *
     * @param progress The value of the current progress
     */
    void onProgressChanged(int progress);

    /**
     * Notifies the host of a vertical scroll change
     */
    void onScrolled(float scrollY);

    /**
     * @return the site policies for the host.
     */
    Map<String, UrlPolicy> getSitePolicies();
}
