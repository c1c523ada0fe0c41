/*
 * Shows a dialog that asks for a key name and a passphrase entered twice, checks them, and creates
 * an AES key derived from the passphrase. onCreateDialog builds the dialog and reads the
 * ResultReceiver from the arguments. The listeners attached on show call validatePasswords, then
 * checkPasswordStrength, then createKey. createKey hands the key to JBKeyStore, sends RESULT_OK
 * with the key's name and GUID (or RESULT_CANCELED if derivation fails) and dismisses. A weak
 * passphrase opens a yes/no dialog whose Yes also runs createKey, and the fragment posts itself as
 * a Runnable to show a delayed strength error.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.core.ComplexityChecker;
import com.dalvavio.smsdkex.core.ComplexityChecker.PasswordStrength;
import com.dalvavio.smsdkex.core.ComplexityChecker.PasswordType;
import com.dalvavio.smsdkex.ui.DalvavioEditText;
import com.dalvavio.smsec.core.resources.ui.SpannableBuilders;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.UUID;

/**
 * Implements Runnable so that it can post itself on mHandler; run shows the error that
 * checkPasswordStrength chose.
 */
public class NewKeyDialogFragment extends DialogFragment implements Runnable {

    /**
     * Created in onCreateDialog; KeyShowListener fetches its buttons after the dialog is shown.
     */
    AlertDialog m_Dialog;
    /**
     * Null when the fragment has no arguments; cancel clicks are then ignored.
     */
    ResultReceiver m_ResultReceiver;

    /**
     * The handler is bound to the main looper, so run sets the error on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by checkPasswordStrength and read later by the warning dialog's buttons and by run; run
     * does nothing until this field has been set.
     */
    private EditText m_passwordEt;
    private TextInputLayout m_passwordWrapper;
    /**
     * String resource for the delayed error, written just before run is posted.
     */
    private int m_errorResId;

