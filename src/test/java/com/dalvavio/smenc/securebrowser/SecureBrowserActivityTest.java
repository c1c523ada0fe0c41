/*
 * Drives SecureBrowserActivity under Robolectric, with the key store set up before each test. One
 * test follows a link handed in by another app through four steps: the first page load, a refused
 * link to a host the policy does not list, a refused certificate that no policy root matches, and
 * the tabs saved on pause. The other test fills the history database directly and counts what
 * remains. The selfSigned helpers build the one-day certificates that SecureBrowserJobsTest also
 * uses.
 */
package com.dalvavio.smenc.securebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Secure browser jobs, started for a link another app hands in. */
@RunWith(RobolectricTestRunner.class)
public class SecureBrowserActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        JBKeyStore.initKeyStore(context, "secret");
    }

    @Test
    public void browseAllowedSiteOnlyAndSaveTabs() throws Exception {
        String url = "http://127.0.0.1:8931/start.html";
        BrowserDatabase.getInstance(context).insertDomain("http://127.0.0.1:8931", true, true, false); // site policy
        com.dalvavio.smenc.DeviceState.ready(context);
        com.dalvavio.smenc.ui.MainActivity.setAppContext(context);
        Intent intent = SecureBrowserJobsTest.link(context, url); // the link another app hands in
        assertEquals(SecureBrowserActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SecureBrowserActivity> controller = Robolectric.buildActivity(SecureBrowserActivity.class, intent).setup();
        assertEquals(url, shadowOf(controller.get().currentTab.getWebView()).getLastLoadedUrl());
        assertTrue(controller.get().currentTab.isTopTab());

        // a link to a site the policy does not list, as the page's web engine reports it, is not loaded
        android.webkit.WebView page = controller.get().currentTab.getWebView();
        // Returning true tells the WebView not to load the URL itself, which is why the last
        // loaded URL below is still the start page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.2/other.html"));
        assertEquals(url, shadowOf(controller.get().currentTab.getWebView()).getLastLoadedUrl());
        // The toast is formatted with scheme and host only, so the refused page's path is not part
        // of the expected text.
        assertEquals(context.getString(SecureBrowserStringIds.sb_pageload_not_allowed, "http://127.0.0.2"), ShadowToast.getTextOfLatestToast());

        // a certificate no policy root vouches for shows the untrusted page and the load is cancelled
        boolean[] cancelled = {false};
        // Only cancel is overridden; the one-element array lets the anonymous class record the
        // call into a local it cannot reassign.
        android.webkit.SslErrorHandler handler = new android.webkit.SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        android.webkit.WebView web = controller.get().currentTab.getWebView();
        // The certificate comes from a freshly generated key pair and no root row was inserted, so
        // nothing in the policy matches it.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED, new android.net.http.SslCertificate(selfSigned()), url));
        assertTrue(cancelled[0]);
        // The untrusted notice is shown through loadDataWithBaseURL, not as a URL load, so its
        // HTML is read from that call's data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(context.getString(SecureBrowserStringIds.html_untrusted_body)));

        controller.pause(); // the open tabs are saved
        try (Cursor tabs = BrowserDatabase.getInstance(context).queryTabs()) {
            assertEquals(1, tabs.getCount());
        }
    }

    static java.security.cert.X509Certificate selfSigned() throws Exception {
        // Every call generates a new RSA pair, so two calls give certificates that do not match
        // each other.
        return selfSigned(java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair());
    }

    static java.security.cert.X509Certificate selfSigned(java.security.KeyPair pair) throws Exception {
        // Subject and issuer are the same name and the same key signs it, making it self-signed;
        // serial 1, valid from now for 86400000 ms, which is 24 hours.
        org.bouncycastle.asn1.x500.X500Name name = new org.bouncycastle.asn1.x500.X500Name("CN=127.0.0.1");
        java.util.Date now = new java.util.Date();
        return new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(
                new org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder(name, java.math.BigInteger.ONE, now,
                        new java.util.Date(now.getTime() + 86400000L), name, pair.getPublic())
                        .build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    @Test
    public void historyIsTrimmed() {
        BrowserDatabase db = BrowserDatabase.getInstance(context);
        // 500 entries with timestamps 0 to 499, each on its own URL.
        for (int i = 0; i < 500; i++) {
            db.addHistoryEntry("page " + i, "http://127.0.0.1/" + i, i, null);
        }
        int count = 0;
        try (Cursor c = db.queryHistory()) {
            count = c.getCount();
        }
        // 500 inserts leave 400 rows in the history query.
        assertEquals(400, count);
    }
}
