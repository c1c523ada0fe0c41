/*
 * Finishes setting up the new-key dialog once it is shown, when its buttons exist. It holds the
 * dialog's views for the helper listeners. These are a PasswordTextWatcher for live strength
 * checks, and PasswordFieldUtils watchers for the match error and the visibility toggles. A
 * ProtectClickListener replaces the positive button's default click, and one EditorActionListener
 * is shared by both passphrase fields.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smenc.R;
import com.dalvavio.smsdkex.ui.DalvavioEditText;

class NewKeyShowListener implements DialogInterface.OnShowListener {
    final NewKeyDialog newKeyDialog;
    final DalvavioEditText passwordInput;
    final TextInputLayout passwordLayout;
    final View view;
    final TextInputLayout confirmLayout;
    final DalvavioEditText confirmInput;
    final DalvavioEditText keyNameInput;


    NewKeyShowListener(NewKeyDialog newKeyDialog, DalvavioEditText passwordInput, TextInputLayout passwordLayout, View view, TextInputLayout confirmLayout, DalvavioEditText confirmInput, DalvavioEditText keyNameInput) {
        this.newKeyDialog = newKeyDialog;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.view = view;
        this.confirmLayout = confirmLayout;
        this.confirmInput = confirmInput;
        this.keyNameInput = keyNameInput;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        PasswordFieldUtils.attachMatchWatcher(newKeyDialog.getContext(), passwordLayout, confirmLayout, true, newKeyDialog.getString(R.string.passwords_not_equal));
        PasswordFieldUtils.registerPasswordToggle(passwordLayout, confirmLayout);

        // Custom validation to prevent protection in case of invalid passwords
        Button buttonOk = newKeyDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting a View.OnClickListener directly on the button replaces AlertDialog's own
        // handler, so a failed validation leaves the dialog open.
        buttonOk.setOnClickListener(new ProtectClickListener(this));

        EditorActionListener editorListener = new EditorActionListener(this);

        // The hidden key-name field is focused and tapped before the editor listeners are
        // attached.
        newKeyDialog.tapField(keyNameInput);

        passwordInput.setOnEditorActionListener(editorListener);
        confirmInput.setOnEditorActionListener(editorListener);
    }
}
