/*
 * Gates entry to the app behind a password, PIN or fingerprint and finishes with RESULT_OK on
 * success. A typed password derives an AES-256 key with a stored salt, decrypts the stored
 * protection key and checks a fixed trailing byte pattern. On a match it stores the passphrase and
 * imports the session key. The fingerprint path instead authenticates an Android Keystore cipher,
 * stores 128 random bytes as the passphrase and skips the decryption. Both paths end in
 * authorizeWithPassword. The dialogActive flag and MainActivity's password dialog state are kept
 * in step through onCreate, onResume, onPause, authorization and cancel.
 */
package com.dalvavio.smenc.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.text.Spannable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.security.FingerprintHandler;

import security.PasswordPolicy2;

import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.management.ManagementHelper;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.dialog.PasswordEnterDialogActivity;
import com.dalvavio.smenc.ui.dialog.RecoveryPasswordDialog;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsdkex.ui.DalvavioPasswordTransformationMethod;
import com.dalvavio.smsdkex.ui.DalvavioTextInputEditText;
import com.dalvavio.smsdkex.ui.DalvavioTextInputLayout;
import com.dalvavio.smsec.core.resources.ui.LinkSpan;
import com.dalvavio.smsec.core.resources.ui.TextLinks;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Also serves as the FingerprintHandler callback, so fingerprint results arrive through onFailed,
 * onError, onHelp and onSucceeded below.
 */
public final class AuthorizeAppActivity extends AppCompatActivity implements FingerprintHandler.FingerprintCallback {

    /**
     * Assigned only in checkPassword, so it stays null on a fingerprint authorization that had no
     * earlier password attempt.
     */
    private DalvavioTextInputEditText passwordField;
    /**
     * Read and written only through the synchronized accessors. The recovery link checks it so the
     * recovery dialog opens only while this screen is in the foreground.
     */
    private boolean dialogActive = false;
    private TextView fingerprintStatus;
    private ImageView fingerprintIcon;
    /**
     * Set by initCipher in encrypt mode with the keystore key. The same instance is wrapped in the
     * CryptoObject and later used by verifyFingerprintCipher.
     */
    private Cipher cipher;
    /**
     * Created only by startFingerprintAuth, so it stays null when managed mode, an API level below
     * M or no enrolled fingerprints keep fingerprint auth from starting.
     */
    private FingerprintHandler fingerprintHelper = null;
    /**
     * Sixteen bytes that must follow the 32-byte key in a correctly decrypted protection key blob;
     * decryptProtectionKey compares against it.
     */
    public static final byte[] verificationPattern = {0x24, 0x4D, 0x33, 0x6E, 0x63, 0x41, 0x70, 0x70, 0x50, 0x34, 0x73, 0x37, 0x77, 0x30, 0x72, 0x64};

    public synchronized boolean isDialogActive() {
        return dialogActive;
    }

    public synchronized void setDialogActive(boolean dialogActive) {
        this.dialogActive = dialogActive;

    }

    @Override
    public void onBackPressed() {
        // Runs before super so the cancel result code is set before the default back handling
        // finishes the activity.
        cancelAuthorization();
        super.onBackPressed();
    }

