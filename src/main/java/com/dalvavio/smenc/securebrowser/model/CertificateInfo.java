/*
 * Captures the display details of one X.509 certificate (issuer and subject, serial, validity
 * dates, SHA-1 thumbprint, and a usage type) as a Parcelable value object. Both public
 * constructors lead into parseCertificate: one takes an X509Certificate directly, and the other
 * first loads a base64-encoded PKCS#12 store and takes a certificate from it. After construction
 * the fields are only read. Getters format the serial and dates on demand, and writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.dalvavio.smenc.securebrowser.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import app.licensing.CertificateUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.asn1.x500.style.BCStyle;

public class CertificateInfo implements Parcelable
{
    /**
     * Usage label stored with the certificate; toString maps each value to its heading text.
     */
    public enum CertificateType {
        SERVER,
        CLIENT,
        SMC
    }

    private CertificateType type;

    private String issuerDn;

    /**
     * Short display name: the issuer CN lookup if it is non-null, else the O lookup, else the full
     * DN name.
     */
    private String issuerName;

    private String subjectDn;

    private String subjectName;

    /**
     * Raw BigInteger.toByteArray output, a minimal two's-complement form, so serial 255 is stored
     * as the two bytes 0x00 0xFF.
     */
    private byte [] serialNumber;

    private Date validTo;

    private Date validFrom;

    private String thumbprint;

    public CertificateInfo(X509Certificate cert, CertificateType type) throws IllegalArgumentException {
        this.parseCertificate( cert, type);
    }

    /**
     * Fills every field from the certificate, and stores type as given even if it is null. A null
     * certificate throws IllegalArgumentException, which is also how the PKCS#12 constructor
     * reports an empty store.
     */
    private void parseCertificate( X509Certificate cert, CertificateType type) throws IllegalArgumentException {

        if( cert == null)
        {
            throw new IllegalArgumentException("certificate is null");

        }
        this.type = type;

        this.issuerDn = cert.getIssuerDN().toString();
        String issuer1 = CertificateUtils.getIssuerValue( cert, BCStyle.CN); // org.bouncycastle.asn1.x500.style.BCStyle.CN
        String issuer2 = CertificateUtils.getIssuerValue( cert, BCStyle.O);
        // CN is preferred over O, and only when both lookups return null does the name fall back
        // to the whole issuer DN string.
        if( issuer1 != null || issuer2 != null)
        {
            this.issuerName = issuer1 != null ? issuer1 : issuer2;
        }
        else
        {
            this.issuerName = cert.getIssuerDN().getName();
        }

        this.subjectDn = cert.getSubjectDN().toString();
        String subject1 = CertificateUtils.getSubjectValue( cert, BCStyle.CN);
        String subject2 = CertificateUtils.getSubjectValue( cert, BCStyle.O);
        // Same CN, then O, then full DN fallback as for the issuer.
        if( subject1 != null || subject2 != null)
        {
            this.subjectName = subject1 != null ? subject1 : subject2;
        }
        else
        {
            this.subjectName = cert.getSubjectDN().getName();
        }

        // set the serial number
        this.serialNumber = cert.getSerialNumber().toByteArray();

        this.validFrom = cert.getNotBefore();
        this.validTo = cert.getNotAfter();

        this.thumbprint = CertificateUtils.getSha1Fingerprint( cert);
    }

    public CertificateType getType()
    {
        return this.type;
    }

    public String getIssuer() {
        return issuerName;
    }

    public String getIssuerDn() {
        return issuerDn;
    }


    /**
     * Converts the stored bytes on each call, so the leading sign byte noted on the field is
     * passed to CertificateUtils.toHex as well.
     */
    public String getSerialNumber() {
        return CertificateUtils.toHex( serialNumber);
    }

    public String getSubject() {
        return subjectName;
    }

    public String getSubjectDn() {
        return subjectDn;
    }

    public String getThumbprint() {
        return thumbprint;
    }

    public Date getValidTo() {
        return validTo;
    }

    public String getValidToText()
    {
        // getDateTimeInstance uses the default locale and styles; a new formatter is made per call
        // because DateFormat instances are not thread-safe.
        DateFormat format = SimpleDateFormat.getDateTimeInstance();
        return format.format( this.getValidTo());
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public String getValidFromText()
    {
        DateFormat format = SimpleDateFormat.getDateTimeInstance();
        return format.format( this.getValidFrom());
    }

    @Override
    public String toString()
    {
        String typeText = "";
        switch (type) {
            case SERVER: typeText = "Server Certificate"; break;
            case CLIENT: typeText = "Client Certificate"; break;
            case SMC: typeText = "SMCCOM Certificate"; break;
        }

        // Validity dates are printed as epoch milliseconds, not as formatted text; clear() resets
        // the calendar before it is reused for validTo.
        Calendar cal = Calendar.getInstance();

        cal.setTime( this.validFrom);
        long from = cal.getTimeInMillis();

        cal.clear();
        cal.setTime( this.validTo);
        long to = cal.getTimeInMillis();

        return typeText + ":" +
                "\n Issuer: " + this.issuerDn +
                ",\n Subject: " + this.subjectDn +
                ",\n Valid from: " + from +
                ",\n Valid to: " + to +
                ",\n SerialNumber: " + this.getSerialNumber() +
                ",\n Thumbprint: " + this.thumbprint;
    }

    /**
     * Creates a new Certificate information container.
     *
     * @param b64Certificate pkcs12encoded, base64 encoded certificate data
     * @param password The password to access the certificate.
     * @throws KeyStoreException
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    public CertificateInfo(String b64Certificate, String password, CertificateType type ) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, IllegalArgumentException {
        // first decode and read in the PKCS12 file
        byte [] certData = Base64.decode( b64Certificate, Base64.NO_PADDING | Base64.NO_WRAP);
        InputStream pkcs12stream = new ByteArrayInputStream( certData);
        KeyStore store = KeyStore.getInstance( "PKCS12");
        // The same password unlocks the store; KeyStore.load throws IOException when the password
        // is wrong or the data is not valid PKCS#12.
        store.load( pkcs12stream, password.toCharArray());

        // take the first certificate of the first alias
        X509Certificate cert = null;
        Enumeration store_aliases = store.aliases();
        // Only the first alias the store enumerates is looked at, and element 0 of its chain is
        // taken. With no aliases cert stays null, so parseCertificate throws
        // IllegalArgumentException.
        if (store_aliases != null && store_aliases.hasMoreElements()) {
            String alias = (String) store_aliases.nextElement();
            cert = (X509Certificate) store.getCertificateChain( alias)[0];
        }
        this.parseCertificate( cert, type);
    }


    public int describeContents()
    {
        return 0;
    }

    // WRITE DATA FROM THIS CLASS INTO THE PARCEL
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must mirror the Parcel constructor exactly: names, subject DN, serial,
        // validTo, validFrom, thumbprint, issuer DN, type.
        dest.writeString( issuerName);
        dest.writeString( subjectName);
        dest.writeString( subjectDn);
        // The explicit length lets the reader allocate an array of the right size before
        // readByteArray fills it; parseCertificate sets serialNumber before any parcel can be
        // written.
        dest.writeInt( serialNumber.length);
        dest.writeByteArray( serialNumber);
        // A null date is written as -1 and read back as null.
        dest.writeLong( validTo != null ? validTo.getTime() : -1);
        dest.writeLong( validFrom != null ? validFrom.getTime() : -1);
        dest.writeString( thumbprint);
        dest.writeString( issuerDn);
        // writeValue handles both the enum and a null type without a custom encoding.
        dest.writeValue( type);
    }

    protected CertificateInfo( Parcel parcel)
    {
        issuerName = parcel.readString();
        subjectName = parcel.readString();
        subjectDn = parcel.readString();
        // Reads in the exact order writeToParcel writes; the int prefix sizes the array that
        // readByteArray then fills.
        serialNumber = new byte[parcel.readInt()];
        parcel.readByteArray( serialNumber);
        long temp = parcel.readLong();
        validTo = temp != -1 ? new Date( temp) : null;
        temp = parcel.readLong();
        validFrom = temp != -1 ? new Date( temp) : null;
        thumbprint = parcel.readString();
        issuerDn = parcel.readString();
        type = (CertificateType) parcel.readValue( CertificateType.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CertificateInfo> CREATOR = new Parcelable.Creator<CertificateInfo>()
    {
        public CertificateInfo createFromParcel(Parcel in)
        {
            return new CertificateInfo( in);
        }

        public CertificateInfo[] newArray(int size)
        {
            return new CertificateInfo[size];
        }
    };
}
