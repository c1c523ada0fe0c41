/*
 * Turns the keyboard's Done action, or Next while the confirmation field is disabled, into a click
 * on the new-key dialog's positive button, which runs the normal validation and submit path.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final NewKeyShowListener listener;

    EditorActionListener(NewKeyShowListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action, so the keyboard does not go on to its own handling.
        if (actionId == EditorInfo.IME_ACTION_DONE
            || ((actionId == EditorInfo.IME_ACTION_NEXT) && !listener.confirmInput.isEnabled())) {
            listener.newKeyDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return true;
        }

        return false;
    }
}
