/*
 * A dialog that unlocks a KeePass database with a typed password, a key file, both, or a password
 * stored earlier and released by fingerprint or auto-unlock. When the dialog is built it reads its
 * arguments, loads any stored entry for the source path, and may log in at once with a remembered
 * entry or start a fingerprint listen. A successful open reports the password and key file bytes
 * through the ResultReceiver, then saves, updates or deletes the stored entry according to the
 * three switches. The keyring and fingerprint switches turn each other off, and both depend on the
 * keystore setting, which the settings screen can change through activity results.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import de.slackspace.openkeepass.api.KeyFileReader;
import de.slackspace.openkeepass.KeePassDatabase;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import app.security.FingerprintHandler;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.ColorRes;
import com.dalvavio.keepasseditor.DrawableRes;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.listeners.FileToggleListener;
import com.dalvavio.keepasseditor.ui.listeners.OpenDocumentClickListener;
import com.dalvavio.keepasseditor.utils.ContentUriUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;
import de.slackspace.openkeepass.exception.KeePassHeaderUnreadableException;
import de.slackspace.openkeepass.exception.KeyFileUnreadableException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.io.FilenameUtils;

/**
 * Hosts the dialog and takes fingerprint callbacks; its fields hold both the views and the
 * fingerprint session, which the fragment callbacks share.
 */
public class PasswordEnterDialogFragment extends DialogFragment implements FingerprintHandler.FingerprintCallback {

    /**
     * Path handed to KeePassDatabase to open and shown as the dialog title; stored entries are
     * keyed by sourceFilePath instead.
     */
    private String filePath;
    /**
     * Key file chosen by the user or taken from a stored entry; null means no key file, and
     * toggling the key file switch resets it.
     */
    private Uri keyfileUri;
    private EditText passwordField;
    private Button authorizeButton;
    private SwitchCompat addToKeyringSwitch;
    private SwitchCompat allowFingerprintSwitch;
    private Button chooseKeyfileButton;
    private SwitchCompat useKeyfileSwitch;
    private TextView keyfileLabel;
    /**
     * Gets RESULT_OK with the password and key file bytes, RESULT_CANCELED on cancel, or
     * RESULT_FIRST_USER for unlink.
     */
    private ResultReceiver resultReceiver;
    private static final String BUNDLE_ARGS_USE_KEYSTORE = "BUNDLE_ARGS_USE_KEYSTORE";
    /**
     * Key under which JBKeyStore stores, loads and deletes this database's entry.
     */
    private String sourceFilePath;
    private static final String BUNDLE_ARGS_SHOW_ADD_TO_KEYRING = "BUNDLE_ARGS_SHOW_ADD_TO_KEYRING";
    private static final String BUNDLE_ARGS_SHOW_UNLINK = "BUNDLE_ARGS_SHOW_UNLINK";
    /**
     * From the arguments; gates both the keyring and fingerprint options, and the settings screen
     * can change it through onActivityResult.
     */
    private boolean useKeystore;
    private boolean showAddToKeyring;
    private boolean showUnlink;

    private ImageView fingerprintIcon;
    private TextView fingerprintStatus;
    private View dialogView;
    /**
     * Replaced on each listen and cancelled before the replacement, on pause and after a login, so
     * at most one listen runs at a time.
     */
    private FingerprintHandler fingerprintHelper;
    /**
     * Encrypt cipher over the fingerprint key; it is built before authentication and tested in
     * onSucceeded.
     */
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * Writes a full entry through JBKeyStore; callers pass the same sourceFilePath for the same
     * database, so each write is for one stored entry per database.
     */
    private void savePasswordKey(String filePath, String password, boolean remember,
                         long creationDate, long lastUsed, String keyfilePath, boolean savedForKeyfileOnly) {
        JBKeyStore.putPasswordKey(new PasswordKey(filePath, password, remember,
                creationDate, lastUsed, keyfilePath, savedForKeyfileOnly));
    }

