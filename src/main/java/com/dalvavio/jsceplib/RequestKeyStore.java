/*
 * Stores an SCEP-issued certificate and its private key in a keystore file named SCEP_request.jks
 * in the app's private files directory, and reads them back. The keystore password is never
 * stored. deriveKeystorePassword recomputes it from the common name, organization and PIN on every
 * call, so saving and loading must use the same three values. saveCertificateAndKey writes the key
 * under SMCCertificatePK and the certificate under SMCCertificate, the two aliases that
 * loadPrivateKey and loadCertificate read. The static load helpers build a short-lived instance
 * for one read, while readKeystoreBytes and writeKeystoreBytes copy the raw file without opening
 * it as a keystore.
 */
package com.dalvavio.jsceplib;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;

public class RequestKeyStore {

    private final String commonName;
    private final String organization;
    private final Context context;
    private final String pin;


    /**
     * Nothing is checked here; a null common name, organization or PIN only fails later, when the
     * password is derived.
     */
    public RequestKeyStore(final Context context, final String commonName, final String organization, final String pin) {
        this.commonName = commonName;
        this.organization = organization;
        this.context = context;
        this.pin = pin;
    }

    /**
     * Hashes the fixed text "SHA-256", then the common name, organization and PIN, in that order
     * and in the platform default charset, and Base64-encodes the 32-byte digest. With
     * Base64.DEFAULT that gives 44 characters plus a trailing newline, and the whole string,
     * newline included, is the keystore and entry password.
     */
    private String deriveKeystorePassword() throws ScepException {
        byte[] md;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            digest.update("SHA-256".getBytes());
            digest.update(commonName.getBytes());
            digest.update(organization.getBytes());
            digest.update(pin.getBytes());
            md = digest.digest();
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            // A missing common name, organization or PIN surfaces as NullPointerException.
            ScepException exception = new ScepException(e);
            // The wrapped exception is logged and then thrown, so this failure reaches both the
            // trace and the caller.
            com.dalvavio.smsec.core.smsectrace.DalvavioTrace.logException(exception);
            throw exception;
        }

