/*
 * Watches the key dialog's password text, so that each edit cancels the fragment's pending posted
 * run, clears the shown error and checks the strength again.
 */
package com.dalvavio.smenc.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class KeyPasswordTextWatcher implements TextWatcher {
    final KeyShowListener showListener;

    KeyPasswordTextWatcher(KeyShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The fragment is itself the Runnable posted to mHandler, so removing it before the edit
        // drops any run still queued from earlier text.
        showListener.fragment.mHandler.removeCallbacks(showListener.fragment);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showListener.passwordWrapper.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        showListener.fragment.checkPasswordStrength(showListener.view, false);
    }
}
