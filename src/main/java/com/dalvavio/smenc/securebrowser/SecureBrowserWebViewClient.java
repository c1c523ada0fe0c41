/*
 * Drives one browser tab's WebView. It blocks navigation to URLs that PageLookup does not list,
 * injects a form parser and saved credentials after each load, and reports titles, thumbnails and
 * bookmarks to the tab container. It answers HTTP authentication with stored or prompted
 * credentials and supplies a client certificate from a PKCS12 store kept in BrowserDatabase. On an
 * untrusted server certificate it retries trust against stored roots or the client chain before
 * showing an error page. certChain and clientKey are shared by the client-certificate and
 * SSL-error paths, and both paths reload them first.
 */
package com.dalvavio.smenc.securebrowser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.util.Base64;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Toast;

import app.licensing.CertificateUtils;

import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smenc.securebrowser.util.PageLookup;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecureBrowserWebViewClient extends WebViewClient {

    /**
     * Callback for page starts; notifyPageStarted calls each listener in list order with the new
     * URL.
     */
    interface PageStartListener {
        void onPageStart(String url);
    }

    private final BrowserCallbacks tabs;
    private final BrowserTab host;
    /**
     * Set by loadKeyStore and read by onReceivedClientCertRequest and onReceivedSslError right
     * after each reload, so they hold whatever the last successful load left.
     */
    private X509Certificate[] certChain = null;
    private PrivateKey clientKey;
    private final List<PageStartListener> listeners = new ArrayList<>();

    SecureBrowserWebViewClient(BrowserCallbacks tabs, BrowserTab host) {
        super();
        this.tabs = tabs;
        this.host = host;
    }

    /**
     * Builds an in-memory trust store from the root-certificate rows, one entry per row under its
     * uuid alias, and validates the server certificate for the given host. Returns true only if
     * checkServerTrusted throws nothing; a failed check arrives as CertificateException and gives
     * false. The cursor is read to its end but left open for the caller to close.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean checkCertificateWithStore(X509Certificate cert, Cursor roots, String domain) {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            while (roots.moveToNext()) {
                String str = roots.getString(roots.getColumnIndex("content"));
                ks.setCertificateEntry(roots.getString(roots.getColumnIndex("uuid")), CertificateUtils.parseCertificate(str));
            }
            TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmFactory.init(ks);
            X509TrustManagerExtensions trustManager = new X509TrustManagerExtensions((X509TrustManager) tmFactory.getTrustManagers()[0]);
            // Only the server's own certificate is passed as the chain, with the fixed auth type
            // RSA.
            trustManager.checkServerTrusted(new X509Certificate[] {cert}, "RSA", domain);
            return true;
        } catch (NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException ex) {
            DalvavioTrace.warn("SecureWebViewClient", "", ex);
        }
        return false;
    }

    // Escapes a value so it can be embedded in a single-quoted JavaScript string.
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Looks up stored credentials by the page origin. From the first matching row, a script run in
     * the page writes the user name and password into the first element named by each stored field
     * name. When no origin can be derived the page is left untouched.
     */
    private void fillSavedCredentials(WebView webView, final String url) {
        String currentUrl = WebUtils.getOrigin(url);
        BrowserDatabase database = BrowserDatabase.getInstance((Context) tabs);

        if (currentUrl != null) {
            Cursor credCursor = database.queryCredentialsByUrl(currentUrl);

            if (credCursor.moveToFirst()) {
                String user = escapeJsString(credCursor.getString(credCursor.getColumnIndex("user")));
                String password = escapeJsString(credCursor.getString(credCursor.getColumnIndex("password")));
                webView.loadUrl("javascript:" +
                        "var x = document.getElementsByName('"
                        + escapeJsString(credCursor.getString(credCursor.getColumnIndex("user_field")))
                        + "')[0].value = '" + user + "';\n" +
                        "var x = document.getElementsByName('"
                        + escapeJsString(credCursor.getString(credCursor.getColumnIndex("password_field")))
                        + "')[0].value = '" + password + "';");
            }
            credCursor.close();
        }
    }

    /**
     * Reads the untrusted.html asset as UTF-8 in 1024-character chunks; on a read error it returns
     * the empty string, because retVal is only set after the whole file is read.
     */
    private String loadUntrustedPage() {
        InputStream inputStream = null;
        Reader reader = null;
        Writer writer = null;
        String retVal = "";
        try {
            inputStream = host.getActivity().getAssets().open("untrusted.html");
            writer = new StringWriter();
            char[] buffer = new char[1024];
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            retVal = writer.toString();
        } catch (IOException exc) {
            DalvavioTrace.error("SecureWebViewClient", "", exc);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exc) {
                    DalvavioTrace.warn("SecureWebViewClient", "", exc);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exc) {
                    DalvavioTrace.warn("SecureWebViewClient", "", exc);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException exc) {
                    DalvavioTrace.warn("SecureWebViewClient", "", exc);
                }
            }
        }
        return retVal;
    }

    /**
     * On OK the credentials are saved for this host and realm and then given to the handler. From
     * API level O they are saved through WebViewDatabase, before that through the WebView. On
     * cancel the request is cancelled. The parameter host shadows the field, so the tab is reached
     * as this.host.
     */
    private void showAuthDialog(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        BasicAuthDialogFragment.AuthRequestCallback cb = new BasicAuthDialogFragment.AuthRequestCallback() {
            @Override
            public void onAuth(String username, String password) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WebViewDatabase wvDatabase = WebViewDatabase.getInstance(view.getContext());
                    wvDatabase.setHttpAuthUsernamePassword(host, realm, username, password);
                } else {
                    view.setHttpAuthUsernamePassword(host, realm, username, password);
                }
                handler.proceed(username, password);
            }

            @Override
            public void onCancel() {
                handler.cancel();
            }
        };

        BasicAuthDialogFragment.newInstance(host, cb).show(this.host.getActivity().getSupportFragmentManager());
    }

    /**
     * Loads a PKCS12 store and takes the certificate chain of the first alias whose chain is not
     * empty. It then reads the private key under the last alias visited, with the same password.
     * certChain is cleared only after the store loads, so a load failure leaves the earlier chain
     * in place.
     */
    private void loadKeyStore(InputStream stream, String password) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(stream, password.toCharArray());
        Enumeration aliasEnum = null;

        Certificate[] crtArray = null;
        String aliasKey = null;

        certChain = null;
        aliasEnum = ks.aliases();

        // The loop ends after the first non-empty chain, because certChain is only set when that
        // chain has at least one element.
        while (aliasEnum != null && aliasEnum.hasMoreElements() && (certChain == null || certChain.length < 1)) {
            aliasKey = (String) aliasEnum.nextElement();
            crtArray = ks.getCertificateChain(aliasKey);
            if (crtArray.length > 0) {
                StringBuilder logInfo = new StringBuilder();
                logInfo.append("chain for alias ").append(aliasKey).append(": \n");
                certChain = new X509Certificate[crtArray.length];
                for (int i = 0; i < crtArray.length; i++) {
                    certChain[i] = (X509Certificate) crtArray[i];
                    logInfo.append("cert(").append(i).append("): ")
                            .append(certChain[i].getSubjectDN().toString())
                            .append(", ");
                }
                DalvavioTrace.debug("SecureWebViewClient", logInfo.toString());
            } else {
                DalvavioTrace.debug("SecureWebViewClient", "empty certificate chain for alias " + aliasKey + "."
                        + (aliasEnum.hasMoreElements() ? " try next entry in keyfile." : " no more keyes."));
            }
        }
        // If no alias had a chain, the key comes from the last alias in the store while certChain
        // stays null.
        if (aliasKey != null) {
            clientKey = (PrivateKey) ks.getKey(aliasKey, password.toCharArray());
        }
    }

    /**
     * The database returns the Base64 store and appends its password to the builder. When it
     * returns null, nothing is reloaded and the earlier certChain and clientKey stay as they were.
     * Load errors are logged and not rethrown.
     */
    private void loadClientCertificates() {
        StringBuilder strappend = new StringBuilder();
        String certB64 = BrowserDatabase.getInstance(host.getActivity()).readClientCertificate(strappend);
        if (certB64 != null) {
            String certPW = strappend.toString();
            byte[] decoded = Base64.decode(certB64, Base64.NO_PADDING | Base64.NO_WRAP);
            ByteArrayInputStream bin = new ByteArrayInputStream(decoded);
            try {
                loadKeyStore(bin, certPW);
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException ex) {
                DalvavioTrace.error("SecureWebViewClient", " ex", ex);
            }
        }
    }

    private void notifyPageStarted(String url) {
        for (PageStartListener listener : listeners) {
            listener.onPageStart(url);
        }
    }

    /**
     * Defines parseForm in the page and attaches it to each form's submit event and each input of
     * type button. It serializes the page URL, the form action, and the name, value and type of
     * each input other than submit, reset and button inputs. The markers used are the ones
     * processFormData splits on, and the text goes to the object the page sees as HTMLOUT.
     */
    private void injectFormParser(WebView view) {
        String js = "javascript: function parseForm(event) {\n" +
                "    var form = this;\n" +
                "    if (this.tagName.toLowerCase() != 'form') {\n" +
                "        form = this.form;\n" +
                "    }\n" +
                "    var data = '';\n" +
                "    if (!form.method) {\n" +
                "     form.method = 'get';\n" +
                "    }\n" +
                "    /*data += 'method=' + form.method;*/\n" +
                "    data += 'url=' + window.location.href;\n" +
                "    data += '##SEP##action=' + form.action;\n" +
                "    var inputs = form.getElementsByTagName('input');\n" +
                "    for (var i = 0; i < inputs.length; i++) {\n" +
                "         var field = inputs[i];\n" +
                "         if (field.type != 'submit' && field.type != 'reset' && field.type != 'button') {\n" +
                "             data += '##SEP##name=' + field.name + '##FIELDSEP##value=' + field.value + '##FIELDSEP##type=' + field.type;\n" +
                "         }\n" +
                "    }\n" +
                "    HTMLOUT.processFormData(data);\n" +
                "}\n" +
                "\n" +
                "for (var form_idx = 0; form_idx < document.forms.length; ++form_idx) {\n" +
                "    document.forms[form_idx].addEventListener('submit', parseForm, false);\n" +
                "}\n" +
                "var inputs = document.getElementsByTagName('input');\n" +
                "for (var i = 0; i < inputs.length; i++) {\n" +
                "    if (inputs[i].getAttribute('type') == 'button') {\n" +
                "        inputs[i].addEventListener('click', parseForm, false);\n" +
                "    }\n" +
                "}\n";
        view.loadUrl(js);
    }

    /**
     * Injects the form parser before filling saved credentials and falls back to the untitled
     * string when the page has no title. A second later it captures the thumbnail and adds a
     * bookmark from the view's title, URL and favicon at that moment.
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {
        DalvavioTrace.debug("SecureWebViewClient", "onPageFinished");
        injectFormParser(view);
        fillSavedCredentials(view, url);
        if (view.getTitle() != null && !view.getTitle().isEmpty()) {
            host.setTitle(view.getTitle());
        } else {
            host.setTitle(((Activity) tabs).getString(R.string.untitled));
        }
        tabs.onPageFinished(view.getTitle(), host);
        // Capture the thumbnail and add the bookmark one second later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = host.captureView(view);
                host.setThumbnail(bmp);
                tabs.addBookmark(view.getTitle(), view.getUrl(), view.getFavicon());
            }
        }, 1000);
        super.onPageFinished(view, url);
    }

    /**
     * Notifies page-start listeners, clears the tab's favicon and thumbnail, and reports the new
     * URL to the tabs through onPageFinished in the title position.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DalvavioTrace.debug("SecureWebViewClient", "onPageStarted");
        notifyPageStarted(url);
        host.setFavicon(null);
        host.setThumbnail(null);
        tabs.onPageFinished(url, host);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Reloads the client store on every request and answers with the key and chain when a chain
     * was found; otherwise it shows a toast and proceeds with a null key and chain.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        DalvavioTrace.debug("SecureWebViewClient", "onReceivedClientCertRequest");
        loadClientCertificates();
        if (certChain != null && certChain.length >= 1) {
            request.proceed(clientKey, certChain);
        } else {
            DalvavioTrace.error("SecureWebViewClient", "no valid certificate chain found.");
            Toast.makeText(view.getContext(), "no valid certificate chain found.", Toast.LENGTH_LONG).show();
            request.proceed(null, null);
        }
    }

    /**
     * Credentials saved in the WebView for this host and realm are sent without asking only when
     * the handler allows reuse; in all other cases the dialog is shown.
     */
    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        final String savedCredential[];
        savedCredential = view.getHttpAuthUsernamePassword(host, realm);
        if (savedCredential == null) {
            showAuthDialog(view, handler, host, realm);
        } else {
            if (handler.useHttpAuthUsernamePassword()) {
                handler.proceed(savedCredential[0], savedCredential[1]);
            } else {
                showAuthDialog(view, handler, host, realm);
            }
        }
    }

    /**
     * Only SSL_UNTRUSTED errors get a second chance. The connection proceeds if the server
     * certificate validates against the stored roots for the URL's host, or if it appears in the
     * client certificate chain. Any other error, such as SSL_EXPIRED, and any failed check load
     * the asset error page with its two placeholders replaced and cancel the request.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        DalvavioTrace.debug("SecureWebViewClient", "SSL Error: " + error.toString());

        String html = loadUntrustedPage().replace("$$BODY_TEXT$$", host.getActivity().getString(R.string.html_untrusted_body)).replace("$$HEADER_TEXT$$", host.getActivity().getString(R.string.securebrowser));
        if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
            SslCertificate errorCert = error.getCertificate();
            X509Certificate cert = null;
            try {
                // The X509 certificate inside SslCertificate is read from its private field by
                // reflection; if that fails, cert stays null and both checks are skipped.
                Field f = errorCert.getClass().getDeclaredField("mX509Certificate");
                f.setAccessible(true);
                cert = (X509Certificate) f.get(errorCert);
            } catch (NoSuchFieldException | IllegalAccessException ex) {
                DalvavioTrace.debug("SecureWebViewClient", "", ex);
            }
            // try-with-resources closes the root cursor on every path, including the early
            // returns.
            try (Cursor c = BrowserDatabase.getInstance(host.getActivity()).queryRootCerts()) {
                Uri uri = Uri.parse(error.getUrl());
                if (cert != null && checkCertificateWithStore(cert, c, uri.getHost())) {
                    handler.proceed();
                    return;
                }
                loadClientCertificates();
                if (cert != null && CertificateUtils.containsInArray(certChain, cert)) {
                    handler.proceed();
                    return;
                }
            }
        }
        view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        handler.cancel();
    }

    /**
     * Returns true, which stops the load, for any URL that PageLookup does not list for the tabs,
     * after a toast naming its origin; listed URLs get the default handling.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DalvavioTrace.debug("WebView", "shouldOverrideUrlLoading ");

        if (!PageLookup.containsPage(tabs, url)) {
            Toast.makeText(view.getContext(), host.getActivity().getString(R.string.sb_pageload_not_allowed, WebUtils.getOrigin(url)), Toast.LENGTH_LONG).show();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
