/*
 * Lets a user who has lost the app password set a new one by entering a recovery password. The
 * positive button is wired once the dialog is shown. It checks that all three fields are filled
 * and that the two new-password fields match, then calls hasStoredPassword, which runs
 * checkRecoveryPassword first with the recovery salt and then with the app-password salt. Each
 * attempt derives an AES-256 key from the recovery text, decrypts the session key kept in
 * preferences, validates the new password with PasswordPolicy2, and re-encrypts the session key
 * under a key derived from the new password. On success the policy singleton is cleared and the
 * host activity is finished, or the dialog is dismissed.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import javax.crypto.Cipher;

import security.PasswordPolicy2;
import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.UrandomSeeder;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.AuthorizeAppActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smenc.utils.ErrorClearingWatcher;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import static com.dalvavio.smsec.core.resources.ui.SpannableBuilders.fromResource;

/**
 * The view fields below stay null until bindViews runs from the show listener, so nothing that
 * reads them may run before the dialog is shown.
 */
public class RecoveryPasswordDialog extends DialogFragment
{

    private EditText recoveryField;
    private EditText passwordField;
    private EditText confirmField;
    private TextInputLayout recoveryLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;

    /**
     * Installs a single filter on the recovery field, replacing any filters already set there.
     */
    private void applyPasswordFilter()
    {
        InputFilter filter = new InputFilter()
        {
            public CharSequence filter(CharSequence source, int start, int end, Spanned d, int dstart, int dend)
            {
                for (int i = start; i < end; i++)
                {
                    // The accepted set is a space, the digits 2 to 9, and the Latin letters other
                    // than I, L and O in either case.
                    if(!(" 23456789ABCDEFGHJKMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".indexOf(source.charAt(i)) !=
                            -1))
                    {
                        // Returning an empty string rejects the whole inserted chunk, so pasting
                        // "AB1" inserts nothing at all rather than just "AB"; returning null below
                        // keeps the input unchanged.
                        return "";
                    }
                }
                return null;
            }
        };
        recoveryField.setFilters(new InputFilter[]{filter});
    }

    /**
     * Runs from the show listener, once the dialog's layout is in place, and hands the two
     * new-password layouts and the mismatch message to PasswordFieldUtils.
     */
    private void bindViews(final AlertDialog dialog)
    {
        passwordField = dialog.findViewById(R.id.et_password);
        confirmField = dialog.findViewById(R.id.et_password_confirm);
        passwordLayout = dialog.findViewById(R.id.wrapper_et_password);
        confirmLayout = dialog.findViewById(R.id.wrapper_et_password_confirm);
        recoveryField = dialog.findViewById(R.id.et_recovery_password);
        recoveryLayout = dialog.findViewById(R.id.wrapper_et_recovery_password);

        PasswordFieldUtils.attachMatchWatcher(getContext(),
                passwordLayout, confirmLayout, true, getString(R.string.passwords_not_equal));

        PasswordFieldUtils.registerPasswordToggle(passwordLayout, confirmLayout);
    }

