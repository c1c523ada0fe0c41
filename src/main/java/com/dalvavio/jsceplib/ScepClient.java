/*
 * Runs SCEP enrolment and renewal against one server through a jscep Client. A caller constructs
 * the object, optionally sets the CA identifier, key size, key usage and subject-alternative
 * names, and must call connect() before any enrol or renew method, which otherwise throw
 * ScepException. Each enrolment builds a short-lived self-signed certificate plus a PKCS#10
 * request carrying key usage, challenge password and SANs, signs it with SHA256withRSA and sends
 * both through client.enrol. A successful response becomes either a Base64 PKCS#12 string via
 * Pkcs12Bundle or an entry in the local keystore via RequestKeyStore. isCaHashMatching can check
 * the server's CA certificates against an expected SHA-256 fingerprint, and the HTTPS configurer
 * is a static shared by every instance.
 */
package com.dalvavio.jsceplib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.jscep.client.Client;
import org.jscep.client.ClientException;
import org.jscep.client.DefaultCallbackHandler;
import org.jscep.client.EnrollmentResponse;
import org.jscep.transaction.TransactionException;

/**
 * Client of the simple certificate enrolment protocol (SCEP).
 */
public class ScepClient {

    // Connection specific parameter
    private final String serverUrl;
    /**
     * Null until connect() runs; the enrol, renew and CA-hash methods all go through it.
     */
    private Client client;
    /**
     * Passed unchanged to getCaCertificate and enrol; null unless setCaIdentifier was called.
     */
    private String caIdentifier = null;

