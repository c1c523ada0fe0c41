/*
 * Shows a dialog that asks for a passphrase and its confirmation, then hands the trimmed
 * passphrase back through a ResultReceiver taken from the arguments. The buttons, text fields and
 * input layouts are looked up only once the dialog is shown, so the fields holding them stay null
 * until then. The positive button, the keyboard Go action and Enter all call submitPassword. It
 * runs isPasswordValid and, only if that passes, sends result code 20 with the passphrase and
 * dismisses; Cancel and Back send code 10 instead. checkPasswordStrength stores a message id in
 * shared state and posts this Runnable, whose run shows that message on the password layout a
 * second later.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.security.PasswordFieldUtils;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.core.ComplexityChecker;
import com.dalvavio.smsdkex.ui.DalvavioTextInputLayout;
import com.dalvavio.smsec.core.resources.ui.SpannableBuilders;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Dialog for password protect. It uses a result receiver to deliver
 * the password to the caller.
 */
public class PasswordProtectDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener, TextView.OnEditorActionListener, View.OnKeyListener, Runnable {

    /**
     * Argument key for the caller's ResultReceiver; onCreateDialog reads the receiver back under
     * the same key.
     */
    private static final String KEY_LISTENER = "KEY_LISTENER";

    private static final String KEY_FILE_TO_BE_PROTECTED_NAME = "KEY_FILE_TO_BE_PROTECTED_NAME";

    private ResultReceiver resultReceiver;

    private EditText passphraseEditText;

    private Button positiveButton;

    private Button negativeButton;

    private View dialogView;

    DalvavioTextInputLayout passwordInputLayout;

    private DalvavioTextInputLayout confirmInputLayout;

    private InputMethodManager inputMethodManager;

    /**
     * Message id that run() shows. It starts as the not-weak message, and checkPasswordStrength
     * overwrites it before posting run.
     */
    private int passwordStrengthMessage = R.string.pwd_not_weak;

    /**
     * Bound to the main looper so the delayed strength message is applied on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @return PasswordProtectDialogFragment created with given name
     */
    public static PasswordProtectDialogFragment newInstance(String fileName, int okResId, int cancelResId, ResultReceiver listener) {
        // All inputs go into the arguments bundle rather than fields, so they survive the fragment
        // being recreated; the "ok" and "cancel" ids label the two buttons.
        PasswordProtectDialogFragment frag = new PasswordProtectDialogFragment();

        // Supply data input
        Bundle args = new Bundle();
        args.putParcelable(KEY_LISTENER, listener);
        args.putString(KEY_FILE_TO_BE_PROTECTED_NAME, fileName);
        args.putInt("ok", okResId);
        args.putInt("cancel", cancelResId);
        frag.setArguments(args);
        return frag;
    }

    private void submitPassword() {
        if (isPasswordValid()) {
            Bundle result = new Bundle();
            // The passphrase is sent trimmed, while isPasswordValid compared the untrimmed text
            // with the confirmation field.
            result.putString("RESULT_BUNDLE_KEY_PASS", passphraseEditText.getText().toString().trim());
            // Code 20 carries the passphrase under RESULT_BUNDLE_KEY_PASS; the cancel paths send
            // 10 with no bundle.
            resultReceiver.send(20, result);
            dismiss();
        }
    }

