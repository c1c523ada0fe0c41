/*
 * Warns before a file is shared and lets the user either share it password protected or cancel,
 * reporting the choice as a boolean to an OnFinishListener. newInstance stores the FileInfo and
 * the listener in the arguments, and onCreateDialog reads them back and builds the message. The
 * Cancel button and cancelling the dialog report false, while the positive button reports true.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.DLPErrorHelper;

import java.io.Serializable;

public class ShareWarningDialogFragment extends DialogFragment {

    /**
     * The listener is stored with putSerializable, so it and everything it refers to must be
     * serializable, which is why OnFinishListener extends Serializable.
     */
    public static ShareWarningDialogFragment newInstance (final FileInfo fileInfo, OnFinishListener listener) {
        ShareWarningDialogFragment fragment = new ShareWarningDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("fileInfo", fileInfo);
        args.putSerializable("listener", listener);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Restored from the arguments in onCreateDialog; until then it is null and onCancel reports
     * nothing.
     */
    private OnFinishListener listener;

    public void showWarning(FragmentManager fm) {
        show(fm, "ShareWarningDialogFragm");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onFinish(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments or an attached activity, a plain dialog is returned with no message,
        // buttons or listener.
        if (getArguments() == null || getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        final FileInfo info = (FileInfo)getArguments().getSerializable("fileInfo");
        listener = (OnFinishListener)getArguments().getSerializable("listener");

        // Example: for a file encrypted with the corporate key the message is the device-key info,
        // a blank line, the SHARE blocked text from DLPErrorHelper, a blank line and the password
        // hint; with no FileInfo only the hint remains.
        String message = "";
        if (info != null) {
            if (info.isEncryptedWithCorpKey()) {
                message += getActivity().getString(R.string.encrypted_with_devicekey_info);
                message += "\n\n";
            }
            message += DLPErrorHelper.getBlockedMessage(DLPErrorHelper.DLPErrorEnum.SHARE, info, false);
            message += "\n\n";
        }
        message += getActivity().getString(R.string.consider_password_protect);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.overwrite_dialog_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onFinish(false);
                }
            }
        });
        builder.setPositiveButton(R.string.menu_context_share_passprotected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onFinish(true);
                }
            }
        });

        return builder.create();
    }

    public interface OnFinishListener extends Serializable {
        void onFinish(final boolean passProtect);
    }
}
