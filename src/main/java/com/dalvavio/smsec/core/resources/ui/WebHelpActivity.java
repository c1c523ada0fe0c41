/*
 * Shows a help page in a WebView, built from a base URL and page key passed as intent extras.
 * Links on the base URL's host stay in the WebView, while PDFs and other hosts go to an external
 * viewer. A failed load swaps in an offline layout. When the device is offline on API 24 or later,
 * that layout also registers a default-network callback, which reloads the help once a network
 * appears. The retry button does the same reload. connectivityManager is non-null only while that
 * callback is registered.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.ids.LayoutIds;
import app.resource.ids.MenuIds;
import app.resource.ids.StringResourceIds;
import app.resource.ids.ViewIds;
import app.security.NetworkUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class WebHelpActivity extends LocaleActivity {
    private static final String TAG = "WebHelpActivity";

    /**
     * Set by each loadHelpUrl call, because showHelp inflates a fresh layout every time.
     */
    private WebView mWebView;
    /**
     * Non-null only while the network callback is registered, which lets unregisterNetworkListener
     * skip an unregister that was not needed.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Created in onCreate only on API 24 or later. When it is null, showOfflineView never
     * registers a listener.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    private void showHelp() {
        setContentView(LayoutIds.webhelp);
        applyLocale();

        // Either extra may be absent. loadHelpUrl then uses the default help URL or leaves out the
        // contextId parameter.
        loadHelpUrl(getIntent().getStringExtra("help_base_url_id"), getIntent().getStringExtra("help_page_id"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadHelpUrl(final String baseUrl, final String key) {
        mWebView = (WebView) findViewById(ViewIds.webView);

        mWebView.setWebViewClient(new WebViewClient() {
            private boolean handleUrl(Uri uri) {
                if ((uri.getHost() != null) && uri.getHost().equals(Uri.parse((baseUrl != null) ? baseUrl : "https://docs.dalvavio.com").getHost()) && !uri.toString().endsWith(".pdf")) {
                    DalvavioTrace.debug(TAG, "load url " + uri.toString());
                    // This is my website, so do not override; let my WebView load the page
                    return false;
                } // Otherwise, the link is not for a page on my site, so
                // launch another Activity that handles it.
                else {
                    DalvavioTrace.debug(TAG, "start browser with url " + uri.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Still returns true below, so the WebView never tries to load a link it
                        // has already handed off.
                        Toast.makeText(WebHelpActivity.this, getString(StringResourceIds.no_browser_installed), Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                DalvavioTrace.debug(TAG, "web help onReceivedError " + errorCode + " " + description + " " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);

                // From API 23 on, the newer error overload below handles this. Its default
                // implementation also forwards main-frame errors here, so this check keeps the
                // offline view from being shown twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showOfflineView();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                DalvavioTrace.debug(TAG, "web help onReceivedHttpError " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                super.onReceivedHttpError(view, request, errorResponse);

                // HTTP errors are only logged, the offline view is not shown for them.
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older string form, used before API 24. Both overloads share handleUrl.
                return handleUrl(Uri.parse(url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                DalvavioTrace.debug(TAG, "onReceivedError " + error.getErrorCode() + " " + error.getDescription());
                super.onReceivedError(view, request, error);

                // Runs for every failed request, including subresources, not only the main page.
                showOfflineView();
            }
        });

        final ProgressBar bar = (ProgressBar) findViewById(ViewIds.progress);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The page stays hidden while loading, and the bar is swapped back for the WebView
                // once progress reaches 100.
                mWebView.setVisibility(View.INVISIBLE);

                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);

                    if ((newProgress == 100) && (bar.getVisibility() == View.VISIBLE)) {
                        bar.setVisibility(View.INVISIBLE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript is on, but local file and content-provider URLs cannot be loaded.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);

        if (baseUrl == null) {
            // Without a base URL the page key is ignored and the default help URL is loaded.
            mWebView.loadUrl("https://docs.dalvavio.com");
        } else {
            String url = baseUrl + ((key != null) ? "?contextId=" + key : "");
            try {
                Uri    uri    = Uri.parse(url);
                String host   = uri.getHost();
                String scheme = uri.getScheme();
                // check that the URL has a valid host and scheme
                if ((host == null) || !host.endsWith(".dalvavio.com") || !"https".equals(scheme)) {
                    // Any URL that is not https, or whose host lacks the required suffix, is
                    // replaced by the default help URL. For example, an http base falls back here.
                    url = "https://docs.dalvavio.com";
                }
            } catch (final Exception ex) {
                // fall back to the default help page
                url = "https://docs.dalvavio.com";
            }
            mWebView.loadUrl(url);
        }
    }

    /**
     * refresh help / reload help in the offline view
     */
    private void restartHelp() {
        // Rebuilds the whole help layout and WebView clients rather than only reloading the page.
        showHelp();
    }

    /**
     * show offline view
     */
    private void showOfflineView() {
        // Replaces the help layout. The retry button and the offline text belong to this layout.
        setContentView(LayoutIds.webhelp_offline);

        // The offline text and network listener are set up only when NetworkUtils reports no
        // connection. Otherwise the layout's own text stays.
        if (NetworkUtils.isOffline(this)) {
            final TextView tv = (TextView) findViewById(ViewIds.webhelp_offline_text);
            tv.setText(StringResourceIds.webhelp_not_available_text);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (networkCallback != null)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        }

        final Button retryButton = (Button) findViewById(ViewIds.webhelp_offline_retry);
        retryButton.setOnClickListener(view -> {
            // Drops the listener first, so a later onAvailable does not reload the help a second
            // time.
            unregisterNetworkListener();
            restartHelp();
        });
    }

    private void unregisterNetworkListener() {
        if ((connectivityManager != null) && (networkCallback != null)) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Cleared so that a second call does nothing.
            connectivityManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is none.
        if ((mWebView != null) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * show web help
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String appName;

        // The action bar title comes from the app_name_id extra, or falls back to the help menu
        // string.
        if (getIntent().hasExtra("app_name_id")) {
            appName = getIntent().getStringExtra("app_name_id");
        } else {
            appName = getResources().getString(StringResourceIds.menu_help);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(appName);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    // onAvailable is called off the main thread, so the layout change is posted to
                    // the UI thread. Unregistering first limits the reload to one per
                    // registration.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unregisterNetworkListener();
                            // network is available again, so reload the help
                            showHelp();
                        }
                    });
                }
            };
        }

        showHelp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_webview, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the callback from firing into a destroyed activity.
        unregisterNetworkListener();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the activity instead of walking the WebView history.
            finish();

            return true;
        } else if (item.getItemId() == ViewIds.menu_webview) {
            if (mWebView != null) {
                // The reload item falls through, so the result is whatever the superclass returns.
                mWebView.reload();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
