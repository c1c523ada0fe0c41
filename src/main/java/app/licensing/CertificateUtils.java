/*
 * Parses Base64-encoded X.509 certificates and compares them by issuer, subject and serial number.
 * It searches a Cursor or an array for a matching certificate, and extracts single issuer or
 * subject attribute values and a SHA-1 fingerprint. The search methods go through parseCertificate
 * and isSameCertificate, and toHex formats the fingerprint digest. Failures in certificate
 * parsing, attribute lookup or hashing are logged and returned as null instead of being thrown.
 */
package app.licensing;

import android.database.Cursor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class CertificateUtils {

    /**
     * Log tag for the trace calls below.
     */
    private static String TAG = "CertificateUtils";

    /**
     * Produces uppercase two-digit hex pairs separated by single spaces with no trailing space.
     * For example, {0x0A, (byte) 0xF3} gives "0A F3", and an empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {

        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {

            // Integer.toHexString sees the byte sign-extended to int. Negative bytes come out as
            // eight digits, e.g. (byte) 0xF3 gives "fffffff3", while values below 16 give a single
            // digit.
            String s = Integer.toHexString(bytes[i]);

            int len = s.length();

            if (len == 1) {

                s = '0' + s;

            }

            // len still holds the length before padding. Keeping only the last two digits turns
            // "fffffff3" into "f3".
            if (len > 2) {

                s = s.substring(len - 2, len);

            }

            s = s.toUpperCase();

            sb.append(s);

            if (i < bytes.length - 1) {

                sb.append(' ');

            }

        }

        return sb.toString();

    }


    /**
     * Treats two certificates as the same when issuer name, subject name and serial number all
     * match; encoded bytes and public keys are not compared. Neither argument may be null.
     */
    public static boolean isSameCertificate(X509Certificate c1, X509Certificate c2) {

        String issuer2 = c2.getIssuerX500Principal().getName();
        String subject2 = c2.getSubjectX500Principal().getName();
        BigInteger serial2 = c2.getSerialNumber();

        String subject1 = c1.getSubjectX500Principal().getName();
        String issuer1 = c1.getIssuerX500Principal().getName();
        BigInteger serial1 = c1.getSerialNumber();

        return issuer1.equals(issuer2) && subject1.equals(subject2) && serial1.equals(serial2);

    }

    public static boolean containsInCursor(Cursor cusor, X509Certificate c) {

        if (cusor == null) {

            return false;

        }

        // Iterates from the cursor's current position. It leaves the cursor on the matching row,
        // or past the last row when nothing matches, and does not close it.
        while (cusor.moveToNext()) {

            // Each row's "content" column is expected to hold a Base64 certificate. Rows that fail
            // certificate parsing yield null and are skipped.
            String contentString = cusor.getString(cusor.getColumnIndex("content"));

            X509Certificate systemCert = parseCertificate(contentString);

            if (systemCert != null && isSameCertificate(c, systemCert)) {

                return true;

            }

        }

        return false;

    }


    /**
     * Linear search using isSameCertificate; a null array means no match.
     */
    public static boolean containsInArray(X509Certificate[] sysCerts, X509Certificate c) {
        if (sysCerts == null) {
            return false;
        }
        for (X509Certificate systemCert : sysCerts) {
            if (isSameCertificate(c, systemCert)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Decodes the Base64 text and parses it with the platform X.509 CertificateFactory. It returns
     * null after logging when the bytes are not a valid certificate; Base64 decoding errors are
     * not caught here.
     */
    public static X509Certificate parseCertificate(String encoded64) {

        byte[] ak = Base64.decode(encoded64, Base64.NO_WRAP | Base64.NO_PADDING);

        ByteArrayInputStream bais = new ByteArrayInputStream(ak);

        X509Certificate cert = null;

        try {

            CertificateFactory cert_fact = CertificateFactory.getInstance("X509");
            cert = (X509Certificate) cert_fact.generateCertificate(bais);

        } catch (CertificateException e) {

            DalvavioTrace.error(TAG, " ex", e);

        }

        return cert;

    }

    /**
     * Returns the first value of the first issuer RDN of the given attribute type, rendered by
     * IETFUtils.valueToString. It returns null when the issuer has no such attribute (an empty RDN
     * array, caught as an index error) or the certificate cannot be re-encoded.
     */
    public static String getIssuerValue(X509Certificate cert, ASN1ObjectIdentifier oid) {

        String value = null;

        try {

            JcaX509CertificateHolder h = new JcaX509CertificateHolder(cert);

            RDN[] rdns = h.getIssuer().getRDNs(oid);

            value = IETFUtils.valueToString(rdns[0].getFirst().getValue());

        } catch (CertificateEncodingException | ArrayIndexOutOfBoundsException e) {

            DalvavioTrace.warn(TAG, "getCertificateIssuerValue: couldn't get Issuer: " + e.getClass().getSimpleName());

        }

        return value;

    }

    /**
     * Same lookup as getIssuerValue, but over the subject name. When the subject has several RDNs
     * of that type, only the first one's value is returned.
     */
    public static String getSubjectValue(X509Certificate cert, ASN1ObjectIdentifier oid) {

        String value = null;
        try {
            JcaX509CertificateHolder h = new JcaX509CertificateHolder(cert);

            RDN[] rdns = h.getSubject().getRDNs(oid);

            value = IETFUtils.valueToString(rdns[0].getFirst().getValue());


        } catch (CertificateEncodingException | ArrayIndexOutOfBoundsException e) {

            DalvavioTrace.warn(TAG, "getCertificateSubjectValue: couldn't get Subject: " + e.getClass().getSimpleName());

        }

        return value;

    }

    /**
     * Hashes the DER encoding with SHA-1 and formats it through toHex, so the 20-byte digest
     * becomes a 59-character string such as "AB 12 ... 9F". Returns null after logging if encoding
     * or the algorithm lookup fails.
     */
    public static String getSha1Fingerprint(X509Certificate certificate) {

        String fingerprint = null;

        try {

            byte[] encoded = certificate.getEncoded();

            MessageDigest md = MessageDigest.getInstance("SHA1");

            byte[] digest = md.digest(encoded);

            fingerprint = CertificateUtils.toHex(digest);

        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {

            DalvavioTrace.warn(TAG, "", e);

        }

        return fingerprint;

    }
}