    /**
     * Restores the neutral hint, colour and icon after a fingerprint message.
     * showFingerprintMessage posts it with a 2000 ms delay when asked to reset.
     */
    Runnable resetHintRunnable = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void run() {
            // The getColor overload that takes a theme needs API 23, hence the TargetApi
            // annotation.
            int color = getResources().getColor(R.color.dalvavioWindowBackground, null);
            fingerprintStatus.setTextColor(color);
            fingerprintStatus.setText(fingerprintStatus.getResources().getString(R.string.smsdk_fingerprint_hint));
            fingerprintIcon.setImageResource(R.drawable.ic_fp_40dp);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authorize_app);
        PasswordPolicy2 passwordPolicy = PasswordPolicy2.getInstance();
        DalvavioTextInputEditText passwordFieldLocal = findViewById(R.id.cp_editPwd);
        boolean isManaged = ManagedStatus.isManagedFlagSet();
        // Under management with a previous complexity type of "PIN", the policy switches to PIN,
        // the keyboard becomes numeric and the digits are masked.
        if (isManaged && "PIN".equals(ManagedPrefs.getPasswordComplexityTypePrev(getApplicationContext()))) {
            passwordPolicy.setPasswordType("PIN");
            if (passwordFieldLocal != null) {
                passwordFieldLocal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                passwordFieldLocal.setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());
            }
        }

        View warning = findViewById(R.id.ap_smc_warning);
        Boolean flag = ManagementHelper.managedFlag;
        // The warning needs both the managed flag and ManagementHelper.managedFlag to be TRUE, and
        // a null counts as false. A wrong password under management clears managedFlag, so the
        // warning is hidden on the next creation.
        if (isManaged && flag != null && flag) {
            warning.setVisibility(View.VISIBLE);
        } else {
            warning.setVisibility(View.GONE);
        }

        // Marks the dialog as showing, both locally and for MainActivity, before any input can
        // arrive.
        setDialogActive(true);
        MainActivity.setPasswordDialogState(MainActivity.PasswordDialogState.VISIBLE);

        View authorize = findViewById(R.id.ap_authorize);
        authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorizeWithPassword(false);
            }
        });

        if (passwordFieldLocal != null) {
            passwordFieldLocal.requestFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(passwordFieldLocal, 0);
            }

            // The keyboard's Done action clicks the authorize button, so both inputs take the same
            // authorizeWithPassword(false) path.
            passwordFieldLocal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        findViewById(R.id.ap_authorize).performClick();
                        return true;
                    }
                    return false;
                }
            });
        }
        fingerprintIcon = findViewById(R.id.fingerprint_icon);
        fingerprintStatus = findViewById(R.id.fingerprint_status);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume the search key
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            cancelAuthorization();
        } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Returns true when the password was wrong, so the event is consumed, and false when
            // authorization succeeded.
            return authorizeWithPassword(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Authorizes the app, either after a verified fingerprint or by checking the entered password.
     *
     * @param isFingerprintAuth true if the fingerprint was already verified
     * @return false if the app was authorized, true if the entered password was wrong
     */
    private boolean authorizeWithPassword(boolean isFingerprintAuth) {

        // Short-circuit: checkPassword runs only when no fingerprint was verified.
        if (isFingerprintAuth || checkPassword()) {
            // The password was confirmed, so a key invalidated by a new enrollment is replaced.
            if (!isFingerprintAuth && fingerprintHelper != null && fingerprintHelper.isFingerprintAvailable()) {
                try {
                    createFingerprintKey(KeyStore.getInstance("AndroidKeyStore"), KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"));
                } catch (Exception e) {
                    DalvavioTrace.error("AuthorizeAppActivity", "", e);
                }
            }
            // Hides the keyboard only if checkPassword assigned the field.
            if (passwordField != null) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                }
            }

            setDialogActive(false);
            MainActivity.setPasswordDialogState(MainActivity.PasswordDialogState.NONE);
            Context appContext = getApplicationContext();

            int currentLength = ManagedPrefs.getPasswordCurrentLength(appContext);

            if (ManagedStatus.isManagedFlagSet()) {
                Context mContext = this;
                JBPreferences prefs = JBPreferences.getInstance(mContext);
                boolean passwordEnabled = prefs.getBooleanOr(JBPreferences.Preferences.APP_PASSWORD_ENABLED, false);
                // Under management with an app password enabled, the user is sent to change it
                // when the stored length is below the required length or the complexity type
                // changed. For example, a current length of 4 against a required 6 gives 4 < 6, so
                // the dialog starts.
                if (passwordEnabled && ((currentLength < ManagedPrefs.getPasswordComplexityLength(mContext)) ||
                                        (!ManagedPrefs.getPasswordComplexityType(mContext).equals(ManagedPrefs.getPasswordComplexityTypePrev(mContext))))) {
                    Intent in = new Intent(this, PasswordEnterDialogActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("show_app_passphrase_info", 4);
                    in.putExtra("managed_pwd_complexity_changed", true);
                    in.putExtra("calling_activity", MainActivity.class.hashCode());
                    startActivityForResult(in,
                                           3791);
                }
            }

            // This runs whether or not the change dialog was started, so this activity always
            // finishes here with RESULT_OK.
            setResult(RESULT_OK);

            finish();
            return false;
        } else {
            if (ManagedStatus.isManagedFlagSet()) {
                // A failed attempt under management clears the flag that onCreate uses to show the
                // managed warning.
                ManagementHelper.managedFlag = false;
            }
            return true;
        }
    }

    private void cancelAuthorization() {
        setDialogActive(false);
        // The result code 666 differs from RESULT_OK, so the caller can tell a cancel apart from a
        // success.
        setResult(666);
        MainActivity.setPasswordDialogState(MainActivity.PasswordDialogState.NONE);
        finish();
    }


    /**
     * Shows or removes the recovery link. An option exists only when the stored recovery password
     * differs from its default resource value.
     */
    private void updateRecoveryOption(boolean show) {
        TextView recoveryOption = findViewById(R.id.ap_recovery);
        boolean hasOption = !getString(JBPreferences.Preferences.RECOVERY_PASSWORD.getDefValueResId()).equals(JBPreferences.getInstance(this).getString(JBPreferences.Preferences.RECOVERY_PASSWORD));

        if (show) {
            // show or hide the option
            if (hasOption) {
                recoveryOption.setVisibility(View.VISIBLE);
            } else {
                recoveryOption.setVisibility(View.GONE);
            }

            if (hasOption) {
                // The link opens the recovery dialog only while isDialogActive is true, so taps
                // during a pause do nothing.
                TextLinks.linkify(recoveryOption, getString(R.string.ap_recovery_option), new LinkSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked() {
                        if (isDialogActive()) {
                            RecoveryPasswordDialog dlg = RecoveryPasswordDialog.newInstance();
                            dlg.showDialog(getSupportFragmentManager());
                        }
                    }
                });
            }

            // Under management the option is hidden even when one exists, after the link was
            // already set up.
            if (ManagedStatus.isManagedFlagSet()) {
                recoveryOption.setVisibility(View.GONE);
            }
        } else {
            // remove the click listener and the link spans
            recoveryOption.setOnClickListener(null);
            // Called from onPause. It strips the click handling and the LinkSpans and then resets
            // the text to plain, so the link cannot fire while the screen is paused.
            recoveryOption.setClickable(false);

            if (hasOption) {
                // if there is a option, remove the LinkSpan
                Spannable sb = (Spannable) recoveryOption.getText();
                LinkSpan[] spans = sb.getSpans(0, sb.length() - 1, LinkSpan.class);

                for (LinkSpan span : spans) {
                    sb.removeSpan(span);
                }

                recoveryOption.setText(R.string.ap_recovery_option);
            }
        }
    }

    /**
     * Check password for correctness and decrypt the session key.
     * If password is correct, the decrypted session key will be imported into JBCrypt.
     *
     * @return Returns true, if password is correct.
     * Returns false if password is incorrect.
     */
    private boolean checkPassword() {
        // Also stores the field in the member so authorizeWithPassword can later hide the keyboard
        // from its window token.
        passwordField = findViewById(R.id.cp_editPwd);
        String passwordFromUser = passwordField.getText().toString();
        Context mContext = getApplicationContext();
        JBPreferences prefs = JBPreferences.getInstance(mContext);
        // The IV is kept Base64 without wrap or padding, the same encoding the ciphertext uses in
        // decryptProtectionKey.
        byte[] iv = Base64.decode(prefs.getString(JBPreferences.Preferences.APP_PWD_IV), Base64.NO_WRAP | Base64.NO_PADDING);
        byte[] decryptedProtectionKey = decryptProtectionKey(getApplicationContext(), passwordFromUser, iv);


        if (decryptedProtectionKey != null) {
            DeviceKeyCipher.getInstance().setContext(getApplicationContext());
            // password correct store passphrase in memory
            PassphraseManager.getInstance().storePassphrase(passwordFromUser.getBytes());
            JBKeyStore.importSessionKey(passwordFromUser, decryptedProtectionKey);
            ByteUtils.clearBytes(decryptedProtectionKey);
            return true;
        } else {
            DalvavioTextInputLayout tiLayout = findViewById(R.id.cp_tilPwd);
            // On a wrong password the field shows an error, is cleared and regains focus, and the
            // keyboard is hidden.
            tiLayout.setError(getString(R.string.ap_authorization_went_wrong));

            passwordField.setText("");
            passwordField.requestFocus();

            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            }
            DalvavioTrace.debug("CP", "pasword wrong");
        }
        return false;
    }

    /**
     * Returns the 32-byte protection key, or null when no encrypted key is stored, decryption
     * throws JBException, the plaintext is shorter than 48 bytes or the trailing pattern does not
     * match. The key is derived from the passphrase and the APP_PWD_SALT preference secret as
     * AES-256.
     */
    public static byte[] decryptProtectionKey(Context context, String passphrase, byte[] iv) {
        JBPreferences prefs = JBPreferences.getInstance(context);
        String encProtectionKey = prefs.getStringOr(JBPreferences.Preferences.PROTECTION_PASSWORD, "");
        if (encProtectionKey.isEmpty()) {
            return null;
        }
        byte[] ciphertext = Base64.decode(encProtectionKey, Base64.NO_WRAP | Base64.NO_PADDING);
        byte[] decryptedProtectionKey = null;

        JBKey theKey = JBKey.keyFromSecret(passphrase, JBKeyStore.getPreferenceSecret(context, JBPreferences.Preferences.APP_PWD_SALT), JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);

        try {
            theKey.initCipher(Cipher.DECRYPT_MODE, iv);

            byte[] plaintext = AesCipher.decrypt(ciphertext, 0, ciphertext.length, theKey, iv);

            // the plaintext is the 32 byte key followed by the verification pattern
            if (plaintext.length >= 32 + verificationPattern.length) {
                boolean valid = true;
                for (int i = 32; i < plaintext.length; ++i) {
                    if (verificationPattern[i - 32] != plaintext[i]) {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    decryptedProtectionKey = new byte[32];
                    // Only the first 32 bytes are copied out, so the pattern never leaves this
                    // method.
                    System.arraycopy(plaintext, 0, decryptedProtectionKey, 0, decryptedProtectionKey.length);
                }
            }

            // The plaintext buffer is zeroed whether or not it matched, so only the copied key
            // survives.
            ByteUtils.clearBytes(plaintext);
        } catch (JBException e) {
            DalvavioTrace.error("AuthorizeAppActivity", "Unexpected error", e);
        }

        return decryptedProtectionKey;
    }

    @Override
    public void onPause() {
        setDialogActive(false);
        // Stops fingerprint listening whenever the screen leaves the foreground. onResume starts a
        // new attempt.
        if (fingerprintHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintHelper.cancelAuthentication();
        }

        // A canceled password dialog keeps its state so MainActivity can still see it. Any other
        // state is reset to NONE.
        if (!MainActivity.isPasswordDialogCanceled()) {
            // Keep the state if the password dialog was canceled
            MainActivity.setPasswordDialogState(MainActivity.PasswordDialogState.NONE);
        }

        updateRecoveryOption(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        setDialogActive(true);
        MainActivity.setPasswordDialogState(MainActivity.PasswordDialogState.VISIBLE);
        // Re-adds the recovery link that onPause removed.
        updateRecoveryOption(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            boolean isManaged = ManagedStatus.isManagedFlagSet();
            // Fingerprint auth is offered only outside management, and only with hardware present
            // and at least one fingerprint enrolled.
            if (!isManaged && fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                startFingerprintAuth();
            }
        }
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher(KeyStore keyStore) {
        try {
            keyStore.load(null);
            // The alias "ingerprint_key" must match the one used in startFingerprintAuth and
            // createFingerprintKey.
            SecretKey key = (SecretKey) keyStore.getKey("ingerprint_key", null);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (InvalidKeyException e) {
            if (e instanceof KeyPermanentlyInvalidatedException) {
                return false;
            } else {
                throw new RuntimeException("Failed to init Cipher", e);
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchPaddingException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void startFingerprintAuth() {
        // A new handler is created on each resume, replacing the one used before the last pause.
        fingerprintHelper = new FingerprintHandler(this, this);
        if (fingerprintHelper.isFingerprintAvailable()) {
            boolean fingerprintAvailable;
            View fpCont = findViewById(R.id.fingerprint_container);
            if (fpCont != null) {
                fpCont.setVisibility(View.VISIBLE);
            }

            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                // The key is generated only when none exists yet, before the cipher is initialised
                // with it.
                keyStore.load(null);
                // An existing key is kept even if it has been invalidated. initCipher then reports
                // that, and only a successful password authorization replaces it.
                if (!keyStore.containsAlias("ingerprint_key")) {
                    createFingerprintKey(keyStore, keyGenerator);
                }
                fingerprintAvailable = initCipher(keyStore);
                if (fingerprintAvailable) {
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    fingerprintHelper.authenticate(cryptoObject);
                } else {
                    // Shown without a reset, so the notice stays up until something else changes
                    // it.
                    showFingerprintMessage(getString(R.string.smsdk_new_fingerprint_enrolled_description), false);
                }
            } catch (Exception e) {
                showFingerprintMessage(getString(R.string.smsdk_fingerprint_error), false);
                DalvavioTrace.error("AuthorizeAppActivity", "", e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showFingerprintMessage(String message, boolean reset) {
        // Returns early if onCreate has not yet bound the views.
        if (fingerprintIcon == null || fingerprintStatus == null)
            return;

        fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_error);
        fingerprintStatus.setText(message);
        fingerprintStatus.setText(message);

        int color = getResources().getColor(R.color.smsdk_warning_color, null);
        fingerprintStatus.setTextColor(color);
        // Removing the pending reset first means only the latest message's timer can restore the
        // hint.
        fingerprintStatus.removeCallbacks(resetHintRunnable);
        if (reset)
            fingerprintStatus.postDelayed(resetHintRunnable, 2000);
    }

    @Override
    public void onFailed() {
        showFingerprintMessage(getString(R.string.smsdk_fingerprint_not_recognized), true);
    }

    @Override
    public void onError(int errorCode, String message) {
        // Error code 5 is ignored with no message. Codes 7 and 1 leave their message on screen,
        // and all other codes revert to the hint after 2000 ms.
        if (errorCode == 5) return;
        if (errorCode == 7 || errorCode == 1) {
            showFingerprintMessage(message, false);
        } else {
            showFingerprintMessage(message, true);
        }
    }

    @Override
    public void onHelp(int errorCode, String message) {
        showFingerprintMessage(message, true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onSucceeded(FingerprintManager.AuthenticationResult result) {
        // The cipher is tried once more after the system reports a match, and only a usable cipher
        // authorizes.
        if (verifyFingerprintCipher()) {
            if (fingerprintIcon != null && fingerprintStatus != null) {
                fingerprintStatus.setText(R.string.smsdk_fingerprint_success);
                fingerprintStatus.setTextColor(getResources().getColor(R.color.smsdk_success_color, null));
                fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_success);
            }
            byte[] fingerprintMessage = new byte[128];
            new SecureRandom().nextBytes(fingerprintMessage);
            // The passphrase store receives 128 random bytes, not a user password.
            // authorizeWithPassword(true) then skips checkPassword, so no protection key is
            // decrypted or session key imported on this path.
            PassphraseManager.getInstance().storePassphrase(fingerprintMessage);
            authorizeWithPassword(true);
        } else {
            showFingerprintMessage(getString(R.string.smsdk_fingerprint_error), true);
        }
    }

    private boolean verifyFingerprintCipher() {
        try {
            final String Fingerprint_ENCRYPTED_MESSAGE = "fingerprint_message";
            // The ciphertext is thrown away. Only whether the authenticated cipher can finish
            // encrypting matters.
            cipher.doFinal(Fingerprint_ENCRYPTED_MESSAGE.getBytes());
            return true;
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            DalvavioTrace.debug("AuthorizeAppActivity", "Failed to encrypt the data with the generated key." + e.getMessage());
        }
        return false;
    }

    /**
     * Generates an AES CBC/PKCS7 key for encrypt and decrypt that needs user authentication, which
     * is why the cipher works only after a fingerprint match. Generating under an existing alias
     * replaces the old key, and checked exceptions are rethrown unchecked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void createFingerprintKey(KeyStore keyStore, KeyGenerator keyGenerator) {
        try {
            keyStore.load(null);

            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("ingerprint_key",
                                                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

}
