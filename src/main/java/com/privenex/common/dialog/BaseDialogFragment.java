package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * A dialog of a DialogViewType. Its buttons answer the fragment that asked for it through
 * onActivityResult with the request code, the request intent coming back as the result.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String ARG_TYPE = "dialog_type";
    static final String ARG_MESSAGE = "dialog_message";

    private int requestCode = -1;
    private Intent requestIntent;
    private Intent resultIntent;

    public static BaseDialogFragment newInstance(DialogViewType type) {
        BaseDialogFragment f = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type.name());
        f.setArguments(args);
        return f;
    }

    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
    public void setRequestIntent(Intent intent) { this.requestIntent = intent; }
    public void setResultIntent(Intent intent) { this.resultIntent = intent; }

    private DialogInterface.OnClickListener listener;

    /** The asker's own answer to the buttons (positive, neutral, negative) in place of a result. */
    public void setListener(DialogInterface.OnClickListener listener) { this.listener = listener; }

    private android.os.Message message;

    /** The asker's handler message, sent on OK in place of a result. */
    public void setMessage(android.os.Message message) { this.message = message; }

    private String shareName;

    /** The shared document's name: the dialog offers it as it is and as PDF, the row picked going as the message's arg1. */
    public void setShareName(String name) { shareName = name; }

    private com.privenex.document.baseframe.TextInputDialog.RenameListener rename;
    private int renameRow;
    private String renameText;

    /** A row's rename (the PDF bookmark list's): its name in a field; OK tells the listener the row and the name typed. */
    public void setRename(int row, String text, com.privenex.document.baseframe.TextInputDialog.RenameListener rename) {
        renameRow = row;
        renameText = text;
        this.rename = rename;
    }

    public DialogViewType getType() {
        return DialogViewType.valueOf(getArguments().getString(ARG_TYPE));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener answer = listener != null ? listener : (dialog, which) -> {
            if (rename != null) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                    rename.onRename(renameRow, name.getText().toString());
            } else if (message == null)
                deliver(which == DialogInterface.BUTTON_POSITIVE ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED);
            else if (which == DialogInterface.BUTTON_POSITIVE)
                message.sendToTarget();
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), DialogThemes.getTheme())
                .setTitle(getType().title != 0 ? getString(getType().title) : getArguments().getInt(ARG_MESSAGE) != 0 ? null : getType().getString())   // an error's words stand alone
                .setPositiveButton(getType() == DialogViewType.SAVE ? com.privenex.polarisoffice6.StringIds.dm_save : android.R.string.ok, answer)   // the save prompt's save
                .setNegativeButton(android.R.string.cancel, answer);
        if (getArguments().getInt(ARG_MESSAGE) != 0)
            builder.setMessage(getArguments().getInt(ARG_MESSAGE));
        if (listener != null)
            builder.setNeutralButton(getType() == DialogViewType.SAVE ? com.privenex.polarisoffice6.StringIds.dm_discard : android.R.string.no, answer);   // the save prompt's don't-save
        if (requestCode == 20)
            builder.setView(hyperlinkForm());
        if (rename != null) {
            builder.setView(name = new android.widget.EditText(getActivity()));
            name.setText(renameText);
        }
        if (shareName != null && message != null)
            builder.setSingleChoiceItems(new String[] { shareName,
                    shareName.substring(0, shareName.lastIndexOf('.') + 1) + "pdf" }, 0, (dialog, which) -> message.arg1 = which);
        if (getType() == DialogViewType.PASSWORD) {   // the open password, answered as the password screen does (request 30)
            builder.setView(password = new android.widget.EditText(getActivity()));
            password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return builder.create();
    }

    private android.widget.EditText linkText, linkUrl, password, name;

    /** Request 20 edits a hyperlink: the text shown and the address, the current address filled in. */
    private android.view.View hyperlinkForm() {
        android.widget.LinearLayout form = new android.widget.LinearLayout(getActivity());
        form.setOrientation(android.widget.LinearLayout.VERTICAL);
        form.addView(linkText = new android.widget.EditText(getActivity()));
        form.addView(linkUrl = new android.widget.EditText(getActivity()));
        if (requestIntent != null)
            linkUrl.setText(requestIntent.getStringExtra("hyperlink_string_url"));
        return form;
    }

    private void deliver(int resultCode) {
        Intent data = resultIntent != null ? resultIntent : requestIntent;
        if (linkUrl != null)
            data = new Intent(data).putExtra("hyperlink_string_text", linkText.getText().toString())
                    .putExtra("hyperlink_string_url", linkUrl.getText().toString());
        if (password != null)
            data = new Intent().putExtra("key_open_password", resultCode == android.app.Activity.RESULT_OK ? password.getText().toString() : "exit");
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(requestCode, resultCode, data);
    }
}
