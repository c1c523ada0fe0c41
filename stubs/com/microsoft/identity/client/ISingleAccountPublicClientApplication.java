// Stand-in for MSAL (Microsoft sign-in service): only the members the app calls.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    /**
     * MSAL declares this with SilentAuthenticationCallback; this stub narrows it to
     * AuthenticationCallback.
     */
    void acquireTokenSilentAsync(String[] scopes, String authority, AuthenticationCallback callback);

    void signOut(SignOutCallback callback);

    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }
}
