/*
 * Configuration source for REST calls: activation email, security code and server, stored
 * certificate subject, device and app ids, pinning hashes, sync settings and the unsecured-SSL
 * choice, plus a callback for pinning errors.
 */
package rest.contract;

import java.io.File;
import java.util.List;

public interface RestConfig {
    String getActivationEmail();

    String getActivationSecCode();

    String getActivationServer();

    String getCertificateSubjectCn();

    String getCertificateSubjectO();

    public String getDeviceId();

    public String getRestProtocol();

    List<String> getSSLCertHash();

    File getSyncDataDirectory();

    String getSyncUrl();

    String getUniqueAppId();

    void onCertPinningError();

    boolean useUnsecuredSSL();
}
