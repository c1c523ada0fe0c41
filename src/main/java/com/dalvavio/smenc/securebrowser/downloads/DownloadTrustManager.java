/*
 * Checks TLS server chains for downloads. The platform's default X509 trust manager decides first,
 * and only when it rejects a chain can the chain still pass through a root certificate stored in
 * the browser database. Client checks and accepted issuers go straight to the default manager. The
 * fallback walks the chain from the leaf, checks that each certificate is signed by the next, and
 * stops at the first certificate found among the stored roots, whose public key must equal the
 * stored copy's key.
 */
package com.dalvavio.smenc.securebrowser.downloads;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.licensing.CertificateUtils;

public class DownloadTrustManager implements X509TrustManager {

    private final Context context;

    private final X509TrustManager defaultTrustManager;

    public DownloadTrustManager(Context context) {
        this.context = context;
        defaultTrustManager = loadDefaultTrustManager();
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the system's default trusted CA
     * set; the first X509 manager it offers is kept.
     */
    private X509TrustManager loadDefaultTrustManager() {
        X509TrustManager tm = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tmLoop : tmf.getTrustManagers()) {
                if (tmLoop instanceof X509TrustManager) {
                    tm = (X509TrustManager) tmLoop;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            DalvavioTrace.error("DownloadsTrustManager", e);
        } catch (KeyStoreException e) {
            DalvavioTrace.error("DownloadsTrustManager", e);
        }
        return tm;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String s) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException ex) {
            boolean accepted = false;
            Cursor cursor = BrowserDatabase.getInstance(context).queryRootCerts();
            try {
               // Example with three certificates where only chain[2] is stored: chain[0] is
               // verified against chain[1], chain[1] against chain[2], and then chain[2] matches.
               // An empty chain or no match leaves accepted false, so the exception below is
               // raised.
               for (int i = 0; i < chain.length; i++) {
                    if (i > 0) {
                        verifySignedBy(chain[i - 1], chain[i]);
                    }
                    if (CertificateUtils.containsInCursor(cursor, chain[i])) {
                        // the match is by names and serial only: the stored certificate's key must be the chain's
                        X509Certificate stored = CertificateUtils.parseCertificate(cursor.getString(cursor.getColumnIndex("content")));
                        accepted = chain[i].getPublicKey().equals(stored.getPublicKey());
                        break;
                    }
                }
                if (!accepted) {
                    throw new CertificateException("Not a trusted Certificate");
                }
            } finally {
                // Closed in finally so the database cursor is released whether the chain is
                // accepted or rejected.
                cursor.close();
            }
        }
    }

    /**
     * Turns any signature failure into a CertificateException, so it leaves checkServerTrusted
     * like every other rejection.
     */
    private static void verifySignedBy(X509Certificate cert, X509Certificate issuer) throws CertificateException {
        try {
            cert.verify(issuer.getPublicKey());
        } catch (GeneralSecurityException e) {
            throw new CertificateException("Not a trusted Certificate", e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
