/*
 * Handles Save by checking the key name, then the passphrases, and only then creating the key
 * through the fragment.
 */
package com.dalvavio.smenc.ui.dialog;

import android.view.View;

import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.resources.ui.SpannableBuilders;

class SaveClickListener implements View.OnClickListener {
    final KeyShowListener showListener;

    SaveClickListener(KeyShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        // Leading and trailing whitespace is removed before any check, and this trimmed name is
        // what createKey receives.
        final String trimmedName = showListener.keyNameEdit.getText().toString().trim();
        if (trimmedName.isEmpty()) {
            showListener.keyNameWrapper.setError(SpannableBuilders.fromResource(showListener.fragment.getContext(), R.string.keyname_empty));
            showListener.keyNameEdit.requestFocus();
            return;
        }
        if (trimmedName.matches(" *|\t*")) {
            showListener.keyNameWrapper.setError(SpannableBuilders.fromResource(showListener.fragment.getContext(), R.string.keyname_empty));
            showListener.keyNameEdit.requestFocus();
            return;
        }
        // Space, %, ;, @, both quote marks, slash and backslash are rejected. With '@' refused,
        // the only '@' in the stored name is the one createKey puts before the timestamp.
        if (trimmedName.contains(" ") || trimmedName.contains("%") ||
                trimmedName.contains(";") || trimmedName.contains("@") ||
                trimmedName.contains("\"") || trimmedName.contains("'") ||
                trimmedName.contains("/") || trimmedName.contains("\\")) {
            showListener.keyNameWrapper.setError(SpannableBuilders.fromResource(showListener.fragment.getContext(), R.string.keyname_invalid));
            showListener.keyNameEdit.requestFocus();
            return;
        }
        // validatePasswords must pass and checkPasswordStrength must return false, meaning the
        // strength is OK. A weak passphrase instead opens the confirm dialog, whose Yes button
        // creates the key.
        if (showListener.fragment.validatePasswords(showListener.view)
                &&
                !showListener.fragment.checkPasswordStrength(showListener.view, true)
        ) {
            showListener.fragment.createKey(showListener.view, trimmedName);
        }
    }
}
