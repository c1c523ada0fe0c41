/*
 * Asks the user for a user name and password for an HTTP authentication challenge and hands the
 * result to a callback. The host name and the callback travel in the fragment's argument bundle.
 * onCreateDialog reads them back, fills the prompt with the host, and wires OK to onAuth and
 * Cancel to onCancel.
 */
package com.dalvavio.smenc.securebrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;

import java.io.Serializable;

public class BasicAuthDialogFragment
        extends DialogFragment {

    /**
     * Extends Serializable so an instance can be stored with putSerializable in the arguments
     * bundle.
     */
    public interface AuthRequestCallback extends Serializable {
        void onAuth(String username, String password);

        void onCancel();
    }

    public static BasicAuthDialogFragment newInstance(String host, AuthRequestCallback listener) {
        BasicAuthDialogFragment dialogFragment = new BasicAuthDialogFragment();
        Bundle args = new Bundle();
        args.putString("host", host);
        args.putSerializable("listener", listener);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void show(FragmentManager manager) {
        // Uses one fixed tag, so every instance is added to the fragment manager under the same
        // tag.
        super.show(manager, "BasicAuthDialogFragmen");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the host stays empty and the callback is null, so the prompt names no
        // host and both buttons only close the dialog.
        String host = "";
        final AuthRequestCallback authCallback;
        if (getArguments() != null) {
            host = getArguments().getString("host");
            authCallback = (AuthRequestCallback) getArguments().getSerializable("listener");
        } else {
            authCallback = null;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because the AlertDialog builder attaches the view itself through
        // setView.
        View view = inflater.inflate(com.dalvavio.smenc.R.layout.dialog_basic_auth, null);

        TextView tvAuthMsg = (TextView) view.findViewById(com.dalvavio.smenc.R.id.tv_auth_msg);
        final TextInputEditText usernameInput = (TextInputEditText) view.findViewById(com.dalvavio.smenc.R.id.et_username);
        final TextInputEditText passwordInput = (TextInputEditText) view.findViewById(com.dalvavio.smenc.R.id.et_password);

        // auth_msg is a format string whose argument receives the host name.
        tvAuthMsg.setText(getContext().getString(com.dalvavio.smenc.R.string.auth_msg, host));
        return new android.app.AlertDialog.Builder(getContext())
                .setView(view)
                .setTitle(com.dalvavio.smenc.R.string.title_auth_required)
                .setPositiveButton(com.dalvavio.smenc.R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (authCallback != null) {
                            // Both fields are read at click time and passed as typed, so either
                            // may be an empty string.
                            authCallback.onAuth(usernameInput.getText().toString(), passwordInput.getText().toString());
                        }
                    }
                })
                .setNegativeButton(com.dalvavio.smenc.R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (authCallback != null) {
                            authCallback.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (authCallback != null) {
                            authCallback.onCancel();
                        }
                    }
                })
                .create();
    }
}
