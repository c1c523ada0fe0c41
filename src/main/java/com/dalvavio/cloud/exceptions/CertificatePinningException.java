package com.dalvavio.cloud.exceptions;

import java.security.cert.CertificateException;

/**
 * The server certificate does not match a pinned hash.
 */
public class CertificatePinningException extends CertificateException {
    public CertificatePinningException(String message) {
        super(message);
    }
}
