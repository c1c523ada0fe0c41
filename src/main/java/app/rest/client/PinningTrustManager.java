/*
 * Provides the same pinning layer as the extended variant, but for the plain X509TrustManager
 * interface. Server checks optionally delegate to the platform's default trust manager, then
 * compare the leaf certificate hash with RestConfig's pinned list. A mismatch throws
 * CertificatePinningException and notifies the config on the first of every four mismatches. One
 * instance is shared through getInstance, along with its flags and counter.
 */
package app.rest.client;

import com.dalvavio.cloud.exceptions.CertificatePinningException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import rest.contract.RestConfig;

public final class PinningTrustManager implements X509TrustManager {

    /**
     * Stays null if the factory throws or returns no X509TrustManager.
     */
    private final X509TrustManager defaultTrustManager;
    private final RestConfig config;

    /**
     * Built by the first getInstance call. Later calls return it regardless of the config they
     * pass.
     */
    private static PinningTrustManager instance;

    private int failureCount = 0;

    private boolean delegateEnabled = true;
    private boolean pinningEnabled = true;

    private PinningTrustManager(RestConfig config) {
        this.config = config;
        this.defaultTrustManager = loadDefaultTrustManager();
    }

    public static PinningTrustManager getInstance(RestConfig config) {
        if (instance == null) {
            instance = new PinningTrustManager(config);
        }

        return instance;
    }

    private X509TrustManager loadDefaultTrustManager() {
        X509TrustManager x509TrustManager = null;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            for (TrustManager trustManager : trustManagers) {
                // Any X509TrustManager qualifies, extended ones included, and the first one found
                // wins.
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            DalvavioTrace.error("TM", e);
        }

        return x509TrustManager;
    }

    public void setDelegateEnabled(boolean enabled) {
        delegateEnabled = enabled;
    }

    public void setPinningEnabled(boolean enabled) {
        pinningEnabled = enabled;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        DalvavioTrace.info("TM", "checkClientTrusted");
        if (delegateEnabled) {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }
    }

    // we perform an whitelist check based on a pinning hash
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        DalvavioTrace.info("TM", "checkServerTrusted");
        // The delegate runs before the pin check, so a rejected chain throws without touching
        // failureCount.
        if (delegateEnabled) {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } else {
            DalvavioTrace.info("TM", "we trust this server");
        }

        if (pinningEnabled) {
            // Hashes the DER form of chain[0], the server's own certificate.
            String certificateHash = CryptoUtils.sha256Hex(chain[0].getEncoded());

            List<String> sslCertHash = config.getSSLCertHash();

            // No pins configured means every certificate passes. Otherwise the hash must match an
            // entry exactly as a string.
            if (!sslCertHash.isEmpty() && !sslCertHash.contains(certificateHash)) {

                synchronized (this) {
                // With the counter going 0, 1, 2, 3, 0, the listener fires on mismatches 1, 5, 9
                // and so on.
                if (failureCount == 0) {
                    config.onCertPinningError();
                }

                // the service is notified again after every fourth failure
                if (failureCount == 3) {
                    failureCount = 0;
                } else {
                    failureCount++;
                }
                }

                DalvavioTrace.warn("TM", "Certificate hash does not match! Hash : " + certificateHash + " pinned hashes: " + sslCertHash.toString());
                throw new CertificatePinningException("Certificate hash does not match!");
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        DalvavioTrace.info("TM", "getAcceptedIssuers");
        // With delegation off, no issuers are advertised.
        if (delegateEnabled) {
            return defaultTrustManager.getAcceptedIssuers();
        } else {
            return new X509Certificate[0];
        }
    }

}