    private boolean isPasswordValid() {
        // If the view was never inflated, every check is skipped and true is returned.
        if (dialogView != null) {
            String password = passphraseEditText.getText().toString();

            // The minimum length is 4 unless the app is managed, in which case the managed
            // preference supplies it.
            int pwdLength = 4;
            if (ManagedStatus.isManaged() || ManagedStatus.isManagedFlagSet()) {
                pwdLength = ManagedPrefs.getPasswordComplexityLength(MainActivity.getAppContext());
            }

            DalvavioTrace.e("PasswordProtectDialogFragment", "isPasswordCorrect() length: " + pwdLength);

            // Checks run in order: empty, too short, then mismatch. The first failure sets an
            // error, focuses the field at fault and returns false.
            if (password.trim().length() == 0) {
                passwordInputLayout.setError(SpannableBuilders.fromResource(MainActivity.getAppContext(), R.string.pwd_empty));
                passphraseEditText.requestFocus();
                return false;
            } else {
                if (password.trim().length() < pwdLength) {
                    int messageId;
                    // Picks the message for the required length; lengths other than 4, 6, 8 and 10
                    // fall back to the 4 message. Example: a managed length of 8 with "abc12" (5
                    // after trimming) shows passphrase_too_short_8.
                    switch (pwdLength) {
                        case 4:
                            messageId = R.string.passphrase_too_short_4;
                            break;
                        case 6:
                            messageId = R.string.passphrase_too_short_6;
                            break;
                        case 8:
                            messageId = R.string.passphrase_too_short_8;
                            break;
                        case 10:
                            messageId = R.string.passphrase_too_short_10;
                            break;
                        default:
                            messageId = R.string.passphrase_too_short_4;
                            break;
                    }
                    passwordInputLayout.setError(SpannableBuilders.fromResource(MainActivity.getAppContext(), messageId));
                    passphraseEditText.requestFocus();

                    return false;
                }

                EditText confirmEditText = dialogView.findViewById(R.id.passphrase_confirm_edit_text);

                // Compares the untrimmed texts exactly, so trailing spaces in one field but not
                // the other count as a mismatch.
                if (!password.equals(confirmEditText.getText().toString())) {
                    confirmEditText.setError(SpannableBuilders.fromResource(MainActivity.getAppContext(), R.string.passphrase_no_matching));
                    confirmEditText.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Method to check the strength of the password.
     */
    final boolean checkPasswordStrength() {
        // check if the password is weak
        ComplexityChecker.PasswordStrength result = ComplexityChecker.getPasswordStrength(passphraseEditText.getText().toString(), ComplexityChecker.PasswordType.TypePassphrase, ManagedStatus.isManagedFlagSet());

        // if weak, show the matching message after a short delay
        if (ComplexityChecker.PasswordStrength.StrengthOk != result) {

            // Only a weak result stores a message and schedules it. A StrengthOk result returns
            // false, posts nothing and leaves passwordStrengthMessage unchanged.
            switch (result) {
                case StrengthWeakTooShort:
                    passwordStrengthMessage = R.string.pwd_weak_too_short_12;
                    break;

                case StrengthWeakNotEnoughCharacters:
                    passwordStrengthMessage = R.string.pwd_weak_not_enough_chars;
                    break;

                case StrengthWeakRepeatingCharacters:
                    passwordStrengthMessage = R.string.pwd_weak_repeating_chars;
                    break;

                case StrengthWeakAscending:
                    passwordStrengthMessage = R.string.pwd_weak_ascending;
                    break;

                case StrengthWeakDescending:
                    passwordStrengthMessage = R.string.pwd_weak_descending;
                    break;

                case StrengthOk:
                default:
                    passwordStrengthMessage = R.string.pwd_not_weak;
            }
            // Because of the one-second delay, run() shows whatever id is stored at that moment;
            // each weak check posts another run.
            handler.postDelayed(this, 1000);
            return true;
        }
        return false;
    }

    public void showPasswordDialog(FragmentManager fm) { super.show(fm, "PasswordProtectDialogFragment"); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling sends code 10 and hides the soft keyboard. inputMethodManager is set only
        // where the passphrase field is non-null, so the window token lookup happens only then.
        if (resultReceiver != null) {
            resultReceiver.send(10, null);
        }

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(passphraseEditText.getWindowToken(), 0);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_LISTENER)) {
                resultReceiver = getArguments().getParcelable(KEY_LISTENER);
            }
            // These empty listeners only make the builder create the buttons. The real handlers
            // are set in the show listener, where replacing the button's click listener keeps the
            // dialog open when validation fails.
            builder.setPositiveButton(getArguments().getInt("ok", R.string.rename), (dialog, which) ->
            {

            }) // fake mOnClickListener
                    .setNegativeButton(getArguments().getInt("cancel", R.string.button_cancel), (dialog, which) ->
                    {

                    });
        }

        // Respond to the user hitting the back button the same as if
        // they hit the Cancel button
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            // Back on key-up sends the cancel code and closes the dialog. Returning true for the
            // Back and Search keys swallows them.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // Back sends code 10 and dismisses on key-up only, so one press cancels once.
                resultReceiver.send(10, null);
                dismiss();
            }
            return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
        });

        builder.setTitle(getResources().getString(R.string.password_protect_dialog_title));

        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_password_protect, null);
        builder.setView(dialogView);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Resizes the window when the keyboard appears so the fields and buttons stay visible.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The buttons exist only after the dialog is shown, so all view lookups and listener
        // wiring happen here rather than right after create.
        dialog.setOnShowListener(dialog1 -> {
            positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> submitPassword());

            passwordInputLayout = dialog.findViewById(R.id.password_edittext_il);
            confirmInputLayout = dialog.findViewById(R.id.password_confirm_edittext_il);

            negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(v -> {
                resultReceiver.send(10, null);
                dismiss();
            });

            // Links the two input layouts so a mismatch shows passwords_not_equal while typing,
            // and adds show/hide toggles to both.
            PasswordFieldUtils.attachMatchWatcher(getContext(), passwordInputLayout, confirmInputLayout, true,
                    getString(R.string.passwords_not_equal));
            PasswordFieldUtils.registerPasswordToggle(passwordInputLayout, confirmInputLayout);

            passphraseEditText = dialog.findViewById(R.id.passphrase_edit_text);
            if (passphraseEditText != null) {
                // ValidationTextWatcher receives this fragment, and both the keyboard Go action
                // and Enter submit.
                passphraseEditText.addTextChangedListener(new ValidationTextWatcher(this));
                passphraseEditText.setOnEditorActionListener(this);
                passphraseEditText.setOnKeyListener(this);

                inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard opens on its own only in portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(passphraseEditText, 0);
                    }
                }
            }
        });

        return dialog;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPassword();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is handled on key-down, and returning true consumes it so the default Enter
        // handling does not also run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            submitPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the passphrase field has its own error. The keyboard reopens in portrait
        // if the cursor is past the start, and the error text moves to the password input layout.
        if ((passphraseEditText != null) && (passphraseEditText.getError() != null)) {
            if ((passphraseEditText.getSelectionStart() > 0) && (getActivity() != null)) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(passphraseEditText, 0);
                    }
                }
            }
            String error = passphraseEditText.getError().toString();
            passwordInputLayout.setError(SpannableBuilders.fromString(error));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void run() {
        // The guard is needed because this runs a second after posting, and the layout stays null
        // until the dialog has been shown.
        if (passwordInputLayout != null) {
            passwordInputLayout.setError(SpannableBuilders.fromResource(MainActivity.getAppContext(), passwordStrengthMessage));
        }
    }

}
