/*
 * A dialog fragment that shows an AlertDialog built by its hosting activity and reports dismissal
 * back to it. onAttach keeps the host when the context implements DialogFragmentHost.
 * onCreateDialog asks the host for a new dialog each time the fragment is created, so after
 * recreation the host rebuilds the dialog.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class DialogFragmentWrapper extends DialogFragment {

    public interface DialogFragmentHost {
        // Called when the wrapped dialog is dismissed.
        void onDismiss();

        androidx.appcompat.app.AlertDialog getDialog();
    }

    public static DialogFragmentWrapper newInstance(String id) {
        final DialogFragmentWrapper f = new DialogFragmentWrapper();

        Bundle args = new Bundle();
        // The id is also the fragment tag the host uses to find this fragment after recreation.
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }

    private androidx.appcompat.app.AlertDialog dialog;
    private DialogFragmentHost host;

    @Override
    public androidx.appcompat.app.AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getString("id");
        if (host != null) {
            dialog = host.getDialog();
        }
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogFragmentHost) {
            this.host = (DialogFragmentHost) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss during a configuration change is skipped, so the host is not told to finish
        // while it rotates.
        if (host != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            host.onDismiss();
        }
    }
}
