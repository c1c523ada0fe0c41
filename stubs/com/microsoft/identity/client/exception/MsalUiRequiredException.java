// Stand-in for MSAL (Microsoft sign-in service): only the members the app calls.
package com.microsoft.identity.client.exception;

public class MsalUiRequiredException extends MsalException {
    public MsalUiRequiredException(String errorCode) {
        super(errorCode);
    }

    public MsalUiRequiredException(String errorCode, String message) {
        super(errorCode, message);
    }
}
