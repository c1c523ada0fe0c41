/*
 * Builds an alert with a single-line field filled with AuthorHelper's default author. OK trims the
 * entry and stores it as the author, and Cancel stores nothing.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

import com.privenex.common.AuthorHelper;
import com.privenex.polarisoffice6.StringIds;

/**
 * Edits the user name that documents are written under (the author).
 */
public class UserNameDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setText(AuthorHelper.getDefaultAuthor(getActivity()));
        return new AlertDialog.Builder(getActivity(), DialogThemes.getTheme())
                .setTitle(StringIds.string_user_name)
                .setView(input)
                .setPositiveButton(StringIds.cm_btn_ok, (d, which) -> {
                    // Trimming removes leading and trailing spaces, so " Kim " is stored as "Kim".
                    String name = input.getText().toString().trim();
                    // An empty or all-space entry, such as "   ", leaves the stored author
                    // unchanged.
                    if (!name.isEmpty()) AuthorHelper.setAuthor(getActivity(), name);
                })
                .setNegativeButton(StringIds.cm_btn_cancel, null)
                .create();
    }
}
