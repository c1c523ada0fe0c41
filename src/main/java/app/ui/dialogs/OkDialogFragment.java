/*
 * Shows an alert dialog with a single positive button. Clicking it dismisses the dialog and then
 * calls onOkClicked, which subclasses override to react.
 */
package app.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.resource.ids.StringResourceIds;

/**
 * Allows to configure dialogs simply without implementing your own builder-logic.
 */
public class OkDialogFragment extends BaseAlertDialogFragment {
    public OkDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public OkDialogFragment(int iconId, int textId) {
        super(iconId, textId);
    }

    @Override
    protected AlertDialog.Builder configureDialog(AlertDialog.Builder builder) {
        // Uses the default label when the arguments have no "okButton" entry, because the
        // two-argument constructor stores only the title and message.
        int okButton = this.getArguments().getInt("okButton", StringResourceIds.button_ok);
        builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int view) {
                dialog.dismiss();
                onOkClicked();
            }
        });
        return builder;
    }

    /**
     * Override to react on the ok-button being clicked
     */
    public void onOkClicked() {
    }
}
