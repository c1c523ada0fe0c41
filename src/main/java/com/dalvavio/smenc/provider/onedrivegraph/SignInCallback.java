package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.models.extensions.IGraphServiceClient;

/**
 * Receives the outcome of a sign-in attempt. CANCELED is an error value, and onCancel is a
 * separate callback.
 */
public interface SignInCallback {

    enum SignInError {
        INTERACTIVE_SIGNIN_REQUIRED,
        NO_CURRENT_ACCOUNT,
        CANCELED,
        GENERAL_ERROR
    }

    /**
     * Called on successful sign-in
     *
     * @param graphClient the GraphServiceClient of the signed-in account
     */
    void onSignedIn(IGraphServiceClient graphClient);

    /**
     * Called on sign in errors
     *
     * @param error a SignInError
     */
    void onSignInError(SignInError error);

    /**
     * Called on canceling sign in process
     */
    void onCancel();
}
