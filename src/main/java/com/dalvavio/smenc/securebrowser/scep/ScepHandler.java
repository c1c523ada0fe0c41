/*
 * Requests or renews a client certificate over SCEP from a JSON connection description. enroll
 * copies the settings into fields, then checkCertificate loads the stored PKCS12 from the database
 * and chooses between doing nothing, a new enrollment or a renewal. For a renewal,
 * checkCertificate also leaves the current certificate and private key in fields. enroll then
 * configures and connects a ScepClient and checks the CA fingerprint when one is given. It hands
 * the request to an AsyncTask, whose completion step stores the returned certificate and, for a
 * new enrollment, the challenge. The last successful challenge, kept in shared preferences,
 * decides whether the stored certificate still matches the current settings.
 */
package com.dalvavio.smenc.securebrowser.scep;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import app.rest.client.TlsConfigurator;

import com.dalvavio.jsceplib.CertValidity;
import com.dalvavio.jsceplib.ScepClient;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.jscep.client.ClientException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the enrollment of a client certificate using SCEP protocol.
 * If an existing certificate with the same alias is found, the handler checks for renewal.
 */
public class ScepHandler {

    /**
     * Used for the database, the preferences and ScepClient. The inner task classes also reach it
     * through the outer instance.
     */
    private final Context context;
    private String alias;
    private String caFingerPrint;
    private String caName;
    private String certificateUuid;
    /**
     * enroll must set this before calling checkCertificate, which compares it with the saved
     * challenge.
     */
    private String challenge;
    private String dnsName;
    private String keySize;
    private String keyUsage;
    private String ntPrincipalName;
    private String rfc822Name;
    private String subject;
    private String uuid;
    private String url;
    /**
     * checkCertificate sets this whenever the alias is found in the stored keystore. Only the
     * renewal path reads it.
     */
    private Certificate certificate;
    /**
     * Loaded only when renewal is due (result 2), so it is null on the enrollment path.
     */
    private PrivateKey privateKey;

    public ScepHandler(Context context) {
        this.context = context;
    }