    // Certificate specific parameter
    private final String commonName;
    private final String organization;
    /**
     * Used only to derive the local keystore password in enrollAndStoreKey.
     */
    private final String pin;
    private String upn = null;
    private String dnsName = null;
    private String email = null;
    private String uri = null;
    /**
     * Bit mask turned into a KeyUsage attribute on each request; setting it to 0 leaves the
     * attribute out.
     */
    private int keyUsage = (KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
    /**
     * Modulus length in bits for generateKeyPair; renewal reuses the caller's key and ignores it.
     */
    private int keySize = 2048;
    /**
     * Static, so setting it on one instance affects every ScepClient in the process.
     */
    private static HttpsConnectionConfigurer connectionConfigurer;

    private final Context context;

    /**
     * Prepare a SCEP handling of certificates and private keys. The keyUsage parameter will be initialized by
     * <code>KeyUsage.digitalSignature | KeyUsage.nonRepudiation</code>.
     * @param context to get the context
     * @param serverUrl URL to the SCEP server.
     * @param commonName is the common name of a request certificate
     * @param organization is the organization name of a request certificate
     * @param pin is the application PIN
     */
    public ScepClient(final Context context, final String serverUrl, final String commonName, final String organization, final String pin) {
        this.serverUrl = serverUrl;
        this.commonName = commonName;
        this.organization = organization;
        this.context = context;
        this.pin = pin;
    }

    /**
     * Prepare a SCEP handling with empty common name, organization and PIN.
     */
    public ScepClient(final Context context, final String serverUrl) {
        // With these empty values enrollAndStoreKey builds the subject "CN=, O=", and the local
        // keystore password is derived from empty strings.
        this.serverUrl = serverUrl;
        this.commonName = "";
        this.organization = "";
        this.pin="";
        this.context = context;
    }

    /**
     * Collects each non-null, non-empty UPN, DNS name, e-mail and URI as a GeneralName and adds
     * them as one critical subjectAlternativeName extension inside an extensionRequest attribute.
     * Any exception is logged and swallowed, so the request is still built, just without SANs.
     */
    private void addSubjectAltNames(final PKCS10CertificationRequestBuilder certificationRequestBuilder) throws IOException {
        final ASN1EncodableVector vector = new ASN1EncodableVector();
        try {
            if (upn != null && !upn.isEmpty()) {
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "add PrincipalName : " + upn);
                final ASN1EncodableVector upnSan = new ASN1EncodableVector();
                // This OID is paired with the UPN value inside an otherName structure: the OID,
                // then the UTF8String wrapped in explicit tag 0.
                upnSan.add(new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3"));
                upnSan.add(new DERTaggedObject(true, 0, new DERUTF8String(upn)));
                // Implicit tag 0 on the sequence marks it as the otherName choice of GeneralName.
                vector.add(new DERTaggedObject(false, 0, new DERSequence(upnSan)));
            }
            if (dnsName != null && !dnsName.isEmpty()) {
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "add DnsName : " + dnsName);
                vector.add(new GeneralName(GeneralName.dNSName, new DERIA5String(dnsName)));
            }
            if (email != null && !email.isEmpty()) {
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "add Rfc822Name : " + email);
                vector.add(new GeneralName(GeneralName.rfc822Name, new DERIA5String(email)));
            }
            if (uri != null && !uri.isEmpty()) {
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "add UniformResourceIdentifier : " + uri);
                vector.add(new GeneralName(GeneralName.uniformResourceIdentifier, new DERIA5String(uri)));
            }
            // With no names set, no extension request attribute is added at all.
            if (vector.size() > 0) {
                final ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
                extensionsGenerator.addExtension(Extension.subjectAlternativeName, true, new DERSequence(vector));
                certificationRequestBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
                        extensionsGenerator.generate());
            }
        } catch (Exception e) {
            com.dalvavio.smsec.core.smsectrace.DalvavioTrace.logError("SCEP", "cannot add SubjectAltName.", e);
        }
    }

    /**
     * Generates a self-signed certificate for the new key pair to act as the requester identity,
     * builds and signs the PKCS#10 request, and sends both through client.enrol. Every exception
     * is rethrown as ScepException, and the default locale saved here is restored in finally even
     * on failure.
     */
    private EnrollmentResponse enroll(final String otp, final String subjectDN, final KeyPair keyPair) throws ScepException {
        Locale tmpLocale = Locale.getDefault();
        try {
            // English is set only for the duration of request building and enrolment, and only on
            // the SDK versions that setLocaleCompat acts on.
            setLocaleCompat(Locale.ENGLISH);
            final X509Certificate requestCert = createSelfSignedCertificate(subjectDN, keyPair);
            X500Principal subjectName = new X500Principal(subjectDN);
            final PKCS10CertificationRequestBuilder pkcsReqBuilder = new JcaPKCS10CertificationRequestBuilder(subjectName,
                    keyPair.getPublic());
            if (keyUsage != 0) {
                final KeyUsage keyUsage = new KeyUsage(this.keyUsage);
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "enroll certifcate with key usage: " + keyUsage.toString());
                // Key usage goes in as a top-level request attribute under the keyUsage OID,
                // separate from the extensionRequest that holds the SANs.
                pkcsReqBuilder.addAttribute(Extension.keyUsage, keyUsage);
            }
            // The one-time password is sent as the PKCS#9 challengePassword attribute.
            final DERPrintableString password = new DERPrintableString(otp);
            pkcsReqBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, password);
            addSubjectAltNames(pkcsReqBuilder);


            // The request is signed with the new private key, so it proves possession of the key
            // whose public half it carries.
            final ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
            final PKCS10CertificationRequest csr = pkcsReqBuilder.build(signer);
            // The self-signed certificate and the same private key form the signing identity for
            // the SCEP message.
            return client.enrol(requestCert, keyPair.getPrivate(), csr, caIdentifier);
        } catch (ClientException e) {
            throw new ScepException(e);
        } catch (TransactionException e) {
            throw new ScepException(e);
        } catch (Exception e) {
            throw new ScepException(e);
        } finally {
            setLocaleCompat(tmpLocale);
        }
    }

    public static HttpsConnectionConfigurer getConnectionConfigurer() {
        return connectionConfigurer;
    }

    /**
     * Builds the request from the existing certificate's subject and public key and signs both the
     * request and the SCEP message with the existing key, so no new key is made. Unlike enroll, it
     * sends an empty challenge password and does not switch locale.
     */
    private EnrollmentResponse renewCertificate(X509Certificate existingCertificate, PrivateKey existingKey) throws ScepException {
        // Security.addProvider leaves the list unchanged and returns -1 when a provider of that
        // name is already installed, so repeated calls do not stack providers.
        Security.addProvider(new BouncyCastleProvider());

        try {
            X500Principal subjectName = existingCertificate.getSubjectX500Principal();

            PKCS10CertificationRequestBuilder pkcsReqBuilder = new JcaPKCS10CertificationRequestBuilder(subjectName,
                    existingCertificate.getPublicKey());
            if (keyUsage != 0) {
                final KeyUsage keyUsage = new KeyUsage(this.keyUsage);
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "enroll certifcate with key usage: " + keyUsage.toString());
                pkcsReqBuilder.addAttribute(Extension.keyUsage, keyUsage);
            }

            final DERPrintableString password = new DERPrintableString("");        // The password is assumed to be empty
            pkcsReqBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, password);
            addSubjectAltNames(pkcsReqBuilder);


            ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(existingKey);

            final PKCS10CertificationRequest csr = pkcsReqBuilder.build(signer);
            return client.enrol(existingCertificate, existingKey, csr, caIdentifier);
        } catch (ClientException e) {
            throw new ScepException(e);
        } catch (TransactionException e) {
            throw new ScepException(e);
        } catch (Exception e) {
            throw new ScepException(e);
        }
    }

    /**
     * Replaces the configurer for all instances; getConnectionConfigurer returns null until this
     * is called.
     */
    public static void setConnectionConfigurer(HttpsConnectionConfigurer configurer) {
        ScepClient.connectionConfigurer = configurer;
    }

    @SuppressWarnings("deprecation")
    private void setLocaleCompat(Locale locale) {
        // Acts only on API level 23 (M) and below; on newer versions the call does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Locale.setDefault(locale);
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Builds a certificate whose issuer and subject are both subjectDN, valid from one day before
     * now to one day after, a 48-hour window around the current time, signed by the key pair's own
     * private key through the BouncyCastle provider.
     */
    public X509Certificate createSelfSignedCertificate(final String subjectDN, final KeyPair kPair) throws InvalidKeyException, SignatureException,
            OperatorCreationException, IOException, CertificateException {
        Security.addProvider(new BouncyCastleProvider());

        final Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -1);
        final Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 1);

        final SubjectPublicKeyInfo publicKey = SubjectPublicKeyInfo.getInstance(kPair.getPublic().getEncoded());
        final X500Name issuer = new X500Name(subjectDN);

        // The serial number is the current time in milliseconds, so two certificates made in the
        // same millisecond share a serial.
        final X509v3CertificateBuilder certificateBuilder = new X509v3CertificateBuilder(issuer,
                BigInteger.valueOf(System.currentTimeMillis()), startDate.getTime(), endDate.getTime(),
                Locale.getDefault(), new X500Name(subjectDN), publicKey
        );


        // The signature algorithm is RSA-specific, so the key pair must be RSA.
        ContentSigner signer = new JcaContentSignerBuilder("SHA256WithRSAEncryption").setProvider(new BouncyCastleProvider()).build(kPair.getPrivate());
        final X509CertificateHolder holder = certificateBuilder.build(signer);
        return new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(holder);
    }

    /**
     * Compare an expected CA Certificate fingerprint with received fingerprints.
     * @param hashHexString is the expected fingerprint of the CA certificate as HEX string.
     * @return Result of the comparison. If no fingerprint is given or a matching CA certificate is found the method
     * returns true, otherwise false.
     */
    public boolean isCaHashMatching(String hashHexString) throws ScepException {
        // Null or empty means no fingerprint check was requested, and the method reports a match
        // without contacting the server.
        if (hashHexString == null || hashHexString.length() <= 0) {
            // No fingerprint handed over.
            return true;
        }
        com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "expected CA Certificate hash: " + hashHexString);

        // Ca certificate given by fingerprint. Activate the fingerprint validation of the CA certificate
        java.security.cert.CertStore caParser = null;
        try {
            // Fetches the CA certificates from the server on each call; this needs connect()
            // first, or client is null.
            caParser = client.getCaCertificate(caIdentifier);
        } catch (ClientException e) {
            throw new ScepException(e);
        }
        if (caParser == null) {
            return false;
        }
        Collection<?> caCertObjects = null;
        try {
            caCertObjects = caParser.getCertificates(null);
        } catch (CertStoreException e) {
            throw new ScepException(e);
        }
        if (caCertObjects == null) {
            return false;
        }

        // Search CA certificate to compare with the fingerprint
        for (Object caCertObj : caCertObjects) {
            X509Certificate caCertCandidate = (X509Certificate) caCertObj;
            try {
                // sha256Hex returns an empty string if SHA-256 is unavailable, and that can never
                // equal the non-empty expected value.
                String sha256 = Pkcs12Bundle.sha256Hex(caCertCandidate.getEncoded());
                com.dalvavio.smsec.core.smsectrace.DalvavioTrace.log("SCEP", "try hash for: " + caCertCandidate.getSubjectDN() + " Hash: " + sha256);
                if (sha256.equals(hashHexString)) {
                    // Matching CA certificate found. Fingerprint validation successful
                    return true;
                }
            } catch (CertificateEncodingException ignored) {
            }
        }
        return false;
    }

    /**
     * Create the SCEP client for the configured server URL.
     * @throws ScepException in case of configuration errors.
     */
    public void connect() throws ScepException {
        StringBuilder urlAsString = new StringBuilder();
        urlAsString.append(this.serverUrl);
        final URL url;
        try {
            url = new URL(urlAsString.toString());
            // The callback handler takes the jscep OptimisticCertificateVerifier as its CA
            // certificate verifier.
            final DefaultCallbackHandler config = new DefaultCallbackHandler(new org.jscep.client.verification.OptimisticCertificateVerifier());

            // Each call replaces the client, so a later connect discards the previous one.
            this.client = new Client(url, config);
        } catch (MalformedURLException e) {
            throw new ScepException(e);
        }
    }

    /**
     * Returns a Base64 PKCS#12 containing the new key and its certificate chain. Returns null when
     * the response is null or result.isSuccess() is false.
     */
    public String enrollToPkcs12(final String otp, final String subjectDN, final String alias, final String keyStorePassword,
                                 final String fileName) throws ScepException, ClientException {
        // Ensure a connection
        if (client == null) {
            // Checked before key generation so no key pair is made for an unconnected client.
            throw new ScepException("No connect called!");
        }

        // generate Key
        final KeyPair keyPair = generateKeyPair();
        EnrollmentResponse result = enroll(otp, subjectDN, keyPair);
        if (result == null) {
            return null;
        }
        if (result.isSuccess()) {
            CertStore responseStore = result.getCertStore();
            // The CA certificates are fetched again so Pkcs12Bundle can follow issuer names from
            // the issued certificate up the chain.
            CertStore caStore = client.getCaCertificate(caIdentifier);
            final Pkcs12Bundle bundle = new Pkcs12Bundle(context, alias, fileName);
            // The newly generated private key is bundled with the issued certificate and whatever
            // chain collectChain finds.
            return bundle.toPkcs12Base64(keyStorePassword, responseStore, caStore, keyPair.getPrivate());
        } else {
            return null;
        }
    }

    /**
     * Builds the subject from the constructor values, enrols a new key, and on success saves the
     * issued certificate and key into the local keystore. For example, common name "A,B" and
     * organization "Org" give the subject "CN=A\,B, O=Org". It returns false for a null response
     * and otherwise the response's success flag.
     */
    public boolean enrollAndStoreKey(final String otp) throws ScepException {
        // Ensure a connection
        if (client == null) {
            throw new ScepException("No connect called!");
        }

        // Builds the subject from the constructor values with DN special characters escaped.
        final String subjectDN = String.format("CN=%s, O=%s", IETFUtils.valueToString(new DERUTF8String(commonName)),
                IETFUtils.valueToString(new DERUTF8String(organization)));

        // generate Key
        final KeyPair keyPair = generateKeyPair();
        EnrollmentResponse result = enroll(otp, subjectDN, keyPair);
        if (result == null) {
            return false;
        }
        // The key and certificate are stored only when result.isSuccess() is true, and the same flag is
        // returned.
        if (result.isSuccess()) {
            CertStore responseStore = result.getCertStore();
            // The same common name, organization and PIN must later be given to RequestKeyStore's
            // load methods, since they derive the keystore password.
            final RequestKeyStore bundle = new RequestKeyStore(this.context, commonName, organization, pin);
            bundle.saveKeyFromStore(responseStore, keyPair.getPrivate());
        }
        return result.isSuccess();
    }

    /**
     * Renews with the caller's existing key, so the bundle holds that same private key. Returns
     * null on a null response or when result.isSuccess() is false.
     */
    public String renewToPkcs12(final X509Certificate certificate, final PrivateKey privateKey, final String alias, final String keyStorePassword,
                                final String fileName) throws ScepException, ClientException {
        // Ensure a connection
        if (client == null) {
            throw new ScepException("No connect called!");
        }

        // Renewal needs no one-time password; the existing certificate and key authenticate the
        // request.
        EnrollmentResponse result = renewCertificate(certificate, privateKey);
        if (result == null) {
            return null;
        }
        if (result.isSuccess()) {
            CertStore responseStore = result.getCertStore();
            CertStore caStore = client.getCaCertificate(caIdentifier);
            final Pkcs12Bundle bundle = new Pkcs12Bundle(context, alias, fileName);
            // The caller's own private key is bundled, since renewal issued a certificate for that
            // same key.
            return bundle.toPkcs12Base64(keyStorePassword, responseStore, caStore, privateKey);
        } else {
            return null;
        }
    }

    /**
     * Generate a key pair with configured size.
     * @return The key pair.
     * @throws ScepException in case of a failure during the key generation.
     */
    public KeyPair generateKeyPair() throws ScepException {
        // An unsupported key size, for example 0, makes initialize throw, and that is rethrown as
        // ScepException.
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            return generator.genKeyPair();
        } catch (Exception e) {
            throw new ScepException(e);
        }
    }

    /**
     * Set before connecting or enrolling, because every later server call reads it.
     */
    public void setCaIdentifier(String caIdentifier) {
        this.caIdentifier = caIdentifier;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }

    /**
     * Takes effect at the next generateKeyPair call, which both enrol methods make.
     */
    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    /**
     * Takes KeyUsage bit constants combined with |; 0 removes the key usage attribute from later
     * requests.
     */
    public void setKeyUsage(int keyUsage) {
        this.keyUsage = keyUsage;
    }

    /**
     * A null or empty value leaves the UPN out of the subject-alternative names.
     */
    public void setUpn(String upn) {
        this.upn = upn;
    }

    /**
     * A null or empty value leaves the rfc822Name entry out of the request.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A null or empty value leaves the URI out of the subject-alternative names.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }
}
