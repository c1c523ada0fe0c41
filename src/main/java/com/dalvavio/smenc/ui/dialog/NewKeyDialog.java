/*
 * Collects a new passphrase twice for protecting a key and returns it through a ResultReceiver.
 * onCreateDialog builds the dialog with a positive button whose own handler does nothing, then
 * hands setup to NewKeyShowListener. On show, that listener attaches a ProtectClickListener that
 * calls validatePasswords, then checkPasswordStrength, then submit. checkPasswordStrength runs in
 * one of two modes: interactively it asks in a second dialog whether to keep a weak passphrase,
 * and while typing it posts this Runnable to show the weakness error a second later. submit sends
 * the passphrase under "qrPassphrase" with RESULT_OK and dismisses.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smsdkex.core.ComplexityChecker;
import com.dalvavio.smsdkex.ui.DalvavioEditText;
import com.dalvavio.smsec.core.resources.ui.SpannableBuilders;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Dialog that shows a textfield to enter a password to encrypt a key
 */
public class NewKeyDialog extends DialogFragment implements Runnable {

    /**
     * The receiver is stored as a Parcelable argument, so it comes back with the fragment's
     * arguments.
     */
    public static NewKeyDialog newInstance(ResultReceiver listener) {
        NewKeyDialog f = new NewKeyDialog();

        Bundle args = new Bundle();
        args.putParcelable("listener", listener);

        f.setArguments(args);

        return f;
    }

    private ResultReceiver resultReceiver;

    /**
     * Main-looper handler used only to post and cancel this fragment's delayed error display.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onCreateDialog uses a local with the same name. This field therefore stays null until
     * checkPasswordStrength or submit assigns it, and run checks it.
     */
    private EditText passwordInput;

    private TextInputLayout passwordLayout;

