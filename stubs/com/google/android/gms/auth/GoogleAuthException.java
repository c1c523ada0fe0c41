// Stand-in for Google Play services auth (sign-in service): only the members the app calls.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
