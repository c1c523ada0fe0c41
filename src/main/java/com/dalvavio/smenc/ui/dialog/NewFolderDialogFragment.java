/*
 * Asks the user for a new folder name and reports the outcome to a ResultReceiver passed in
 * through newInstance. onShow replaces the button listeners so that OK can validate the name
 * without the dialog closing. submit, reached through OK, the IME Go action or Enter, rejects an
 * empty name or one that holds any of \ / : * ? " < > |. Otherwise it sends code 20 with the
 * trimmed name, shows progress and locks the dialog. Cancel, back and dialog cancellation send
 * code 10. The dialog stays locked until the caller dismisses it or calls showFolderExistsError,
 * which unlocks it and shows an error.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.resources.ui.SpannableBuilders;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewFolderDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener,
        TextWatcher, TextView.OnEditorActionListener, View.OnKeyListener {

    /**
     * The view, button and input manager fields are set in onShow, so submit,
     * showFolderExistsError and onTextChanged rely on the dialog having been shown.
     */
    private EditText folderNameEdit;
    private ProgressBar progressBar;
    /**
     * Read from the arguments in onCreateDialog; it stays null when the "KEY_LISTENER" key is
     * absent.
     */
    private ResultReceiver resultReceiver;
    private Button okButton;
    private Button cancelButton;
    private InputMethodManager inputMethodManager;

    private void submit() {
        // The empty check uses the untrimmed text, and only the name that is sent is trimmed.
        if (folderNameEdit.getText().toString().isEmpty()) {
            folderNameEdit.setError(SpannableBuilders.fromResource(getActivity(), R.string.error_empty_foldername));
            folderNameEdit.requestFocus();
        } else if (validateFolderName()) {
            Bundle resultData = new Bundle();
            resultData.putString("RESULT_BUNDLE_KEY_FOLDER_NAME", folderNameEdit.getText().toString().trim());
            // After sending, every input is disabled and the dialog is made non-cancelable, so no
            // second submit or cancel can follow until the caller dismisses the dialog or calls
            // showFolderExistsError.
            resultReceiver.send(20, resultData);
            progressBar.setVisibility(View.VISIBLE);
            folderNameEdit.setEnabled(false);
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            setCancelable(false);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(folderNameEdit.getWindowToken(), 0);
            }
        }
    }

    public static NewFolderDialogFragment newInstance(ResultReceiver resultReceiver) {
        NewFolderDialogFragment frag = new NewFolderDialogFragment();
        Bundle args = new Bundle();
        // The receiver is stored under "KEY_LISTENER", the same key that onCreateDialog reads
        // back.
        args.putParcelable("KEY_LISTENER", resultReceiver);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Helper method to check if an inputted folder name is valid.
     *
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    private boolean validateFolderName() {
        // The character class lists backslash, slash, colon, asterisk, question mark, double
        // quote, both angle brackets and pipe, and find() matches any one of them anywhere, so
        // "a/b" or "x?" is rejected.
        Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
        Matcher matcher = pattern.matcher(folderNameEdit.getText().toString());

        // Check if pattern matches
        if (matcher.find()) {
            folderNameEdit.setError(SpannableBuilders.fromResource(getActivity(), R.string.error_prohibited_characters));
            folderNameEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Create the {@link AlertDialog}.
     */
    @Override
    @SuppressLint("InflateParams")
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // Create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (getArguments().containsKey("KEY_LISTENER")) {
            resultReceiver = getArguments().getParcelable("KEY_LISTENER");
        }

        // Positive button. The listener is set after AlertDialog is created.
        builder.setPositiveButton(getArguments().getInt("ok", R.string.create),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing here
                    }
                });

        // Negative button listener
        builder.setNegativeButton(getArguments().getInt("cancel", R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing here
                    }
                });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back is acted on only on key release, which sends code 10 and dismisses. Only
                // the search key is reported as consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    resultReceiver.send(10, null);
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        // Title
        builder.setTitle(getResources().getString(R.string.create_new_folder));

        // Inflate dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with a null root because the dialog supplies its own parent, which
        // is why the InflateParams lint warning is suppressed.
        builder.setView(inflater.inflate(R.layout.dialog_new_folder, null));

        // Create dialog
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Positive button click listener
                okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting a View.OnClickListener directly on the button means a click runs submit
                // without the dialog dismissing itself.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
                cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultReceiver.send(10, null);
                        dismiss();
                    }
                });
                // Initialize fields
                folderNameEdit = dialog.findViewById(R.id.new_folder_folder_name);

                // The fragment handles text changes, editor actions and key presses itself, and
                // each of these paths can reach submit or toggle OK.
                folderNameEdit.addTextChangedListener(NewFolderDialogFragment.this);
                folderNameEdit.setOnEditorActionListener(NewFolderDialogFragment.this);
                folderNameEdit.setOnKeyListener(NewFolderDialogFragment.this);
                // OK starts disabled for an empty field, and onTextChanged switches it on and off
                // after that.
                if (folderNameEdit.getText().toString().isEmpty()) {
                    okButton.setEnabled(false);
                }
                progressBar = dialog.findViewById(R.id.new_folder_progress);
                inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // Show the soft keyboard only in portrait orientation
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && inputMethodManager != null) {
                    // The soft keyboard is requested only in portrait, the same rule
                    // showFolderExistsError follows.
                    inputMethodManager.showSoftInput(folderNameEdit, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the dialog using the given fragment manager.
     *
     * @param manager the fragment manager to add the dialog to
     */
    public void showDialog(FragmentManager manager) {
        // A fixed tag is used, so the fragment manager can find this dialog under
        // "NewFolderDialogFragment".
        super.show(manager, "NewFolderDialogFragment");
    }

    /**
     * This method is called if the creation process failed by the result of a duplicate folder..
     */
    public void showFolderExistsError() {

        // Restore views enabled status
        folderNameEdit.setEnabled(true);
        // These steps undo the lock that submit applied, so the user can edit the name and try
        // again.
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setCancelable(true);

        // Set an error
        folderNameEdit.setError(SpannableBuilders.fromResource(getActivity(), R.string.error_folder_already_exists));
        folderNameEdit.requestFocus();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (inputMethodManager != null) {
                // The keyboard comes back only in portrait and only when an input manager was
                // obtained in onShow.
                inputMethodManager.showSoftInput(folderNameEdit, 0);
            }
        }

        // Hide the progress view
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Notifies the receiver and hides the keyboard when the dialog is canceled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Unlike the other places that send code 10, this one checks for a null receiver first.
        if (resultReceiver != null) {
            resultReceiver.send(10, null);
        }
        if (inputMethodManager != null) {
            // The keyboard is hidden through the window token of the name field.
            inputMethodManager.hideSoftInputFromWindow(folderNameEdit.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Methods of {@link TextView.OnEditorActionListener}.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Submit on the IME "Go" action
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Returning true marks the Go action as handled; any other action is left to the
            // default handling.
            submit();
            return true;
        }
        return false;
    }

    /**
     * Method of {@link android.view.View.OnKeyListener}.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press (ACTION_DOWN) of Enter triggers submit, so releasing the key does not
        // submit a second time.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            submit();
            return true;
        }
        return false;
    }

    /**
     * Methods of {@link TextWatcher}
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Nothing here
    }

    /**
     * Each edit enables OK for a non-empty field and clears any error shown by submit or
     * showFolderExistsError.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Set okButton disabled on empty field
        if (folderNameEdit.getText().toString().isEmpty() || okButton == null) {
            okButton.setEnabled(false);
        } else if (okButton != null) {
            okButton.setEnabled(true);
        }
        // Remove the error
        folderNameEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Nothing here
    }
}
