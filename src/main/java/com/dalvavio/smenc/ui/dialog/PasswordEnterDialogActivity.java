/*
 * Collects a new app password in a dialog hosted by a wrapper activity, checks it, and on
 * acceptance stores it in protected form. Length and match are checked through the shared
 * PasswordPolicy2 singleton, and strength through ComplexityChecker, which may raise a yes/no
 * question first. An accepted password gets an AES key derived from it and a salt. That key
 * encrypts a 32-byte protection key, either newly generated or decrypted with the passphrase held
 * by PassphraseManager, and the result goes into preferences before both values are handed to the
 * session store. An optional information page can come before the entry fields, and a
 * recovery-email question can follow the save.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.crypto.Cipher;

import androidx.appcompat.app.AlertDialog;

import security.PasswordPolicy2;
import app.ui.dialogs.YesNoDialogFragment;
import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.JBPreferences.Preferences;
import com.dalvavio.jbase.UrandomSeeder;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.PasswordRecoveryEmail;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.AuthorizeAppActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.MainActivity.PasswordDialogState;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsdkex.core.ComplexityChecker;
import com.dalvavio.smsdkex.ui.DalvavioPasswordTransformationMethod;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;
import com.dalvavio.smsec.core.resources.ui.SpannableBuilders;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Dialog Activity Let user enter a password ONLY ONCE. If two passwords are
 * entered twice they must match
 * <p/>
 * If the entered password is below the complexity requirements a confirmation
 * question appears.
 */
public class PasswordEnterDialogActivity extends DialogWrapperActivity implements Runnable {
    /**
     * The information page and the entry page share one layout; only one of the two is visible at
     * a time, toggled in createDialog and by the first button click.
     */
    private LinearLayout authorizationInfoLayout;
    private TextView authorizationInfoText;
    private LinearLayout passphraseEnterLayout;

    /**
     * Yes/no question shown after a save when the recovery-email box was checked; both answers
     * clear the shared policy and finish the host activity with RESULT_OK, and Yes sends the
     * recovery email first.
     */
    @SuppressLint("ValidFragment")
    public static class EmailWarningFragment extends YesNoDialogFragment {

        /**
         * Empty constructor kept so the framework can recreate the fragment; such an instance
         * carries no title or message ids.
         */
        public EmailWarningFragment() {
        }

        /**
         * Made non-cancelable, so the dialog only ends through Yes or No and the activity's result
         * is always set.
         */
        public EmailWarningFragment(int titleId, int messageId) {
            super(titleId, messageId);
            setCancelable(false);
        }

