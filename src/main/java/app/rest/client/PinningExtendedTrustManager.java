/*
 * Wraps the platform's default X509ExtendedTrustManager and adds a check that the server's leaf
 * certificate hash is in the pinned list from RestConfig. Each server check first runs the default
 * chain validation when delegation is on, then calls verifyPinning. verifyPinning throws
 * CertificatePinningException on a mismatch and tells the config through onCertPinningError.
 * getInstance hands out one shared object, so the two enable flags and the failure counter are
 * shared by every connection that uses it. Client checks only delegate and never pin.
 */
package app.rest.client;

import android.annotation.TargetApi;
import android.os.Build;

import com.dalvavio.cloud.exceptions.CertificatePinningException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import rest.contract.RestConfig;

@TargetApi(Build.VERSION_CODES.N)
public final class PinningExtendedTrustManager extends X509ExtendedTrustManager {

    /**
     * Looked up once at construction. It stays null if the factory throws or offers no
     * X509ExtendedTrustManager.
     */
    private final X509ExtendedTrustManager defaultTrustManager;
    private final RestConfig config;

    /**
     * Created on the first getInstance call. Later calls return this same object whatever config
     * they pass.
     */
    private static PinningExtendedTrustManager instance;

    /**
     * Counts pinning mismatches in a repeating cycle of four to limit how often onCertPinningError
     * fires. Successful checks do not reset it, and it is only touched inside synchronized (this).
     */
    private int failureCount = 0;

    /**
     * When false, validation against the system trust store is skipped and getAcceptedIssuers
     * returns an empty array, but pinning still runs.
     */
    private boolean delegateEnabled = true;
    /**
     * When false, verifyPinning accepts any certificate.
     */
    private boolean pinningEnabled = true;

    private PinningExtendedTrustManager(RestConfig config) {
        this.config = config;
        this.defaultTrustManager = loadDefaultTrustManager();
    }

    public static PinningExtendedTrustManager getInstance(RestConfig config) {
        if (instance == null) {
            instance = new PinningExtendedTrustManager(config);
        }

        return instance;
    }

    private X509ExtendedTrustManager loadDefaultTrustManager() {
        X509ExtendedTrustManager x509TrustManager = null;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the platform's default trust
            // anchors.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Takes the first trust manager of the extended type; any later ones in the array are
            // ignored.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509ExtendedTrustManager) {
                    x509TrustManager = (X509ExtendedTrustManager) trustManager;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            DalvavioTrace.error("TMEX", e);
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
        DalvavioTrace.info("TMEX", "checkClientTrusted");
        if (delegateEnabled) {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }
    }

    // we perform an whitelist check based on a pinning hash
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        DalvavioTrace.info("TMEX", "checkServerTrusted");
        // Chain validation comes first, so a chain the delegate rejects throws before the pin
        // check and does not advance failureCount.
        if (delegateEnabled) {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } else {
            DalvavioTrace.info("TMEX", "we trust this server");
        }

        // Pinning runs even with delegation off, so a non-empty pin list still limits which server
        // certificate is accepted.
        verifyPinning(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        DalvavioTrace.info("TMEX", "getAcceptedIssuers");
        if (delegateEnabled) {
            return defaultTrustManager.getAcceptedIssuers();
        } else {
            return new X509Certificate[0];
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s,
                                   Socket socket) throws CertificateException {
        DalvavioTrace.info("TMEX", "checkClientTrusted");
        if (delegateEnabled) {
            defaultTrustManager.checkClientTrusted(x509Certificates, s, socket);
        }
    }

    /**
     * Same sequence as the two-argument form. The socket goes to the delegate so its checks can
     * use the connection's parameters.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s,
                                   Socket socket) throws CertificateException {
        DalvavioTrace.info("TMEX", "checkServerTrusted");
        if (delegateEnabled) {
            defaultTrustManager.checkServerTrusted(x509Certificates, s, socket);
        } else {
            DalvavioTrace.info("TMEX", "we trust this server");
        }

        verifyPinning(x509Certificates);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s,
                                   SSLEngine sslEngine) throws CertificateException {
        DalvavioTrace.info("TMEX", "checkClientTrusted");
        if (delegateEnabled) {
            defaultTrustManager.checkClientTrusted(x509Certificates, s, sslEngine);
        }
    }

    /**
     * Same sequence as the two-argument form, with the SSLEngine passed to the delegate.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s,
                                   SSLEngine sslEngine) throws CertificateException {
        DalvavioTrace.info("TMEX", "checkServerTrusted");
        if (delegateEnabled) {
            defaultTrustManager.checkServerTrusted(x509Certificates, s, sslEngine);
        } else {
            DalvavioTrace.info("TMEX", "we trust this server");
        }

        verifyPinning(x509Certificates);
    }

    private void verifyPinning(X509Certificate[] chain)
            throws CertificateException {

        if (pinningEnabled) {
            // Hashes the DER encoding of chain[0], the server's own certificate, since TLS sends
            // it first in the chain.
            String certificateHash = CryptoUtils.sha256Hex(chain[0].getEncoded());

            List<String> sslCertHash = config.getSSLCertHash();

            // An empty pin list turns the check off. Otherwise the hash must equal an entry as an
            // exact string, so pinned entries need the same format that sha256Hex returns.
            if (!sslCertHash.isEmpty() && !sslCertHash.contains(certificateHash)) {

                // Locking on the shared instance keeps concurrent handshakes from racing on
                // failureCount.
                synchronized (this) {
                // The counter runs 0, 1, 2, 3, then back to 0, so the listener fires on mismatches
                // 1, 5, 9 and so on.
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

                DalvavioTrace.warn("TMEX", "Certificate hash does not match! Hash : " + certificateHash + " pinned hashes: " + sslCertHash.toString());
                // Thrown after the counter update so every mismatch is counted. RestConnection
                // looks for this type as the cause of an SSLException to set its pinning-failure
                // flag.
                throw new CertificatePinningException("Certificate hash does not match!");
            }
        }
    }
}
