package com.privenex.component;

/**
 * Shared state of the document password prompt: whether the open document needs a password,
 * whether the entered one was accepted, and an encrypted edit waiting for its save.
 */
public class PasswordFragment {
    public static boolean passwordRequired;
    public static boolean passwordVerified;
    public static boolean encryptedEditPending;
    private static String enteredPassword;

    public static String getEnteredPassword() {
        return enteredPassword;
    }

    /** Forgets the password and every flag, as for a document without one. */
    public static void resetState() {
        passwordRequired = false;
        passwordVerified = false;
        encryptedEditPending = false;
        enteredPassword = null;
    }
}
