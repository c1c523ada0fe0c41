/*
 * Installs a custom trust manager, and optionally a permissive hostname verifier, on an
 * HttpsURLConnection. On API 24 and later it uses PinningExtendedTrustManager, and on older
 * releases PinningTrustManager, configuring either the same way. checkCerts switches pinning, and
 * the delegate is enabled only when unsecuredSsl is false. Setup failures are logged and
 * swallowed, so the caller goes on with the connection as it stands.
 */
package app.rest.client;

import android.os.Build;

import com.dalvavio.jsceplib.HttpsConnectionConfigurer;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import rest.contract.RestConfig;

/**
 * This class is the central place to configure TLS for {@link HttpsURLConnection}s used in REST communication.
 *
 */
public class TlsConfigurator implements HttpsConnectionConfigurer {

    private final RestConfig restConfig;
    /**
     * Every constructor assigns this field, so the initializer value never takes effect.
     */
    private boolean unsecuredSsl = true;
    private boolean checkCerts = true;

    public TlsConfigurator(RestConfig config) {
        this.restConfig = config;
        checkCerts = true;
        // Only this constructor takes unsecuredSsl from the config, and checkCerts defaults to
        // true here and in the two-argument form.
        unsecuredSsl = restConfig.useUnsecuredSSL();
    }

    public TlsConfigurator(RestConfig config, boolean unsecuredSsl) {
        this.restConfig = config;
        checkCerts = true;
        this.unsecuredSsl = unsecuredSsl;
    }

    public TlsConfigurator(RestConfig config, boolean unsecuredSsl, boolean checkCerts) {
        this.restConfig = config;
        this.checkCerts = checkCerts;
        this.unsecuredSsl = unsecuredSsl;
    }

    /**
     * One-shot helper that builds a configurator and applies it without keeping it.
     */
    public static void configureConnection(HttpsURLConnection connection, RestConfig config, boolean unsecuredSsl, boolean checkCerts) {
        new TlsConfigurator(config, unsecuredSsl, checkCerts).configure(connection);
    }

    @Override
    public void configure(HttpsURLConnection connection) {
        // The extended trust manager is used only from Android N onward, and both branches
        // otherwise apply the same settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configureTls(connection);
        } else {
            try {
                final PinningTrustManager pinningTrustManager = PinningTrustManager.getInstance(restConfig);
                pinningTrustManager.setPinningEnabled(checkCerts);
                pinningTrustManager.setDelegateEnabled(unsecuredSsl == false);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{pinningTrustManager}, new SecureRandom());
                connection.setSSLSocketFactory(ssl.getSocketFactory());

                //used with unsecuredssl true
                if (unsecuredSsl) {
                    // HostnameValidator(false) replaces the verifier only when unsecuredSsl is
                    // true; otherwise the connection keeps its existing verifier.
                    connection.setHostnameVerifier(new HostnameValidator(false));
                }
            } catch (Exception e) {
                DalvavioTrace.E("TM", "TLS init failed", e);
            }

        }
    }

    private void configureTls(HttpsURLConnection connection) {
        try {
            final PinningExtendedTrustManager pinningTrustManager = PinningExtendedTrustManager.getInstance(restConfig);
            pinningTrustManager.setPinningEnabled(checkCerts);
            pinningTrustManager.setDelegateEnabled(unsecuredSsl == false);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null key managers leave key management to the provider defaults, so only the trust
            // side is customized.
            ssl.init(null, new TrustManager[]{pinningTrustManager}, new SecureRandom());
            connection.setSSLSocketFactory(ssl.getSocketFactory());

            //only active on "unsecuredssl=true"
            if (unsecuredSsl) {
                connection.setHostnameVerifier(new HostnameValidator(false));
            }
        } catch (Exception e) {
            // Failures are only logged, and if setSSLSocketFactory already ran, the custom factory
            // stays on the connection.
            DalvavioTrace.E("TM", "TLS init failed", e);        }
    }

}
