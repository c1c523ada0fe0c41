/*
 * Asks for a key passphrase in a dialog that names the key and the file, and reports the user's
 * choice through a ResultReceiver passed in the arguments. OK sends code 6578 with the typed text
 * under "passphrase". Cancel and onCancel send 6580 with no data, and the optional Skip button
 * sends 6579. The receiver is read in onCreateDialog, so onCancel depends on the dialog having
 * been created first. The mode flag only chooses between the decrypt and recrypt titles.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class KeyPassphraseEnterDialog extends DialogFragment {
    /**
     * Set from the arguments in onCreateDialog. Each button handler and onCancel sends its result
     * here.
     */
    private ResultReceiver resultReceiver;

    public static KeyPassphraseEnterDialog newInstance(String keyName, String fileName, boolean decrypt, boolean showSkipButton, ResultReceiver listener) {

        Bundle args = new Bundle();
        args.putParcelable("listener", listener);
        args.putString("keyname", keyName);
        args.putString("filename", fileName);
        args.putBoolean("mode", decrypt);
        args.putBoolean("KEY_SHOW_SKIP_BUTTON", showSkipButton);

        KeyPassphraseEnterDialog f = new KeyPassphraseEnterDialog();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is reported with the same code as the Cancel button, 6580, with no bundle.
        DalvavioTrace.debug("KeyPassphraseEnterDialogFragment", "onCancel: ");
        resultReceiver.send(6580, null);
        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The receiver is read only when the key is present; otherwise resultReceiver stays null.
        if (getArguments() != null && getArguments().containsKey("listener")) {
            resultReceiver = getArguments().getParcelable("listener");
        }
        // Without the flags, the dialog defaults to decrypt mode and hides the Skip button.
        final boolean decrypt = getArguments().getBoolean("mode", true);
        final boolean showSkipButton = getArguments().getBoolean("KEY_SHOW_SKIP_BUTTON", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_enter_passphrase, null);

        final EditText passphraseInput = (EditText) dialogView.findViewById(R.id.passphrase_input);
        TextView passphraseKeyName = (TextView) dialogView.findViewById(R.id.passphrase_keyname);
        TextView passphraseFilename = (TextView) dialogView.findViewById(R.id.passphrase_filename);

        String name = getArguments().getString("keyname");
        // A null or empty key name is shown as "-". The file name falls back to "-" only when it
        // is absent or null, so an empty file name stays empty.
        if (name == null || name.isEmpty()) {
            name = "-";
        }
        passphraseKeyName.setText(getString(R.string.key_label, name));
        passphraseFilename.setText(getString(R.string.file_label, getArguments().getString("filename", "-")));

        builder.setView(dialogView);

        if (decrypt) {
            builder.setTitle(R.string.dialog_key_passphrase_enter_header_decrypt);
        } else {
            builder.setTitle(R.string.dialog_key_passphrase_enter_header_recrypt);
        }

        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The passphrase is sent exactly as typed, with no trimming or length check, and
                // can be empty.
                String passphrase = passphraseInput.getText().toString();

                Bundle bundle = new Bundle();
                bundle.putString("passphrase", passphrase);
                resultReceiver.send(6578, bundle);
                dialog.dismiss();
            }
        });

        // Cancel sits in the neutral slot; Skip, when shown, takes the negative slot.
        builder.setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultReceiver.send(6580, null);
                dialog.dismiss();
            }
        });

        if (showSkipButton) {

            builder.setNegativeButton(R.string.button_skip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resultReceiver.send(6579, null);
                    dialog.dismiss();
                }
            });

        }

        final Dialog alertDialog = builder.create();
        // Outside touches do not dismiss the dialog, and the dialog itself is marked not
        // cancelable.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        super.show(fragmentManager, "KeyPassphraseEnterDialogFragment");
    }
}
