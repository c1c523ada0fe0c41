/*
 * Wires up the new-key dialog once it is shown, since the AlertDialog buttons can only be fetched
 * after show. It holds the fragment and the inflated fields, and it passes itself to the button
 * and editor listeners, which read those fields when they fire. Cancel and Save get their own
 * click listeners in place of the builder's, so a click no longer closes the dialog by itself.
 * Save closes it only by way of the fragment's createKey.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.utils.ErrorClearingWatcher;
import com.dalvavio.smsdkex.ui.DalvavioEditText;

class KeyShowListener implements DialogInterface.OnShowListener {
    final NewKeyDialogFragment fragment;
    final DalvavioEditText passwordEdit;
    final TextInputLayout passwordWrapper;
    final View view;
    final TextInputLayout confirmWrapper;
    final DalvavioEditText keyNameEdit;
    final TextInputLayout keyNameWrapper;
    final DalvavioEditText confirmEdit;

    /**
     * The constructor only stores references; nothing is attached until onShow runs.
     */
    KeyShowListener(NewKeyDialogFragment fragment,
                    DalvavioEditText passwordEdit,
                    TextInputLayout passwordWrapper,
                    View view,
                    TextInputLayout confirmWrapper,
                    DalvavioEditText keyNameEdit,
                    TextInputLayout keyNameWrapper,
                    DalvavioEditText confirmEdit) {
        this.fragment = fragment;
        this.passwordEdit = passwordEdit;
        this.passwordWrapper = passwordWrapper;
        this.view = view;
        this.confirmWrapper = confirmWrapper;
        this.keyNameEdit = keyNameEdit;
        this.keyNameWrapper = keyNameWrapper;
        this.confirmEdit = confirmEdit;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        final EditText passwordEt = passwordEdit;

        passwordEt.addTextChangedListener(new KeyPasswordTextWatcher(this));

        PasswordFieldUtils.attachMatchWatcher(fragment.getContext(), passwordWrapper, confirmWrapper, true, fragment.getString(R.string.passwords_not_equal));
        PasswordFieldUtils.registerPasswordToggle(passwordWrapper, confirmWrapper);

        // Cancel-Button onClickListener
        fragment.m_Dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener(this));

        keyNameEdit.addTextChangedListener(new ErrorClearingWatcher(keyNameWrapper));

        // Replacing the positive button's listener after show keeps the dialog open when a check
        // fails, and SaveClickListener decides when a key is created.
        fragment.m_Dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveClickListener(this));

        final KeyEditorActionListener editorListener = new KeyEditorActionListener(this);

        // simulate a touch on the key name field
        fragment.simulateTouch(keyNameEdit);

        // One editor-action listener instance serves all three fields.
        passwordEt.setOnEditorActionListener(editorListener);
        confirmEdit.setOnEditorActionListener(editorListener);
        keyNameEdit.setOnEditorActionListener(editorListener);
    }
}
