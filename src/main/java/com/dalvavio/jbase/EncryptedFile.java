package com.dalvavio.jbase;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.google.common.io.Files;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The <code>EncryptedFile</code> class represents an encrypted file whose header holds the data needed to unlock the
 * key for reading and writing the file content.
 */
public class EncryptedFile {

    private final static String LOG_TAG = "TESTAUTOMATION";
    private final static String LOG_FILE = "JBFile";
    private final static int EFR_SUCCESS = 0;
    private final static int FILE_BLOCK_SIZE = 512;
    private final static int CIPHER_BLOCK_SIZE = 512;
    private final static String CIPHER_ALGORITHM = "AES/CBC/NoPadding";

    /**
     * Interface that records the encryption/decryption progress
     */
    public interface ProgressListener {
        boolean onProgress(Integer percent);
    }

    /**
     * Checks whether <i>subject</i> contains any of the characters in <i>chars</i>.
     *
     * @param subject The String to be checked
     * @param chars   The characters to be searched for.
     * @return True if at least one of the characters in <i>chars</i> is present in <i>subject</i>, false otherwise.
     */
    public static boolean containsAny(String subject, CharSequence chars) {
        boolean blnResult = false;

        if (subject != null && chars != null) {
            for (int i = 0; i < chars.length(); i++) {
                if (subject.contains(String.valueOf(chars.charAt(i)))) {
                    blnResult = true;
                    break;
                }
            }
        }

        return blnResult;
    }

    /**
     * Appends the file separator to <i>path</i> if it is not empty and does not end with it yet.
     *
     * @param path The directory path
     * @return The path ending with the separator
     */
    private static String appendSeparator(String path) {
        String separator;
        if (File.separatorChar == '\\') {
            separator = "\\\\";
        } else {
            separator = File.separator;
        }
        return path != null && path.length() > 0 && !path.endsWith(separator) ? path + separator : path;
    }

