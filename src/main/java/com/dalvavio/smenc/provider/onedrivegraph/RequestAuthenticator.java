/*
 * Singleton Graph authentication provider that forwards each request to GraphAuthProvider.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.httpcore.ICoreAuthenticationProvider;

import okhttp3.Request;

public final class RequestAuthenticator implements ICoreAuthenticationProvider {
    public static final RequestAuthenticator INSTANCE = new RequestAuthenticator();

    /**
     * The GraphAuthProvider and MsalAuthHelper instances are looked up on every call rather than
     * held in a field.
     */
    @Override
    public final Request authenticateRequest(Request request) {
        // Delegates authentication of the request to GraphAuthProvider
        return GraphAuthProvider.getInstance(MsalAuthHelper.getInstance(null)).authenticateRequest(request);
    }

    private RequestAuthenticator() {
    }

}
