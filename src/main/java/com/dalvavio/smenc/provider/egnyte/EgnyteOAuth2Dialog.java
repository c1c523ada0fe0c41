/*
 * Runs the browser part of Egnyte account linking: a dialog whose WebView opens the domain's
 * OAuth2 token page and waits for a redirect carrying an access token in the URL fragment. It then
 * saves the token and domain in EgnyteAccountData and notifies the activity through
 * OAuth2LinkListener. The domain comes from the "domain" argument with any http or https prefix
 * removed, and loadAuthPage runs from onActivityCreated, after onCreateView has made the WebView.
 * The WebView stays hidden behind a progress view until a page loads without error, and the flags
 * errorOccurred, finished and isFirstAttempt, shared with the WebViewClient callbacks, decide what
 * is shown and when to stop.
 */
package com.dalvavio.smenc.provider.egnyte;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EgnyteOAuth2Dialog extends DialogFragment {

    /**
     * Set in onAttach to the host activity and called once a token has been handled.
     */
    private OAuth2LinkListener listener;

    /**
     * errorOccurred keeps the WebView hidden after a failed load, finished makes later load errors
     * be ignored once the flow has ended, and isFirstAttempt picks the message when the very first
     * page cannot be reached.
     */
    private boolean errorOccurred = false,
            finished = false,
            isFirstAttempt = true;

    private WebView webView;
    private View rootView;

    private LinearLayout progressContainer;

    private String domain;

    public static interface OAuth2LinkListener {

        public void onAccountLinked();

    }

    @Override
    public void onActivityCreated(Bundle arg0)
    {
        super.onActivityCreated(arg0);
        // Called here because the WebView field is assigned in onCreateView, which runs before
        // onActivityCreated.
        loadAuthPage();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try
        {

            // The host activity must implement OAuth2LinkListener; otherwise attaching fails with
            // a ClassCastException.
            if (!(activity instanceof OAuth2LinkListener))
            {
                throw new ClassCastException(activity.toString() + " must implement OnLinkButtonSelected");
            }

            listener = (OAuth2LinkListener) activity;

        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnLinkButtonSelected");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A null bundle means a fresh dialog, while a recreated dialog counts as a later attempt.
        this.isFirstAttempt = savedInstanceState==null;

        this.domain = getArguments().getString("domain");
        if ( domain.startsWith("https://")) {
            domain = domain.replaceFirst("https://", "");
        } else if (domain.startsWith("http://")) {
            domain = domain.replaceFirst("http://", "");
        }
        
        // dialog without title
        this.setStyle(STYLE_NO_TITLE, 0);
    }


    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        String title = getResources().getString(R.string.egnyte_link_with_egnyte);

        if (getDialog() != null)
        {
            getDialog().setTitle(title);

            if (getDialog().getWindow() != null)
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        rootView = inflater.inflate(R.layout.fragment_link_egnyte_oauth2, container, false);
        webView  = (WebView)rootView.findViewById(R.id.egnyte_link_oauth2_webview);
        // Kept invisible while the progress container shows; onPageFinished reveals it after an
        // error-free load.
        webView.setVisibility(View.INVISIBLE);

        progressContainer = (LinearLayout)rootView.findViewById(R.id.egnyte_link_oauth2_progress_container);

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the presence of this entry matters: it keeps the bundle handed to a recreated
        // dialog's onCreate non-null, so isFirstAttempt becomes false.
        outState.putChar("restartdetector", 'a');
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void loadAuthPage()
    {

        final String url = "https://<Egnyte Domain>/puboauth/token?client_id=<API Key>&redirect_uri=<Callback URL>&mobile=1&scope=Egnyte.filesystem";

        /* required fields - replace placeholders marked with <> */
        final String apiKey = "YOUR_EGNYTE_API_KEY";
        final String callback_uri = "https://oauth-callback.example/";

        String urlFilled = url.replace("<Egnyte Domain>", domain)
                .replace("<API Key>", apiKey)
                .replace("<Callback URL>", callback_uri);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        // The user agent string is only the device language code, for example "en".
        webView.getSettings().setUserAgentString(Locale.getDefault().getLanguage());
        // With no cache, no saved form data or passwords, cache and history cleared and
        // AppUtils.clearCookies called, each attempt starts without an earlier browser session.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.clearCache(true);
        webView.clearHistory();
        AppUtils.clearCookies();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean consumed = false;
                // Back cancels linking. The dialog goes away, and on tablets the fragment tagged
                // "input_domain" is removed so the home screen remains, while on phones
                // MainActivity is restarted with CLEAR_TOP and NO_HISTORY. Other keys are not
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DalvavioTrace.debug("EgnyteOAUTH2Fragment", "webview onBackPressed");
                    webView.setVisibility(View.GONE);
                    dismissAllowingStateLoss();
                    Activity mainActivity = MainActivity.getCurrentActivity();
                    if (MainActivity.isTabletLayoutActive()) {
                        // tablet layouts: remove the domain input fragment, leave user at home screen
                        FragmentActivity act = (FragmentActivity) mainActivity;
                        FragmentTransaction transaction = act.getSupportFragmentManager().beginTransaction();
                        Fragment f = act.getSupportFragmentManager().findFragmentByTag("input_domain");
                        if (f != null) {
                            transaction.remove(f);
                            transaction.commit();
                        }
                    } else {
                        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    consumed = true;
                }
                return consumed;

            }

        });
        
        webView.setWebViewClient(new WebViewClient() {

            // keeps the access token out of the trace
            private String loggableUrl(String url) {
                return url != null && url.contains("access_token") ? "<redacted>" : url;
            }

            public Map<String, String> parseFragment(String fragment) {

                // Turns "a=1&b=2" into {a=1, b=2}. A pair with nothing after "=", such as "k=" or
                // "k", throws ArrayIndexOutOfBoundsException, which is logged and skipped. A value
                // containing "=" keeps only the part before it, so "x=a=b" maps x to "a".
                String[] params = fragment.split("&");
                Map<String, String> map = new HashMap<>();

                for (String param : params) {

                    try {

                        String name = param.split("=")[0];
                        String value = param.split("=")[1];
                        map.put(name, value);

                    } catch (Exception e) {
                        DalvavioTrace.warn("EgnyteOAUTH2Fragment", e);
                    }

                }

                return map;

            }

            void handleConnectionError(WebView view, int errorCode, String description, String failingUrl) {
                // Once finished is set, errors from later loads, such as the redirect target
                // itself, are ignored.
                if(!finished) {
                    errorOccurred = true;
                    // -2 is WebViewClient.ERROR_HOST_LOOKUP. If a page is already on screen, a
                    // toast appears and the WebView goes back one page. If nothing has been shown
                    // yet, the dialog closes, with a check-the-URL message on a first attempt and
                    // a retry message otherwise.
                    if (errorCode == -2) {
                        if (webView.isShown()) {
                            // The message depends on AppUtils.isProtectionEnabled:
                            // connection_error_retry when it returns true, no_internet_connection
                            // when it returns false.
                            if (AppUtils.isProtectionEnabled()) {
                                Toast.makeText(MainActivity.getCurrentActivity(), R.string.connection_error_retry,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.getCurrentActivity(), R.string.no_internet_connection,
                                        Toast.LENGTH_SHORT).show();
                            }
                            webView.goBack();
                        } else {
                            if (isFirstAttempt) {
                                Toast.makeText(MainActivity.getCurrentActivity(), R.string.connection_error_check_url,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.getCurrentActivity(), R.string.connection_error_retry,
                                        Toast.LENGTH_SHORT).show();
                            }
                            dismissAllowingStateLoss();
                        }
                    } else {
                        // Any other error shows a retry toast, then goes back if a page is showing
                        // or closes the dialog if not.
                        Toast.makeText(MainActivity.getCurrentActivity(), R.string.connection_error_retry,
                                Toast.LENGTH_SHORT).show();
                        if (webView.isShown()) {
                            webView.goBack();
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                DalvavioTrace.debug("EgnyteOAUTH2Fragment", "onPageFinished url=" + loggableUrl(url));

                // The progress view is hidden after every finished load, but the WebView is
                // revealed only if no error has been recorded.
                progressContainer.setVisibility(View.GONE);

                //Show webView only if the page was loaded with no error
                if(!errorOccurred) {
                    webView.setVisibility(View.VISIBLE);
                    webView.requestFocus(View.FOCUS_DOWN);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DalvavioTrace.debug("EgnyteOAUTH2Fragment", "onPageStarted url=" + loggableUrl(url));

                // The token is caught in onPageStarted, as soon as the redirect URL holding it
                // begins loading; for example, fragment "access_token=T&token_type=bearer" yields
                // token "T".
                if (url.contains("access_token")) {

                    try {

                        URI uri = new URI(url);
                        String fragment = uri.getFragment();

                        Map<String, String> fragmentValues = this.parseFragment(fragment);

                        try
                        {
                            // Existing account data is updated with the new domain and token. If
                            // loading or saving throws, a new EgnyteAccountData built from the
                            // token and domain is saved instead, and a second failure is only
                            // logged.
                            EgnyteAccountData account = (EgnyteAccountData)AccountData.load(MainActivity.getAppContext(), "egnyte_account_data", EgnyteAccountData.class);
                            account.setDomain(domain);
                            account.setToken(fragmentValues.get("access_token"));
                            account.save(MainActivity.getAppContext());
                        }
                        catch (Exception e)
                        {
                            EgnyteAccountData tempAccountData = new EgnyteAccountData(fragmentValues.get("access_token"), domain);

                            try
                            {
                                tempAccountData.save(MainActivity.getAppContext());
                            }
                            catch (Exception e1)
                            {
                                DalvavioTrace.warn("EgnyteOAUTH2Fragment", e1);
                            }
                        }
                    } catch (URISyntaxException e) {
                        DalvavioTrace.warn("EgnyteOAUTH2Fragment", e);
                    }

                    // The dialog is dismissed and the listener notified even when URI parsing
                    // failed and nothing was saved; finished is set afterwards and stops any
                    // further error handling.
                    dismissAllowingStateLoss();
                    listener.onAccountLinked();
                    finished = true;

                } else if(url.contains("access_denied")) {

                    dismissAllowingStateLoss();
                    finished = true;

                    Activity mainActivity = MainActivity.getCurrentActivity();
                    if (MainActivity.isTabletLayoutActive()) {
                        // tablet layouts: remove the domain input fragment, leave user at home screen
                        FragmentActivity act = (FragmentActivity) mainActivity;
                        FragmentTransaction transaction = act.getSupportFragmentManager().beginTransaction();
                        Fragment f = act.getSupportFragmentManager().findFragmentByTag("input_domain");
                        if (f != null) {
                            transaction.remove(f);
                            transaction.commit();
                        }
                    } else {
                        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This callback passes every load error it receives on to handleConnectionError.
                DalvavioTrace.debug("webview onReceivedError", "error code:"+errorCode);
                handleConnectionError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                DalvavioTrace.debug("webview onReceivedError new", "error code:"+error.getErrorCode());
                // Only main-frame failures count, so a failing image or script inside the page
                // neither closes the dialog nor moves the WebView back.
                if (request.isForMainFrame())
                    handleConnectionError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });

        // Loading starts only after all settings and both listeners are in place, so events from
        // the first page are already handled.
        webView.loadUrl(urlFilled);
        
    }
}
