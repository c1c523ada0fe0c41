package com.dalvavio.keepasseditor.exceptions;

/**
 * A custom property key that the entry already holds.
 */
public class PropertyKeyAlreadyTakenException extends Exception {

    public PropertyKeyAlreadyTakenException() {
        super();
    }

    public PropertyKeyAlreadyTakenException(String message) {
        super(message);
    }
}
