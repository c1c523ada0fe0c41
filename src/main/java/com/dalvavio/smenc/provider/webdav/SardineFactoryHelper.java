/*
 * Builds the Sardine WebDAV client for a configuration, always with the user and password from
 * that configuration, and chooses which HTTP client backs it.
 */
package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.managed.SmcCommandRequest;
import com.dalvavio.smenc.managed.TrustAllSslSocketFactory;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.aflx.sardine.Sardine;
import de.aflx.sardine.SardineFactory;

import java.security.cert.X509Certificate;
import java.util.List;

import org.json.JSONException;

class SardineFactoryHelper {

    static Sardine createSardine(final WebDavConfig config, final int providerId) {
        Sardine ret;

        // Because && binds tighter than ||, this branch runs for every provider other than 8. For
        // provider 8 it runs only when neither SmcCommandRequest.insecureRetry nor the SDK's
        // getUseUnsecureSSL setting is set; otherwise the else branch uses
        // TrustAllSslSocketFactory's client.
        if (!SmcCommandRequest.insecureRetry && !SdkRestConfig.getInstance(MainActivity.getAppContext()).getUseUnsecureSSL() || providerId != 8) {
            try {
                List<X509Certificate> rootCerts = PolicyManager.getRootCertificates();
                // Managed apps that have policy root certificates get a client from
                // HttpClientFactory; all others get Sardine's default client.
                if (ManagedStatus.isManaged() && (rootCerts != null)) {
                    ret = SardineFactory.begin(HttpClientFactory.createHttpClient(rootCerts), config.getUser(), config.getPassword());
                } else {
                    ret = SardineFactory.begin(config.getUser(), config.getPassword());
                }
            } catch (JSONException e) {
                // A JSONException while reading policy certificates makes this method return null.
                DalvavioTrace.warn("WebDavConnectionManager", "getConnection: ", e);
                ret = null;
            }
        } else {
            ret = SardineFactory.begin(TrustAllSslSocketFactory.createHttpClient(false), config.getUser(), config.getPassword());
        }

        return ret;
    }
}
