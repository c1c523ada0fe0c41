/*
 * Shows an alert dialog with a positive and a negative button, labelled from the "yesButton" and
 * "noButton" arguments or default strings. Each click dismisses the dialog, then calls
 * onYesClicked or onNoClicked.
 */
package app.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.resource.ids.StringResourceIds;

/**
 * Allows to configure dialogs simply without implementing your own builder-logic.
 */
public class YesNoDialogFragment extends BaseAlertDialogFragment {
    public YesNoDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public YesNoDialogFragment(int iconId, int textId) {
        super(iconId, textId);
    }

    @Override
    protected AlertDialog.Builder configureDialog(AlertDialog.Builder builder) {

        Bundle arguments = this.getArguments();
        // Each missing entry falls back to its own default, so callers may set only one label.
        int yesButton = arguments.getInt("yesButton", StringResourceIds.button_yes);
        int noButton = arguments.getInt("noButton", StringResourceIds.button_no);
        builder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int view) {
                dialog.dismiss();
                onYesClicked();
            }
        });
        builder.setNegativeButton(noButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int view) {
                dialog.dismiss();
                onNoClicked();
            }
        });
        return builder;
    }

    /**
     * Button clicks dismiss rather than cancel the dialog, so this runs only on a cancel, which
     * subclasses receive as a no answer.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onNoClicked();
    }

    /**
     * Override to react on the yes-button being clicked
     */
    public void onYesClicked() {
    }

    /**
     * Override to react on the no-button being clicked
     */
    public void onNoClicked() {
    }
}
