/*
 * Builds HTTP clients whose HTTPS sockets come from a TLS context that hands every certificate
 * check to the platform's default X509 trust manager. createHttpClient passes an empty key store
 * to the superclass, adds a ConfigurableHostnameVerifier, and registers HTTP on port 80 and HTTPS
 * on 443 in a thread-safe connection manager. If any step throws, it returns a default client
 * without this setup.
 */
package com.dalvavio.smenc.managed;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSslSocketFactory extends SSLSocketFactory {

    /**
     * Field initialisers run before the constructor body, so the context exists when init is
     * called; a NoSuchAlgorithmException from getInstance passes out through the constructor.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Null key managers and random source leave JSSE defaults; only the trust manager is
        // replaced.
        sslContext.init(null, new TrustManager[] {new TrustAllManager()}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Both socket methods use this class's context, so TrustAllManager decides certificate
        // trust.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes that one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public static DefaultHttpClient createHttpClient(boolean verifyEnabled) {
        final HttpClient base = new DefaultHttpClient();
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null gives an empty in-memory key store with no certificates.
                trustStore.load(null, null);

                SSLSocketFactory sf = new TrustAllSslSocketFactory(trustStore);
                // Host name checks are separate from certificate trust and are skipped when
                // verifyEnabled is false.
                sf.setHostnameVerifier(new ConfigurableHostnameVerifier(verifyEnabled));
                final SchemeRegistry ccm = new SchemeRegistry();
                ccm.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                ccm.register(new Scheme("https", sf, 443));
                ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(base.getParams(), ccm);
                return new DefaultHttpClient(mgr, base.getParams());
            } catch (Exception e) {
                return new DefaultHttpClient();
            }
    }

    /**
     * Each check is delegated to the platform trust manager, which throws CertificateException for
     * untrusted chains.
     */
    public static class TrustAllManager implements X509TrustManager {

        /**
         * An IllegalStateException from the lookup propagates out of the factory constructor and
         * is caught in createHttpClient.
         */
        private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

        private static X509TrustManager loadPlatformTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // The first X509 trust manager is used; if there is none, the method throws below.
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            DalvavioTrace.log("InsecureHttpClientFactory", "checkClientTrusted");
            platformTrustManager.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            DalvavioTrace.log("InsecureHttpClientFactory", "checkServerTrusted");
            platformTrustManager.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            DalvavioTrace.log("InsecureHttpClientFactory", "getAcceptedIssuers");
            return platformTrustManager.getAcceptedIssuers();
        }
    }
}