    /**
     * Stores the receiver under "listener" in the arguments, so onCreateDialog can read it back,
     * also when the fragment is recreated.
     */
    public static NewKeyDialogFragment newInstance(final ResultReceiver r) {
        final NewKeyDialogFragment f = new NewKeyDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable("listener", r);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the stored name, derives the key from the et_password text of view, registers the key
     * and reports back; every path ends in dismiss.
     */
    final void createKey(final View view, final String keyName) {
        String name;

        final Time now = new Time();
        now.setToNow();
        // For the key name "work" this gives "work@" followed by the current date, an underscore,
        // the time and ".000"; the next line then adds the "Local_" prefix.
        name = keyName + "@" + now.format("%F_%T.000");
        name = "Local_" + name;

        final EditText password = (EditText) view.findViewById(R.id.et_password);

        // The passphrase is turned into UTF-16 bytes and passed with the full stored name; a null
        // result means derivation failed.
        final JBKey jbKey = AesCipher.deriveKey(ByteUtils.toUtf16Bytes(password.getText().toString()), name);
        if (jbKey != null) {
            // A random UUID has 36 characters, and removing its four dashes leaves 32 hex digits,
            // so the GUID is "0x" plus 32 characters.
            final String keyGuid = "0x" + UUID.randomUUID().toString().replace("-", "");
            final EncryptionKey key = new EncryptionKey(name, keyGuid, jbKey, 272629760);

            // With the keyring preference on, the key goes to storeKey. A result of 1 ends there,
            // and any other result also makes the key current.
            if (JBPreferences.getInstance(null).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING)) {
                final int result = JBKeyStore.storeKey(key);
                if (result != 1) {
                    // Results 2 and 3 also start the unlock request on a managed device or,
                    // otherwise, turn the keyring preference off for later keys.
                    if ((result == 3 || result == 2)) {
                        if (ManagedStatus.isManagedFlagSet()) {
                            try {
                                // Started from the current MainActivity with request code 3793, so
                                // the result arrives in that activity, not in this fragment.
                                MainActivity.getCurrentActivity().startActivityForResult(new Intent("com.android.credentials.UNLOCK"), 3793);
                            } catch (ActivityNotFoundException e) {
                                DalvavioTrace.error("NewKeyDialogFragment", "No UNLOCK activity: " + e.getMessage(), e);
                                Toast.makeText(MainActivity.getCurrentActivity(), R.string.no_keystore_unlock_activity_found, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // disable usage of the key ring
                            JBPreferences.getInstance(null).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
                        }
                    }
                    JBKeyStore.setCurrentKey(key);
                }
            } else {
                JBKeyStore.setCurrentKey(key);
            }

            // The receiver gets the full stored name with prefix and timestamp, not the name as
            // typed.
            final Bundle result = new Bundle();
            result.putString("KEY_NAME", name);
            result.putString("KEY_GUID", keyGuid);
            if (m_ResultReceiver != null) {
                m_ResultReceiver.send(Activity.RESULT_OK, result);
            }
        } else {
            m_ResultReceiver.send(Activity.RESULT_CANCELED, null);
        }
        // Reached from both branches, so the dialog closes whether or not a key was made.
        dismiss();
    }

    /**
     * Focuses the given field and feeds it a down event and an up event at (0,0), as a tap would.
     */
    final void simulateTouch(EditText passwordName) {
        // focus the field and simulate a tap on it
        passwordName.requestFocus();
        final MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
        final MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
        passwordName.dispatchTouchEvent(down);
        passwordName.dispatchTouchEvent(up);
        // Events obtained this way come from a pool and are recycled once they have been
        // dispatched.
        down.recycle();
        up.recycle();
    }

    /**
     * Returns false and shows an error at the first failing check: the length comes first, then
     * the equality of the two fields. A null view passes.
     */
    final boolean validatePasswords(final View view) {
        if (view != null) {
            final EditText password = (EditText) view.findViewById(R.id.et_password);
            final TextInputLayout passwordWrapper = (TextInputLayout) view.findViewById(R.id.wrapper_et_password);

            String passwordStr = password.getText().toString();
            // Devices that are neither managed nor SSW-enabled keep 4; the others use the
            // configured passphrase complexity as the minimum length.
            int complexity = 4; // minimum default
            if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
                complexity = ManagedPrefs.getPassphraseComplexity(getContext());
            }
           DalvavioTrace.debug("SMENC New Key","New Key isPasswordCorrect length: " + complexity);
            if (passwordStr.length() < complexity) {
                int resId = R.string.passphrase_too_short_4;
                // Values other than 4, 6, 8 and 10 keep the 4-character message. For example,
                // complexity 6 with a 5-character passphrase gives passphrase_too_short_6.
                switch (complexity) {
                    case 4:
                        resId = R.string.passphrase_too_short_4;
                        break;
                    case 6:
                        resId = R.string.passphrase_too_short_6;
                        break;
                    case 8:
                        resId = R.string.passphrase_too_short_8;
                        break;
                    case 10:
                        resId = R.string.passphrase_too_short_10;
                        break;
                }
                passwordWrapper.setError(SpannableBuilders.fromResource(getContext(), resId));
                password.requestFocus();
                return false;
            }

            final EditText confirm = (EditText) view.findViewById(R.id.et_password_confirm);
            final TextInputLayout confirmWrapper = (TextInputLayout) view.findViewById(R.id.wrapper_et_password_confirm);
            // Only reached once the length check has passed; the error and the focus go to the
            // confirm field.
            if (!password.getText().toString().equals(confirm.getText().toString())) {
                confirmWrapper.setError(SpannableBuilders.fromResource(getContext(), R.string.passphrase_no_matching));
                confirm.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * checks the strength of the password and adds an error if needed
     */
    final boolean checkPasswordStrength(View view, boolean warnOnly) {
        // Returns false only when the strength is StrengthOk. A weak passphrase and a null view
        // both return true, so callers create the key directly only on false.
        if (view != null) {
            final int response;
            // Kept in fields because the dialog buttons and run read them after this method has
            // returned.
            m_passwordEt = (EditText) view.findViewById(R.id.et_password);
            m_passwordWrapper = (TextInputLayout) view.findViewById(R.id.wrapper_et_password);
            final PasswordStrength strength = ComplexityChecker.getPasswordStrength(m_passwordEt.getText().toString(),
                    PasswordType.TypePassphrase, ManagedStatus.isSswEnabled());

            // Each weak reason maps to its own message, and any other non-OK value uses
            // pwd_not_weak.
            if (PasswordStrength.StrengthOk != strength) {
                switch (strength) {
                    case StrengthWeakTooShort:
                        response = R.string.pwd_weak_too_short_12;
                        break;
                    case StrengthWeakNotEnoughCharacters:
                        response = R.string.pwd_weak_not_enough_chars;
                        break;
                    case StrengthWeakRepeatingCharacters:
                        response = R.string.pwd_weak_repeating_chars;
                        break;
                    case StrengthWeakAscending:
                        response = R.string.pwd_weak_ascending;
                        break;
                    case StrengthWeakDescending:
                        response = R.string.pwd_weak_descending;
                        break;
                    default:
                        response = R.string.pwd_not_weak;
                        break;
                }

                // With warnOnly the user chooses. No puts the message on the password field, and
                // Yes trims the key name and creates the key anyway.
                if (warnOnly) {
                    final String message = getString(response) + getString(R.string.pwd_weak_question);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.pwd_weak_title);
                    builder.setMessage(message);
                    // The dialog is not cancelable and ignores outside touches, so only its two
                    // buttons close it.
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_passwordWrapper.setError(SpannableBuilders.fromResource(getContext(), response));
                            m_passwordEt.requestFocus();
                        }
                    });

                    builder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final EditText keyEt = (EditText) view.findViewById(R.id.et_keyname);
                            final String keyName = keyEt.getText().toString().trim();
                            createKey(view, keyName);
                        }
                    });

                    final Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    return true;
                } else {
                    // Without warnOnly the error appears one second later through run, unless the
                    // dialog is dismissed first.
                    m_errorResId = response;
                    mHandler.postDelayed(this, 1000);
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstance) {
        if (getArguments() != null)
            m_ResultReceiver = getArguments().getParcelable("listener");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_new_key, null);

