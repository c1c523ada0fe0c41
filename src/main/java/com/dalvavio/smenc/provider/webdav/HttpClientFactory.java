/*
 * Builds an Apache HttpClient whose HTTPS connections trust a key store made of the given root
 * certificates plus the device's installed CA certificates. The device certificates are read once
 * from the "AndroidCAStore" key store and kept in a static cache that later calls reuse. HTTP is
 * registered on port 80 and HTTPS on 443 in a thread-safe connection manager.
 */
package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Factory for providing HttpClients using different configurations.
 *
 */
class HttpClientFactory {

    /**
     * Each entry is a two-element array holding the alias (String) and then the Certificate. Being
     * volatile, a list published by one thread is seen by others; two threads starting together
     * may both read the device store, and the last assignment wins.
     */
    static volatile List<Object[]> cachedAndroidCerts = null;
    
    static DefaultHttpClient createHttpClient(final List<X509Certificate> rootCerts) {
        final HttpClient defaultClient = new DefaultHttpClient();
        final long time = System.currentTimeMillis();
        try {
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store that entries can then be added to.
            trustStore.load(null, null);

            for (final X509Certificate rootCert: rootCerts) {
                // Entries are keyed by subject DN name, so a later root with the same subject name
                // replaces an earlier one.
                trustStore.setCertificateEntry(rootCert.getSubjectDN().getName(), rootCert);
            }
            
            List<Object[]> androidCerts = cachedAndroidCerts;
            if (androidCerts == null) {
                androidCerts = new ArrayList<Object[]>();
                final KeyStore deviceRootCaStore = KeyStore.getInstance("AndroidCAStore");
                deviceRootCaStore.load(null);
                Enumeration<String> keyaliases = deviceRootCaStore.aliases();
                while(keyaliases.hasMoreElements()) {
                    String alias = keyaliases.nextElement();
                    Certificate cert = deviceRootCaStore.getCertificate(alias);
                    Object[] tmp = new Object[2];
                    tmp[0] = alias;
                    tmp[1] = cert;
                    androidCerts.add(tmp);
                }
                cachedAndroidCerts = androidCerts;
            }
            
            for (final Object[] tmp : androidCerts) {
                // Device entries are added after the given roots, so a device alias equal to a
                // root's subject name would replace that root.
                trustStore.setCertificateEntry((String)tmp[0], (Certificate)tmp[1]);
            }
            final SSLSocketFactory sf = new SSLSocketFactory(trustStore);
            final SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            
            
            // The connection manager and the returned client share the params of the throwaway
            // defaultClient.
            final ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(defaultClient.getParams(), registry);
            DalvavioTrace.warn("dasd", "getNewHttpClient: time: " + (System.currentTimeMillis() - time));
            return new DefaultHttpClient(ccm, defaultClient.getParams());
        } catch (final Exception e) {
            // On any failure the caller gets a plain DefaultHttpClient without this trust store,
            // and the cache keeps whatever it held before.
            DalvavioTrace.warn("dasd", "getNewHttpClient: trust store setup failed: " + e);
            return new DefaultHttpClient();
        }
    }
}
