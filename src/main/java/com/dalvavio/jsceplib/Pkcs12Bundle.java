package com.dalvavio.jsceplib;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;

/**
 * Support creation of a PKCS#12 bundle and service to get its components.
 */
public final class Pkcs12Bundle {

    private final String alias;

    /**
     * Prepares a bundle to import it into an Android KeyStore (pkcs12).
     * @param context         the application context
     * @param aliasOfKeystore is the identifier of the key in the keystore
     * @param fileName        is the name of the keystore
     */
    public Pkcs12Bundle(final Context context, final String aliasOfKeystore, final String fileName) {
        this.alias = aliasOfKeystore;
        // keystoreFile is computed here but never stored.
        final String keystoreFile = FilenameUtils.getName(fileName) + ".p12";

    }

    /**
     * Walks up the chain by matching each subject DN against the current issuer DN. Every matching
     * certificate is appended, so duplicates in the store appear twice. Recursion stops at a
     * self-signed certificate, or when no issuer is found. A null store leaves the chain with only
     * the leaf.
     */
    private void collectChain(final X509Certificate currentCert, final CertStore caStore, final ArrayList<X509Certificate> chain)
            throws CertStoreException {
        if (caStore == null) {
            return;
        }

        // Inspect all certificates in the store
        for (Certificate cert : caStore.getCertificates(null)) {
            X509Certificate x509Cert = (X509Certificate) cert;

            if (x509Cert.getSubjectDN().equals(currentCert.getIssuerDN())) {
                // ok, found nearest certificate
                chain.add(x509Cert);

                if (!x509Cert.getSubjectDN().equals(x509Cert.getIssuerDN())) {
                    // collect next level up
                    collectChain(x509Cert, caStore, chain);
                }
            }
        }
    }

    /**
     * Returns lowercase hex, left-padded with zeros to two digits per byte. BigInteger drops
     * leading zeros, so the padding is needed. Example: {0x00, 0x0f} gives "f", which has length 1
     * < 4, so three zeros are added to give "000f".
     */
    public static String toHex(final byte[] buffer) {
        BigInteger bigInt = new BigInteger(1, buffer);
        String hexText = bigInt.toString(16);
        if (hexText.length() < buffer.length * 2) {
            int hexTextGap = buffer.length * 2 - hexText.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hexTextGap; ++i) {
                sb.append('0');
            }
            sb.append(hexText);
            return sb.toString();
        } else {
            return hexText;
        }
    }

    /**
     * Returns null when SHA-256 is unavailable.
     */
    public static byte[] sha256(final byte[] buffer) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            return messageDigest.digest(buffer);
        } catch (NoSuchAlgorithmException ignore) {
        }
        return null;
    }

    public static String sha256Hex(final byte[] buffer) {
        final byte[] sha256Buffer = sha256(buffer);
        if (sha256Buffer == null) {
            // An empty string never equals a non-empty expected fingerprint.
            return "";
        }
        return Pkcs12Bundle.toHex(sha256Buffer);
    }

    /**
     * Returns the keystore BASE64 encoded
     * @param keyStorePassword is the password for the keystore
     * @param userCertsStore is a store with user certificate
     * @param caCertsStore is a store with the CA certificate
     * @param privateKey is the private key to store
     * @throws ScepException on any error
     */
    protected String toPkcs12Base64(final String keyStorePassword, final CertStore userCertsStore, final CertStore caCertsStore, final PrivateKey privateKey)
            throws ScepException {
        try (ByteArrayOutputStream publicOutputStream = new ByteArrayOutputStream()) {

            // Only the first certificate returned by the response store is used as the user
            // certificate. An empty store throws NoSuchElementException, which is not wrapped in
            // ScepException.
            final Collection<? extends Certificate> userCerts = userCertsStore.getCertificates(null);
            ArrayList<X509Certificate> certChain = new ArrayList<>();

            final X509Certificate userCert = (X509Certificate) userCerts.iterator().next();
            certChain.add(userCert);
            collectChain(userCert, caCertsStore, certChain);

            final X509Certificate[] x509Certificates = certChain.toArray(new X509Certificate[certChain.size()]);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);

            KeyStore.Entry entry = new KeyStore.PrivateKeyEntry(privateKey, x509Certificates);
            // The key entry and the file share one password.
            keyStore.setEntry(alias, entry, new KeyStore.PasswordProtection(keyStorePassword.toCharArray()));

            //write out the keystore
            keyStore.store(publicOutputStream, keyStorePassword.toCharArray());
            publicOutputStream.flush();

            // The output has no padding and no line breaks. Readers must accept unpadded Base64.
            return Base64.encodeToString(publicOutputStream.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException | CertStoreException e) {
            throw new ScepException(e);
        }
    }
}
