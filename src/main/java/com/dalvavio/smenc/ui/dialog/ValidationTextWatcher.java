/*
 * Relays edits of a password field to its PasswordProtectDialogFragment owner: it clears the field
 * error while typing and rechecks password strength after each change.
 */
package com.dalvavio.smenc.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class ValidationTextWatcher implements TextWatcher {

    final PasswordProtectDialogFragment owner;

    ValidationTextWatcher(final PasswordProtectDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        owner.checkPasswordStrength();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
        // The owner is itself the Runnable removed here, so any pending run of it on owner.handler
        // is cancelled before each edit.
        owner.handler.removeCallbacks(owner);
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        owner.passwordInputLayout.setError(null);
    }
}
