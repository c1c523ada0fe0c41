// Stand-in for MSAL (Microsoft sign-in service): only the members the app calls.
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public MsalClientException(String errorCode) {
        super(errorCode);
    }

    public MsalClientException(String errorCode, String message) {
        super(errorCode, message);
    }
}
