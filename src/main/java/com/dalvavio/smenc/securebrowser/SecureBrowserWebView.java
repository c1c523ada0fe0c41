package com.dalvavio.smenc.securebrowser;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalvavio.smenc.securebrowser.downloads.IonDownloadManager;
import com.dalvavio.smenc.securebrowser.util.PageLookup;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * WebView subclass that enforces the URL policy on loaded pages and offers download entries in its context menu.
 */
public class SecureBrowserWebView extends WebView {

    /**
     * Receives how far the view moved since the previous scroll position, not the new absolute
     * position.
     */
    public interface OnScrollChangedListener {
        void onScrolled(final int movedX, final int movedY);
    }

    /**
     * Used as the context for toasts, string lookups and the download manager.
     */
    private final Activity activity;
    private final BrowserCallbacks urlPolicy;
    private OnScrollChangedListener scrollListener;

    /**
     * Constructs a new SecureBrowserWebView that uses the specified BrowserCallbacks to
     * check the URLs to be loaded.
     *
     * @param activity the activity hosting this view, used for messages and downloads
     * @param urlPolicy the BrowserCallbacks instance used for the URL policy check
     */
    public SecureBrowserWebView(final Activity activity, final BrowserCallbacks urlPolicy) {
        super(activity);
        this.activity = activity;
        this.urlPolicy = urlPolicy;
    }

    /**
     * Loads the URL only if it is allowed according to the policy provided to the constructor.
     *
     * @param url the URL to load
     */
    @Override
    public void loadUrl(final String url) {

        DalvavioTrace.debug("SecureBrowserWebView", "loadUrl");

        // JavaScript URLs are passed through unchecked
        if (url.startsWith("javascript:")) {
            DalvavioTrace.debug("SecureBrowserWebView", "loadUrl JS-loaded");
            super.loadUrl(url);
            return;
        }

        // Bundled asset pages are tested before the origin check, so they always load and never
        // reach the policy lookup.
        if (url.startsWith("file:///android_asset")) {
            DalvavioTrace.debug("SecureBrowserWebView", "loadUrl asset_loaded");
            super.loadUrl(url);
            return;
        }

        // URLs without an origin are not loaded
        if (WebUtils.getOrigin(url) == null) {
            // about:blank is silently ignored
            if (!url.equals("about:blank")) {
                // Only about:blank is exempt from the message; it is still not loaded.
                Toast.makeText(activity, activity.getString(SecureBrowserStringIds.sb_url_not_valid, url), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Only pages that PageLookup finds under the policy are loaded. A rejected page's message
        // names just the origin, not the full URL.
        if (PageLookup.containsPage(urlPolicy, url)) {
            super.loadUrl(url);
        } else {
            Toast.makeText(activity, activity.getString(SecureBrowserStringIds.sb_pageload_not_allowed, WebUtils.getOrigin(url)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds download entries for images and links under the touched point.
     *
     * @param menu the context menu associated with the current item.
     */
    @Override
    protected void onCreateContextMenu(final ContextMenu menu) {
        // Describes the element under the long press; its type decides below which entries are
        // offered.
        WebView.HitTestResult result = getHitTestResult();

        // The Extra contains the URL for either the anchor or the image
        String extra = result.getExtra();
        // Stays null when no message could be obtained, which hides the linked-file entry further
        // down.
        String mHitTestUrl = null;

        // Ask the WebView for the href of the focused node
        Message hrefMsg = Message.obtain(new HitTestHandler());

        // Guards the href read, so a null message leaves the link URL unset instead of failing.
        if (hrefMsg != null) {
            this.requestFocusNodeHref(hrefMsg);
            hrefMsg.getData().getString("src");
            mHitTestUrl = hrefMsg.getData().getString("url");
        }

        // Created for every context menu, even when no entry ends up being added.
        final IonDownloadManager downloadManager = new IonDownloadManager(activity);
        // Effectively final copies, so the anonymous listener below can capture them.
        final String capturedLinkUrl = mHitTestUrl;
        final String extraCaptured = extra;
        MenuItem.OnMenuItemClickListener clickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The ids match the menu.add calls below: 1 is the image entry, 2 the link entry
                // and 3 the linked-file entry. A key or TLS failure when starting a download is
                // only logged, and the item still counts as handled.
                switch (item.getItemId()) {
                    case 1:
                        try {
                            downloadManager.startDownload(extraCaptured);
                        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | KeyStoreException e) {
                            DalvavioTrace.error("SecureBrowserWebView", "", e);
                        }
                        return true;
                    case 2:
                        try {
                            downloadManager.startDownload(extraCaptured);
                        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | KeyStoreException e) {
                            DalvavioTrace.error("SecureBrowserWebView", "", e);
                        }
                        return true;
                    case 3:
                        try {
                            downloadManager.startDownload(capturedLinkUrl);
                        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | KeyStoreException e) {
                            DalvavioTrace.error("SecureBrowserWebView", "", e);
                        }
                        return true;
                }
                // Unknown ids return false, so other handlers can still process the item.
                return false;
            }
        };

        // Display the menu only if the URL is not null.
        if (result.getExtra() != null) {
            String filename = Uri.parse(result.getExtra()).getLastPathSegment();
            if (filename != null) {
                // Choose the entries by the type of the touched element
                switch (result.getType()) {
                    case HitTestResult.IMAGE_TYPE:
                    case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        menu.setHeaderTitle(filename);
                        menu.add(0, 1, 1, SecureBrowserStringIds.download_image).setOnMenuItemClickListener(clickListener);
                        // Offered only when the surrounding link points somewhere other than the
                        // image itself, so one target is never listed twice.
                        if (mHitTestUrl != null && !mHitTestUrl.equals(result.getExtra())) {
                            menu.add(0, 3, 2, SecureBrowserStringIds.download_linked_file).setOnMenuItemClickListener(clickListener);
                        }
                        break;
                    case HitTestResult.SRC_ANCHOR_TYPE:
                        menu.setHeaderTitle(filename);
                        menu.add(0, 2, 0, SecureBrowserStringIds.download_file).setOnMenuItemClickListener(clickListener);
                        break;
                    // Other hit types, such as plain text, get the default WebView menu.
                    default:
                        super.onCreateContextMenu(menu);
                }
            }
        }

    }

    /**
     * Register a callback to be invoked when the scroll position of this view changes.
     * @param listener The callback to be invoked.
     */
    public void setOnScrollChangedCallback(OnScrollChangedListener listener) {
        // Only one listener is kept; a later call replaces it, and null turns the callback off.
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own scroll handling runs first, before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Deltas are new minus old. Scrolling from t=100 to t=160 gives movedY=60, and
            // scrolling back gives -60.
            scrollListener.onScrolled(l - oldl, t - oldt);
        }
    }
}
