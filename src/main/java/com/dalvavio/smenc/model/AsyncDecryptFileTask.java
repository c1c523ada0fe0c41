/*
 * Decrypts one encrypted file on a background thread, either with a passphrase or with a key, and
 * reports progress and the outcome to its FileInfo. The constructor decides the mode: one sets the
 * passphrase and leaves the key null, the other does the reverse, and doInBackground branches on
 * whether the passphrase is non-null. The task passes itself as the progress listener to the
 * decrypt calls, so onProgress forwards each step as CRYPT_PROGRESS and stops the work once the
 * task is cancelled. The integer result from the library goes to onPostExecute. There, a result of
 * 9 with a saved passphrase sends the file back to passphrase entry; every other result is sent as
 * DECRYPT_DONE.
 */
package com.dalvavio.smenc.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class AsyncDecryptFileTask
        extends PriorityAsyncTask<Void, Void, Integer>
        implements EncryptedFile.ProgressListener {
    @SuppressLint("StaticFieldLeak") // Uses application context, should be safe
    private final Context appContext;
    private final FileInfo fileInfo;
    private final String filePath;
    private final String label;
    private final byte[] passphrase;
    private final boolean savedPassphrase;
    private final EncryptionKey key;
    /**
     * Not final because doInBackground builds an EncryptedFile from filePath when the constructor
     * was given null.
     */
    private EncryptedFile fileCrypt;

    /**
     * Passphrase mode. savedPass marks a passphrase taken from storage; it changes the trace text
     * and how onPostExecute treats a result of 9.
     */
    AsyncDecryptFileTask(final FileInfo fi, final Context context, final String path,
                         final byte[] pass, final boolean savedPass, final String fileGuid,
                         final EncryptedFile efile) {
        fileInfo = fi;
        appContext = context.getApplicationContext();
        filePath = path;
        passphrase = pass;
        savedPassphrase = savedPass;
        key = null;
        label = fileGuid;
        fileCrypt = efile;
    }

    /**
     * Key mode. The key may be null; the trace then shows "???" as its name, and the null key is
     * still passed to decryptWithKey.
     */
    protected AsyncDecryptFileTask(final FileInfo fi, final Context context, final String path,
                         final EncryptionKey keyFromKeyStore, final String fileGuid,
                         final EncryptedFile efile) {
        fileInfo = fi;
        appContext = context.getApplicationContext();
        filePath = path;
        passphrase = null;
        savedPassphrase = false;
        key = keyFromKeyStore;
        label = fileGuid;
        fileCrypt = efile;
    }

    @Override
    public boolean onProgress(final Integer progress) {
        if (isCancelled()) {
            // false... stops the operation
            return false;
        } else {
            fileInfo.sendEvent(FileEvent.CRYPT_PROGRESS, progress);
            return true;
        }
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        final Integer result;

        if (fileCrypt == null) {
            fileCrypt = new EncryptedFile(filePath, null);
        }

        if (passphrase != null) {
            final PassphraseManager passphraseManager = PassphraseManager.getDefaultInstance();
            // Remember the passphrase before decrypting
            passphraseManager.storePassphrase(passphrase);

            result = fileCrypt.decryptWithPassword(appContext, passphrase, this, label);

            // The key is read back after the attempt, whatever the result was, and may be null.
            EncryptionKey keyFromPassphrase = fileCrypt.getEncryptionKey();
            final boolean isKeyringEnabled = JBPreferences.getInstance(appContext).getBoolean(
                    JBPreferences.Preferences.ENABLE_KEYRING);

            // The keystore copy replaces the derived key only when the keyring is enabled and
            // keyExists reports exactly 1 for its guid.
            if (isKeyringEnabled && keyFromPassphrase != null
                    && JBKeyStore.keyExists(keyFromPassphrase.getKeyGuid()) == 1) {
                // Prefer the key already held in the keystore
                keyFromPassphrase = JBKeyStore.getEncryptionKey(keyFromPassphrase.getKeyGuid());
            }
            if (keyFromPassphrase != null) {
                // Any non-null key becomes the current key, even when decryption failed.
                JBKeyStore.setCurrentKey(keyFromPassphrase);
            }

            String info = "Decrypting file with entered passphrase";
            if (savedPassphrase) {
                info = "Decrypting file with saved passphrase";
            }

            // The trace logs result 9 as a wrong passphrase.
            if (9 == result) {
                // Delete the saved passphrase.
                passphraseManager.clearPassphrase();
                DalvavioTrace.debug("AsyncDecryptFile", info + " failed with wrong passphrase.");
            } else if (result == 0) {
                DalvavioTrace.debug("AsyncDecryptFile", info + " was successful.");
            } else {
                DalvavioTrace.debug("AsyncDecryptFile", info + " failed with error " + result + ".");
            }

            // This zeroes the caller's array in place, so the caller cannot reuse it afterwards.
            // Key mode has no passphrase to clear.
            ByteUtils.clearBytes(passphrase);
        } else {
            final String keyName;
            if (key != null) {
                keyName = key.getKeyName();
            } else {
                keyName = "???";
            }

            result = fileCrypt.decryptWithKey(appContext, key, this, label);

            if (result == 0) {
                DalvavioTrace.debug("AsyncDecryptFile",
                        "Decrypting file with key " + keyName + " from keystore was successful");
            } else {
                DalvavioTrace.debug("AsyncDecryptFile", "Decrypting file with key " + keyName +
                        " from keystore failed with error " + result + ".");
            }

            // A key that gives result 9 is removed from the keystore only while the keyring is
            // enabled; otherwise the keystore stays as it is.
            if (9 == result) {
                // Delete the key that failed to decrypt the file
                if (JBPreferences.getInstance(appContext).getBoolean(
                        JBPreferences.Preferences.ENABLE_KEYRING)) {
                    JBKeyStore.deleteKey(key);
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        // Example: a saved passphrase rejected with 9 sets ENTER_PASSPHRASE and sends no
        // DECRYPT_DONE, while an entered passphrase rejected with 9 sends DECRYPT_DONE with 9.
        if (9 == result && savedPassphrase) {
            // Enter passphrase
            fileInfo.setState(FileState.ENTER_PASSPHRASE);
        } else {
            fileInfo.sendEvent(FileEvent.DECRYPT_DONE, result);
        }
    }
}
