package com.dalvavio.jsceplib;

/**
 * Failure of a SCEP enrolment, key generation or key store step.
 */
public class ScepException extends Exception {

    public ScepException(String message) {
        super(message);
    }

    public ScepException(Throwable cause) {
        super(cause);
    }
}
