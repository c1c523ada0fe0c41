/*
 * Asks for a passphrase and delivers the typed text to a ResultReceiver taken from the fragment
 * arguments. newInstance stores the receiver together with a flag that picks between the QR-code
 * and file import titles. OK sends the text with RESULT_OK under the key "passphrase", while
 * Cancel and onCancel only close the dialog without sending anything.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Activity;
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

public class EnterQrPassphraseDialog extends DialogFragment {

    private ResultReceiver resultReceiver;

    public static EnterQrPassphraseDialog newInstance(boolean initiatedFromCamera, ResultReceiver listener) {
        Bundle args = new Bundle();
        args.putParcelable("listener",listener);
        args.putBoolean("isQrCode", initiatedFromCamera);
        EnterQrPassphraseDialog fragment = new EnterQrPassphraseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DalvavioTrace.debug("EnterQRCodePassphraseD", "onCancel: ");
        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The QR-code title is used when there are no arguments, and the same default applies if
        // the flag is missing from them.
        boolean isFileTypeQr = true;
        Bundle args = getArguments();
        if (args != null) {
            resultReceiver = getArguments().getParcelable("listener");
            isFileTypeQr = getArguments().getBoolean("isQrCode",true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_enter_passphrase,
                null);
        EditText passphraseView = (EditText) root.findViewById(R.id.passphrase_input);
        TextView passphraseViewKeyName = (TextView) root.findViewById(R.id.passphrase_keyname);
        // The key-name line of the shared passphrase layout is hidden because no key name is shown
        // here.
        passphraseViewKeyName.setVisibility(View.GONE);
        builder.setView(root);
        if (isFileTypeQr) {
            builder.setTitle(R.string.key_import_enter_header_decrypt);
        } else {
            builder.setTitle(R.string.key_import_file_enter_header_decrypt);
        }


        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read before the dialog is dismissed. An empty field is sent as an
                // empty string, and nothing is sent when no receiver was passed.
                String passphraseInput = passphraseView.getText().toString();
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("passphrase", passphraseInput);
                if(resultReceiver != null) {
                    resultReceiver.send(Activity.RESULT_OK, bundle);
                }
            }
        });
        builder.setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public void showDialog(FragmentManager ft) {
        // Uses the same tag string as the onCancel trace.
        super.show(ft, "EnterQRCodePassphraseD");
    }
}
