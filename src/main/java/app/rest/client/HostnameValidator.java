/*
 * Decides whether a TLS hostname matches its session. With checking on, it defers to the
 * platform's default HttpsURLConnection verifier; with checking off, it accepts every hostname.
 * The constructor flag fixes the mode for each instance.
 */
package app.rest.client;

import android.annotation.SuppressLint;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameValidator implements HostnameVerifier {

    private boolean validateHostname = true;

    public HostnameValidator(boolean validateHostname) {
        this.validateHostname = validateHostname;
    }

    @SuppressLint("BadHostnameVerifier")
    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (validateHostname) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
        return true;
    }
}
