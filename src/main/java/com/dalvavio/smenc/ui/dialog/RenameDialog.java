/*
 * Lets the user enter a new name for an item, starting from the original name with the part before
 * its extension preselected. newInstance passes the original name, the button labels and a
 * ResultReceiver as fragment arguments. The positive button, the Go editor action and the Enter
 * key all call submitName. It checks that the text is non-empty and free of path and wildcard
 * characters, sends code 20 with the trimmed name, then locks the dialog behind a progress bar.
 * The dialog stays locked until the caller dismisses it or calls onRenameFailed. The cancel
 * button, Back and onCancel report code 10 with no bundle.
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
import com.dalvavio.smenc.utils.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dalvavio.smsec.core.resources.ui.SpannableBuilders.fromResource;
import static com.dalvavio.smsec.core.resources.ui.SpannableBuilders.fromString;

/**
 * The class is its own text watcher, editor-action listener and key listener for the name field.
 * nameInput, both buttons, progressBar and inputMethodManager are set in the show listener, so
 * they are null until the dialog is first shown.
 */
public class RenameDialog extends DialogFragment implements DialogInterface.OnCancelListener, TextWatcher,
        TextView.OnEditorActionListener, View.OnKeyListener
{
    private ResultReceiver resultReceiver;
    private EditText nameInput;
    private String originalName;
    private Button positiveButton;
    private ProgressBar progressBar;
    private InputMethodManager inputMethodManager;
    private Button cancelButton;

    /**
     * The regex class covers backslash, slash, colon, asterisk, question mark, double quote,
     * less-than, greater-than and pipe; "a/b" fails at the slash. On a match the error is shown on
     * the field and the method returns false.
     */
    private boolean hasNoProhibitedChars()
    {
        Pattern p = Pattern.compile("[\\\\/:*?\"<>|]");
        Matcher m = p.matcher(nameInput.getText().toString());

        if (m.find())
        {
            nameInput.setError(fromResource((getActivity()), R.string.error_prohibited_characters));

            nameInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * After sending, it disables the field and both buttons and makes the dialog non-cancelable,
     * so neither input nor Back can start another send or close it while the caller works.
     * onRenameFailed undoes each of these steps.
     */
    private void submitName()
    {
        if (nameInput.getText().toString().isEmpty())
        {
            nameInput.setError(fromResource(getActivity(), R.string.error_empty_foldername));
            nameInput.requestFocus();
        }
        else if (hasNoProhibitedChars())
        {
            Bundle bundle = new Bundle();
            // The receiver reads the name under RESULT_BUNDLE_KEY_NEW_NAME with leading and
            // trailing whitespace removed, so " report.pdf " arrives as "report.pdf".
            bundle.putString("RESULT_BUNDLE_KEY_NEW_NAME", nameInput.getText().toString().trim());
            resultReceiver.send(20, bundle);
            progressBar.setVisibility(View.VISIBLE);
            nameInput.setEnabled(false);
            positiveButton.setEnabled(false);
            cancelButton.setEnabled(false);
            setCancelable(false);

            if (inputMethodManager != null)
            {
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * The full original name is stored under the key KEY_ORIGINAL_EXTENSION. ok and cancel hold
     * string resource ids for the button labels; onCreateDialog falls back to rename and
     * button_cancel when they are absent.
     */
    public static RenameDialog newInstance(String originalName, int okbutton, int cancelbutton, ResultReceiver listener)
    {
        RenameDialog renameDialog = new RenameDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_LISTENER", listener);
        bundle.putString("KEY_ORIGINAL_EXTENSION", originalName);
        bundle.putInt("ok", okbutton);
        bundle.putInt("cancel", cancelbutton);
        renameDialog.setArguments(bundle);
        return renameDialog;
    }

    /**
     * Acts only while the field still holds the original name, compared ignoring case. With
     * "report.pdf" and an extension of "pdf", the end index is 10 - (3 + 1) = 6, selecting
     * "report". With no extension the whole text is selected, and a name the user has changed
     * keeps its current selection.
     */
    private void selectBaseName()
    {
        nameInput.clearFocus();
        String OriginalExt = AppUtils.getFileExtension(originalName);
        boolean newName = !nameInput.getText().toString().equalsIgnoreCase(originalName);
        if (OriginalExt != null && !OriginalExt.equalsIgnoreCase("") && !newName)
        {
            nameInput.setSelection(0, originalName.length() - (OriginalExt.length() + 1));
        }
        else
        {
            if (!newName)
            {
                nameInput.selectAll();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public AppCompatDialog onCreateDialog(final Bundle savedInstanceState)
    {
        // getArguments() is dereferenced without a check, so instances must come from newInstance.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (getArguments().containsKey("KEY_LISTENER"))
        {
            resultReceiver = getArguments().getParcelable("KEY_LISTENER");
        }
        if (getArguments().containsKey("KEY_ORIGINAL_EXTENSION"))
        {
            originalName = getArguments().getString("KEY_ORIGINAL_EXTENSION");
        }

        builder.setPositiveButton(getArguments().getInt("ok", R.string.rename), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Do nothing here because we override this button later to change the close behaviour.
            }
        });

        builder.setNegativeButton(getArguments().getInt("cancel", R.string.button_cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(final DialogInterface dialog, final int id)
            {
            }
        });

        // Back on key-up reports code 10 and dismisses only while the dialog is cancelable, so it
        // has no effect here after submitName locks the dialog. The return value consumes only the
        // Search key.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (isCancelable() && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)))
                {
                    resultReceiver.send(10, null);
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        builder.setTitle(getResources().getString(R.string.rename_title));

        final View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_name, null);
        builder.setView(content);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {

            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // Both buttons get new listeners after show, which bypasses AlertDialog's
                // automatic dismiss: positive only submits, and cancel reports code 10 and
                // dismisses on its own.
                positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        submitName();

                    }
                });

                cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                cancelButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        resultReceiver.send(10, null);
                        dismiss();
                    }
                });

                nameInput = (EditText) dialog.findViewById(R.id.new_name_input);
                nameInput.addTextChangedListener(RenameDialog.this);
                nameInput.setOnEditorActionListener(RenameDialog.this);
                nameInput.setOnKeyListener(RenameDialog.this);
                // An empty field means a first show, or a restore with no text. The positive
                // button starts disabled, and the original name is filled in only when there is no
                // saved state. That setText fires onTextChanged, which enables the button again
                // because the listener and positiveButton are already set.
                if (nameInput.getText().toString().isEmpty())
                {
                    positiveButton.setEnabled(false);

                    if (savedInstanceState == null)
                    {

                        if (originalName != null)
                        {
                            nameInput.setText(originalName);
                            String OriginalExt = AppUtils.getFileExtension(originalName);
                            if (OriginalExt != null && !OriginalExt.equalsIgnoreCase(""))
                            {
                                // Same end-index arithmetic as selectBaseName: the original length
                                // minus the extension and its separator.
                                nameInput.setSelection(0, originalName.length() - (OriginalExt.length() + 1));
                            }
                            else
                            {
                                nameInput.selectAll();
                            }
                        }
                    }
                }
                else
                {
                    // Text that is already present, such as restored input, gets the base-name
                    // selection only if it still equals the original name.
                    selectBaseName();
                }

                progressBar = (ProgressBar) dialog.findViewById(R.id.new_name_progress);

                inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // The keyboard is requested only in portrait orientation.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    if (inputMethodManager != null)
                    {
                        inputMethodManager.showSoftInput(nameInput, 0);
                    }
                }
            }
        });

        return dialog;
    }

    public void showDialog(FragmentManager fragmentManager)
    {
        super.show(fragmentManager, "RenameDialogFragment");
    }

    /**
     * Called by the owner when the requested rename did not succeed. It uses fields set in the
     * show listener, so the dialog must already have been shown.
     */
    public void onRenameFailed()
    {
        nameInput.setEnabled(true);
        positiveButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setCancelable(true);
        nameInput.setError(fromResource(getActivity(), R.string.error_renaming_name));
        nameInput.requestFocus();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (inputMethodManager != null)
            {
                inputMethodManager.showSoftInput(nameInput, 0);
            }
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Skips the code-10 report when no receiver was supplied in the arguments.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {

        if (resultReceiver != null)
        {
            resultReceiver.send(10, null);
        }
        if (inputMethodManager != null)
        {
            inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
    {
        // Go from the soft keyboard submits like the positive button; returning true consumes the
        // action.
        if (actionId == EditorInfo.IME_ACTION_GO)
        {
            submitName();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event)
    {
        // Enter is handled on key-down only, so one press submits once, and the event is consumed
        // so the field does not also handle it.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            submitName();
            return true;
        }

        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (nameInput != null)
        {
            // A field still showing an error after resume gets the base-name selection and the
            // keyboard again when the cursor is past the start. The error is then set again from
            // its plain text through fromString.
            if (nameInput.getError() != null)
            {
                if (nameInput.getSelectionStart() > 0)
                {
                    selectBaseName();
                    inputMethodManager = (InputMethodManager) (getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        if (inputMethodManager != null)
                        {
                            inputMethodManager.showSoftInput(nameInput, 0);
                        }
                    }
                }
                String errorString = nameInput.getError().toString();
                nameInput.setError(fromString(errorString));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Keeps the positive button enabled only while the field has text, and clears any error as
        // soon as the text changes.
        if (!nameInput.getText().toString().isEmpty() && positiveButton != null)
        {
            positiveButton.setEnabled(true);
        }
        else
        {
            positiveButton.setEnabled(false);
        }
        nameInput.setError(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
}
