/*
 * Reacts to edits of the passphrase field: it cancels any pending delayed error, clears the error
 * currently shown, then reruns a non-interactive strength check that may schedule a new error.
 */
package com.dalvavio.smenc.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final NewKeyShowListener listener;

    PasswordTextWatcher(NewKeyShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.newKeyDialog.checkPasswordStrength(listener.view, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        listener.newKeyDialog.handler.removeCallbacks(listener.newKeyDialog);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.passwordLayout.setError(null);
    }
}
