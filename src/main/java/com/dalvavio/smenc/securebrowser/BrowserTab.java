package com.dalvavio.smenc.securebrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.smenc.securebrowser.credentials.LoginFormFinder;
import com.dalvavio.smenc.securebrowser.downloads.DownloadStartListener;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smenc.securebrowser.policy.UrlPolicy;
import com.dalvavio.smenc.securebrowser.util.PageLookup;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Tab controller class to host a web page.
 */
public class BrowserTab {
    /**
     * Its page icon, or null if it has no icon
     */
    private Bitmap favicon;

    /**
     * The activity hosting this tab.
     */
    private final FragmentActivity activity;

    /**
     * Whether the web page is in the process of loading a new page.
     */
    private boolean loading;

    /**
     * The tab's previously captured thumbnail bitmap
     */
    private Bitmap thumbnail;

    /**
     * Its previously rendered page title
     */
    private String title;

    /**
     * The callback host for this tab, the same object as {@link #activity}.
     */
    private final BrowserCallbacks host;

    /**
     * Self-reference for inner classes
     */
    private final BrowserTab tab;
    /**
     * The website's custom web view, or null once destroyed
     */
    private WebView webView;

    /**
     * Whether this is the tab in front.
     */
    private boolean topTab;

    /**
     * @param activity the hosting activity, which must implement {@link BrowserCallbacks}
     * @param url      the URL to load initially
     */
    public BrowserTab(FragmentActivity activity, String url) {
        this.activity = activity;
        this.tab = this;
        this.host = (BrowserCallbacks) activity;
        this.webView = new SecureBrowserWebView(activity, host);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.clearClientCertPreferences(null);
        }

