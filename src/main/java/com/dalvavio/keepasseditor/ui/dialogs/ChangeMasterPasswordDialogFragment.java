/*
 * Shows a dialog that collects a new master password, its confirmation and an optional keyfile,
 * and hands them back through a ResultReceiver taken from the fragment arguments. Views are looked
 * up in the show listener, so the view fields stay null until the dialog is shown. The OK button
 * is rebound there to run validateInput before submitResult. Keyfiles come from document pickers
 * whose results arrive in onActivityResult, which stores keyfileUri and updates the name view. The
 * typed passwords are written back into the arguments on save, and onCreateDialog reads them
 * again, falling back to the session password.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.SessionState;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.listeners.CreateDocumentClickListener;
import com.dalvavio.keepasseditor.ui.listeners.FileToggleListener;
import com.dalvavio.keepasseditor.ui.listeners.OpenDocumentClickListener;
import com.dalvavio.keepasseditor.utils.ContentUriUtils;
import com.dalvavio.keepasseditor.utils.KeyFileGenerator;
import com.dalvavio.smsec.core.resources.ui.AccessibilityUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import app.security.PasswordFieldUtils;
import app.ui.listeners.MatchValidationWatcher;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;

public class ChangeMasterPasswordDialogFragment extends DialogFragment {

    /**
     * Request codes for the document pickers.
     */
    private static final int CHOOSE_KEYFILE = 6689;
    private static final int CREATE_KEYFILE = 6690;

    /**
     * Receiver read from the "listener" argument in onCreateDialog. submitResult sends RESULT_OK
     * to it, and when it is null submitResult only dismisses.
     */
    private ResultReceiver resultListener;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;
    private SwitchCompat keyfileSwitch;
    private Button chooseKeyfileButton;
    private Button createKeyfileButton;
    private TextView keyfileNameView;
    /**
     * Current keyfile choice. It is set from the key store on show or from a picker result, and
     * cleared when the switch is turned off. submitResult sends it only while the switch is
     * checked.
     */
    private Uri keyfileUri;
    private View removeKeyfileButton;

    /**
     * This methods attaches a ResultReceiver to a DialogFragment. When the DialogFragment is finished
     * it calls the onReceiveResult method of the given receiver.
     */
    protected static ChangeMasterPasswordDialogFragment attachReceiver(ChangeMasterPasswordDialogFragment fragment, ResultReceiver receiver) {

        // A fresh Bundle replaces any arguments already set on the fragment, so this must run
        // before other arguments are added. onSaveInstanceState later adds the password fields to
        // this same bundle.
        Bundle arguments = new Bundle();
        arguments.putParcelable("listener", receiver);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Checks the entered passwords and the keyfile selection, warns about weak passwords.
     */
    private boolean validateInput() {
        EditText passwordEditText = passwordLayout.getEditText();
        String passwordTxt = passwordEditText.getText().toString();
        // With a keyfile chosen and enabled, an empty password is accepted, so the keyfile alone
        // is enough. A typed password must still match its confirmation and reach 12 characters.
        if (keyfileUri != null && keyfileSwitch.isChecked()) {
            if (!PasswordFieldUtils.isNullOrEmpty(passwordTxt)) {
                if (!PasswordFieldUtils.fieldsMatch(passwordLayout, confirmLayout)) {
                    Toast.makeText(getContext(), StringResourceIds.passwords_not_equal, Toast.LENGTH_SHORT).show();
                    return false;
                }
                // only warn about the password length if a password was entered
                if (passwordEditText.getText().toString().length() < 12) {
                    showWeakPasswordWarning();
                    return false;
                }
            }
        } else {
            // Without an active keyfile the password is required. An enabled switch with no file
            // chosen is rejected first, then a mismatch, then a short length.
            if (keyfileUri == null && keyfileSwitch.isChecked()) {
                Toast.makeText(getContext(), StringResourceIds.kp_choose_keyfile_warning, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!PasswordFieldUtils.fieldsMatch(passwordLayout, confirmLayout)) {
                // When the fields differ and the first one is empty, the message names the empty
                // password instead of the mismatch.
                if (passwordEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), StringResourceIds.kp_pwd_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), StringResourceIds.passwords_not_equal, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            // Returning false keeps the main dialog open, and the warning's Yes button calls
            // submitResult directly, so a short password can still be accepted. For example, a
            // matching 8-character password opens the warning instead of submitting.
            if (passwordEditText.getText().toString().length() < 12) {
                showWeakPasswordWarning();
                return false;
            }
        }
        return true;
    }

    public static ChangeMasterPasswordDialogFragment newInstance(ResultReceiver listener) {
        ChangeMasterPasswordDialogFragment fragment = new ChangeMasterPasswordDialogFragment();
        attachReceiver(fragment, listener);
        return fragment;
    }

    private void setupPasswordWatchers(TextInputLayout passwordLayout, TextInputLayout confirmLayout) {
        // One watcher serves both fields, so editing either one re-checks the match. Forced error
        // display shows the mismatch message while typing.
        MatchValidationWatcher watcher = new MatchValidationWatcher(getContext(), passwordLayout, confirmLayout, getString(StringResourceIds.passwords_not_equal));
        watcher.setForceError(true);
        if (passwordLayout.getEditText() != null) {
            passwordLayout.getEditText().addTextChangedListener(watcher);
        }
        if (confirmLayout.getEditText() != null) {
            confirmLayout.getEditText().addTextChangedListener(watcher);
        }
        // Runs the check once for the prefilled text, since the watchers only react to later
        // edits.
        PasswordFieldUtils.updateMismatchError(getContext(), passwordLayout, confirmLayout, true, getString(StringResourceIds.passwords_not_equal));
    }

    @SuppressLint("RestrictedApi")
    private void submitResult() {
        if (resultListener != null) {
            Bundle resultData = new Bundle();
            // newPwd holds the password even when it is empty. newKeyfileUri is put only when a
            // keyfile is chosen and the switch is on, so its absence means no keyfile.
            if (passwordLayout.getEditText() != null) {
                resultData.putString("newPwd", passwordLayout.getEditText().getText().toString());
            }
            if (keyfileUri != null && keyfileSwitch.isChecked()) {
                resultData.putParcelable("newKeyfileUri", keyfileUri);
            }
            resultListener.send(Activity.RESULT_OK, resultData);
        }
        // Dismisses even when there is no receiver, so the dialog does not stay open after submit.
        dismiss();
    }

    private void showWeakPasswordWarning() {
        String dbVersionWarning;
        AlertDialog.Builder warningDialog = new AlertDialog.Builder(getContext());
        warningDialog.setTitle(StringResourceIds.kp_pwd_weak_title);
        // The message joins the too-short text and the question, so Yes means submit anyway.
        dbVersionWarning = getString(StringResourceIds.kp_pwd_weak_too_short_12);
        dbVersionWarning += getString(StringResourceIds.kp_pwd_weak_question);
        warningDialog.setMessage(dbVersionWarning);
        warningDialog.setPositiveButton(StringResourceIds.button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pInt) {
                // Bypasses validateInput. Both validation branches check the match before the
                // length, so the passwords already match when this warning appears.
                submitResult();
                pDialogInterface.dismiss();
            }
        });
        warningDialog.setNegativeButton(StringResourceIds.button_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pInt) {
                // No closes only the warning, and the password dialog stays open for editing.
                pDialogInterface.dismiss();
            }
        });
        warningDialog.show();
    }

    private void showKeyfileSavedMessage(Context context) {
        AccessibilityUtils.announce(
                this.getClass(), getString(StringResourceIds.keepass_key_import_success), context);
    }

    protected View.OnClickListener createChooseKeyfileListener() {
        // Opens the document picker, and the chosen file comes back to onActivityResult under
        // CHOOSE_KEYFILE.
        return new OpenDocumentClickListener(this, CHOOSE_KEYFILE);
    }

    public void showDialog(FragmentManager fragmentManager) {
        super.show(fragmentManager, "ChangeMasterPasswordDia");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or results other than RESULT_OK, are ignored and leave
        // keyfileUri unchanged.
        if (requestCode == CHOOSE_KEYFILE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                keyfileUri = data.getData();
                if (keyfileUri != null && getContext() != null) {
                    // A persistable read grant lets the stored URI be reopened later, after this
                    // picker result is gone.
                    getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (keyfileNameView != null) {
                        String previousName = keyfileNameView.getText().toString();
                        keyfileNameView.setText(ContentUriUtils.getDisplayNameFromUri(getContext(), keyfileUri));
                        // The file name replaces the previous one at the end of the current
                        // description. onToggled resets it to "" when the switch is turned off.
                        String contentDescription = describeKeyfile(previousName);
                        keyfileNameView.setContentDescription(contentDescription);
                        keyfileNameView.setVisibility(View.VISIBLE);
                        removeKeyfileButton.setVisibility(View.VISIBLE);
                        showKeyfileSavedMessage(getContext());
                    }
                }
            }
        } else if (requestCode == CREATE_KEYFILE && resultCode == Activity.RESULT_OK) {
            // A created document is filled with newly generated key data before it is adopted as
            // the keyfile. If writing throws, keyfileUri keeps its previous value and an error
            // toast is shown.
            if (data != null && data.getData() != null && getContext() != null) {
                OutputStream os = null;
                try {
                    os = getContext().getContentResolver().openOutputStream(data.getData());
                    KeyFileGenerator keyFileGenerator = new KeyFileGenerator();
                    keyFileGenerator.writeTo(os);
                    // Set only after writeTo returned, so a failed write does not select the file.
                    keyfileUri = data.getData();
                    getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String previousName = keyfileNameView.getText().toString();
                    keyfileNameView.setText(ContentUriUtils.getDisplayNameFromUri(getContext(), keyfileUri));
                    String contentDescription = describeKeyfile(previousName);
                    keyfileNameView.setContentDescription(contentDescription);

                    keyfileNameView.setVisibility(View.VISIBLE);
                    removeKeyfileButton.setVisibility(View.VISIBLE);
                    showKeyfileSavedMessage(getContext());
                } catch (IOException e) {
                    DalvavioTrace.error("ChangeMasterPasswordDia", "", e);
                    Toast.makeText(getContext(),
                            StringResourceIds.kp_keyfile_write_error,
                            Toast.LENGTH_LONG).show();
                } finally {
                    // Runs on both the success path and the IOException path.
                    ContentUriUtils.closeOutputStreams(os);
                }
            }
        }
    }

    /**
     * Replaces the previous file name at the end of the content description with the current text.
     * Example: description "Keyfile old.key", previousName "old.key" and text "new.key" give
     * "Keyfile new.key". With an empty previousName, the name is simply appended.
     */
    private String describeKeyfile(String previousName) {
        String base = keyfileNameView.getContentDescription().toString();
        if (!previousName.isEmpty() && base.endsWith(previousName)) {
            base = base.substring(0, base.length() - previousName.length());
        }
        return base + keyfileNameView.getText().toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments carry the receiver plus any passwords saved by onSaveInstanceState. Missing
        // passwords read as null.
        resultListener = getArguments().getParcelable("listener");
        String password = getArguments().getString("password");
        String passwordConfirm = getArguments().getString("password_confirm");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(StringResourceIds.change_masterpassword);
        dialogBuilder.setView(LayoutResources.dialogfragment_change_masterpassword);
        // the click is handled in the show listener so the dialog stays open on invalid input
        dialogBuilder.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pInt) {

            }
        });
        dialogBuilder.setNegativeButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                ChangeMasterPasswordDialogFragment.this.dismiss();
            }
        });

        // Views exist only once the dialog is shown, so all lookup and wiring happens in the show
        // listener.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                passwordLayout = dialog.findViewById(ViewIds.wrapper_et_password);
                confirmLayout = dialog.findViewById(ViewIds.wrapper_et_password_confirm);
                keyfileSwitch = dialog.findViewById(ViewIds.cb_use_keyfile);
                chooseKeyfileButton = dialog.findViewById(ViewIds.b_choose_keyfile);
                createKeyfileButton = dialog.findViewById(ViewIds.b_create_keyfile);
                keyfileNameView = dialog.findViewById(ViewIds.tv_keyfile);
                removeKeyfileButton = dialog.findViewById(ViewIds.b_remove_keyfile);
                removeKeyfileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (keyfileSwitch != null && keyfileSwitch.isChecked()) {
                            keyfileSwitch.setChecked(false);
                        }
                    }
                });
                // Reset before the toggle listener is attached, so this does not reach the
                // onToggled callback.
                keyfileSwitch.setChecked(false);
                // The keyfile remembered for this database is looked up by the file name part of
                // the session path.
                String dbname = FilenameUtils.getName(SessionState.getFilePath());
                PasswordKey passwordKey = JBKeyStore.getPasswordKey(dbname);
                if (passwordKey != null) {
                    String keyfilePath = passwordKey.getKeyfilePath();
                    if (keyfilePath != null) {
                        keyfileUri = Uri.parse(keyfilePath);
                    }
                }
                // The listener receives keyfileUri as it is at this moment. Turning the switch off
                // clears the URI, the name and the description, so a later pick starts from an
                // empty description.
                keyfileSwitch.setOnCheckedChangeListener(new FileToggleListener(getContext(), chooseKeyfileButton, createKeyfileButton, keyfileNameView, keyfileUri, true, removeKeyfileButton, new FileToggleListener.SelectionCallback() {
                    @Override
                    public void onToggled(boolean isChecked) {
                        if (!isChecked) {
                            keyfileUri = null;
                            keyfileNameView.setText("");
                            keyfileNameView.setContentDescription("");
                            keyfileNameView.setVisibility(View.GONE);
                        }
                    }
                }));
                chooseKeyfileButton.setOnClickListener(createChooseKeyfileListener());
                String keyfileFilename;
                // Suggested name for a new keyfile: the database name up to its first dot plus
                // ".key". So "vault.kdbx" becomes "vault.key" and "my.db.kdbx" becomes "my.key",
                // while a name without a dot gives "keyfile.key".
                if (dbname.contains(".")) {
                    keyfileFilename = dbname.substring(0, dbname.indexOf(".")) + ".key";
                } else {
                    keyfileFilename = "keyfile.key";
                }
                createKeyfileButton.setOnClickListener(new CreateDocumentClickListener(ChangeMasterPasswordDialogFragment.this, keyfileFilename, CREATE_KEYFILE));

                if (passwordLayout.getEditText() != null) {
                    // Saved text from a previous instance wins, and on first show both fields
                    // start with the current session password.
                    passwordLayout.getEditText().setText(password == null ? SessionState.getPassword() : password);
                }
                if (confirmLayout != null && confirmLayout.getEditText() != null) {
                    confirmLayout.getEditText().setText(passwordConfirm == null ? SessionState.getPassword() : passwordConfirm);
                }
                // Checked after the toggle listener is attached, so a session with a non-empty key
                // turns the keyfile option on through that listener.
                if (SessionState.getKey() != null && SessionState.getKey().length > 0) {
                    keyfileSwitch.setChecked(true);
                }

                if (passwordLayout != null && confirmLayout != null) {
                    PasswordFieldUtils.registerPasswordToggle(passwordLayout, confirmLayout);
                    setupPasswordWatchers(passwordLayout, confirmLayout);
                }
                // Replacing the button's own click handler keeps the dialog open when validation
                // fails.
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateInput()) {
                            submitResult();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved into the arguments rather than outState, because onCreateDialog reads the
        // passwords from getArguments.
        if (passwordLayout != null && passwordLayout.getEditText() != null) {
            getArguments().putString("password", passwordLayout.getEditText().getText().toString());
        }
        if (confirmLayout != null && confirmLayout.getEditText() != null) {
            getArguments().putString("password_confirm", confirmLayout.getEditText().getText().toString());
        }
    }
}
