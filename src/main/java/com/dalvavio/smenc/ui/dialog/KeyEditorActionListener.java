/*
 * Lets the keyboard action submit the key dialog by pressing its positive button. This happens on
 * Done always, and on Next only while the confirmEdit field is disabled.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class KeyEditorActionListener implements TextView.OnEditorActionListener {
    final KeyShowListener showListener;

    KeyEditorActionListener(KeyShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_ACTION_NEXT
                && !showListener.confirmEdit.isEnabled())) {
            showListener.fragment.m_Dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Returning true marks the action as handled, so the default handling is skipped,
            // while every other action returns false and keeps it.
            return true;
        }
        return false;
    }
}
