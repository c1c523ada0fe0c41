package com.dalvavio.smenc.ui.dialog;

import android.view.View;

/**
 * Click event on "Protect" button. Validates the passwords for length and to be
 * equal.
 */
class ProtectClickListener implements View.OnClickListener {
    final NewKeyShowListener listener;

    ProtectClickListener(NewKeyShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Length and match are checked first, then strength. A weak password is submitted only
        // through Yes in the question dialog.
        if (listener.newKeyDialog.validatePasswords(listener.view)) { // check if both passwords correct
            if (!listener.newKeyDialog.checkPasswordStrength(listener.view, true)) { // check password strength
                listener.newKeyDialog.submit(listener.view);
            }
        }
    }
}