        final DalvavioEditText keyEt = (DalvavioEditText) view.findViewById(R.id.et_keyname);
        final DalvavioEditText passwordEt = (DalvavioEditText) view.findViewById(R.id.et_password);
        final DalvavioEditText confirmEt = (DalvavioEditText) view.findViewById(R.id.et_password_confirm);
        final TextInputLayout passwordWrapper = (TextInputLayout) view.findViewById(R.id.wrapper_et_password);
        final TextInputLayout confirmWrapper = (TextInputLayout) view.findViewById(R.id.wrapper_et_password_confirm);
        final TextInputLayout keyWrapper = (TextInputLayout) view.findViewById(R.id.wrapper_et_keyname);

        // Limits the key name to 98 characters; createKey then adds the prefix and the timestamp
        // on top.
        keyEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(98)});

        builder.setView(view);
        builder.setTitle(getString(R.string.new_key_info));

        // Back dismisses on key-up. Only the search key returns true and is consumed, so back is
        // still passed on.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        // These empty listeners still make the AlertDialog create both buttons; KeyShowListener
        // swaps in the real listeners after show.
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(R.string.ap_pwd_dialog_ok_button_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        /**
         * Override onclick listener for buttons after showing so that the dialog
         * will be closed after button clicks only if input is valid
         */
        m_Dialog = builder.create();
        m_Dialog.setOnShowListener(new KeyShowListener(this, passwordEt, passwordWrapper, view, confirmWrapper, keyEt, keyWrapper, confirmEt));

        // ADJUST_RESIZE lets the window shrink above the soft keyboard, so the fields and buttons
        // stay visible.
        if ((m_Dialog != null) && (m_Dialog.getWindow() != null)) {
            m_Dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return m_Dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Drops a pending delayed error so that run cannot fire after the dialog is gone.
        mHandler.removeCallbacks(this);
        super.onDismiss(dialog);
    }

    @Override
    public void run() {
        // m_passwordEt is non-null only after checkPasswordStrength has run with a view.
        if (m_passwordEt != null) {
            m_passwordWrapper.setError(SpannableBuilders.fromResource(getContext(), m_errorResId));
        }
    }
}
