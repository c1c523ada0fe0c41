/*
 * Opens the password generator dialog with the activity's support fragment manager when the view
 * is tapped.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.keepasseditor.ui.dialogs.PasswordGeneratorDialogFragment;

/**
 * Prompts the password generator dialog.
 */
public class ShowDialogClickListener implements View.OnClickListener {

    private final FragmentActivity activity;

    public ShowDialogClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog instance is created on every tap.
        final PasswordGeneratorDialogFragment passwordGeneratorDialog = PasswordGeneratorDialogFragment.newInstance();
        passwordGeneratorDialog.showPasswordGenerator((activity.getSupportFragmentManager()));
    }
}