    /**
     * Error string resource chosen by the last typing-time strength check; run shows it once the
     * delay has passed.
     */
    private int pendingErrorRes;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            resultReceiver = getArguments().getParcelable("listener");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_new_key, null);
        DalvavioEditText keyNameInput
                = (DalvavioEditText) dialogView.findViewById(R.id.et_keyname);
        keyNameInput.setVisibility(View.GONE);
        final DalvavioEditText passwordInput = (DalvavioEditText) dialogView.findViewById(R.id.et_password);
        final DalvavioEditText confirmationInput = (DalvavioEditText) dialogView.findViewById(R.id.et_password_confirm);
        final TextInputLayout passwordLayout = (TextInputLayout) dialogView.findViewById(R.id.wrapper_et_password);
        final TextInputLayout confirmPasswordLayout = (TextInputLayout) dialogView.findViewById(R.id.wrapper_et_password_confirm);
        InputFilter[] keyNameFilters = new InputFilter[1];
        // The key-name field is hidden, but it still gets a 98-character limit and is later tapped
        // by the show listener.
        keyNameFilters[0] = new InputFilter.LengthFilter(98);
        keyNameInput.setFilters(keyNameFilters);

        builder.setView(dialogView);

        builder.setTitle(getString(R.string.key_export_protect_activity_title));

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean result = false;

                // Back on key-up dismisses the fragment directly, yet the listener returns false.
                // Only the search key is consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)) {
                    NewKeyDialog.this.dismiss();
                }

                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    result = true;
                }

                return result;
            }
        });

        // The click is handled by the listener attached once the dialog is shown
        builder.setPositiveButton(R.string.button_protect,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );

        // Kept in the dialog field so NewKeyShowListener and EditorActionListener can fetch its
        // positive button, which they do only after the dialog is shown.
        dialog = builder.create();

        // The show listener receives the views found in this layout, and it attaches the positive
        // button's real click handler.
        dialog.setOnShowListener(new NewKeyShowListener(this, passwordInput, passwordLayout, dialogView, confirmPasswordLayout, confirmationInput, keyNameInput));

        Dialog activeDialog = dialog;
        if (activeDialog != null && activeDialog.getWindow() != null) {
            // Resize mode shrinks the window above the soft keyboard, so the fields and buttons
            // stay reachable.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return dialog;
    }

    /**
     * Focuses the field and sends it a synthetic down and up touch at its top-left corner, both
     * stamped with the current uptime. The events are recycled right after dispatch because obtain
     * takes them from a shared pool.
     */
    final void tapField(EditText field) {
        field.requestFocus();
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0);
        MotionEvent up   = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,   0f, 0f, 0);

        field.dispatchTouchEvent(down);
        field.dispatchTouchEvent(up);

        down.recycle();
        up.recycle();
    }

    /**
     * Returns false only when the strength is OK, meaning submission may go on; true means the
     * caller must stop. A null view returns true. In interactive mode the question dialog then
     * owns the decision: its Yes button calls submit itself.
     */
    final boolean checkPasswordStrength(final View dialogView, boolean interactive) {
        if (dialogView == null) {
            return true;
        }
        passwordInput = (EditText) dialogView.findViewById(R.id.et_password);
        passwordLayout = (TextInputLayout) dialogView.findViewById(R.id.wrapper_et_password);

        String passwordStr = passwordInput.getText().toString();

        // The strength rules change with ManagedStatus.isSswEnabled(), whose value is passed
        // through unchanged.
        ComplexityChecker.PasswordStrength passwordStrength =
                ComplexityChecker.getPasswordStrength(
                    passwordStr,
                    ComplexityChecker.PasswordType.TypePassphrase,
                    ManagedStatus.isSswEnabled()
                );

        if (ComplexityChecker.PasswordStrength.StrengthOk == passwordStrength) {
            return false;
        }

        // Each weak category maps to its own message; any other non-OK value falls back to
        // pwd_not_weak.
        final int errorRes;
        switch (passwordStrength) {
            case StrengthWeakTooShort:
                errorRes = R.string.pwd_weak_too_short_12;
                break;
            case StrengthWeakNotEnoughCharacters:
                errorRes = R.string.pwd_weak_not_enough_chars;
                break;
            case StrengthWeakRepeatingCharacters:
                errorRes = R.string.pwd_weak_repeating_chars;
                break;
            case StrengthWeakAscending:
                errorRes = R.string.pwd_weak_ascending;
                break;
            case StrengthWeakDescending:
                errorRes = R.string.pwd_weak_descending;
                break;
            default:
                errorRes = R.string.pwd_not_weak;
        }

        // Interactive mode comes from the Protect button. No marks the field with the error and
        // focuses it. Yes submits the weak passphrase anyway.
        if (interactive) {
            String message = getString(errorRes);
            // show a dialog when key will be protected
            message = message + getString(R.string.pwd_weak_question);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.pwd_weak_title);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    passwordLayout.setError(SpannableBuilders.fromResource(getContext(), errorRes));
                    passwordInput.requestFocus();
                }
            });

            builder.setPositiveButton(R.string.button_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText keyNameInput = (EditText) dialogView.findViewById(R.id.et_keyname);
                            keyNameInput.getText().toString().trim();

                            submit(dialogView);
                        }
                    });

            Dialog passwordDialog = builder.create();
            passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.show();
            return true;
        } else {
            // Use a slight delay with the error message.
            pendingErrorRes = errorRes;
            // This branch runs from afterTextChanged, and the watcher's beforeTextChanged removes
            // any pending post. After typing "ab" quickly, only the check for "ab" shows its
            // error, one second after the last keystroke.
            handler.postDelayed(this, 1000);
            return true;
        }
    }

    @Override
    public void run() {

        if (passwordInput != null) {
            passwordLayout.setError(SpannableBuilders.fromResource(getContext(), pendingErrorRes));
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the pending callback keeps run from touching the layout or calling getContext
        // after the view is gone.
        handler.removeCallbacks(this);
        super.onDestroyView();
    }

    /**
     * Returns true when both checks pass: the passphrase meets the minimum length, and the
     * confirmation equals it. A null view returns true. It stops at the first failure, sets the
     * error on that field's layout and focuses the field.
     */
    final boolean validatePasswords(View dialogView) {
        if (dialogView == null) {
            return true;
        }
        // Password check
        final EditText passwordInput = (EditText) dialogView
                .findViewById(R.id.et_password);
        TextInputLayout passwordLayout = (TextInputLayout) dialogView.findViewById(R.id.wrapper_et_password);

        final String passphrase = passwordInput.getText().toString();
        int minimumLength;

        // Managed or SSW setups take the minimum from ManagedPrefs; otherwise the minimum is 4.
        if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
            minimumLength = ManagedPrefs.getPassphraseComplexity(getContext());
        } else {
            minimumLength = 4;
        }
        DalvavioTrace.debug("SMENC New Key", "New Key isPasswordCorrect length: " + minimumLength);
        if (passphrase.length() < minimumLength) {
            // Only minimums of 4, 6, 8 and 10 have their own messages. A minimum of 12 is still
            // enforced, but the error shows the 4-character message.
            int messageResource = R.string.passphrase_too_short_4;
            switch (minimumLength) {
                case 4:
                    messageResource = R.string.passphrase_too_short_4;
                    break;
                case 6:
                    messageResource = R.string.passphrase_too_short_6;
                    break;
                case 8:
                    messageResource = R.string.passphrase_too_short_8;
                    break;
                case 10:
                    messageResource = R.string.passphrase_too_short_10;
                    break;
                default:
                    break;
            }
            passwordLayout.setError(SpannableBuilders.fromResource(getContext(), messageResource));
            passwordInput.requestFocus();
            return false;
        }

        // Confirmation password check
        EditText confirmationInput = (EditText) dialogView.findViewById(R.id.et_password_confirm);
        final TextInputLayout confirmationLayout = (TextInputLayout) dialogView.findViewById(R.id.wrapper_et_password_confirm);
        final String confirmationPassphrase = confirmationInput.getText().toString();
        // String.equals is exact and case-sensitive, so "abcd" and "abcD" fail here.
        if (!passphrase.equals(confirmationPassphrase)) {
            confirmationLayout.setError(SpannableBuilders.fromResource(getContext(), R.string.passphrase_no_matching));
            confirmationInput.requestFocus();
            return false;
        }

        return true;
    }

    final void submit(View dialogView) {
        // Without a receiver nothing is sent, but the dialog is still dismissed.
        if (resultReceiver != null) {

            passwordInput = (EditText) dialogView
                    .findViewById(R.id.et_password);
            // Reads the field again at submit time rather than reusing a value checked earlier.
            String passphrase = passwordInput.getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("qrPassphrase", passphrase);
            resultReceiver.send(Activity.RESULT_OK, bundle);
        }
        dismiss();
    }

    /**
     * Assigned in onCreateDialog and null before then, so callers that fetch its buttons must run
     * after creation.
     */
    AlertDialog dialog;

}