    /**
     * Packs every setting into the fragment arguments so that onCreateDialog reads them back; the
     * receiver goes in as a Parcelable under "listener".
     */
    protected static PasswordEnterDialogFragment fillArguments(String filePath,
                                                               String sourceFilePath,
                                                               boolean useKeystore,
                                                               boolean showAddToKeyring,
                                                               boolean showUnlink,
                                                               PasswordEnterDialogFragment enterDialogFragment,
                                                               ResultReceiver resultReceiver) {
        Bundle args = new Bundle();
        args.putString("filepath", filePath);
        args.putString("sourceFilePath", sourceFilePath);
        args.putBoolean(BUNDLE_ARGS_USE_KEYSTORE, useKeystore);
        args.putParcelable("listener", resultReceiver);
        args.putBoolean(BUNDLE_ARGS_SHOW_ADD_TO_KEYRING, showAddToKeyring);
        args.putBoolean(BUNDLE_ARGS_SHOW_UNLINK, showUnlink);
        enterDialogFragment.setArguments(args);
        return enterDialogFragment;
    }

    /**
     * Opens the database with a stored entry, in the same three ways as submitPassword, then
     * reports success, refreshes the entry's last-used time and dismisses. Returns true only when
     * the open succeeded; every failure shows a toast, or nothing for
     * UnsupportedOperationException, and returns false so that the dialog stays usable.
     */
    private boolean loginWithKey(PasswordKey passwordKey, boolean afterFingerprintAuthorization) {
        String password = passwordKey.getPassword();
        try {
            // A key file picked in this dialog takes precedence over the path stored in the entry.
            if (keyfileUri == null && passwordKey.getKeyfilePath() != null) {
                keyfileUri = Uri.parse(passwordKey.getKeyfilePath());
            }

            byte[] bytes = null;
            // The key file is read even when the key file switch is off, unlike in submitPassword.
            if (keyfileUri != null && getContext() != null) {
                try (InputStream inputStream = getContext().getContentResolver().openInputStream(keyfileUri)) {
                    KeyFileReader reader = new KeyFileReader();
                    bytes = reader.readKeyFile(inputStream);
                }
                catch (SecurityException | KeyFileUnreadableException e) {
                    DalvavioTrace.warn("PasswordEnterDialogFrag", "handlePasswordKeyLogin: ", e);
                    Toast.makeText(getContext(),
                            StringResourceIds.kp_error_keyfile_not_readable,
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            if (bytes != null && bytes.length > 0 && password.isEmpty()) {
                // a key file alone: the library's form for it, as KeePassLoadTask opens the file then
                KeePassDatabase.getInstance(filePath).openDatabase(new ByteArrayInputStream(bytes));
            }
            else if (bytes != null && bytes.length > 0) {
                KeePassDatabase.getInstance(filePath).openDatabase(password, new ByteArrayInputStream(bytes));
            }
            else {
                KeePassDatabase.getInstance(filePath).openDatabase(password);
            }

            // The receiver is told before the stored entry is touched, so a later keystore failure
            // still leaves the caller with the unlocked result.
            Bundle resultBundle = new Bundle();
            resultBundle.putString("resultValue", password);
            resultBundle.putByteArray("keyfile.bytearray", bytes);
            resultReceiver.send(Activity.RESULT_OK, resultBundle);

            Calendar calendar = Calendar.getInstance();
            Long currentTimeInMillis = calendar.getTimeInMillis();

            // Turning the keyring switch on promotes a non-remembered entry to remembered;
            // otherwise the entry keeps its flag. Either way the creation date is kept and the
            // last-used time becomes now.
            if (!passwordKey.isRemembered() && addToKeyringSwitch.isChecked()) {
                savePasswordKey(sourceFilePath, password, true, passwordKey.getCreationDate(), currentTimeInMillis, keyfileUri == null ? null : keyfileUri.toString(), false);
            }
            else {
                savePasswordKey(sourceFilePath, password, passwordKey.isRemembered(), passwordKey.getCreationDate(), currentTimeInMillis, keyfileUri == null ? null : keyfileUri.toString(), false);
            }

            // The entry just saved is deleted again unless fingerprint is allowed, or the keyring
            // switch is on. For example, a remembered entry
            // opened with the keyring switch on survives. A fingerprint entry opened with the
            // fingerprint switch off is deleted.
            if (loadPasswordKey(sourceFilePath) != null && !allowFingerprintSwitch.isChecked() && !addToKeyringSwitch.isChecked()) {
                removePasswordKey(sourceFilePath);
            }

            // The fingerprint listen is no longer needed once the database is open.
            if (fingerprintHelper != null) {
                fingerprintHelper.cancelAuthentication();
            }
            dismiss();
            return true;
        }
        catch (KeePassDatabaseUnreadableException | IOException e) {
            DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick:", e);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        catch (KeePassHeaderUnreadableException e) {
            DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick: ", e);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        catch (UnsupportedOperationException e) {
        }
        return false;
    }

    /**
     * Returns null when nothing is stored for the path; the callers treat that as "no saved
     * login".
     */
    private PasswordKey loadPasswordKey(String filePath) {
        return JBKeyStore.getPasswordKeyByPath(filePath);
    }

    /**
     * Loads the fingerprint key from AndroidKeyStore and puts the cipher in encrypt mode. Returns
     * false only when the key was permanently invalidated, so the caller can ask for a fresh
     * password; any other failure is rethrown unchecked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initFingerprintCipher(KeyStore keyStore) {
        try {
            // AndroidKeyStore must be loaded, with a null parameter, before any key can be read
            // from it.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("keepass_fingerprint_key", null);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        }
        catch (InvalidKeyException e) {
            if (e instanceof KeyPermanentlyInvalidatedException) {
                // The key was permanently invalidated, e.g. because new fingerprints were enrolled.
                return false;
            } else {
                throw new RuntimeException("Failed to init Cipher", e);
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchPaddingException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Shows the fingerprint area and starts a listen. The key is generated only when none exists
     * yet; a confirmed password replaces it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startFingerprintListening(View dialogView) {

        // Cancels any earlier listen, since this method runs from both onCreateDialog and
        // onResume.
        if (fingerprintHelper != null) {
            fingerprintHelper.cancelAuthentication();
        }
        fingerprintHelper = new FingerprintHandler(this, getContext());
        // Without available fingerprint hardware nothing is shown and no key is made.
        if (fingerprintHelper.isFingerprintAvailable()) {
            if (dialogView != null) {
                View fingerprintContainer = dialogView.findViewById(ViewIds.fingerprint_container);
                if (fingerprintContainer != null) {
                    fingerprintContainer.setVisibility(View.VISIBLE);
                }
            }

            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                keyStore.load(null);
                // The key is created only once here; an invalidated key is replaced only after a
                // password login in submitPassword.
                if (!keyStore.containsAlias("keepass_fingerprint_key")) {
                    createFingerprintKey(keyStore, keyGenerator);
                }

                boolean cipherInitSuccess = initFingerprintCipher(keyStore);
                // With an invalidated key no listen starts; the status asks the user to type the
                // password, which then recreates the key.
                if (!cipherInitSuccess) {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    showFingerprintStatus(getString(StringResourceIds.new_fingerprint_enrolled_description), false);
                } else {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    fingerprintHelper.authenticate(cryptoObject);
                }
            } catch (Exception e) {
                showFingerprintStatus(getString(StringResourceIds.fingerprint_error), false);
                DalvavioTrace.error("PasswordEnterDialogFrag", "", e);
            }
        }
    }

    /**
     * The picker result comes back in onActivityResult under the same code.
     */
    protected View.OnClickListener createKeyfileChooserListener() {
        // 6689: request code for choosing a keyfile
        return new OpenDocumentClickListener(this, 6689);
    }

    /**
     * The usual entry point: keyring switch hidden, unlink button shown.
     */
    public static PasswordEnterDialogFragment newInstance(String filepath, String sourceFilePath, boolean useKeystore, ResultReceiver resultReceiver) {
        PasswordEnterDialogFragment fragment = new PasswordEnterDialogFragment();
        fillArguments(filepath, sourceFilePath, useKeystore, false, true, fragment, resultReceiver);
        return fragment;
    }

    /**
     * Read by the keyring branch of onActivityResult together with isUseKeystore.
     */
    private boolean isAppPasswordEnabled() {
        JBPreferences prefs = JBPreferences.getInstance(getContext());
        return prefs.getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED);
    }

    private boolean isUseKeystore() {
        return useKeystore;
    }

    /**
     * Opens the database with what the user typed and the optional key file, reports the result,
     * then updates the stored entry. On failure the dialog stays open with a toast; a wrong key
     * also locks the authorize button for three seconds.
     */
    private void submitPassword(String password) {
        try {
            byte[] bytes = null;
            // A key file counts only while its switch is on, even if a URI is still set.
            if (keyfileUri != null && useKeyfileSwitch.isChecked() && getContext() != null) {
                try (InputStream inputStream = getContext().getContentResolver().openInputStream(keyfileUri)) {
                    KeyFileReader reader = new KeyFileReader();
                    bytes = reader.readKeyFile(inputStream);
                }
            }

            if (bytes != null && bytes.length > 0 && password.isEmpty()) {
                // a key file alone: the library's form for it, as KeePassLoadTask opens the file then
                KeePassDatabase.getInstance(filePath).openDatabase(new ByteArrayInputStream(bytes));
            }
            else if (bytes != null && bytes.length > 0) {
                KeePassDatabase.getInstance(filePath).openDatabase(password, new ByteArrayInputStream(bytes));
            }
            else {
                KeePassDatabase.getInstance(filePath).openDatabase(password);
            }

            Bundle resultBundle = new Bundle();
            resultBundle.putString("resultValue", password);
            resultBundle.putByteArray("keyfile.bytearray", bytes);

            // The receiver hears of success before the entry and fingerprint key are updated.
            resultReceiver.send(Activity.RESULT_OK, resultBundle);

            Calendar calendar = Calendar.getInstance();
            Long currentTimeInMillis = calendar.getTimeInMillis();

            // With the keyring or fingerprint switch on, the password is stored; the remember flag
            // follows the keyring switch, so a fingerprint-only entry has remember false and is
            // later opened by fingerprint rather than automatically.
            if (allowFingerprintSwitch.isChecked() || addToKeyringSwitch.isChecked())
            {
                // The password was confirmed, so a key invalidated by a new enrollment is replaced.
                if (allowFingerprintSwitch.isChecked() && fingerprintHelper != null && fingerprintHelper.isFingerprintAvailable()) {
                    try {
                        createFingerprintKey(KeyStore.getInstance("AndroidKeyStore"), KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"));
                    } catch (Exception e) {
                        DalvavioTrace.error("PasswordEnterDialogFrag", "", e);
                    }
                }
                // Both dates are now, so an entry typed again starts with a fresh creation date.
                savePasswordKey(sourceFilePath, password, addToKeyringSwitch.isChecked(), currentTimeInMillis, currentTimeInMillis, keyfileUri == null ? null : keyfileUri.toString(), false);
            }
            else if (useKeyfileSwitch.isChecked() && keyfileUri != null) {
                savePasswordKey(sourceFilePath, null, false, currentTimeInMillis, currentTimeInMillis, keyfileUri.toString(), true);
            }

            // With all three switches off, an entry left from an earlier login is deleted.
            if (loadPasswordKey(sourceFilePath) != null && !allowFingerprintSwitch.isChecked() && !addToKeyringSwitch.isChecked() && !useKeyfileSwitch.isChecked()) {
                removePasswordKey(sourceFilePath);
            }
            dismiss();
        }
        catch (KeePassDatabaseUnreadableException | IOException e) {
            DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick:", e);

            // The button is off for 3 × 1000 ms, which slows repeated tries after a wrong key.
            authorizeButton.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    authorizeButton.setEnabled(true);
                }
            }, 3 * 1000);

            String postString;
            String errorMessage = e.getLocalizedMessage();
            // The library's message is matched without regard to case, so a wrong master key gets
            // a translated text while any other error shows the library's own message.
            if (errorMessage != null && errorMessage.toUpperCase().contains("MASTER KEY WRONG")) {
                String errorToPost = getString(StringResourceIds.error_master_key_wrong);
                postString = getString(StringResourceIds.error_occured, errorToPost);
            } else {
                postString = getString(StringResourceIds.error_occured, e.getLocalizedMessage());
            }

            Toast.makeText(getContext(), postString, Toast.LENGTH_LONG).show();
        }
        catch (KeePassHeaderUnreadableException e) {
            DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick: ", e);
            String errorToPost = getString(StringResourceIds.error_header_not_readable);
            String postString = getString(StringResourceIds.error_occured, errorToPost);
            Toast.makeText(getContext(), postString, Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick: ", e);
            String postString = getString(StringResourceIds.error_occured, e.getLocalizedMessage());
            Toast.makeText(getContext(), postString, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes by the same sourceFilePath that savePasswordKey and loadPasswordKey use.
     */
    private void removePasswordKey(String filePath) {
        JBKeyStore.deletePasswordKeyByFileName(filePath);
    }

    /**
     * Replaces the receiver taken from the arguments; onCreateDialog reads the argument again when
     * the dialog is rebuilt.
     */
    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showFingerprintStatus(String status, boolean reset) {
        if(this.isAdded()) {
            if (fingerprintIcon != null && fingerprintStatus != null) {
                fingerprintIcon.setImageResource(DrawableRes.ic_fingerprint_error);
                fingerprintStatus.setText(status);
                fingerprintStatus.setTextColor(getResources().getColor(ColorRes.warning_color, null));
                // Drops a pending reset first, so an older timer can't clear a newer message
                // early.
                fingerprintStatus.removeCallbacks(fingerprintHintReset);
                if (reset) {
                    fingerprintStatus.postDelayed(fingerprintHintReset, 2000);
                }
            }
        }
    }

    /**
     * Restores the idle hint text, hint colour and fingerprint icon, unless the fragment has since
     * been detached.
     */
    Runnable fingerprintHintReset = new Runnable() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void run() {
            if(PasswordEnterDialogFragment.this.isAdded()){
                fingerprintStatus.setTextColor(getResources().getColor(ColorRes.hint_color, null));
                fingerprintStatus.setText(fingerprintStatus.getResources().getString(StringResourceIds.fingerprint_hint));
                fingerprintIcon.setImageResource(DrawableRes.ic_fp_40dp);
            }
        }
    };

    @Override
    public void onError(int errMsgId, String errMsg) {
        if (errMsgId == 5){
            // Authentication was canceled
            return;
        }
        if(errMsg == null) {
            errMsg = getString(StringResourceIds.fingerprint_unknown_error);
        }
        // Error 7 leaves its message on screen with no timed reset; every other error goes back to
        // the hint after two seconds.
        if (errMsgId == 7){
            showFingerprintStatus(errMsg, false);
        }
        else
            showFingerprintStatus(errMsg, true);
    }

    @Override
    public void onHelp(int helpMsgId, String helpString) {
        showFingerprintStatus(helpString, true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onSucceeded(FingerprintManager.AuthenticationResult result) {
        if(this.isAdded()) {
            if (testFingerprintCipher()) {
                if (fingerprintIcon != null && fingerprintStatus != null) {
                    fingerprintStatus.setText(StringResourceIds.fingerprint_success);
                    fingerprintStatus.setTextColor(getResources().getColor(ColorRes.success_color, null));
                    fingerprintIcon.setImageResource(DrawableRes.ic_fingerprint_success);
                }

                PasswordKey passwordKey = loadPasswordKey(sourceFilePath);
                if (passwordKey != null) {
                    loginWithKey(passwordKey, true);
                } else {
                    showFingerprintStatus(getString(StringResourceIds.fingerprint_error), true);
                }
            } else {
                showFingerprintStatus(getString(StringResourceIds.fingerprint_error), true);
            }
        }
    }

    @Override
    public void onFailed() {
        showFingerprintStatus(getString(StringResourceIds.fingerprint_not_recognized), true);
    }

    /**
     * Encrypts a fixed message as a check; only padding or block size errors count as a failure
     * and return false.
     */
    private boolean testFingerprintCipher() {
        try {
            byte[] message = "keepass_fingerprint_message".getBytes();
            cipher.doFinal(message);
            return true;
        }  catch (BadPaddingException | IllegalBlockSizeException e) {
            DalvavioTrace.error("PasswordEnterDialogFrag", "Failed to encrypt the data with the generated key."+ e.getMessage());
            return false;
        }
    }

    /**
     * Creates, or replaces under the same alias, an AES key for CBC with PKCS7 padding that can be
     * used only after the user authenticates. Checked failures become RuntimeException, so callers
     * wrap it in a try.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void createFingerprintKey(KeyStore keyStore, KeyGenerator keyGenerator) {
        try {
            keyStore.load(null);

            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("keepass_fingerprint_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        resultReceiver.send(Activity.RESULT_CANCELED, null);
        super.onCancel(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6687: back from settings for the keyring, 6688: back from settings for fingerprint, 6689: keyfile chosen
        if(requestCode == 6687) {
            if(isAppPasswordEnabled() && isUseKeystore()) {
                addToKeyringSwitch.setChecked(true);
                allowFingerprintSwitch.setChecked(false);
            } else {
                addToKeyringSwitch.setChecked(false);
            }
        } else if(requestCode == 6688) {
            if(isUseKeystore()) {
                allowFingerprintSwitch.setChecked(true);
                addToKeyringSwitch.setChecked(false);
            } else {
                allowFingerprintSwitch.setChecked(false);
            }
        } else if (requestCode == 6689) {
            // Any other result code leaves the key file state unchanged.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    keyfileUri = data.getData();
                    if (keyfileUri != null) {
                        // The grant is made persistable so a stored key file path can still be
                        // opened in a later session.
                        getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        if (keyfileLabel != null && keyfileUri != null) {
                            keyfileLabel.setText(ContentUriUtils.getDisplayNameFromUri(getContext(), keyfileUri));
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED){
                // Cancelling the picker turns the switch off, so it never claims a key file that
                // was not chosen.
                useKeyfileSwitch.setChecked(false);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView descriptionTextField;

        // Each value is read only when present, so missing arguments keep the field defaults of
        // null and false.
        if (getArguments() != null) {
            if (getArguments().containsKey("filepath")) {
                filePath = getArguments().getString("filepath");
            }
            if (getArguments().containsKey("listener")) {
                resultReceiver = getArguments().getParcelable("listener");
            }
            if (getArguments().containsKey("sourceFilePath")) {
                sourceFilePath = getArguments().getString("sourceFilePath");
            }
            if (getArguments().containsKey(BUNDLE_ARGS_USE_KEYSTORE)) {
                useKeystore = getArguments().getBoolean(BUNDLE_ARGS_USE_KEYSTORE, false);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_SHOW_ADD_TO_KEYRING)) {
                showAddToKeyring = getArguments().getBoolean(BUNDLE_ARGS_SHOW_ADD_TO_KEYRING, false);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_SHOW_UNLINK)) {
                showUnlink = getArguments().getBoolean(BUNDLE_ARGS_SHOW_UNLINK, false);
            }
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutResources.dialog_password_enter, null);

        descriptionTextField = (TextView) dialogView.findViewById(ViewIds.tv_description);
        passwordField = (EditText) dialogView.findViewById(ViewIds.et_password);
        authorizeButton = (Button) dialogView.findViewById(ViewIds.b_authorize);
        chooseKeyfileButton = (Button) dialogView.findViewById(ViewIds.b_choose_keyfile);
        Button unlinkButton = (Button) dialogView.findViewById(ViewIds.b_unlink);

        fingerprintIcon = (ImageView) dialogView.findViewById(ViewIds.fingerprint_icon);
        fingerprintStatus = (TextView) dialogView.findViewById(ViewIds.fingerprint_status);
        addToKeyringSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.cb_add_to_keyring);
        allowFingerprintSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.cb_allow_fingerprint);
        useKeyfileSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.cb_use_keyfile);
        keyfileLabel = (TextView) dialogView.findViewById(ViewIds.tv_keyfile);
        // Every toggle clears the chosen file; turning it on opens the picker at once through the
        // chooser button.
        useKeyfileSwitch.setOnCheckedChangeListener(new FileToggleListener(getContext(), keyfileLabel, keyfileUri, false, null, new FileToggleListener.SelectionCallback() {
            @Override
            public void onToggled(boolean isChecked) {
                keyfileUri = null;
                if (isChecked) {
                    chooseKeyfileButton.performClick();
                }
            }
        }));

        PasswordKey passwordKey = loadPasswordKey(sourceFilePath);

        boolean loginSuccess = false;

        // A remembered entry logs in at once; on success the dialog is already dismissed and the
        // fingerprint setup below is skipped.
        if (passwordKey != null) {
            if (passwordKey.isRemembered()) {
                addToKeyringSwitch.setChecked(true);
                loginSuccess = loginWithKey(passwordKey, false);
            }

            // A stored key file is preselected even when no auto login ran or it failed.
            String keyfileUriString = passwordKey.getKeyfilePath();
            if (keyfileUriString != null) {
                useKeyfileSwitch.setChecked(true);
                keyfileUri = Uri.parse(keyfileUriString);
                keyfileLabel.setText(ContentUriUtils.getDisplayNameFromUri(getContext(), keyfileUri));
            }
        }

        addToKeyringSwitch.setOnCheckedChangeListener(new AddToKeyringListener());
        allowFingerprintSwitch.setOnCheckedChangeListener(new AllowFingerprintListener());

        // Fingerprint is offered only if no auto login succeeded and the permission and enrolled
        // fingerprints exist. A listen starts only for a stored entry that is neither remembered
        // nor keyfile-only.
        if (!loginSuccess && ContentUriUtils.hasFingerprintPermission(getContext())) {
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                allowFingerprintSwitch.setVisibility(View.VISIBLE);
                if (passwordKey != null) {
                    if (!passwordKey.isRemembered() && !passwordKey.isSavedForKeyfileOnly()) {
                        allowFingerprintSwitch.setChecked(true);
                        startFingerprintListening(dialogView);
                    }
                }
            }
        }
        else {
            allowFingerprintSwitch.setVisibility(View.GONE);
        }

        // A managed setup without an app password hides the keyring switch.
        if (SdkPreferences.isManaged(getContext()) && !SdkPreferences.isAppPasswordEnabled(getContext())) {
            addToKeyringSwitch.setVisibility(View.GONE);
        }

        descriptionTextField.setText(FilenameUtils.getName(filePath));

        // Runs after the managed check, so the showAddToKeyring argument sets the final visibility
        // of the keyring switch.
        addToKeyringSwitch.setVisibility(showAddToKeyring ? View.VISIBLE : View.GONE);
        // Unlink only tells the receiver, under RESULT_FIRST_USER with "unlink"; the dialog itself
        // stays open.
        if (showUnlink) {
            unlinkButton.setVisibility(View.VISIBLE);
            unlinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("resultValue", "unlink");
                    resultReceiver.send(Activity.RESULT_FIRST_USER, resultBundle);
                }
            });
        }

        authorizeButton.setOnClickListener(new AuthorizeClickListener());

        chooseKeyfileButton.setOnClickListener(createKeyfileChooserListener());

        // The Done key submits just as the button would, and does nothing during the three second
        // lock.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (authorizeButton.isEnabled()) {
                        authorizeButton.performClick();
                    }
                    return true;
                }
                else {
                    return false;
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Asks for the keyboard at once so the password can be typed right away.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @Override
    public void onPause() {
        if (fingerprintHelper != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintHelper.cancelAuthentication();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = dialogView;
        if (view != null && ContentUriUtils.hasFingerprintPermission(getContext())) {
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                allowFingerprintSwitch.setVisibility(View.VISIBLE);
                PasswordKey passwordKey = loadPasswordKey(sourceFilePath);
                if (passwordKey != null) {
                    if (!passwordKey.isRemembered() && !passwordKey.isSavedForKeyfileOnly()) {
                        allowFingerprintSwitch.setChecked(true);
                        startFingerprintListening(view);
                    }
                }
            }
        }
    }

    /**
     * Turning fingerprint on needs the keystore setting. Without it an info dialog explains and
     * offers the settings screen; with it the keyring switch is turned off, since only one option
     * may be on at a time. Turning it off does nothing here.
     */
    class AllowFingerprintListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!isUseKeystore()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(StringResourceIds.cb_label_allow_fingerprint);
                    builder.setMessage(StringResourceIds.info_fingerprint_keyring);
                    builder.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // OK undoes the switch, since fingerprint can't be used without the
                            // keystore setting.
                            PasswordEnterDialogFragment.this.allowFingerprintSwitch
                                    .setChecked(false);
                        }
                    });
                    builder.setNeutralButton(StringResourceIds.go_to_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The settings screen is looked up by name; if it can't be loaded, the
                            // failure is logged and nothing starts, so the switch stays on.
                            Class settingsActivity = null;
                            try {
                                settingsActivity = Class
                                        .forName("com.dalvavio.smenc.ui.SettingsActivity");
                            }
                            catch (ClassNotFoundException e) {
                                DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick: ", e);
                            }
                            if (settingsActivity != null) {
                                Intent intent = new Intent(getContext(), settingsActivity);
                                startActivityForResult(intent, 6688);
                            }
                        }
                    });
                    builder.create().show();
                }
                else {
                    addToKeyringSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * Turning auto-unlock on always opens an info dialog. Without the keystore setting, OK is
     * disabled and only the settings button is offered; with it, OK confirms and turns fingerprint
     * off. Cancel, or dismissing the dialog, turns the switch back off.
     */
    class AddToKeyringListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String infoString = getString(StringResourceIds.info_autounlock);
                final boolean useKeystoreEnabled = isUseKeystore();
                if (!useKeystoreEnabled) {
                    // The fingerprint and keyring notice is added only when the keystore setting
                    // is off, the case where OK is disabled.
                    infoString += "\n\n" + getString(StringResourceIds.info_fingerprint_keyring);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(StringResourceIds.cb_label_add_passphrase_to_keyring);
                builder.setMessage(infoString);
                builder.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                       // The switch is already on, so this sets no new state and does not open the
                       // dialog again; only the fingerprint switch changes.
                       addToKeyringSwitch.setChecked(true);
                       allowFingerprintSwitch.setChecked(false);
                    }
                });
                builder.setNegativeButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PasswordEnterDialogFragment.this.addToKeyringSwitch
                                .setChecked(false);
                    }
                });

                builder.setNeutralButton(StringResourceIds.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Class<?> settingsActivity = null;
                        try {
                            settingsActivity = Class.forName("com.dalvavio.smenc.ui.SettingsActivity");
                        }
                        catch (ClassNotFoundException e) {
                            DalvavioTrace.warn("PasswordEnterDialogFrag", "onClick: ", e);
                        }
                        if (settingsActivity != null) {
                            Intent intent = new Intent(getContext(), settingsActivity);
                            startActivityForResult(intent, 6687);
                        }
                    }
                });

                Dialog dialog = builder.create();
                // Buttons exist only once the dialog is shown, so they are enabled or hidden here,
                // not on the builder.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button changePolicyButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        if (!useKeystoreEnabled) {
                            okButton.setEnabled(false);
                            changePolicyButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            okButton.setEnabled(true);
                            changePolicyButton.setVisibility(View.GONE);
                        }
                    }
                });

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        addToKeyringSwitch.setChecked(false);

                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Checks the input before submitting. The switch on with no file shows a warning. Neither a
     * chosen file nor a password shows an error and locks the button for three seconds. For
     * example, an empty password with the switch on and a file chosen is submitted as a
     * key-file-only login.
     */
    class AuthorizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String password = passwordField.getText().toString();

            if (keyfileUri == null && useKeyfileSwitch.isChecked()) {
                Toast.makeText(v.getContext(), StringResourceIds.kp_choose_keyfile_warning, Toast.LENGTH_LONG).show();
            }
            else if (!((keyfileUri != null && useKeyfileSwitch.isChecked()) || !password.isEmpty())) {
                authorizeButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        authorizeButton.setEnabled(true);
                    }
                }, 3 * 1000);
                String errorString = getString(StringResourceIds.error_password_empty);
                Toast.makeText(v.getContext(), errorString, Toast.LENGTH_LONG).show();
            }
            else {
                submitPassword(password);
            }
        }
    }
}
