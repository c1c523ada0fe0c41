/*
 * Shows the fields of an FdeRecoveryKey, passed serialized in the arguments, in a dialog.
 * onCreateDialog fills three sections, each a header plus a text view, and attaches one shared
 * click listener to the text views. Tapping a field makes that listener find it by view id and
 * open a second dialog with the field alone, an OK button and a copy-to-clipboard button.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.jbase.FdeRecoveryKey;
import com.dalvavio.smenc.R;

public class RecoveryKeyDetailsDialogFragment extends DialogFragment {

    public static RecoveryKeyDetailsDialogFragment newInstance(FdeRecoveryKey domainProperties) {
        RecoveryKeyDetailsDialogFragment frag = new RecoveryKeyDetailsDialogFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable, so FdeRecoveryKey must be Serializable; onCreateDialog
        // reads it back under the same key.
        args.putSerializable("FdeRecoveryKeyInfo", domainProperties);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Without arguments, an activity or a stored key, a plain default dialog is returned
        // instead of the details.
        if (getArguments() == null || getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        FdeRecoveryKey detail = (FdeRecoveryKey) getArguments().getSerializable("FdeRecoveryKeyInfo");
        if (detail == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        String recoveryId = detail.getRecoveryId();
        String recoveryKey = detail.getRecoveryValue();
        String machineName = detail.getMachineString();
        String type = detail.getProtectionType().getTypeString();


        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_recovery_key_detail, null);
        LinearLayout idLayout = dialogView.findViewById(R.id.recovery_key_id_ll);

        View recoveryIdHeader = dialogView.findViewById(R.id.recovery_key_id_header);
        // Every section's header has the same list_header_title id, so the title view is looked up
        // inside that section's header rather than in the whole dialog view.
        TextView headerTitleTextView = recoveryIdHeader.findViewById(R.id.list_header_title);
        TextView recoveryIdTextView = dialogView.findViewById(R.id.recovery_key_id_text);
        // A null or empty recovery ID hides the whole ID section; the computer name and key
        // sections are always shown.
        if ((recoveryId == null) || (recoveryId.isEmpty())) {
            idLayout.setVisibility(View.GONE);
        } else {
            headerTitleTextView.setText(R.string.recovery_key_recovery_id);
            recoveryIdTextView.setText(recoveryId);
        }

        View recoveryPCHeader = dialogView.findViewById(R.id.recovery_key_pc_header);
        headerTitleTextView = recoveryPCHeader.findViewById(R.id.list_header_title);
        TextView recoveryPCTextView = dialogView.findViewById(R.id.recovery_key_pc_text);
        headerTitleTextView.setText(R.string.recovery_key_computer_name);
        recoveryPCTextView.setText(machineName);

        View recoveryKeyHeader = dialogView.findViewById(R.id.recovery_key_header);
        headerTitleTextView = recoveryKeyHeader.findViewById(R.id.list_header_title);
        TextView recoveryKeyTextView = dialogView.findViewById(R.id.recovery_key_text);
        headerTitleTextView.setText(R.string.recovery_key_detail_title);
        recoveryKeyTextView.setText(recoveryKey);

        // One listener serves all three text views and tells them apart by view id.
        RecoveryKeyClickListener listenerClick = new RecoveryKeyClickListener(detail);
        recoveryKeyTextView.setOnClickListener(listenerClick);
        recoveryIdTextView.setOnClickListener(listenerClick);
        recoveryPCTextView.setOnClickListener(listenerClick);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        // The title is the protection type, a space, then the detail title string.
        builder.setTitle(type + " " + getString(R.string.recovery_key_detail_title));

        // Add OK button
        builder.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.dismiss());

        return builder.create();
    }

    public void showRecoveryKeyDetails(FragmentManager fm) { show(fm, "RecoveryKeyDetailsDialogFragment"); }

    /**
     * An inner class, so it can use the enclosing fragment's getContext() to build the per-field
     * dialog.
     */
    class RecoveryKeyClickListener implements View.OnClickListener {
        private FdeRecoveryKey fdeRecoveryKeyInfo;

        RecoveryKeyClickListener(FdeRecoveryKey info) {
            this.fdeRecoveryKeyInfo = info;
        }

        @Override
        public void onClick(View view) {
            // These defaults apply to the recovery key text and to any other view id: the detail
            // title and an empty message.
            int titleId = R.string.recovery_key_detail_title;
            String text = "";

            switch (view.getId()) {
                case R.id.recovery_key_id_text:
                    titleId = R.string.recovery_key_recovery_id;
                    text = fdeRecoveryKeyInfo.getRecoveryId();
                    break;

                case R.id.recovery_key_pc_text:
                    titleId = R.string.recovery_key_computer_name;
                    text = fdeRecoveryKeyInfo.getMachineName();
                    break;

                case R.id.recovery_key_text:
                    text = fdeRecoveryKeyInfo.getRecoveryValue();
                    break;
            }
            // Without a context no dialog can be built, so the tap is ignored, for example after
            // the fragment has been detached.
            if (getContext() == null) {
                return;
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setTitle(titleId);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.button_ok, (dialogInterface, i) -> dialogInterface.dismiss());
            // Copied into an effectively final local so the lambda can capture it, since text is
            // reassigned in the switch.
            String finalText = text;
            builder.setNeutralButton(R.string.copy_to_clipboard, (dialogInterface, i) -> {
                // Copies the tapped field's text to the clipboard; the per-field dialog closes
                // after copying or on OK.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText("ssw", finalText);
                    clipboard.setPrimaryClip(clip);
                }
                dialogInterface.dismiss();
            });
            builder.show();
        }
    }
}
