package com.dalvavio.jsceplib;

import java.security.cert.X509Certificate;

/**
 * Methods to validate certificates from SCEP procedures
 */
public class CertValidity {

    /**
     * Checks a certificate whether the half of the lifetime is done or not.
     * @param cert Instance of a certificate.
     * @return The result of the test.
     */
    static public boolean isPastHalfLife(final X509Certificate cert) {

        // The certificate counts as past half life once now + half > notAfter, which means now is
        // past the midpoint. Example: validity is days 0 to 100, so half is 50. On day 60, 60 + 50
        // = 110 > 100 and the result is true. On day 40, 90 <= 100 and the result is false.
        final long certEndTime = cert.getNotAfter().getTime();        // Avoid calling getNotAfter() multiple times.

        // Calculate half lifetime of the certificate
        final long halfLifeTime = (certEndTime - cert.getNotBefore().getTime()) / 2;

        // The current time + length of half the lifetime oversteps the end of the valid time range?
        return System.currentTimeMillis() + halfLifeTime > certEndTime;
    }
}
