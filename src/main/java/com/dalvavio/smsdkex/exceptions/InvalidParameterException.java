package com.dalvavio.smsdkex.exceptions;

/**
 * A parameter handed to the SDK is missing or malformed.
 */
public class InvalidParameterException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidParameterException(String message) {
        super(message);
    }
}
