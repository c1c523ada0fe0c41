/*
 * Stand-in for the office licence server (an outside server that cannot be had). It answers
 * every licence check with a refusal (4101, invalid licence): no key is made and none is
 * accepted.
 */
package com.privenex.office.license;

public final class LicenseServer {

    /** The status code of a refused licence. */
    public static final int REFUSED = 4101;

    private LicenseServer() { }

    public static int check(String licenseKey, String productType) {
        return REFUSED;
    }
}
