package com.dalvavio.keepasseditor.exceptions;

/**
 * A password generator asked for a password of length zero.
 */
public class PasswordLengthZeroException extends Exception {

    public PasswordLengthZeroException() {
        super();
    }

    public PasswordLengthZeroException(String message) {
        super(message);
    }
}
