/*
 * Shows files that failed to copy or move, each with its error reason, as a list in an alert
 * dialog with an optional title and message. newInstance packs the map and the strings into the
 * fragment arguments, which the fragment keeps when it is recreated. onCreateDialog reads them
 * back and builds the view around an ErrorListAdapter. The OK button only dismisses the dialog.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.adapter.ErrorListAdapter;

import java.util.LinkedHashMap;

public class FileCopyMoveErrorDialog extends DialogFragment {

    /**
     * Creates a new instance of the dialog
     * @param title title of the error dialog
     * @param msg specific message string
     * @param errorMap a map containing the failed files and the error reasons for those
     * @return instance of FileCopyMoveErrorDialog
     */
    public static FileCopyMoveErrorDialog newInstance(String title, String msg, LinkedHashMap<String, Integer> errorMap) {
        FileCopyMoveErrorDialog f = new FileCopyMoveErrorDialog();

        Bundle args = new Bundle();
        // The map is stored as a Serializable, and a LinkedHashMap iterates in insertion order, so
        // the failures keep the order in which they were added.
        args.putSerializable("map", errorMap);
        args.putString("title", title);
        args.putString("msg", msg);
        f.setArguments(args);

        return f;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Tag under which the fragment manager records this dialog.
        super.show(fragmentManager, "FileCopyMoveErrorDialo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default dialog is the fallback. It is returned unchanged when the map is missing or
        // when the fragment has no context or activity.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Reads back what newInstance stored. A null map falls through to the fallback dialog.
        LinkedHashMap<String, Integer> errorMap = (LinkedHashMap<String, Integer>) getArguments().getSerializable("map");
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");

        if (errorMap != null && getContext() != null && getActivity() != null) {
            ErrorListAdapter arrayListAdapter = new ErrorListAdapter(getContext(), errorMap);
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_file_copy_move_error, null);
            ListView lv = (ListView) dialogView.findViewById(R.id.lv_error);
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
            // A null or empty message leaves the layout's own text in place.
            if(!TextUtils.isEmpty(msg)){
                tvMsg.setText(msg);
            }

            lv.setAdapter(arrayListAdapter);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // A null or empty title is skipped, so no title is set on the builder.
            if(!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
            dialog = builder.create();
        }
        return dialog;
    }
}
