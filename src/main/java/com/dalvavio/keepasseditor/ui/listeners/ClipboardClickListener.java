/*
 * Handles taps on a text field's copy control. For a protected value, a tap shows the text through
 * the viewer activity's cache cleaner and a long press copies it. For any other value, a tap
 * copies it and the long press is left unhandled. Copying places the field's text on the system
 * clipboard and shows a toast naming the field by its hint.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class ClipboardClickListener implements View.OnClickListener, View.OnLongClickListener {

    private TextInputLayout inputLayout;
    private Context context;
    /**
     * Chooses the gesture mapping: true means tap shows and long press copies, false means tap
     * copies.
     */
    private boolean protectedValue;

    public ClipboardClickListener(Context context, TextInputLayout inputLayout, boolean protectedValue) {
        this.context = context;
        this.inputLayout = inputLayout;
        this.protectedValue = protectedValue;
    }

    private void showValue() {
        // If the layout has no edit text, nothing is shown.
        if (inputLayout.getEditText() != null) {

            String value = inputLayout.getEditText().getText().toString();
            KeepassViewerActivity.getCacheCleaner().showValue(context, value);
        }
    }

    private void copyToClipboard(final String label, final String text) {

        DalvavioTrace.debug("OnCopyViewClickedListen", "copyToClipboard() called with: label = [" + label + "]");

        ClipboardManager clipboard = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        // The clip label is always the fixed "x"; the field's hint appears only in the toast.
        ClipData clip = ClipData.newPlainText("x", text);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, this.context.getString(StringResourceIds.copied_clipboard, label), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {

        if (protectedValue) {
            showValue();
        } else {
            // Copying needs both a hint for the toast and an edit text for the value; without
            // either, the tap does nothing.
            if (inputLayout.getHint() != null) {
                if (inputLayout.getEditText() != null) {
                    copyToClipboard(inputLayout.getHint().toString(), inputLayout.getEditText().getText().toString());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {

        if (protectedValue) {
            copyToClipboard(inputLayout.getHint().toString(), inputLayout.getEditText().getText().toString());
            return true;
        }
        // Returning false for unprotected values leaves the long press unconsumed, so other
        // handlers can still act on it.
        return false;
    }
}
