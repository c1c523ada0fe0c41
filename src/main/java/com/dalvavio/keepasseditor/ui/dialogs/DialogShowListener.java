/*
 * Holds the group dialog, its name field, the group being edited (null when adding) and the owning
 * fragment. On show it replaces the OK button's click handler with a ConfirmClickListener, so the
 * AlertDialog does not dismiss itself before the group is saved.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import de.slackspace.openkeepass.domain.Group;

class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final EditText text;
    final Group group;
    final EditGroupDialogFragment fragment;

    DialogShowListener(EditGroupDialogFragment fragment, AlertDialog dialog, EditText text, Group group) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
        this.group = group;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button buttonOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonOk.setOnClickListener(new ConfirmClickListener(this));
    }
}