        @Override
        public void onNoClicked() {
            // The policy singleton still holds the typed password and confirmation from
            // initPassword, so it is wiped before leaving.
            PasswordPolicy2.getInstance().clear();
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK); // the password is saved; a turn made the screen anew without its result
                getActivity().finish();
            }
        }

        @Override
        public void onYesClicked() {
            if (getActivity() != null) {
                // Sending runs before the policy is cleared and before finish, while the activity
                // is still alive to serve as context.
                PasswordRecoveryEmail.sendRecoveryEmail(getActivity());
                PasswordPolicy2.getInstance().clear();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextInputLayout passwordLayout;

    private TextInputLayout confirmLayout;

    /**
     * Only visible and checkable outside managed mode; its state decides in savePassword whether
     * the email question appears.
     */
    private CheckBox sendUnprotectCheckBox;

    /**
     * Bound to the main looper because run(), which it executes, touches views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Resource id of the weak-password message that run() shows; set by checkPasswordStrength just
     * before it posts this runnable.
     */
    private int weakPasswordErrorId = R.string.pwd_not_weak;

    /**
     * Dialog instance.
     */
    private AlertDialog alertDialog = null;

    /**
     * Perform password initialization.
     *
     * @param checkOnly Whether only the length and match of the input are checked, storing nothing
     * @return True if all steps are performed, or false if the input was rejected
     */
    private boolean initPassword(boolean checkOnly) {
        // Validation comes first and stops at the first error, then storage runs only when
        // checkOnly is false; so the click handler can validate, ask about strength, and only then
        // store.
        String passwordString;
        JBKey passwordKey;

        // check complexity of the entered password
        final PasswordPolicy2 policy = PasswordPolicy2.getInstance();
        // Both texts go into the shared policy singleton, which keeps them until clear() is called
        // in savePassword, the email fragment or onStop.
        passwordString = passwordEdit.getText().toString();
        policy.setPassword(passwordString);
        policy.setConfirmation(confirmEdit.getText().toString());

        if (ManagedStatus.isManagedFlagSet()) {
            // In managed mode the minimum length comes from managed preferences instead of the
            // policy's own default.
            policy.setMinLength(ManagedPrefs.getPasswordComplexityLength(getApplicationContext()));
        }

        // A non-zero value is a string resource id for the error; zero means the check passed.
        int errorMsgId = policy.getLengthError();
        if (0 != errorMsgId) {
            passwordLayout.setError(getString(errorMsgId));
            passwordEdit.requestFocus();
            // Only one field shows an error at a time, so the other field's old error is cleared.
            confirmLayout.setError(null);
            return false;
        }

        errorMsgId = policy.getMatchError();
        if (0 != errorMsgId) {
            confirmLayout.setError(getString(errorMsgId));
            confirmEdit.requestFocus();
            passwordLayout.setError(null);
            return false;
        }
        // Returns before anything is written, so a weak-password question can still be declined
        // with nothing stored.
        if (checkOnly) {
            return true;
        }

        DeviceKeyCipher.getInstance().setContext(getApplicationContext());

        // Password is acceptable!
        if (policy.isLengthValid()) {
            JBPreferences pref = JBPreferences.getInstance(this);

            // store grace period timeout
            int timeoutPeriod = pref.getInt(Preferences.GRACE_PERIOD);
            // The preference is read as minutes and converted to milliseconds, e.g. 5 becomes 5 *
            // 60 * 1000 = 300000.
            PassphraseManager.getInstance().setGracePeriod(timeoutPeriod * 60 * 1000);

            // load or generate new protection password
            byte[] protectionKey;
            byte[] secretKey;

            // load the stored iv or generate a new one
            byte[] appPwdIv;
            // The IV is made once and reused by later calls, so an existing protection key stays
            // decryptable; 16 bytes in Base64 without padding take 22 characters.
            String appPwdIvString = pref.getStringOr(Preferences.APP_PWD_IV, "");
            if (appPwdIvString.isEmpty()) {
                // generate iv
                appPwdIv = new byte[16];
                UrandomSeeder.readRandomBytes(appPwdIv);
                pref.putString(Preferences.APP_PWD_IV, Base64.encodeToString(appPwdIv, Base64.NO_WRAP | Base64.NO_PADDING));
            } else {
                appPwdIv = Base64.decode(appPwdIvString, Base64.NO_WRAP | Base64.NO_PADDING);
            }

            // An empty stored value means first setup, so a fresh random 32-byte key is made;
            // otherwise the current key must be recovered with the passphrase from the last
            // unlock.
            if (pref.getStringOr(Preferences.PROTECTION_PASSWORD, "").isEmpty()) {
                // no protection password stored yet, generate a new one
                protectionKey = new byte[32];
                UrandomSeeder.readRandomBytes(protectionKey);
            } else {
                // decrypt protection password and store it as session key
                protectionKey = null;
                byte[] passphraseBytes = PassphraseManager.getInstance().getPassphrase();
                if (passphraseBytes != null) {
                    String passphrase = new String(passphraseBytes);
                    protectionKey = AuthorizeAppActivity.decryptProtectionKey(getApplicationContext(), passphrase, appPwdIv);
                }
                // Null means either no passphrase is held or it failed to decrypt the stored key;
                // the error is shown and nothing is rewritten.
                if (protectionKey == null) {
                    confirmLayout.setError(getString(R.string.ap_pwd_no_valid));
                    confirmEdit.requestFocus();
                    passwordLayout.setError(null);
                    return false;
                }
            }

            // create key from password
            secretKey = JBKeyStore.getPreferenceSecret(getApplicationContext(), Preferences.APP_PWD_SALT);
            // A 256-bit AES key is derived from the typed password and a salt secret kept under
            // the APP_PWD_SALT preference.
            passwordKey = JBKey.keyFromSecret(passwordString, secretKey, JBKey.JBCryptAlgorithm.JBAES,
                    JBKey.JBKeySize.JBKeySize256);

            // store encrypted protection password in preferences
            try {
                // AES encrypt protection password together with the verification pattern
                // and store it as PROTECTION_PASSWORD.
                byte[] cipherText = new byte[48];
                System.arraycopy(protectionKey, 0, cipherText, 0, 32);
                System.arraycopy(AuthorizeAppActivity.verificationPattern, 0, cipherText, 32, 16);
                passwordKey.initCipher(Cipher.ENCRYPT_MODE, appPwdIv);
                byte[] cipherData = AesCipher.encrypt(cipherText, 0, 48, passwordKey, appPwdIv);
                String passwordEncryptedString = Base64.encodeToString(cipherData, Base64.NO_WRAP | Base64.NO_PADDING);
                // Replaces the stored protection password with one wrapped under the new
                // password's key while keeping the same protection key.
                pref.putString(Preferences.PROTECTION_PASSWORD, passwordEncryptedString);
                // The plaintext copy holding the key is zeroed once the encrypted form is stored.
                ByteUtils.clearBytes(cipherText);
            } catch (JBException e) {
                DalvavioTrace.warn("PasswordEnterDialogActi", e);
                ByteUtils.clearBytes(protectionKey);
                return false;
            }

            // save password and protection key to session store
            PassphraseManager.getInstance().storePassphrase(passwordString.getBytes());
            JBKeyStore.importSessionKey(passwordString, protectionKey);

            // clear protection password from memory
            ByteUtils.clearBytes(protectionKey);
        } else {

            // store empty password
            JBPreferences pref = JBPreferences.getInstance(this);
            // The empty string is what the branch above reads as no protection password stored.
            pref.putString(Preferences.PROTECTION_PASSWORD, "");
            PassphraseManager.getInstance().storePassphrase(passwordString.getBytes());
            JBKeyStore.importSessionKey(passwordString, null);
        }

        return true;
    }

    /**
     * Focuses the given field and simulates a tap on it.
     */
    private void focusAndTap(EditText editText) {
        // A down event and an up event at point (0,0), with the current uptime, are sent to the
        // field so it reacts as if tapped after getting focus.
        editText.requestFocus();
        MotionEvent event0 = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0,
                0,
                0
        );
        MotionEvent event1 = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0,
                0,
                0
        );
        editText.dispatchTouchEvent(event0);
        editText.dispatchTouchEvent(event1);
        // Events from MotionEvent.obtain come from a pool and are handed back with recycle once
        // dispatched.
        event0.recycle();
        event1.recycle();
    }

    /**
     * Acts only when the managed flag is set and the intent carries
     * managed_pwd_complexity_changed; it drops the held passphrase, resets the main dialog state
     * and opens the home screen, while callers still call finish themselves.
     */
    private void returnHomeIfComplexityChanged() {
        // return to home screen, e.g. if a policy with different complexity
        // was received while the user was in the dialog
        final boolean compl_changed = getIntent().getBooleanExtra(
                "managed_pwd_complexity_changed", false);
        if (ManagedStatus.isManagedFlagSet() && compl_changed) {
            PassphraseManager.getInstance().storePassphrase(null);
            MainActivity.setPasswordDialogState(PasswordDialogState.NONE);

            final Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }

    /**
     * Shows a dialog asking the user to send an email with his passphrase.
     *
     */
    private void showEmailWarning() {
        // Ends the flow through the fragment's Yes or No handlers instead of calling finish here.
        EmailWarningFragment frag = new EmailWarningFragment(R.string.ap_email_warning_header,
                R.string.ap_email_warning_msg);
        frag.showDialog(getSupportFragmentManager());
    }

    /**
     * Returns true if the password does not meet the complexity requirements. Else
     * it returns false.
     *
     * @param askUser Whether to ask the user in a dialog or to show the error delayed
     * @return true if the password is weak, else false
     */
    private boolean checkPasswordStrength(boolean askUser) {
        // Returns true for any strength other than StrengthOk. With askUser it opens a modal
        // question whose Yes runs the full initPassword and savePassword; otherwise it only
        // schedules the error message.
        final String password = passwordEdit.getText().toString();

        final ComplexityChecker.PasswordStrength strength = ComplexityChecker
                .getPasswordStrength(password, ComplexityChecker.PasswordType.TypePassword,
                        ManagedStatus.isManaged());
        if (ComplexityChecker.PasswordStrength.StrengthOk != strength) {
            int id;
            // Maps the checker's verdict to a message id; for example StrengthWeakTooShort gives
            // pwd_weak_too_short_10, and any verdict not listed falls back to pwd_not_weak.
            switch (strength) {
                case StrengthWeakAscending:
                    id = R.string.pwd_weak_ascending;
                    break;
                case StrengthWeakDescending:
                    id = R.string.pwd_weak_descending;
                    break;
                case StrengthWeakTooShort:
                    id = R.string.pwd_weak_too_short_10;
                    break;
                case StrengthWeakNotEnoughCharacters:
                    id = R.string.pwd_weak_not_enough_chars;
                    break;
                case StrengthWeakRepeatingCharacters:
                    id = R.string.pwd_weak_repeating_chars;
                    break;
                default:
                    id = R.string.pwd_not_weak;
                    break;
            }

            if (askUser) {
                String msg = getString(id);
                // The question text is appended straight after the reason, so both are shown in
                // one message.
                msg += getString(R.string.pwd_weak_question);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.pwd_weak_title);
                builder.setMessage(msg);
                builder.setCancelable(false);
                final int errorRes = id;
                builder.setNegativeButton(R.string.button_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No leaves the password unsaved and puts the reason on the
                                // password field so the user can change it.
                                passwordLayout.setError(SpannableBuilders.fromResource(
                                        PasswordEnterDialogActivity.this, errorRes));
                                passwordEdit.requestFocus();
                            }
                        });
                builder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes skips the strength check and stores directly; initPassword can still
                        // fail here, e.g. when the protection key cannot be decrypted.
                        if (initPassword(false)) {
                            savePassword();
                        }
                    }
                });

                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // The error appears after 1000 ms, posted through this activity as the runnable;
                // the text watcher cancels it on the next keystroke, so at most one stays pending.
                weakPasswordErrorId = id;
                handler.postDelayed(this, 1000);
            }
            return true;
        }
        return false;
    }

    /**
     * Inits the password fields of the dialog, depending on the management state
     *
     * @param setupBothFields Whether both password fields are set up for PIN entry
     * @return true if the password is a PIN, or else false
     */
    private boolean initPasswordFields(boolean setupBothFields) {
        // PIN mode needs both the managed flag and a managed complexity type of "PIN"; every other
        // case sets the policy type to ALPHA and returns false.
        if (!ManagedStatus.isManagedFlagSet() || !ManagedPrefs.getPasswordComplexityType(getApplicationContext()).equals("PIN")) {
            PasswordPolicy2.getInstance().setPasswordType("ALPHA");
            return false;
        }

        PasswordPolicy2.getInstance().setPasswordType("PIN");

        if (setupBothFields) {
            // Give the user a hint that this is a PIN
            passwordEdit.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            passwordEdit.setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());

            confirmEdit.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            confirmEdit.setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());
        } else {
            // With setupBothFields false only the first field becomes numeric, and no
            // transformation method is set.
            passwordEdit.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        }


        return true;
    }

    private void initViews(View rootView) {
        // Fields must be bound before initPasswordFields and the listeners in createDialog, which
        // use them.
        passwordEdit = (EditText) rootView.findViewById(R.id.et_password);
        confirmEdit = (EditText) rootView.findViewById(R.id.et_password_confirm);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.wrapper_et_password);
        confirmLayout = (TextInputLayout) rootView.findViewById(R.id.wrapper_et_password_confirm);
        sendUnprotectCheckBox = (CheckBox) rootView.findViewById(R.id.cb_send_unprotect);
        authorizationInfoLayout = (LinearLayout) rootView.findViewById(R.id.app_authorization_info);
        authorizationInfoText = (TextView) rootView.findViewById(R.id.app_authorization_info_text);
        passphraseEnterLayout = (LinearLayout) rootView.findViewById(R.id.app_passphrase_enter);


        PasswordFieldUtils.registerPasswordToggle(passwordLayout, confirmLayout);
        // The match watcher reports passwords_not_equal on the layouts as the user types.
        PasswordFieldUtils.attachMatchWatcher(this, passwordLayout, confirmLayout, true, getString(R.string.passwords_not_equal));

    }

    /**
     * Saves the entered password and destroys the Dialog
     */
    private void savePassword() {
        // The result is set before the branch, so the email path reports RESULT_OK too once its
        // fragment finishes the activity.
        setResult(Activity.RESULT_OK);

        if (ManagedStatus.isManagedFlagSet()) {
            // Managed mode keeps the saved password's length and the complexity type in force at
            // save time.
            ManagedPrefs.setCurrentPasswordLength(getApplicationContext(), passwordEdit.getText().toString().length());
            ManagedPrefs.setPrevComplexityType(getApplicationContext(), ManagedPrefs.getPasswordComplexityType(getApplicationContext()));
        }
        if (sendUnprotectCheckBox.isChecked()) {
            showEmailWarning();
        } else {
            // Without the email question the policy is cleared here; on the email path the
            // fragment clears it.
            PasswordPolicy2.getInstance().clear();
            finish();
        }
    }

    private void updateDialogState(AlertDialog dialog) {
        // Static dialog state in MainActivity is updated only when the caller passed
        // MainActivity's class hashCode as calling_activity.
        if (getIntent().getIntExtra("calling_activity", 0) == MainActivity.class.hashCode()) {
            MainActivity.setPasswordDialogState(dialog == null ? PasswordDialogState.NONE : PasswordDialogState.VISIBLE);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity#createDialog()
     */
    @SuppressLint("InflateParams")
    @Override
    protected AlertDialog createDialog() {
        // Builds the dialog in one of two modes chosen by the show_app_passphrase_info extra: 1
        // (the default) shows password entry at once, and any other value shows an information
        // page first.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        initViews(view);

        // Runs after initViews because it changes input types on the bound fields.
        initPasswordFields(true);

        builder.setView(view);
        builder.setTitle(getString(R.string.ap_pwd_dialog_title));
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key up only, so one press does not run finish twice;
                // returning false for it still lets the dialog do its own back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    final int action = event.getAction();
                    if (action == KeyEvent.ACTION_UP) {
                        returnHomeIfComplexityChanged();
                        finish();
                    }
                }
                return keyCode == 84; // eat the search key
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                returnHomeIfComplexityChanged();
                finish();
            }
        });

        // Extra values 2 and 4 only pick special text in managed mode; any other value other than
        // 1 keeps the layout's default text.
        final int appFlagIntent = getIntent().getIntExtra(
                "show_app_passphrase_info", 1);

        if (appFlagIntent != 1) {
            authorizationInfoLayout.setVisibility(View.VISIBLE);
            passphraseEnterLayout.setVisibility(View.GONE);
            DalvavioTrace.debug("PasswordEnterDialogActi", PasswordEnterDialogActivity.class.toString());
            if (ManagedStatus.isManagedFlagSet()) {
                if (appFlagIntent == 2) {
                    authorizationInfoText.setText(R.string.app_password_info_text_managed);
                } else if (appFlagIntent == 4) {
                    authorizationInfoText.setText(R.string.app_password_new_passphrase_managed);
                }
            }

            builder.setPositiveButton(R.string.app_password_set, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Intentionally empty. Must be set like this to prevent automatic dismiss
                }
            });
            // The button is wired in the show listener, since the dialog's buttons exist only once
            // it is shown.
            alertDialog = builder.create();
            setupAuthorizationButton();
        } else {
            builder.setPositiveButton(R.string.ap_pwd_dialog_ok_button_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Intentionally empty. Must be set like this to prevent automatic dismiss
                }
            });
            alertDialog = builder.create();
            setupPasswordEntry(false);
        }

        updateDialogState(alertDialog);

        // Resize mode keeps both fields above the soft keyboard.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Each edit clears the password error, cancels a pending delayed error, and starts a new
        // strength check that posts the error one second later.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordLayout.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //If the user starts to type again, remove the callback for setting the error again
                handler.removeCallbacks(PasswordEnterDialogActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Start handler to set an error
                checkPasswordStrength(false);
            }
        });

        // The confirm field's end icon opens the requirements dialog with smsdk_password as its
        // title.
        confirmLayout.setEndIconOnClickListener(v -> {
            showPasswordRequirements(this, R.string.smsdk_password);
        });

        return alertDialog;
    }

    /**
     * The first click of the button swaps the information page for the entry page, relabels the
     * button, and replaces its own click listener with the save listener.
     */
    protected void setupAuthorizationButton() {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button button = alertDialog.getButton(-1);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        authorizationInfoLayout.setVisibility(View.GONE);
                        passphraseEnterLayout.setVisibility(View.VISIBLE);
                        button.setText(R.string.ap_pwd_dialog_ok_button_save);
                        //Just overwrite the setting of the click listener in the
                        //calling activity with the one from the enter password dialog
                        setupPasswordEntry(true);
                    }
                });
            }
        });
    }

    /**
     * @param isFirstTimeClicked Whether button has been clicked for the first time
     *                           true if this is the first click, or false if the OK button was clicked before
     */
    protected void setupPasswordEntry(boolean isFirstTimeClicked) {
        // pre-check sending the recovery email if no recovery password is stored
        final JBPreferences pref = JBPreferences.getInstance(this);
        // Checked by default only when no recovery password is stored yet.
        final boolean sendEmailPreCheck = !(pref.getStringOr(
                Preferences.RECOVERY_PASSWORD, "").length() > 0);
        sendUnprotectCheckBox.setChecked(sendEmailPreCheck);

        //In managed mode email recovery is not required!
        if (ManagedStatus.isManagedFlagSet()) {
            // Unchecked and disabled as well as hidden, so savePassword never shows the email
            // question in managed mode.
            sendUnprotectCheckBox.setVisibility(View.GONE);
            sendUnprotectCheckBox.setChecked(false);
            sendUnprotectCheckBox.setEnabled(false);
        }

        // validates and saves the password when the positive button is pressed
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a length or match failure stops here; a weak password shows the
                // question and returns true, so storage waits for Yes; otherwise the second
                // initPassword call stores and savePassword finishes.
                if (initPassword(true)) {
                    if (!checkPasswordStrength(true) && initPassword(false)) {
                        savePassword();
                    }
                }
            }
        };
        // Once the dialog is visible, as after the first click, the listener can be set at once;
        // otherwise it waits for the show event when the button exists.
        if (isFirstTimeClicked) {
            alertDialog.getButton(-1).setOnClickListener(clickListener);
        } else {
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.getButton(-1).setOnClickListener(clickListener);
                }
            });
        }
        focusAndTap(passwordEdit);

        final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on either field, or Next while the confirm field is disabled, acts as a
                // press of button -1, so the same checks and errors apply.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_ACTION_NEXT && !confirmEdit.isEnabled())) {
                    //Check button, handle text field errors
                    alertDialog.getButton(-1).performClick();
                    return true;
                } else {
                    return false;
                }
            }
        };
        passwordEdit.setOnEditorActionListener(editorActionListener);
        confirmEdit.setOnEditorActionListener(editorActionListener);

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The field is nulled so the button helpers cannot reach a dismissed dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        updateDialogState(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity timer is started on pause, and onResume checks it to decide whether the app
        // password must be asked for again.
        ActivityTimerUtils.startActivityTimer(this);
        PassphraseManager.getInstance().resumeTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In managed state the dialog closes with RESULT_CANCELED; otherwise the app-password
        // check runs and the passphrase timeout is paused while this screen is in front.
        if (ManagedStatus.isManaged()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            final boolean pinRequired = ActivityTimerUtils.checkActivityTimer(this);
            MainActivity.setCurrentActivity(this);
            MainActivity.askForAppPassword(this, pinRequired, true);
            PassphraseManager.getInstance().pauseTimeout();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Starts the passphrase timeout as the activity's state is saved.
        PassphraseManager.getInstance().startTimeout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Wipes the typed password and confirmation held by the shared policy whenever the
        // activity leaves view.
        PasswordPolicy2.getInstance().clear();
        updateDialogState(null);
    }

    /**
     * Informs the user via Dialog about the password requirements.
     * <br>
     * It has to be at least as long as it's complexity requirements.
     *
     * @param context The context the dialog will inherit from
     * @param type    The title resource of the dialog
     */
    public void showPasswordRequirements(Context context, int type) {

        // Returns without showing anything for a context that is not an Activity.
        if (!(context instanceof Activity)) {
            return;
        }

        // The message has two lines: the minimum length from managed preferences, then either the
        // PIN rule or the any-character rule, both read even when the managed flag is unset.
        StringBuilder strb = new StringBuilder();
        strb.append(context.getString(R.string.smsdk_pwd_req_minlength,
                ManagedPrefs.getPasswordComplexityLength(context)));
        strb.append("\n");
        if ("PIN".equals(ManagedPrefs.getPasswordComplexityType(context))) {
            strb.append(context.getString(R.string.smsdk_pwd_req_PIN));
        } else {
            strb.append(context.getString(R.string.smsdk_pwd_req_any_char));
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(type);
        dialogBuilder.setMessage(strb.toString());
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.button_ok, null);
        AlertDialog dialog = dialogBuilder.create();

        dialog.show();
    }

    /**
     * Executed by the handler one second after a weak-password check without asking the user; the
     * null check covers a run before initViews has bound the layout.
     */
    public void run() {
        if (passwordLayout != null) {
            passwordLayout.setError(SpannableBuilders.fromResource(this, weakPasswordErrorId));
        }
    }
}
