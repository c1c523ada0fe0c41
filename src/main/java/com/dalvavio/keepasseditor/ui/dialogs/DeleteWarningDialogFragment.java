/*
 * Shows a yes/cancel confirmation before a delete and reports the choice through a ResultReceiver.
 * newInstance packs the recycle-bin flags and the receiver into the arguments bundle.
 * onCreateDialog reads them back to choose the message, and each button sends its result code to
 * the receiver.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.StringResourceIds;

public class DeleteWarningDialogFragment extends DialogFragment {
    public DeleteWarningDialogFragment() {
    }

    /**
     * The receiver is stored as a Parcelable in the arguments, so it comes back with the fragment
     * when it is recreated from those arguments. A null receiver is stored as is, and the buttons
     * then report nothing.
     */
    public static DeleteWarningDialogFragment newInstance(boolean isRecycleBinEnabled, boolean recyclebinIsParent, ResultReceiver listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("LISTENER", listener);
        bundle.putBoolean("recyclebin_enabled", isRecycleBinEnabled);
        bundle.putBoolean("recyclebin_is_parent", recyclebinIsParent);
        DeleteWarningDialogFragment dialog = new DeleteWarningDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void showDeleteWarning(FragmentManager manager) {
        super.show(manager, "DeleteWarningDialogFrag");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isRecycleBinEnabled = this.getArguments().getBoolean("recyclebin_enabled", false);
        boolean recyclebinIsParent = this.getArguments().getBoolean("recyclebin_is_parent", false);
        ResultReceiver listener = (ResultReceiver) this.getArguments().getParcelable("LISTENER");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        // The recycle-bin message is used only when the bin is enabled and the item is not already
        // in the bin. For example, enabled=true with recyclebinIsParent=true falls through to the
        // permanent-delete message.
        if (isRecycleBinEnabled && !recyclebinIsParent) {
            builder.setMessage(StringResourceIds.delete_to_recyclebin_desc);
        } else {
            builder.setMessage(StringResourceIds.delete_permanently_desc);
        }

        builder.setPositiveButton(StringResourceIds.button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // No result bundle is sent; the code alone tells the caller to go ahead. The
                    // dialog closes through the builder's default button handling.
                    listener.send(Activity.RESULT_OK, null);
                }

            }
        });
        builder.setNegativeButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.send(Activity.RESULT_CANCELED, null);
                }

            }
        });
        return builder.create();
    }
}