    /**
     * Each digit is drawn independently from SecureRandom, so randomDigits(6) gives six characters
     * from 0 to 9, for example "402917". A count of zero or less returns an empty string.
     */
    private String randomDigits(int noOfDigits) {
        if (noOfDigits == 0) {
            return "";
        }
        final String VALID_CHARS = "0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < noOfDigits; i++) {
            sb.append(VALID_CHARS.charAt(random.nextInt(VALID_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getLastChallenge(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the empty string when no challenge has been saved yet, which checkCertificate
        // treats as a first run.
        return prefs.getString("LastSccessScepChallange", "");
    }

    /**
     * 0, if the certificate is present and does not need to be renewed.
     * 1, if it is not present or does not match the last challenge.
     * 2, if the certificate needs to be renewed.
     *
     * @param alias The alias of the certificate.
     * @return 0, if the certificate is present and does not need to be renewed.
     * 1, if it is not present or does not match the last challenge.
     * 2, if the certificate needs to be renewed.
     */
    private int checkCertificate(String alias) {
        StringBuilder password = new StringBuilder();
        // readClientCertificate fills password with the keystore password and returns the stored
        // PKCS12 as Base64 text, or null when none is stored.
        String cert = BrowserDatabase.getInstance(this.context).readClientCertificate(password);
        if (cert != null) {
            // The flags tell the decoder to expect no padding and no line breaks. The raw bytes
            // are then loaded as a PKCS12 keystore using that password.
            byte[] certBase64 = Base64.decode(cert, Base64.NO_PADDING | Base64.NO_WRAP);
            try (ByteArrayInputStream certInputStream = new ByteArrayInputStream(certBase64)) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(certInputStream, password.toString().toCharArray());
                if ((certificate = keyStore.getCertificate(alias)) != null) {
                    String lastChallenge = getLastChallenge(context);
                    // A stored certificate obtained with a different challenge counts as missing,
                    // so a new one is enrolled.
                    if (!challenge.equals(lastChallenge)) {
                        DalvavioTrace.info("ScepHandler", "Certificate does not match");
                        // When no challenge has been saved, the current one is saved at once. This
                        // call still re-enrolls, but the next call with the same challenge reaches
                        // the validity check.
                        if (lastChallenge.length() == 0) {
                            saveLastChallenge(context, challenge);
                        }
                        return 1;
                    }
                    // Once past half of its validity period, the certificate is renewed. The
                    // private key is read now because the renewal task needs it.
                    if (CertValidity.isPastHalfLife((X509Certificate) certificate)) {
                        privateKey = (PrivateKey) keyStore.getKey(alias,password.toString().toCharArray());
                        DalvavioTrace.info("ScepHandler", "Certificate needs to be renewed");
                        return 2;
                    }
                    return 0;
                }
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException |
                     UnrecoverableKeyException e) {
                // A corrupt blob, a wrong password or a keystore failure is logged and falls
                // through to return 1, which starts a fresh enrollment.
                DalvavioTrace.error("ScepHandler", " ex", e);
            }
        } else {
            DalvavioTrace.info("ScepHandler", "We have NOT found any client certificate.");
        }
        return 1;
    }

    /**
     * Saves the last scep challenge to the shared preferences.
     *
     * @param context   The context.
     * @param challenge The last challenge.
     */
    public static void saveLastChallenge(Context context, String challenge) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes in the background, but the in-memory preferences already hold the new value
        // for the next getLastChallenge.
        prefs.edit().putString("LastSccessScepChallange", challenge).apply();
    }

    /**
     * Reads the SCEP settings and starts an enrollment or a renewal when the stored
     * certificate is missing, does not match or needs to be renewed.
     */
    public void enroll(JSONObject connection) throws JSONException {
        if (connection != null) {
            // getString throws JSONException for a missing key, so uuid through keySize are
            // required. The optString fields below become empty strings when absent and are then
            // skipped.
            uuid = connection.getString("uuid");
            url = connection.getString("url");
            challenge = connection.getString("challenge");
            caName = connection.getString("caName");
            alias = connection.getString("alias");
            subject = connection.getString("subject");
            keyUsage = connection.getString("keyUsage");
            keySize = connection.getString("keySize");
            caFingerPrint = connection.optString("caFingerPrint");
            ntPrincipalName = connection.optString("ntPrincipalName");
            rfc822Name = connection.optString("rfc822Name");
            dnsName = connection.optString("dNSName");
            certificateUuid = connection.optString("certificateUuid");
            // The fields above must be set first: checkCertificate reads the challenge field and
            // leaves certificate and privateKey for the renewal.
            int checkCertificate = checkCertificate(alias);
            if (checkCertificate != 0) {
                // The password is passed both to the client for the new PKCS12 and to
                // insertClientCert together with the result.
                String password = randomDigits(6);
                ScepClient client = new ScepClient(this.context, url);
                try {
                    // This call is made on the ScepClient class rather than on this client, so the
                    // TLS setup applies to every ScepClient connection made afterwards.
                    ScepClient.setConnectionConfigurer(new TlsConfigurator(SdkRestConfig.getInstance(this.context)));
                    // keyUsage and keySize arrive as strings. A non-numeric value throws
                    // NumberFormatException, which is not caught here and leaves enroll.
                    client.setKeyUsage(Integer.parseInt(keyUsage));
                    client.setKeySize(Integer.parseInt(keySize));
                    if (!certificateUuid.isEmpty()) {
                        client.setUri(certificateUuid);
                    }
                    if (!rfc822Name.isEmpty()) {
                        client.setEmail(rfc822Name);
                    }
                    if (!ntPrincipalName.isEmpty()) {
                        client.setUpn(ntPrincipalName);
                    }
                    if (!dnsName.isEmpty()) {
                        client.setDnsName(dnsName);
                    }
                    if (!caName.isEmpty()) {
                        client.setCaIdentifier(caName);
                    }
                    client.connect();
                    // The CA fingerprint is checked only after connect, and an empty fingerprint
                    // skips the check. A mismatch stops here, before any enrollment or renewal
                    // starts.
                    if (!caFingerPrint.isEmpty()) {
                        if (!client.isCaHashMatching(caFingerPrint)) {
                            DalvavioTrace.error("ScepHandler", "SCEP failed. CA certificate hash mismatch to: " + caFingerPrint);
                            return;
                        }
                    }
                    // Result 1 enrolls a new certificate using the challenge and subject. Result 2
                    // renews the existing certificate using its current private key and sends no
                    // challenge.
                    if (checkCertificate == 1) {
                        DalvavioTrace.debug("ScepHandler", "Start a SCEP enrollment of a new certificate");
                        new ScepEnrollTask(client, challenge, subject, alias, password, this.uuid).execute();
                    } else {
                        DalvavioTrace.debug("ScepHandler", "Start a SCEP renewal of a certificate");
                        new ScepRenewTask(client,(X509Certificate) this.certificate, privateKey, alias, password, this.uuid).execute();
                    }

                } catch (ScepException e) {
                    // Connection and configuration failures are only logged. No task starts and
                    // the caller receives no error.
                    DalvavioTrace.error("ScepHandler", "SCEP failed. Cannot enroll certificate.", e);
                }
            }
        }
    }

    /**
     * Enrolls a new certificate off the main thread. Every input is copied into a final field when
     * the task is built.
     */
    class ScepEnrollTask extends AsyncTask<Void, String, String> {
        private final String alias;
        private final ScepClient client;
        private final String challenge;
        private final String password;
        private final String subject;
        private final String uuid;

        public ScepEnrollTask(ScepClient scepClient, String challenge, String subject, String alias, String password, String uuid) {
            this.client = scepClient;
            this.challenge = challenge;
            this.subject = subject;
            this.alias = alias;
            this.password = password;
            this.uuid = uuid;
        }

        @Override
        protected String doInBackground(Void... params) {
            String enrollToPkcs12 = null;
            try {
                // Runs on a background thread. Any SCEP or client failure is logged and leaves the
                // result null.
                enrollToPkcs12 = this.client.enrollToPkcs12(this.challenge, this.subject, this.alias, this.password, this.uuid);
            } catch (ScepException | ClientException e) {
                DalvavioTrace.error("ScepHandler", "SCEP failed. Cannot enroll certificate.", e);
            }
            return enrollToPkcs12;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread. Only a non-empty result is stored, and only
            // then is the challenge saved, so a failed enrollment leaves the previously saved
            // challenge unchanged.
            if (result != null && !result.isEmpty()) {
                saveLastChallenge(context, this.challenge);
                BrowserDatabase.getInstance(context).insertClientCert(this.uuid, this.alias, result, this.password);
            } else {
                DalvavioTrace.error("ScepHandler", "SCEP failed. Cannot enroll certificate. Cert emtpy");
            }
        }
    }

    /**
     * Follows the same flow as ScepEnrollTask, but passes the existing certificate and its private
     * key in place of a challenge and subject.
     */
    class ScepRenewTask extends AsyncTask<Void, String, String> {
        private final String alias;
        private final Certificate certificate;
        private final ScepClient client;
        private final String password;
        private final PrivateKey privateKey;
        private final String uuid;

        public ScepRenewTask(ScepClient scepClient, X509Certificate toRenewCert, PrivateKey privateKey, String alias, String password, String uuid) {
            this.client = scepClient;
            this.alias = alias;
            this.password = password;
            this.uuid = uuid;
            this.certificate = toRenewCert;
            this.privateKey = privateKey;
        }

        @Override
        protected String doInBackground(Void... params) {
            String enrollToPkcs12 = null;
            try {
                // Runs on a background thread. Failures are logged and yield null, which
                // onPostExecute reports without storing anything.
                enrollToPkcs12 = this.client.renewToPkcs12((X509Certificate) this.certificate,this.privateKey , this.alias, this.password, this.uuid);
            } catch (ScepException | ClientException e) {
                DalvavioTrace.error("ScepHandler", "SCEP failed. Cannot enroll certificate.", e);
            }
            return enrollToPkcs12;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.isEmpty()) {
                // The challenge is not saved here because renewal is chosen only when it already
                // equals the saved one.
                BrowserDatabase.getInstance(context).insertClientCert(this.uuid, this.alias, result, this.password);
            } else {
                DalvavioTrace.error("ScepHandler", "SCEP failed. Cannot enroll certificate. Cert emtpy");
            }
        }
    }
}
