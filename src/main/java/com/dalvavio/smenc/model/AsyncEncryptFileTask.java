/*
 * Encrypts a file with a keystore key on a background thread, or gives new keys to a file that is
 * already encrypted, then reports ENCRYPT_DONE. doInBackground first reads the file's details to
 * learn whether it is encrypted. A plain file goes through encryptInPlace using internalName. An
 * encrypted file is re-keyed with setKeysFromBytes when an old passphrase was supplied, or
 * otherwise with setKeys and the old key looked up by the guid in its details. Only a successful
 * in-place encryption may then swap the original at the FileInfo's local path for the file named
 * internalName in the app's files directory. Progress is forwarded through onProgress, which stops
 * the work once the task is cancelled.
 */
package com.dalvavio.smenc.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.KeyTypeResolver;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import app.analytics.AnalyticsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AsyncEncryptFileTask extends PriorityAsyncTask<Void, Void, Integer>
        implements EncryptedFile.ProgressListener {
    @SuppressLint("StaticFieldLeak") // Uses application context, should be safe
    private final Context appContext;
    private final FileInfo fileInfo;
    private final String filePath;
    private final String internalName;
    private final EncryptionKey key;
    /**
     * Passphrase that opened the file before. When it is non-null it is used for re-keying in
     * preference to a keystore key.
     */
    private byte[] oldPassphrase;

    AsyncEncryptFileTask(
            final FileInfo fi,
            final Context context,
            final String path,
            final EncryptionKey keyFromKeyStore,
            final String intName,
            final byte[] oldPass) {
        fileInfo = fi;
        appContext = context.getApplicationContext();
        filePath = path;
        key = keyFromKeyStore;
        internalName = intName;
        oldPassphrase = oldPass;
    }

    /**
     * Deletion is tried until it succeeds or 100 retries have passed, sleeping 10 ms between tries
     * (about one second at most). After that the temp file is renamed onto the target.
     */
    private void replaceFileWithTemp(final File file, final File temp) {
        final int maxRetries = 100;
        int retries = 0;
        while (!file.delete() && retries < maxRetries) {
            try {
                TimeUnit.MILLISECONDS.sleep(10);
                retries++;
            } catch (final InterruptedException ioe) {
                // Delete does not work? then mayday
            }
        }

        // The rename result is not trusted alone: a temp file that still exists also triggers the
        // fallback. The fallback copies the app-private file internalName into filePath rather
        // than reading from the parameters.
        if (!temp.renameTo(file) || temp.exists()) {
            DalvavioTrace.debug("AsyncEncryptIFile", "Can't rename temporary file.");
            // Try to copy the file
            FileInputStream is = null;
            FileOutputStream saf = null;
            try {
                is = appContext.openFileInput(internalName);
                saf = new FileOutputStream(new File(filePath));
                final byte[] buf = new byte[1024];
                // The loop ends at -1, and zero-length reads are skipped. Copy errors are only
                // logged, so the method never reports failure to its caller.
                int len = is.read(buf);
                while (-1 != len) {
                    if (len > 0) {
                        saf.write(buf, 0, len);
                    }
                    len = is.read(buf);
                }
            } catch (final IOException ioe) {
                // We cannot handle this really...
                DalvavioTrace.warn("AsyncEncryptIFile", ioe);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (saf != null) {
                        saf.close();
                    }
                } catch (final IOException ioe) {
                    DalvavioTrace.warn("AsyncEncryptIFile", ioe);
                }
            }
        }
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
        Integer result;
        final String keyName;
        if (key != null) {
            keyName = key.getKeyName();
        } else {
            keyName = "???";
        }

        // The display name passed in is the last path segment, for example "report.pdf" for
        // "/sdcard/docs/report.pdf".
        final EncryptedFile fileCrypt = new EncryptedFile(filePath, new File(filePath).getName());

        final StringBuilder tmpname = new StringBuilder();
        final StringBuilder guid = new StringBuilder();
        // readDetails fills tmpname and guid. The guid selects the old keystore key, and tmpname
        // appears only in the success trace.
        final boolean tmpFileIsEncrypted = fileCrypt.readDetails(tmpname, guid);
        final boolean tmpFileInMemory = fileCrypt.isInMemory();
        boolean replaceFile = false;

        if (!tmpFileIsEncrypted) {
            result = fileCrypt.encryptInPlace(appContext, key, this, internalName);
        } else {
            DalvavioTrace.debug("AsyncEncryptIFile",
                    "AsyncEncryptIFile.doInBackground: file is encrypted");

            // An encrypted file held in memory returns 34 at once, with no key change and no
            // ENCRYPT_DONE trace.
            if (tmpFileInMemory) {
                return 34;
            }

            final EncryptionKey oldKey = JBKeyStore.getEncryptionKey(guid.toString());
            // With neither an old key nor an old passphrase, re-keying cannot start, so the method
            // returns 19.
            if (oldKey == null && oldPassphrase == null) {
                return 19;
            }

            DalvavioTrace.debug("AsyncEncryptIFile",
                    "AsyncEncryptIFile.doInBackground: we got old key in keystore");
            // Marks a re-key, which skips the temp-file swap below.
            replaceFile = true;

            if (oldPassphrase != null) {
                // Use old passphrase to re-encrypt the file
                result = fileCrypt.setKeysFromBytes(oldPassphrase, key);
                // Result 9 is passed on unchanged, and every other non-zero result becomes 19. For
                // example, 9 returns 9 and 5 returns 19.
                if (result != 0) {
                    if (result == 9) {
                        return 9;
                    } else {
                        return 19;
                    }
                }
            } else {
                // decrypt old encryption and encrypt new encryption
                result = fileCrypt.setKeys(oldKey, key);
            }
        }

        if (result == 0) {
            // A null key is reported as the local key type.
            final String keyType = key != null
                    ? KeyTypeResolver.getKeyType(key.getKeyName(), key.getKeyGuid())
                    : "ssw_key_type_local";
            fileInfo.setTrackingKeyType(keyType);
            AnalyticsHelper.reportEvent("ssw_file_encrypted", keyType);

            final File origFile = new File(fileInfo.getLocalPath());
            final File tempFile = new File(appContext.getFilesDir(), internalName);
            // The swap happens only for a newly encrypted file whose local path is not the temp
            // file itself. For example, a local path equal to filesDir/internalName skips it.
            if (!fileInfo.getLocalPath().equals(tempFile.getAbsolutePath()) && !replaceFile) {
                replaceFileWithTemp(origFile, tempFile);
            } else {
                DalvavioTrace.debug("AsyncEncryptIFile",
                        "AsyncEcnryptFile.doInBackground: no deleteAndCopy");
            }

            // Success!
            DalvavioTrace.debug("AsyncEncryptIFile",
                    "Encrypting file with key " + keyName + " from keystore was successful. (" +
                            fileCrypt.readInfo(tmpname) + ", " + tmpname + ").");
        } else if (32 == result) {
            // It was just cancelled
            DalvavioTrace.debug("AsyncEncryptIFile",
                    "Encrypting file with key " + keyName + " was cancelled.");
        } else {
            DalvavioTrace.debug("AsyncEncryptIFile",
                    "Encrypting file with key " + keyName + " from keystore failed with error " +
                            result + ".");
        }

        return result;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        // The state is set to ENCRYPTING before the event is sent, for every result including
        // failures.
        fileInfo.setState(FileState.ENCRYPTING);
        fileInfo.sendEvent(FileEvent.ENCRYPT_DONE, result);
    }
}