    /**
     * Creates a html file from the encrypted <i>payloadHash</i> and the <i>filename</i> at the path <i>dest</i>.
     * Additionally while generating the HTML file some needed encryption parameters will be set.
     *
     * @param context     The application's context.
     * @param dest        The path of the new html file.
     * @param filename    The filename of the (html) attachment.
     * @param payloadHash The file's content (base64 encoded and encrypted)
     * @param iv          The initialization vector used for encryption
     * @param wrappedKey  The actual data key in wrapped form
     * @param salt        Salt used to transform the password into a password hash
     */
    private static void writeHtmlTemplate(Context context, String dest, String filename, String payloadHash, String iv,
                                          String wrappedKey, byte[] salt) {
        String saltBase64;
        String payloadNotZero;

        if (context == null) {
            return;
        }
        InputStream inputStream = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            inputStream = context.getAssets().open("Template.html");

            File dst = new File(dest);
            //noinspection IOResourceOpenedButNotSafelyClosed
            FileWriter fWriter = new FileWriter(dst);
            writer = new BufferedWriter(fWriter);

            //noinspection IOResourceOpenedButNotSafelyClosed
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            //Write the html template from asset file to the new file
            while ((line = reader.readLine()) != null) {
                if (line.contains("%html_dalvavio_meta%")) {
                    line = line.replace("%html_dalvavio_meta%", "version=\"1.0\"");
                }
                if (line.contains("%html_iterations%")) {
                    line = line.replace("%html_iterations%", "");
                }
                if (line.contains("%html_hash_algorithm%")) {
                    line = line.replace("%html_hash_algorithm%", "\"SHA-256\"");
                }
                if (line.contains("%html_crypto_algorithm%")) {
                    line = line.replace("%html_crypto_algorithm%", "\"AES-CBC\"");
                }
                if (line.contains("")) {
                    line = line.replace("", "\"" + iv + "\"");
                }
                if (line.contains("%html_wrapped_key%")) {
                    line = line.replace("%html_wrapped_key%", "\"" + wrappedKey + "\"");
                }
                if (line.contains("")) {
                    saltBase64 = Base64.encodeToString(salt, Base64.NO_WRAP);
                    line = line.replace("", "\"" + saltBase64 + "\"");
                }
                if (line.contains("%html_filename%")) {
                    line = line.replace("%html_filename%", "\"" + filename + "\"");
                }
                if (line.contains("%html_payload_not_zero%")) {
                    payloadNotZero = payloadHash.length() > 0 ? "1" : "0";
                    line = line.replace("%html_payload_not_zero%", "\"" + payloadNotZero + "\"");
                }
                if (line.contains("%html_payload%")) {
                    line = line.replace("%html_payload%", payloadHash);
                }
                writer.write(line);
                writer.newLine();
            }
        } catch (IOException ex) {
            DalvavioTrace.warn(LOG_FILE, "", ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException ex) {
                DalvavioTrace.warn(LOG_FILE, "", ex);
            }
        }
    }

    /**
     * The <code>File</code> that backs this <code>EncryptedFile</code>.
     */
    private final File file;

    /**
     * The class that manages the header data and all there is to it.
     */
    private final EncryptedFileHeader store;

    /**
     * Whether this <code>EncryptedFile</code> was initialized or not.
     */
    private boolean initialized = false;

    /**
     * Constructs a new <code>EncryptedFile</code> object.
     *
     * @param fileName   Path and name of the encryption backing file.
     * @param secretPath Path passed to the header store.
     */
    public EncryptedFile(String fileName, String secretPath) {
        this.file = new File(fileName);
        this.store = new EncryptedFileHeader(secretPath);
    }

    /**
     * Decrypts the content of the EncryptedFile and writes it into the application's storage folder.
     * Additionally the two possible scenarios (decrypt a single file or password document) will be handled.
     *
     * @param context            The application's context.
     * @param encryptionKey      The key
     * @param progressListener   The listener which will schedule updates to the UI thread, to let the user track the
     *                           progress of the method.
     * @param desiredAttachement The name of the decrypted attached file
     * @return Returns the result code as integer
     */
    public int decryptWithKey(Context context, EncryptionKey encryptionKey, ProgressListener progressListener,
                              String desiredAttachement) {
        int result;

        result = this.store.openWithKey(this.file, encryptionKey);

        if (result != EFR_SUCCESS) {
            return result;
        } else {
            // Are we connected with decrypt of a single file or password document
            if (this.store.isKeyWrapped()) {
                return decryptAllFiles(context, progressListener, result);
            } else {
                return decryptFile(context, progressListener, desiredAttachement);
            }
        }
    }

    /**
     * Decrypts the content of the EncryptedFile and writes it into the application's storage folder.
     * Additionally the two possible scenarios (decrypt a single file or password document) will be handled.
     *
     * @param context            The application's context.
     * @param password           The secret to be used to derive a password hash which will be used to unlock the key
     * @param progressListener   The listener which will schedule updates to the UI thread, to let the user track the
     *                           progress of the method.
     * @param desiredAttachement The name of the decrypted attached file
     * @return Returns the result code as integer
     */

    public int decryptWithPassword(Context context, byte[] password, ProgressListener progressListener,
                                   String desiredAttachement) {
        int result;

        result = this.store.openWithBytes(this.file, password);

        if (result != EFR_SUCCESS) {
            return result;
        } else {
            if (this.store.isKeyWrapped()) {
                result = decryptAllFiles(context, progressListener, result);
            } else {
                result = decryptFile(context, progressListener, desiredAttachement);
            }
            ByteUtils.clearBytes(password);
            return result;
        }
    }

    /**
     * Encrypts the content of the EncryptedFile, writing the header and the encrypted data into the application's
     * storage folder. If the file already lies there, it is replaced.
     *
     * @param context          The application's context.
     * @param encryptionKey    The key
     * @param progressListener The listener which will schedule updates to the UI thread, to let the user track the
     *                         progress of the method.
     * @param newass           The name of the encrypted output file
     * @return Returns the result code as integer
     */
    public int encryptInPlace(Context context, EncryptionKey encryptionKey, ProgressListener progressListener,
                              String newass) {
        int result;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        String newdst = null;
        byte[] ivs;
        String saveFileName;

        // Set up the key used for the header
        result = this.store.setKey(encryptionKey);
        if (result != EFR_SUCCESS) {
            return result;
        }

        Integer percent;
        byte[] data, finalData;
        saveFileName = this.file.getName();

        int triesLeft = 10;
        do {
            try {
                inputStream = new FileInputStream(this.file);
            } catch (IOException e) {
                triesLeft--;
                if (triesLeft == 0) {
                    DalvavioTrace.debug("JBFILE", "Can't open input file (" + this.file + "). " + e.getMessage());
                    return 20;
                } else {
                    try {
                        TimeUnit.MILLISECONDS.sleep(10);
                    } catch (InterruptedException ex2) {
                        DalvavioTrace.debug(LOG_FILE, "interrupted.");
                    }
                }
            }
        } while (triesLeft > 0 && inputStream == null);

        try {
            if (newass != null && !containsAny(newass, "")) {
                saveFileName = newass;
            }

            if (this.file.getParent()
                    .equals(context.getFilesDir().getAbsolutePath())) {
                if (saveFileName != null && saveFileName.equals(this.file.getName())) {
                    newdst = saveFileName;
                    saveFileName = "" + saveFileName;
                }
            }

            // Open output file in files folder
            outputStream = context.openFileOutput(saveFileName, Context.MODE_PRIVATE);

            // Write header to output file
            outputStream.write(this.store.getHeaderBytes());

            data = new byte[FILE_BLOCK_SIZE];
            finalData = null;
            ivs = this.store.getIv();
            float add = 0;
            this.store.getDataKey()
                    .setCipherInstance(CIPHER_ALGORITHM);
            float chunkCount = (float) (this.file.length() / FILE_BLOCK_SIZE) + 1;
            int readCount = -1;

            if (inputStream != null) {
                readCount = inputStream.read(data);
            }
            Integer currentPercent = 0;
            while (readCount != -1) {
                byte[] currentData;

                if (readCount >= FILE_BLOCK_SIZE) {
                    currentData = AesCipher.encrypt(data, 0, FILE_BLOCK_SIZE, this.store.getDataKey(), ivs);
                } else {
                    // The last, partial block is also kept as a record for the header
                    currentData = AesCipher.encrypt(data, 0, FILE_BLOCK_SIZE, this.store.getDataKey(), ivs);

                    finalData = FileHeader.buildRecord((long) (add * FILE_BLOCK_SIZE), readCount, currentData);
                }

                // Write encrypted data to output file
                if (readCount > 0) {
                    outputStream.write(currentData, 0, readCount);

                    ByteUtils.clearBytes(data);
                }

                add++;

                if (progressListener != null) {
                    percent = Math.round(add / chunkCount * 100);

                    if (!currentPercent.equals(percent)) {
                        if (!progressListener.onProgress(percent)) {
                            inputStream.close();
                            inputStream = null;
                            result = 32;
                            throw new JBException(32, "Encryption canceled");
                        }
                        currentPercent = percent;
                    }
                }

                // Read next block
                readCount = inputStream.read(data);

                // The next block uses the incremented iv
                ByteUtils.addToByteArray(ivs, 1);
            }

            //Write the record of the last block into the header
            if (finalData != null) {
                outputStream.close();
                File file = new File(context.getFilesDir(), saveFileName);
                //noinspection IOResourceOpenedButNotSafelyClosed
                RandomAccessFile rataf = new RandomAccessFile(file, "");
                rataf.seek(3560);
                rataf.write(finalData, 0, finalData.length);
                rataf.close();
            }

        } catch (IOException e) {
            result = 20;
        } catch (JBException e) {
            result = e.getErrorCode();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                if (result != EFR_SUCCESS) {
                    context.deleteFile(saveFileName);
                }
            } catch (IOException e) {
                DalvavioTrace.debug("JBFILE", "" + e.getMessage());
            }
        }

        // If saveFileName was modified, rename file to previous name
        if (newdst != null) {
            File origFile = new File(this.file.getParent(), newdst);
            File tempFile = new File(this.file.getParent(), saveFileName);
            if (tempFile.exists()) {
                if (origFile.delete()) {
                    if (!tempFile.renameTo(origFile)) {
                        DalvavioTrace.debug("JBFILE", "Can't rename temporary file.");
                    }
                } else {
                    DalvavioTrace.debug("JBFILE", "Can't delete original file.");
                }
            }
        }

        return result;
    }

    /**
     * Encrypts the content of the EncryptedFile and writes it into the application's storage folder.
     *
     * @param context            The application's context.
     * @param encryptionKey      The key
     * @param progressListener   The listener which will schedule updates to the UI thread, to let the user track the
     *                           progress of the method.
     * @param desiredAttachement The name of the encrypted output file
     * @return Returns the result code as integer
     */

    public int encryptToFile(Context context, EncryptionKey encryptionKey, ProgressListener progressListener,
                             String desiredAttachement) {
        if (context == null) {
            return 33;
        }

        int result;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        String newdst = null;
        byte[] ivs;
        String saveFileName;

        // Set up the keys used for the header
        result = this.store.generateKeys(encryptionKey);
        if (result != EFR_SUCCESS) {
            return result;
        }

        saveFileName = this.file.getName();

        // Input file
        int triesLeft = 10;
        do {
            try {
                inputStream = new FileInputStream(this.file);
            } catch (IOException e) {
                triesLeft--;
                if (triesLeft == 0) {
                    DalvavioTrace.debug("JBFILE", "Can't open input file (" + this.file + "). " + e.getMessage());
                    return 20;
                } else {
                    try {
                        TimeUnit.MILLISECONDS.sleep(10);
                    } catch (InterruptedException ex2) {
                        DalvavioTrace.debug(LOG_FILE, "interrupted.");
                    }
                }
            }
        } while (triesLeft > 0 && inputStream == null);

        try {
            if (desiredAttachement != null && !desiredAttachement.isEmpty() && !containsAny(desiredAttachement, "")) {
                saveFileName = desiredAttachement;
            }

            if (this.file.getParentFile()
                    .getAbsolutePath()
                    .equals(context.getFilesDir().getAbsolutePath())) {
                if (desiredAttachement != null) {
                    newdst = desiredAttachement.equals(saveFileName) ? null : saveFileName;
                } else {
                    newdst = saveFileName;
                }
                saveFileName = "" + saveFileName;
            }

            // Open output file in files folder
            outputStream = context.openFileOutput(safeFileName(saveFileName), Context.MODE_PRIVATE);

            // Provide needed encryption parameters
            byte[] data = new byte[FILE_BLOCK_SIZE];
            ivs = this.store.getIv();

            this.store.getDataKey()
                    .setCipherInstance(CIPHER_ALGORITHM);

            // Compute progress
            float add = 0;
            float chunkCount = (float) (this.file.length() / FILE_BLOCK_SIZE) + 1;
            Integer currentPercent = 0;
            Integer percent;

            // Process input data block by block

            int readCount = -1;

            if (inputStream != null) {
                readCount = inputStream.read(data);
            }

            while (readCount != -1 && readCount <= FILE_BLOCK_SIZE) {
                byte[] ciphered;

                // Full block
                if (readCount == FILE_BLOCK_SIZE) {
                    ciphered = AesCipher.encrypt(data, 0, FILE_BLOCK_SIZE, this.store.getDataKey(), ivs);
                } else {
                    // Padding for last block to a multiple of the AES block size
                    int bufferSize;
                    int localData = readCount;
                    bufferSize = ((localData / 16) + 1) * 16;

                    for (; localData < bufferSize; localData++) {
                        data[localData] = (byte) (bufferSize - readCount);
                    }

                    ciphered = AesCipher.encrypt(data, 0, bufferSize, this.store.getDataKey(), ivs);
                }

                // Write encrypted data to output file
                if (readCount > 0) {
                    outputStream.write(ciphered, 0, ciphered.length);

                    ByteUtils.clearBytes(data);
                }

                add++;

                if (progressListener != null) {
                    percent = Math.round(add / chunkCount * 100);

                    if (!currentPercent.equals(percent)) {
                        if (!progressListener.onProgress(percent)) {
                            inputStream.close();
                            inputStream = null;
                            result = 32;
                            throw new JBException(32, "Encryption canceled");
                        }
                        currentPercent = percent;
                    }
                }

                // Use last block for the next iv
                System.arraycopy(ciphered, ciphered.length - 16, ivs, 0, ivs.length);

                // Read next block
                readCount = inputStream.read(data);
            }
        } catch (IOException e) {
            result = 20;
        } catch (JBException e) {
            result = e.getErrorCode();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                if (result != EFR_SUCCESS) {
                    context.deleteFile(saveFileName);
                }
            } catch (IOException e) {
                DalvavioTrace.debug("JBFILE", "" + e.getMessage());
            }
        }

        if (newdst != null) {
            File origFile = new File(this.file.getParent(), newdst);
            File tempFile = new File(this.file.getParent(), saveFileName);
            if (origFile.delete()) {
                if (!tempFile.renameTo(origFile)) {
                    DalvavioTrace.debug("JBFILE", "Can't rename temporary file.");
                }
            } else {
                DalvavioTrace.debug("JBFILE", "Can't delete temporary file.");
            }
        }

        return result;
    }

    /**
     * Decrypts the content of the file (or the payload held in the header) and writes the result into the
     * application's storage folder.
     *
     * @param context            The application's context.
     * @param progressListener   The listener which will schedule updates to the UI thread, to let the user track the
     *                           progress of the method.
     * @param desiredAttachement The Filename for saving
     * @return Returns the result code as integer
     */
    private int decryptFile(Context context, ProgressListener progressListener, String desiredAttachement) {
        int result = EFR_SUCCESS;

        byte[] header = new byte[4096];
        byte[] data = new byte[CIPHER_BLOCK_SIZE];
        String saveFileName;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        Integer percent;
        Integer currentPercent = 0;

        saveFileName = this.file.getName();

        try {
            if (this.isInMemory()) {
                inputStream = new ByteArrayInputStream(this.store.getPayload());
                saveFileName = this.store.getHtmlFileName();
            } else {
                inputStream = new FileInputStream(this.file);
            }

            // Skip the header of the file
            if (!this.isInMemory() && inputStream.read(header) < 4096) {
                inputStream.close();
                return 7;
            }

            if (desiredAttachement != null && !desiredAttachement.isEmpty() && !containsAny(desiredAttachement, "")) {
                saveFileName = desiredAttachement;
            }

            // Decrypt block by block
            byte[] ivs;
            float add;
            float chunkCount;

            outputStream = context.openFileOutput(saveFileName, Context.MODE_PRIVATE);

            ivs = this.store.getIv();

            this.store.getDataKey()
                    .setCipherInstance(CIPHER_ALGORITHM);

            add = 0;
            if (this.isInMemory()) {
                chunkCount = this.store.getPayload().length / CIPHER_BLOCK_SIZE + 1;
            } else {
                chunkCount = (this.file.length() - 4096) / CIPHER_BLOCK_SIZE + 1;
            }

            int bytesRead = inputStream.read(data);
            while (bytesRead != -1) {
                byte[] decryptedPart;

                if (this.isInMemory()) {
                    int count = bytesRead < CIPHER_BLOCK_SIZE ? bytesRead : CIPHER_BLOCK_SIZE;
                    decryptedPart = AesCipher.decrypt(data, 0, count, this.store.getDataKey(), ivs);

                    //Remove padding if decryption finished
                    if (bytesRead < CIPHER_BLOCK_SIZE) {
                        bytesRead -= decryptedPart[bytesRead - 1];
                    }
                } else if (bytesRead >= CIPHER_BLOCK_SIZE) {
                    decryptedPart = AesCipher.decrypt(data, 0, CIPHER_BLOCK_SIZE, this.store.getDataKey(), ivs);
                } else {
                    // The last, partial block is taken from the end of the header
                    decryptedPart = AesCipher.decrypt(header, 3584, CIPHER_BLOCK_SIZE, this.store.getDataKey(), ivs);
                }

                if (bytesRead > 0) {
                    outputStream.write(decryptedPart, 0, bytesRead);

                    // Clean array for security reasons
                    ByteUtils.clearBytes(decryptedPart);
                }

                add++;

                if (progressListener != null) {
                    percent = Math.round(add / chunkCount * 100);
                    if (!currentPercent.equals(percent)) {
                        if (!progressListener.onProgress(percent)) {
                            inputStream.close();
                            inputStream = null;
                            result = 14;
                            throw new JBException(14, "Decryption canceled");
                        }
                        currentPercent = percent;
                    }
                }

                if (!this.isInMemory()) {
                    ByteUtils.addToByteArray(ivs, 1);
                } else {
                    // Use last block for the next iv
                    System.arraycopy(data, 496, ivs, 0, ivs.length);
                }

                // Read next block
                bytesRead = inputStream.read(data);
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            result = 12;
        } catch (JBException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            result = e.getErrorCode();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                if (result != EFR_SUCCESS) {
                    context.deleteFile(saveFileName);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                DalvavioTrace.warn(LOG_FILE, "", e);
            }
        }

        return result;
    }

    /**
     * Decrypts all files from a password document
     *
     * @param context          The application's context.
     * @param progressListener The listener which will schedule updates to the UI thread, to let the user track the
     *                         progress of the method.
     * @param result           The result code of the decrypted file
     * @return Returns the result code as integer
     */
    private int decryptAllFiles(Context context, ProgressListener progressListener, int result) {
        // Each stored file name has its own encrypted payload
        SparseArray<String> names;
        names = this.store.getHtmlFileNames();
        SparseArray<byte[]> values;
        values = this.store.getHtmlPayloads();

        long totalByteCount = 0;
        long currentBytes = 0;
        String internFileName;
        byte[] internBytes;

        // Total size of all payloads
        for (int index = 0; index < values.size(); index++) {
            internBytes = values.get(index);
            if (internBytes != null) {
                totalByteCount += internBytes.length;
            }
        }

        for (int index = 0; index < names.size(); index++) {
            //get the internal file name and bytes
            internFileName = names.get(index);
            internBytes = values.get(index);

            byte[] oldIntBy = internBytes;

            // Decrypt the internal Bytes and write them into the internal filename
            int localResult;
            localResult = decryptBytesToFile(context, progressListener, internFileName, internBytes, totalByteCount, currentBytes);
            if (oldIntBy != null) {
                currentBytes += oldIntBy.length;
            }
            if (localResult != EFR_SUCCESS) {
                result = localResult;
            }
        }

        if (result != EFR_SUCCESS) {
            for (int index = 0; index < names.size(); index++) {
                internFileName = names.get(index);
                File d = new File(context.getFilesDir(), internFileName);
                if (isDirectChild(context.getFilesDir(), d)) {
                    //noinspection ResultOfMethodCallIgnored
                    d.delete();
                }
            }
        }
        return result;
    }

    /**
     * Decrypts a byte array and writes it into the application's storage folder.
     *
     * @param context          The application's context.
     * @param progressListener The listener which will schedule updates to the UI thread, to let the user track the
     *                         progress of the method.
     * @param outputName       The filename of the decrypted attached file
     * @param inputBytes       The inpunt array of bytes
     * @param totalByteCount   Total amount of bytes for the current encrypted file
     * @param currentByteCount Number of already processed encrypted data bytes
     * @return Returns the result code as integer
     */
    private int decryptBytesToFile(Context context, ProgressListener progressListener, String outputName,
                                   byte[] inputBytes, long totalByteCount, long currentByteCount) {
        int result = EFR_SUCCESS;

        // Buffer for block processing
        byte[] data = new byte[CIPHER_BLOCK_SIZE];

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        // Progress continues from the already processed bytes
        float add = currentByteCount / CIPHER_BLOCK_SIZE + 1;
        float chunkCount;

        // Percent calculation stuff
        Integer percent;
        Integer currentPercent = 0;

        // Size has to be set
        if (totalByteCount <= 0) {
            // Provide size of segment instead of value smaller eq. 0
            totalByteCount = inputBytes.length;
        }

        // Input file
        try {
            inputStream = new ByteArrayInputStream(inputBytes);

            outputStream = context.openFileOutput(outputName, Context.MODE_PRIVATE);

            // Setup decryption
            byte[] ivs = this.store.getIv();
            this.store.getDataKey()
                    .setCipherInstance(CIPHER_ALGORITHM);
            chunkCount = totalByteCount / CIPHER_BLOCK_SIZE + 1;
            int bytesRead = inputStream.read(data);

            while (bytesRead != -1) {
                byte[] decryptedData;
                if (bytesRead < CIPHER_BLOCK_SIZE) {
                    decryptedData = AesCipher.decrypt(data, 0, bytesRead, this.store.getDataKey(), ivs);
                    bytesRead -= decryptedData[bytesRead - 1];
                } else {
                    decryptedData = AesCipher.decrypt(data, 0, CIPHER_BLOCK_SIZE, this.store.getDataKey(), ivs);
                }

                if (bytesRead > 0) {

                    // Write decrypted data to output file
                    outputStream.write(decryptedData, 0, bytesRead);

                    // Security clean
                    ByteUtils.clearBytes(decryptedData);
                }

                add++;
                if (progressListener != null) {
                    percent = Math.round(add / chunkCount * 100);
                    if (!currentPercent.equals(percent)) {
                        if (!progressListener.onProgress(percent)) {
                            inputStream.close();
                            inputStream = null;
                            result = 14;
                            throw new JBException(14, "Decryption canceled");
                        }
                        currentPercent = percent;
                    }
                }
                // Use last block for the next iv
                System.arraycopy(data, 496, ivs, 0, ivs.length);

                // Read next block
                bytesRead = inputStream.read(data);
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            result = 12;
        } catch (JBException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            result = e.getErrorCode();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                if (result != EFR_SUCCESS) {
                    context.deleteFile(outputName);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                DalvavioTrace.warn(LOG_FILE, "", e);
            }
        }

        return result;
    }

    /**
     * Checks whether <i>file</i> lies directly inside the directory <i>dir</i>.
     *
     * @param dir  The directory
     * @param file The file to be checked
     * @return true if the file is a direct child of the directory, false otherwise.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a given file, retrying up to 100 times with a short pause in between.
     *
     * @param file The file which should be deleted
     */
    private static void deleteWithRetry(File file) {
        int deleteRetry = 0;
        while (!file.delete() && deleteRetry < 100) {
            try {
                TimeUnit.MILLISECONDS.sleep(10);
                deleteRetry++;
            } catch (InterruptedException e) {
                //Ignored.
            }
        }
    }

    /**
     * Builds the name of the html file for a given file name.
     *
     * @param filename The name of the file.
     * @return The HTML filename.
     */
    public static String htmlFileName(String filename) {
        int splitOffset = filename.lastIndexOf(".");
        if (splitOffset > 0) {
            return filename.substring(0, splitOffset) + "_" + filename.substring(splitOffset + 1) + ".html";
        } else {
            return filename + ".html";
        }
    }

    /**
     * Returns the base part of an email address. Works for both local addresses and usual email addresses.
     *
     * @param address The email address
     * @return the account name of a local or web email account.
     */
    public static String baseName(String address) {
        if (isLocalAddress(address)) {
            return address.substring(6, address.lastIndexOf('@'));
        }
        if (address.contains("@")) {
            return address.substring(0, address.indexOf('@'));
        }
        return address;
    }

    /**
     * Checks whether <i>address</i> is a local address of the form <code>Local_...@...</code>.
     *
     * @param address The email address
     * @return true for a local address, false otherwise or if <i>address</i> is null.
     */
    public static boolean isLocalAddress(String address) {
        return address != null ? address.matches("^Local_.+@.+$") : false;
    }

    /**
     * Writes the initial header data to the backing file (cipher instance must be set)
     *
     * @param key The new encryption key
     * @return The result code as integer
     */
    private int writeHeader(EncryptionKey key) {
        int result = 21;

        if (key == null) {
            return 21;
        }

        try {
            //noinspection IOResourceOpenedButNotSafelyClosed
            RandomAccessFile raf = new RandomAccessFile(this.file, "");

            result = this.store.changeKey(key);

            if (result == EFR_SUCCESS) {
                raf.write(this.store.getHeaderBytes(), 0, 3560);
                raf.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            result = 20;
        }

        return result;
    }

    /**
     * Resets initialized flag.
     */
    public void reset() {
        this.initialized = false;
    }

    /**
     * Unlocks the file header.
     *
     * @param userPasswordBytes The secret to be used to derive the data key
     * @return The result code as integer
     */
    public int unlock(byte[] userPasswordBytes) {
        if (!this.initialized && this.store.readHeaderFile(this.file) == EFR_SUCCESS) {
            this.initialized = true;
        }
        if (this.store.isHeaderFound()) {
            return this.store.unlockWithBytes(userPasswordBytes);
        } else {
            return 6;
        }
    }

    /**
     * Writes an encrypted HTML file to the application's files directory. The file content is encrypted with a key
     * derived from the password and embedded together with the parameters needed to unlock it.
     *
     * @param password           The secret to be used to derive the data key
     * @param context            The current application context
     * @param progressListener   The progress indication reference
     * @param desiredAttachement The Name for the saved file
     * @return The result code as integer
     */
    public int exportHtml(Context context, byte[] password, EncryptedFile.ProgressListener progressListener,
                          String desiredAttachement) {
        String saveFileName;
        String filePath;

        byte[] salt = new byte[32];
        UrandomSeeder.readRandomBytes(salt);

        JBKey dataKey =
                AesCipher.deriveKeyPbkdf2(password, "", 100000, salt, true);
        EncryptionKey encryptionKey =
                new EncryptionKey("", Arrays.toString(salt), dataKey, 268435456);

        if (desiredAttachement != null) {
            saveFileName = desiredAttachement;
        } else {
            saveFileName = this.file.getName();
        }

        File payloadFile;
        int result = encryptToFile(context, encryptionKey, progressListener, desiredAttachement);
        if (result == EFR_SUCCESS) {
            payloadFile = new File(context.getFilesDir(), "" + saveFileName);
            if (!payloadFile.exists()) {
                payloadFile = new File(context.getFilesDir(), saveFileName);
            }
            String payloadEncoded;
            try {
                byte[] payloadBytes;
                payloadBytes = Files.toByteArray(payloadFile);
                payloadEncoded = Base64.encodeToString(payloadBytes, Base64.NO_WRAP);
            } catch (IOException e) {
                DalvavioTrace.warn(LOG_FILE, "createHTMLFile: ", e);
                return 20;
            }
            String cacheDir = appendSeparator(context.getFilesDir().getAbsolutePath());
            filePath = cacheDir + EncryptedFile.htmlFileName(saveFileName);

            writeHtmlTemplate(context, filePath, saveFileName, payloadEncoded, Base64.encodeToString(this.getStore().getIv(), Base64.NO_WRAP), Base64.encodeToString(this.getStore().getWrappedKey(), Base64.NO_WRAP), salt);

            // Delete the encrypted payload file
            if (payloadFile.getName().startsWith("") || !filePath.equals(payloadFile.getAbsolutePath())) {
                deleteWithRetry(payloadFile);
            }
        }
        return result;
    }


    /**
     * Gets the file header store.
     *
     * @return The <code>EncryptedFileHeader</code> associated with this file.
     */
    public EncryptedFileHeader getStore() {
        return this.store;
    }

    /**
     * Gets the filename as supplied by the stored values.
     *
     * @return The filename embedded in the header, or null if none.
     */
    public String getStoredName() {
        return this.store.getHtmlFileName();
    }

    /**
     * A safe version of the file name. Returns an empty String if <i>filename</i> is null and the original String if
     * there are no unsafe characters. Otherwise it returns an URL encoded String.
     *
     * @return the safe version the file name
     */
    public static String safeFileName(String filename) {
        String rueckgabe = "";

        if (filename == null) {
            rueckgabe = "";
        } else {
            try {
                if (containsAny(filename, "")) {
                    rueckgabe = URLEncoder.encode(filename, "UTF-8")
                            .replace("*", "");
                } else {
                    rueckgabe = filename;
                }
            } catch (UnsupportedEncodingException e) {
                DalvavioTrace.warn(LOG_FILE, "", e);
                rueckgabe = String.valueOf(filename.hashCode());
            }
        }

        return rueckgabe;
    }

    /**
     * Gets the key data that this <code>EncryptedFile</code> uses.
     *
     * @return The key data.
     */
    public EncryptionKey getEncryptionKey() {
        if (this.store.getKeyName() != null && this.store.getKeyGuid() != null && this.store.getUnwrapKey() != null) {
            if (JBKeyStore.keyExists(this.store.getKeyGuid()) == 1) {
                return JBKeyStore.getEncryptionKey(this.store.getKeyGuid());
            } else {
                return new EncryptionKey(this.store.getKeyName(), this.store.getKeyGuid(),
                        this.store.getUnwrapKey());
            }
        }
        return null;
    }

    /**
     * Gets the key name from the file header.
     *
     * @param keyName Receives the name of the key
     * @return true if a header was found, false otherwise.
     */
    public boolean readInfo(StringBuilder keyName) {
        if (!this.initialized && this.store.readHeaderFile(this.file) == EFR_SUCCESS) {
            this.initialized = true;
        }

        boolean success = this.store.isHeaderFound();

        keyName.setLength(0);
        keyName.append(this.store.getKeyName());

        return success;
    }

    /**
     * Gets the file header information.
     *
     * @param keyName The user name of the key
     * @param keyGuid The GUID of the key
     * @return true if successful, false otherwise.
     */
    public boolean readDetails(StringBuilder keyName, StringBuilder keyGuid) {
        if (!this.initialized && this.store.readHeaderFile(this.file) == EFR_SUCCESS) {
            this.initialized = true;
        }

        boolean success = this.store.isHeaderFound();

        keyName.setLength(0);
        keyName.append(this.store.getKeyName());
        keyGuid.setLength(0);
        keyGuid.append(this.store.getKeyGuid());

        return success;
    }

    /**
     * States whether a header was found for this file.
     *
     * @return <code>true</code> if a header was found, <code>false</code> otherwise.
     */
    public boolean isLoaded() {
        if (!this.initialized && this.store.readHeaderFile(this.file) == EFR_SUCCESS) {
            this.initialized = true;
        }
        return this.store.isHeaderFound();
    }

    /**
     * Utility function that checks if this file is encrypted with a corporate documents key.
     *
     * @return True if the key is the corporate documents key, false otherwise
     */
    public boolean usesCorporateKey() {
        if (!this.initialized && this.store.readHeaderFile(this.file) == EFR_SUCCESS) {
            this.initialized = true;
        }
        return "CorporateDocumentsKey".equals(this.store.getKeyGuid());
    }

    /**
     * Gets whether this file's content is a multi-file type.
     *
     * @return true for a multi-file type, false otherwise.
     */
    public boolean isInMemory() {
        if (!this.initialized && this.store.readHeaderFile(this.file) == EFR_SUCCESS) {
            this.initialized = true;
        }
        return this.store.hasMultipleFileNames();
    }

    /**
     * Opens the file with the current key and writes a header for the new key.
     *
     * @param currentKey The encryption key that was originally used for this header
     * @param newKey     The new encryption key
     * @return The result code as integer
     */
    public int setKeys(EncryptionKey currentKey, EncryptionKey newKey) {
        int result = this.store.openWithKey(this.file, currentKey);

        if (result != EFR_SUCCESS) {
            return result;
        } else {
            return writeHeader(newKey);
        }
    }

    /**
     * Opens the file with the supplied password and writes a header for the new key.
     * Note: The user password byte array will be cleared for security reasons.
     *
     * @param userPasswordBytes The password associated with the old encryption key.
     * @param newKey            The new key
     * @return The result code as integer
     */
    public int setKeysFromBytes(byte[] userPasswordBytes, EncryptionKey newKey) {
        int result = this.store.openWithBytes(this.file, userPasswordBytes);

        if (result != EFR_SUCCESS) {
            return result;
        } else {
            result = writeHeader(newKey);
            ByteUtils.clearBytes(userPasswordBytes);
            return result;
        }
    }
}
