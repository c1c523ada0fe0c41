// Stand-in for MSAL (Microsoft sign-in service): only the members the app calls.
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {
    public MsalServiceException(String errorCode) {
        super(errorCode);
    }

    public MsalServiceException(String errorCode, String message) {
        super(errorCode, message);
    }
}
