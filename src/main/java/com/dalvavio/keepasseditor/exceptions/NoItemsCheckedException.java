package com.dalvavio.keepasseditor.exceptions;

/**
 * A password generator given no character set to draw from.
 */
public class NoItemsCheckedException extends Exception {

    public NoItemsCheckedException() {
        super();
    }

    public NoItemsCheckedException(String message) {
        super(message);
    }
}