        SecureBrowserWebViewClient client = new SecureBrowserWebViewClient(host, tab);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new FileChooserChromeClient(activity));
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The context menu is only allowed for links and images, or where the site
                // policy permits copy and paste; otherwise the long click is consumed.
                activity.unregisterForContextMenu(webView);
                UrlPolicy urlPolicy = host.getSitePolicies().get(WebUtils.getOrigin(getUrl()));
                WebView.HitTestResult result = webView.getHitTestResult();
                if (urlPolicy != null && !urlPolicy.isCopyPasteRestricted() || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    activity.registerForContextMenu(webView);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(SecureBrowserStringIds.sb_copy_paste_not_allowed, urlPolicy != null ? urlPolicy.getUrl() : ""), Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }

        });

        configureSettings();
        setupScrollListener();
        SecureBrowserJavascriptInterface sbji = new SecureBrowserJavascriptInterface(this, host);
        webView.addJavascriptInterface(sbji, "HTMLOUT");
        webView.loadUrl(Uri.parse(url).toString());
    }

    /**
     * Trigger events for scroll value changes
     *
     * @param scrollY value
     */
    private void notifyScroll(float scrollY) {
        host.onScrolled(scrollY);
    }

    private void setupScrollListener() {
        ((SecureBrowserWebView) webView).setOnScrollChangedCallback(new SecureBrowserWebView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t) {
                notifyScroll(t);
            }

        });
    }

    /**
     * Applies the web view settings of this tab.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.setDownloadListener(new DownloadStartListener(activity));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

    }

    public synchronized void pauseTimers() {
        webView.pauseTimers();
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Requests focus for the tab's web view.
     */
    public void focusWebView() {
        webView.requestFocus();
    }

    public synchronized void resumeTimers() {
        webView.resumeTimers();
    }

    /**
     * @param favicon may be null
     */
    public void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    /**
     * Sets the loading page indicator for this web view.
     *
     * @param in whether the page is currently loading
     */
    public void setLoading(boolean in) {
        this.loading = in;
        host.onLoadingChanged();
    }

    /**
     * @param rawTitle the page title
     */
    public void setTitle(String rawTitle) {
        title = rawTitle;
    }

    /**
     * @param thumbnail the freshly captured image, or null if unavailable
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void handleCredentials(LoginFormFinder finder) {
        final UrlPolicy policy = host.getSitePolicies().get(finder.getUrl());
        if (policy == null || policy.isSavePasswordRestricted()) {
            return;
        }
        final BrowserDatabase database = BrowserDatabase.getInstance(activity);
        Cursor cur = database.queryCredentialsByUrl(finder.getUrl());
        if (cur.moveToFirst()) {
            String user = cur.getString(cur.getColumnIndex("user"));
            String password = cur.getString(cur.getColumnIndex("password"));
            final int id = cur.getInt(cur.getColumnIndex("_id"));
            //if user or password changed - display dialog to keep old values or to replace them
            if (!user.equals(finder.getUsernameFieldId()) || !password.equals(finder.getPasswordFieldId())) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(SecureBrowserStringIds.sb_update_credentials_header);
                alert.setMessage(activity.getString(SecureBrowserStringIds.sb_update_credentials, finder.getUrl()));
                alert.setPositiveButton(SecureBrowserStringIds.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        database.updateCredential(id, finder.getUrl(), finder.getUsernameFieldId(), finder.getPasswordFieldId(), finder.getUsernameFieldName(), finder.getPasswordFieldName());

                    }
                });
                alert.setNegativeButton(SecureBrowserStringIds.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(SecureBrowserStringIds.store_credentials_header);
            alert.setMessage(activity.getString(SecureBrowserStringIds.store_credentials, finder.getUrl()));
            alert.setPositiveButton(SecureBrowserStringIds.button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    database.insertCredential(finder.getUrl(), finder.getUsernameFieldId(), finder.getPasswordFieldId(), finder.getUsernameFieldName(), finder.getPasswordFieldName());
                }
            });
            alert.setNegativeButton(SecureBrowserStringIds.button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
        cur.close();
    }

    /**
     * Aborts an in-progress loading operation.
     */
    public synchronized void stopLoading() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.stopLoading();
            }
        });
    }

    /**
     * @return a thumbnail of the current view.
     */
    public Bitmap captureThumbnail() {
        return captureView(webView);
    }

    /**
     * Captures view and stores in a bitmap
     *
     * @param view to capture
     * @return bitmap with captured image
     */
    public Bitmap captureView(WebView view) {
        WindowManager wm = (WindowManager) ((Context) host).getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        if (view.getWidth() > 0) {
            width = view.getWidth();
        }
        int height = WebUtils.dpToPx(152f, activity);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas sCanvas = new Canvas(bitmap);
        view.draw(sCanvas);
        Bitmap retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas retCanvas = new Canvas(retBitmap);
        retCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0,
                0, retBitmap.getWidth(), retBitmap.getHeight()), new Paint());
        return retBitmap;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * @return the page icon, or null if none was received
     */
    public Bitmap getFavicon() {
        return favicon;
    }

    /**
     * @return a percentage indicating how close loading is to being complete
     */
    public int getProgress() {
        return webView != null ? webView.getProgress() : 100;
    }

    /**
     * @return the previously captured page title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the current URL location
     */
    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * @return the embedded view for layout purposes
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * @return the most recently captured thumbnail bitmap
     */
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public synchronized void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public synchronized void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    /**
     * Checks a URL against the site policies. If it is not allowed, shows a toast, stops loading
     * and goes back, or loads about:blank if there is no history.
     *
     * @param url the URL to check
     */
    public void loadUrlIfAllowed(String url) {
        String js = "javascript:var iframes = document.getElementsByTagName(\"iframe\");\n" +
                "for ( var j = 0; j < iframes.length;j++){ \n" +
                "  if( iframes.item(j).src == '" + url + "') { \n" +
                "    iframes.item(j).src = 'about:blank';\n" +
                "  } \n" +
                "}";
        if (!PageLookup.containsPage(host, url)) {
            final String forbiddenUrl = WebUtils.getHost(url);
            if (!url.isEmpty() && !url.equals("about:blank") && forbiddenUrl != null) {
                Toast.makeText(getActivity(), getActivity().getString(SecureBrowserStringIds.sb_pageload_not_allowed, forbiddenUrl), Toast.LENGTH_LONG).show();
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopLoading();
                    if (canGoBack()) {
                        goBack();
                    } else {
                        loadUrl("about:blank");
                    }
                }
            });
        }
    }

    /**
     * @return whether the web page is in the process of loading a new page
     */
    public boolean isLoading() {
        return loading;
    }

    public boolean isTopTab() {
        return topTab;
    }

    public void setTopTab(boolean topTab) {
        this.topTab = topTab;
    }

    /**
     * @return whether the web view is shown.
     */
    public boolean isVisible() {
        return webView != null && webView.isShown();
    }

    /**
     * Navigates to a web page specification.
     *
     * @param url the URL to load
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Sets internal references to null, and clears their contained state.
     */
    public synchronized void destroy() {
        webView.stopLoading();
        webView.onPause();
        webView.clearHistory();
        webView.setVisibility(View.GONE);

        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();

        webView = null;
    }

    public synchronized void pause() {
        if (webView != null) {
            webView.onPause();
        }

    }

    public synchronized void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    class FileChooserChromeClient extends WebChromeClient {

        private Activity activity;
        private BrowserCallbacks host;
        private ValueCallback<Uri[]> fileCallback;

        public FileChooserChromeClient(Activity activity) {
            this.activity = activity;
            host = (BrowserCallbacks) activity;
        }

        public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
            if (fileCallback != null) {
                if (requestCode == 6333) {
                    Uri[] result = null;
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            result = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                    host.setFileChooser(null);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            host.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            favicon = icon;
            if (icon != null) {
                byte[] byteArray = WebUtils.bitmapToPng(icon);
                BrowserDatabase.getInstance(activity).updateFavIcon(view.getUrl(), byteArray);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, final String rawTitle) {
            if (!rawTitle.isEmpty()) {
                title = rawTitle;
            } else {
                title = activity.getString(SecureBrowserStringIds.untitled);
            }
            DalvavioTrace.debug("INJECT");
            view.loadUrl("javascript: " +
                    "function getIFrames() {\n" +
                    "   var iframes = document.getElementsByTagName(\"iframe\");\n" +
                    "   for ( var j = 0; j < iframes.length;j++){\n" +
                    "      HTMLOUT.processIFrame(iframes.item(j).src);\n" +
                    "   }\n" +
                    "}\n" +
                    "document.addEventListener('DOMContentLoaded', getIFrames, false);");

            host.onPageFinished(title, tab);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileCallback = filePathCallback;
            DalvavioTrace.log("SecureBrowserView", "onShowFileChooser: ");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, 6333);
            host.setFileChooser(this);
            return true;
        }
    }
}
