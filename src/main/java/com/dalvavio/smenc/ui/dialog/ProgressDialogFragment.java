/*
 * Shows a retained progress dialog with a title and reports cancellation to the caller through a
 * ResultReceiver from its arguments. newInstance stores both values in the arguments, and
 * onCreateView reads them back when it builds the view.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;

public class ProgressDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener {

    private ResultReceiver resultReceiver;

    public static ProgressDialogFragment newInstance(ResultReceiver listener, String title) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putParcelable("KEY_LISTENER", listener);
        frag.setArguments(args);
        return frag;
    }

    public void showProgressDialog(FragmentManager fm) { super.show(fm, "ProgressDialogFragment"); }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling sends result code 10; nothing is sent if no receiver was supplied.
        if (resultReceiver != null) {
            resultReceiver.send(10, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String titleString;
        // The arguments must be set, as newInstance does; without a TITLE entry the deleting
        // string is used.
        if (getArguments().containsKey("TITLE")) {
            titleString = getArguments().getString("TITLE");
        } else {
            titleString = getResources().getString(R.string.deleting);
        }
        if (getDialog() != null) {
            getDialog().setTitle(titleString);
        }

        if (getArguments().containsKey("KEY_LISTENER")) {
            resultReceiver = getArguments().getParcelable("KEY_LISTENER");
        }

        // Keeps the same fragment instance across configuration changes, so the receiver read here
        // persists.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.dialog_progress, container, false);

        // The title is shown in the layout's text view, and also as the dialog title when a dialog
        // exists.
        TextView titleTextView = view.findViewById(R.id.tv_text);
        titleTextView.setText(titleString);
        return view;
    }
}