        return Base64.encodeToString(md, Base64.DEFAULT);
    }

    private X509Certificate loadCertificate() throws ScepException {
        String keyStorePassword = deriveKeystorePassword();
        String keyStoreName = "SCEP_request.jks";
        String alias = "SMCCertificate";
        final File keyStorePath = context.getFilesDir();
        final File fullKeyStorePath = new File(keyStorePath, keyStoreName);

        // A missing keystore file raises FileNotFoundException, which is caught as IOException and
        // rethrown as ScepException.
        try (FileInputStream keyStoreInputStream = new FileInputStream(fullKeyStorePath)){
            // Load the keystore file
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // If the file was saved with a different common name, organization or PIN, the derived
            // password differs and loading fails, which surfaces as ScepException.
            keyStore.load(keyStoreInputStream, keyStorePassword.toCharArray());

            // getCertificate returns null when the alias is absent, so this method can return null
            // rather than throw.
            X509Certificate userCert = (X509Certificate)keyStore.getCertificate(alias);

            return userCert;
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
            throw new ScepException(e);
        }

    }

    /**
     * Builds a temporary instance only to derive the matching password and read the SMCCertificate
     * entry.
     */
    public static X509Certificate loadCertificateFromStore(final Context context, final String commonName, final String organization, final String pin) throws ScepException {
        RequestKeyStore sscExtension_vpnConfiguration = new RequestKeyStore(context, commonName, organization, pin);
        return sscExtension_vpnConfiguration.loadCertificate();
    }

    /**
     * Reads the whole keystore file into memory without decrypting it; a missing file propagates
     * as FileNotFoundException.
     */
    public static byte[] readKeystoreBytes(final Context context, final String commonName, final String organization) throws IOException, ScepException {
        final String keyStoreName = "SCEP_request.jks";
        final File keyStorePath = context.getFilesDir();
        final File fullKeyStorePath = new File(keyStorePath, keyStoreName);

        RandomAccessFile f = new RandomAccessFile(fullKeyStorePath, "r");
        try {
            // Get and check length
            long longlength = f.length();
            // Narrowing to int is checked by comparing back: a 3 GB file (3221225472 bytes)
            // becomes a negative int, so the values differ and the read is refused.
            int length = (int) longlength;
            if (length != longlength) {
                throw new IOException("File size >= 2 GB");
            }
            // Read file and return data
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            // Closed in finally so the file handle is released even when the length check or the
            // read throws.
            f.close();
        }
    }

    private PrivateKey loadPrivateKey() throws ScepException {
        String keyStorePassword = deriveKeystorePassword();
        String keyStoreName = "SCEP_request.jks";
        final String alias = "SMCCertificatePK";
        final File keyStorePath = context.getFilesDir();
        final File fullKeyStorePath = new File(keyStorePath, keyStoreName);

        try (FileInputStream keyStoreInputStream = new FileInputStream(fullKeyStorePath)){
            // Load the keystore file
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(keyStoreInputStream, keyStorePassword.toCharArray());

            // getEntry returns null when the alias is absent; if the alias holds another kind of
            // entry, the cast throws ClassCastException, which is not among the caught types.
            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias,
                    new KeyStore.PasswordProtection(keyStorePassword.toCharArray()));
            if (keyEntry == null) {
                return null;
            }

            return keyEntry.getPrivateKey();
        } catch (UnrecoverableEntryException | NoSuchAlgorithmException | CertificateException |
                IOException | KeyStoreException e) {

            throw new ScepException(e);
        }
    }

    /**
     * Same derivation as loadCertificateFromStore, but reads the SMCCertificatePK private-key
     * entry through getPrivateKey.
     */
    public static PrivateKey loadPrivateKeyFromStore(final Context context, final String commonName, final String organization, final String pin) throws ScepException {
        RequestKeyStore sscExtension_vpnConfiguration = new RequestKeyStore(context, commonName, organization, pin);
        return sscExtension_vpnConfiguration.getPrivateKey();
    }

    public static void writeKeystoreBytes(final Context context, final byte[] bytes, final String commonName, final String organization) throws IOException, ScepException {
        final String keyStoreName = "SCEP_request.jks";
        final File keyStorePath = context.getFilesDir();
        final File fullKeyStorePath = new File(keyStorePath, keyStoreName);

        // FileOutputStream creates the file or truncates an existing one, so the given bytes
        // replace the whole keystore.
        final FileOutputStream f = new FileOutputStream(fullKeyStorePath);
        try {
            f.write(bytes);
        } finally {
            f.close();
        }
    }

    public PrivateKey getPrivateKey() throws ScepException {
        return loadPrivateKey();
    }

    /**
     * Builds a one-element chain from the certificate alone, so no CA certificates are stored with
     * the key.
     */
    public void saveCertificateAndKey(final X509Certificate cert, final PrivateKey privateKey) throws ScepException {
        String keyStorePassword = deriveKeystorePassword();
        Certificate[] certificates = new Certificate[1];
        certificates[0] = cert;
        String keyStoreName = "SCEP_request.jks";
        String alias = "SMCCertificatePK";
        final File keyStorePath = context.getFilesDir();
        final File fullKeyStorePath = new File(keyStorePath, keyStoreName);

        // PrivateKeyEntry throws IllegalArgumentException if the key's algorithm differs from the
        // certificate's public key algorithm, and this is thrown before any file is touched.
        KeyStore.Entry ksEntry = new KeyStore.PrivateKeyEntry(privateKey, certificates);

        try {
            // Load the keystore file
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // An existing file is loaded first so that entries under other aliases survive the
            // rewrite; if it was written with a different password, the load fails and nothing is
            // saved.
            if (fullKeyStorePath.exists()) {
                try (FileInputStream keyStoreInputStream = new FileInputStream(fullKeyStorePath)) {
                    keyStore.load(keyStoreInputStream, keyStorePassword.toCharArray());
                }
            } else {
                // No file yet: load(null, null) initialises an empty keystore that can then take
                // entries.
                keyStore.load(null, null);
            }
            // The private-key entry is protected with the same derived password as the keystore
            // file.
            keyStore.setEntry(alias, ksEntry, new KeyStore.PasswordProtection(keyStorePassword.toCharArray()));

            // The certificate is also stored as a plain certificate entry under SMCCertificate,
            // the alias loadCertificate reads.
            keyStore.setCertificateEntry("SMCCertificate", cert);

            //write out the keystore
            try (FileOutputStream keyStoreOutputStream = new FileOutputStream(fullKeyStorePath)) {
                // The whole keystore is written back, replacing the previous file contents.
                keyStore.store(keyStoreOutputStream, keyStorePassword.toCharArray());
            }
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
            throw new ScepException(e);
        }
    }

    /**
     * Stores the response's certificate together with the locally generated private key.
     */
    protected void saveKeyFromStore(final CertStore responseStore, final PrivateKey privateKey) throws ScepException {
        Collection<? extends Certificate> userCerts;
        try {
            userCerts = responseStore.getCertificates(null);
        } catch (CertStoreException e) {
            throw new ScepException(e);
        }

        // Takes whichever certificate the store's iteration yields first; an empty response store
        // throws NoSuchElementException, which is not wrapped.
        final X509Certificate userCert = (X509Certificate)userCerts.iterator().next();
        saveCertificateAndKey(userCert, privateKey);
    }
}
