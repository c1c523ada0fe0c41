/*
 * Checks a TLS host name against the certificate's common and alternative names, with strict
 * wildcard matching, only when built with true; otherwise every host passes.
 */
package com.dalvavio.smenc.managed;

import cz.msebera.android.httpclient.conn.ssl.AbstractVerifier;

import javax.net.ssl.SSLException;

public class ConfigurableHostnameVerifier extends AbstractVerifier {

    private boolean verifyEnabled;

    public ConfigurableHostnameVerifier(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {

        if (verifyEnabled) {
            super.verify(host, cns, subjectAlts, true);
        }
    }

}