    /**
     * Returns true as soon as one salt works. Each failed attempt sets its own field errors and
     * focus, so when both fail the user sees whatever the second attempt left. An attempt that
     * reaches the policy checks runs them again in the second try.
     */
    private boolean hasStoredPassword()
    {
        if(checkRecoveryPassword(JBPreferences.Preferences.REC_PWD_SALT))
        {
            return true;
        }

        return checkRecoveryPassword(JBPreferences.Preferences.APP_PWD_SALT);
    }
    /**
     * Derives a 256-bit AES key from the recovery text and the preference secret for the given
     * salt. It uses that key to decrypt the session key stored under RECOVERY_PASSWORD with the IV
     * under REC_PWD_IV, and if the new password passes the policy it stores that session key
     * re-encrypted under the new password. It returns false with a field error for empty recovery
     * text, an empty stored key, a decryption error or a policy failure; a missing IV returns
     * false with no error shown.
     */
    private boolean checkRecoveryPassword(final JBPreferences.Preferences Salt)
    {

        // Falls back to the application context when the fragment is not attached to an activity.
        final Context context = getActivity() == null ? MainActivity.getAppContext() : getActivity();

        // Read encrypted session key from prefs
        final JBPreferences pref = JBPreferences.getInstance(context);
        String rc_base64 = pref.getString(JBPreferences.Preferences.RECOVERY_PASSWORD);
        // Spaces let through by the input filter are stripped, so "AB CD" and "ABCD" derive the
        // same key.
        String rc = recoveryField.getText().toString().replace(" ", "");

        if (rc.isEmpty())
        {
            recoveryLayout.setError(fromResource(context, R.string.ap_pwd_too_short_4));
            recoveryField.requestFocus();
            return false;
        }

        final JBKey recoveryKey = JBKey.keyFromSecret(rc,
                JBKeyStore.getPreferenceSecret(context, Salt), JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
        final String iv_base64 = pref.getStringOr(JBPreferences.Preferences.REC_PWD_IV, "");
        if (iv_base64.isEmpty())
        {
            return false;
        }
        // Flag 3 is Base64.NO_PADDING combined with Base64.NO_WRAP, the same flags used when the
        // new IV and ciphertext are encoded further down.
        byte[] iv = Base64.decode(iv_base64, 3);
        byte[] sessionKey = Base64.decode(rc_base64, 3);
        if (sessionKey.length == 0)
        {
            recoveryLayout.setError(fromResource(context, R.string.ap_authorization_went_wrong));
            recoveryField.requestFocus();
            return false;
        }
        byte[] plainKey;
        // Decrypt session key with recovery key
        try
        {
            // Any JBException from initialising the cipher or decrypting is reported only as a
            // general authorization error on the recovery field.
            recoveryKey.initCipher(Cipher.DECRYPT_MODE, iv);
            plainKey = AesCipher.decrypt(sessionKey, 0, sessionKey.length, recoveryKey, iv);
        } catch (JBException e)
        {
            DalvavioTrace.error("RecoveryPasswordEnterDA", "decryption failed.", e);
            recoveryLayout.setError(fromResource(context, R.string.ap_authorization_went_wrong));
            recoveryField.requestFocus();
            return false;
        }

        // PasswordPolicy2 is a shared singleton. The password is also set as its own confirmation
        // because the confirm field was already compared with it in the button handler. The
        // instance is cleared only after a successful run.
        final PasswordPolicy2 policy = PasswordPolicy2.getInstance();
        final String newPassword = passwordField.getText().toString();
        policy.setPassword(newPassword);
        policy.setConfirmation(newPassword);

        // A non-zero result is a string resource id; it is shown on the password field, and any
        // stale error on the confirm field is removed.
        int res = policy.getLengthError();
        if (res != 0)
        {
            passwordLayout.setError(fromResource(context, res));
            passwordField.requestFocus();
            confirmLayout.setError(null);
            return false;
        }

        res = policy.getMatchError();
        if (res != 0)
        {
            confirmLayout.setError(fromResource(context, res));
            confirmField.requestFocus();
            passwordLayout.setError(null);
            return false;
        }

        // If the length is valid the session key is rewrapped. Otherwise the else branch empties
        // PROTECTION_PASSWORD and removes the recovery entry, and the method still returns true.
        if (policy.isLengthValid())
        {
            // set new password
            final JBKey newPasswordKey = JBKey.keyFromSecret(newPassword, JBKeyStore.getPreferenceSecret(context,
                    JBPreferences.Preferences.APP_PWD_SALT),JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
            // A fresh 16-byte IV is drawn for each new wrapping and stored beside the ciphertext
            // under APP_PWD_IV.
            iv = new byte[16];
            UrandomSeeder.readRandomBytes(iv);
            // The passphrase and decrypted session key are handed over here, before the encryption
            // below, so they stay set even when that encryption fails and the catch returns false.
            DeviceKeyCipher.getInstance().setContext(context.getApplicationContext());
            PassphraseManager.getInstance().storePassphrase(newPassword.getBytes());
            JBKeyStore.importSessionKey(newPassword, plainKey);
            // The plaintext to wrap is 48 bytes: bytes 0 to 31 are the first 32 bytes of the
            // decrypted session key and bytes 32 to 47 are
            // AuthorizeAppActivity.verificationPattern. So plainKey needs at least 32 bytes and
            // the pattern at least 16, or arraycopy throws.
            final byte[] combinedKey = new byte[48];
            System.arraycopy(plainKey, 0, combinedKey, 0, 32);
            System.arraycopy(AuthorizeAppActivity.verificationPattern, 0, combinedKey, 32, 16);
            // plainKey is wiped only after importSessionKey and the copy into combinedKey have
            // both used it.
            ByteUtils.clearBytes(plainKey);
            try
            {
                newPasswordKey.initCipher(Cipher.ENCRYPT_MODE, iv);
                sessionKey = AesCipher.encrypt(combinedKey, 0, combinedKey.length, newPasswordKey, iv);
                // The IV is written to preferences before it is wiped below; the ciphertext is
                // written only after the try block succeeds.
                pref.putString(JBPreferences.Preferences.APP_PWD_IV, Base64.encodeToString(iv, 3));
            } catch (JBException e)
            {
                DalvavioTrace.error("RecoveryPasswordEnterDA", "encryption failed.", e);
                ByteUtils.clearBytes(iv);
                ByteUtils.clearBytes(combinedKey);
                recoveryLayout.setError(fromResource(context, R.string.ap_authorization_went_wrong));
                recoveryField.requestFocus();
                return false;
            }
            ByteUtils.clearBytes(iv);
            ByteUtils.clearBytes(combinedKey);

            // sessionKey now holds the new ciphertext, reusing the variable that held the old
            // encrypted key.
            if (sessionKey != null)
            {
                final String base64KeyString = Base64.encodeToString(sessionKey, 3);
                JBPreferences.getInstance(context).putString(JBPreferences.Preferences.PROTECTION_PASSWORD, base64KeyString);
            }
        }
        else
            {
            JBPreferences.getInstance(context).putString(JBPreferences.Preferences.PROTECTION_PASSWORD, "");
            JBPreferences.getInstance(context).remove(JBPreferences.Preferences.RECOVERY_PASSWORD);
        }
        return true;
    }

    public static RecoveryPasswordDialog newInstance()
    {
        return new RecoveryPasswordDialog();
    }

    @SuppressLint("InflateParams")
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState)
    {

        final Context context = getActivity() == null ? MainActivity.getAppContext() : getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DNA_Colored_AlertDialog);

        builder.setView(R.layout.dialog_enter_recovery_password);

        // Consumes Back on key-up and the Search key, so neither closes the dialog; only Cancel or
        // a successful save does.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)))
                {
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    return true;
                }

                return false;
            }
        });
        builder.setTitle(getString(R.string.ap_recovery_dialog_title));

        // Empty here; the positive button is wired up in the show listener
        builder.setPositiveButton(R.string.ap_pwd_dialog_ok_button_save, new DialogInterface.OnClickListener()
        {
            public void onClick(final DialogInterface dialog, final int which)
            {
            }
        });

        // Cancel closes the dialog and resets the password dialog state
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                MainActivity.setPasswordDialogState(MainActivity.PasswordDialogState.NONE);
            }
        });

        final AlertDialog dialog = builder.create();

        final Context dialogContext = context;

        // Set validation logic on button press
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {

                // bindViews must come first, because applyPasswordFilter and the watchers below
                // read the fields it sets.
                bindViews(dialog);

                applyPasswordFilter();

                recoveryField.addTextChangedListener(new ErrorClearingWatcher(recoveryLayout));
                passwordField.addTextChangedListener(new ErrorClearingWatcher(passwordLayout));

                // Replacing the button's listener after show bypasses AlertDialog's automatic
                // dismiss, so the dialog stays open when a check fails.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        final String recovery = recoveryField.getText().toString().replace(" ", "");
                        final String password = passwordField.getText().toString();
                        final String confirm = confirmField.getText().toString();

                        // These checks run before any key work. The empty-recovery message here
                        // differs from the one checkRecoveryPassword sets for the same case.
                        if (recovery.isEmpty())
                        {
                            recoveryLayout.setError(fromResource(dialogContext, R.string.ap_pwd_no_valid));
                            recoveryField.requestFocus();
                            return;
                        }

                        if (password.isEmpty())
                        {
                            passwordLayout.setError(fromResource(dialogContext, R.string.ap_pwd_no_valid));
                            passwordField.requestFocus();
                            return;
                        }

                        // Rejects an empty confirmation or one that differs from the password,
                        // e.g. "abc" against "abd".
                        if (confirm.isEmpty() || !confirm.equals(password))
                        {
                            confirmLayout.setError(fromResource(dialogContext, R.string.ap_pwd_no_matching));
                            confirmField.requestFocus();
                            return;
                        }
                        // On failure nothing more happens here, since the attempt already set the
                        // field errors. On success the host activity is finished, and the dialog
                        // is dismissed directly only when the fragment has no activity.
                        if(hasStoredPassword())
                        {
                            PasswordPolicy2.getInstance().clear();
                            if(getActivity() != null)
                            {
                                getActivity().finish();
                            }
                            else
                            {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });

        // Resize mode shrinks the layout above the soft keyboard, so the lower fields and the
        // buttons stay reachable.
        if(dialog.getWindow() != null)
        {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return dialog;
    }

    /**
     * The fragment tag is the same string used as the trace tag in checkRecoveryPassword.
     */
    public final void showDialog(FragmentManager fm)
    {
        show(fm, "RecoveryPasswordEnterDA");
    }

}
