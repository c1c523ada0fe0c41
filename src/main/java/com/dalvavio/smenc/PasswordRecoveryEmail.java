/*
 * Builds and sends a password recovery email. Each call creates a fresh 20-character recovery
 * secret, derives a key from it, and uses that key to encrypt the app's protection key. It stores
 * the result and its IV in the preferences. sendRecoveryEmail is the public entry: it calls
 * buildEmailBody, which calls buildRecoveryPassword, so each successful send replaces the stored
 * recovery data and only the newest mailed secret matches it. The protection key is first
 * recovered with the passphrase held by PassphraseManager and the stored APP_PWD_IV. The same body
 * text goes into the mail and into a trace file attached through a content URI.
 */
package com.dalvavio.smenc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.UrandomSeeder;
import com.dalvavio.smenc.ui.AuthorizeAppActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import security.PasswordPolicy2;
import security.RandomStrings;
import security.TraceFiles;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Cipher;

public final class PasswordRecoveryEmail {

    @SuppressLint("DefaultLocale")
    private static String buildEmailBody(Context context) {
        StringBuilder sb = new StringBuilder();

        sb.append(context.getString(R.string.ap_email_header).toUpperCase());
        sb.append("\r\n\r\n");

        sb.append(context.getString(R.string.ap_email_body));
        sb.append("\r\n\r\n");

        // This call writes a new REC_PWD_IV and a new RECOVERY_PASSWORD only if encryption
        // succeeds, so every secret in a body is freshly generated.
        String recoveryPassword = buildRecoveryPassword(context);
        sb.append(recoveryPassword);
        sb.append("\r\n\r\n");

        sb.append(context.getString(R.string.ap_email_security_note));

        return sb.toString();
    }

    /**
     * Returns "" for null or empty input and changes only the first character, e.g. "samsung"
     * becomes "Samsung".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Avoids repeating the maker when the model already starts with it. Manufacturer "Acme" with
     * model "Acme X1" gives "Acme X1", while "acme" with model "X1" gives "Acme X1".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns the new secret grouped for display, or "" when no passphrase is held or the
     * protection key cannot be decrypted or encrypted. In those cases nothing is written to the
     * preferences.
     */
    private static String buildRecoveryPassword(Context context) {
        JBPreferences prefs = JBPreferences.getInstance(context);
        String appPwdIvEncoded = prefs.getString(JBPreferences.Preferences.APP_PWD_IV);
        // Base64.decode returns a new array, so clearing or overwriting appPwdIv below leaves the
        // stored APP_PWD_IV string unchanged.
        byte[] appPwdIv = Base64.decode(appPwdIvEncoded, Base64.NO_PADDING | Base64.NO_WRAP);
        byte[] currentPassword = PassphraseManager.getInstance().getPassphrase();
        if (currentPassword == null) {
            return "";
        }
        // The passphrase and the stored IV must still unlock the protection key; otherwise the
        // method returns before anything is generated or written.
        byte[] protectionKey = AuthorizeAppActivity.decryptProtectionKey(context, new String(currentPassword), appPwdIv);
        if (protectionKey == null) {
            return "";
        }
        ByteUtils.clearBytes(appPwdIv);
        PasswordPolicy2.getInstance().clear();
        // generate display string and keystore secret
        String keyStoreSecret = RandomStrings.generate(context, 20);
        // key derived from the recovery secret
        JBKey recPwd = JBKey.keyFromSecret(keyStoreSecret,
                JBKeyStore.getPreferenceSecret(context, JBPreferences.Preferences.REC_PWD_SALT),
                JBKey.JBCryptAlgorithm.JBAES,
                JBKey.JBKeySize.JBKeySize256);

        // The decoded array is reused as the buffer for the new recovery IV, and a fresh 16-byte
        // array replaces it only when the length differs. Either way every byte is then
        // overwritten with random data.
        if (appPwdIv.length != 16) {
            appPwdIv = new byte[16];
        }
        UrandomSeeder.readRandomBytes(appPwdIv);

        // The IV is encoded before the clearing below, so the string stored later keeps the real
        // IV bytes.
        String recPwdIvEncoded = Base64.encodeToString(appPwdIv, Base64.NO_PADDING | Base64.NO_WRAP);

        byte[] encryptedContent = null;
        try {
            recPwd.initCipher(Cipher.ENCRYPT_MODE, appPwdIv);
            // The whole protection key is encrypted under the key derived from the recovery secret
            // and the new IV.
            encryptedContent = AesCipher.encrypt(protectionKey, 0, protectionKey.length, recPwd, appPwdIv);
        } catch (JBException e) {
            DalvavioTrace.error("PasswordProtectionRecov", "encryption failed.", e);
        }
        // Both secrets are cleared whether or not encryption succeeded.
        ByteUtils.clearBytes(protectionKey);
        ByteUtils.clearBytes(appPwdIv);
        // The new IV and the encrypted key are written only when encryption produced output. On
        // failure the previous recovery values stay and "" is returned.
        if (encryptedContent != null) {
            prefs.putString(JBPreferences.Preferences.REC_PWD_IV, recPwdIvEncoded);
            JBPreferences.getInstance(context).putString(JBPreferences.Preferences.RECOVERY_PASSWORD, Base64.encodeToString(encryptedContent, Base64.NO_PADDING | Base64.NO_WRAP));
            ByteUtils.clearBytes(encryptedContent);
        } else {
            return "";
        }
        // Takes the first 20 secret characters in five groups of four, each followed by a space,
        // for 25 characters in all. For example "ABCDEFGHIJKLMNOPQRST" becomes "ABCD EFGH IJKL
        // MNOP QRST ".
        StringBuilder builder = new StringBuilder(26);
        for (int i = 0; i < 5; i++) {
            builder.append(keyStoreSecret.substring(i * 4, (i + 1) * 4));
            builder.append(' ');
        }
        return builder.toString();
    }

    /**
     * Calling this regenerates and stores the recovery data as a side effect, even if the user
     * later cancels the chooser.
     */
    public static void sendRecoveryEmail(Activity activity) {
        ArrayList<Uri> attachments = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");

        String subject = getDeviceName() + ": " + activity.getString(R.string.ap_email_header);
        String body = buildEmailBody(activity);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        File logFile = TraceFiles.createTraceFile(activity.getApplicationContext(), "dalvavio_mobile_encryption_app_password_recovery.txt", body);
        if (logFile != null && logFile.exists()) {
            // The URI's last segment repeats the file name passed to createTraceFile, and the
            // attachment is added only when that file exists.
            Uri uri = Uri.parse("content://com.dalvavio.smenc.mailattach.provider/dalvavio_mobile_encryption_app_password_recovery.txt");
            attachments.add(uri);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        }
        try {

            // A chooser is shown instead of a fixed mail app; if no app handles the send, the
            // toast below is shown.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.log_send_traces_sending_email)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.log_send_traces_no_email_clients), Toast.LENGTH_LONG).show();
        }
    }
}
