/*
 * Runs in the background to encrypt a downloaded file in place in the app's files folder and then
 * move it into the download folder, under a name not yet taken there. The constructor picks the
 * destination name, doInBackground encrypts and copies, and onPostExecute reports the code, the
 * final name and the temporary path to the callback on the main thread.
 */
package com.dalvavio.smenc.securebrowser.downloads;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncryptedDownloadTask extends AsyncTask<Void, Void, Integer> implements EncryptedFile.ProgressListener {

    private final Context context;
    private final EncryptionKey key;

    private String fileName;
    private DownloadCallback callback;
    /**
     * The name as downloaded; it names the temporary file, while fileName may gain a number to
     * avoid a clash.
     */
    private final String originalName;

    private File destFile;
    private final String tempPath;

    public EncryptedDownloadTask(Context ctx, String originalFilename, String filesPath, EncryptionKey key,
                                 String dstDir, int pauseInterval,
                                 DownloadCallback downloadCallback) {
        context = ctx;
        this.key = key;
        fileName = originalFilename;
        originalName = fileName;
        destFile = new File(dstDir, fileName);
        callback = downloadCallback;

        // check if file already exists
        boolean firstRun = true;
        // Loops until WebUtils.numberedName yields a name not present in dstDir; firstRun is true
        // only for the first call.
        while (destFile.exists()) {
            fileName = WebUtils.numberedName(fileName, firstRun);
            destFile = new File(dstDir, fileName);
            firstRun = false;
        }
        // The temporary file keeps the downloaded name inside filesPath, whatever renaming
        // happened above.
        tempPath = new File(filesPath, originalFilename).getAbsolutePath();
    }

    /**
     * Copies in 1 KB blocks and closes the output before the input. The source is deleted only
     * after the copy completes, because an IOException skips the delete.
     */
    private void copyFile(File src, File dst) throws IOException {
        InputStream inputStream = new FileInputStream(src);
        try {
            OutputStream outputStream = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }

        // Delete the original file;
        src.delete();
    }

    @Override
    public boolean onProgress(Integer percentage) {
        // Serves as the progress listener passed to encryptInPlace; it returns false once the task
        // has been cancelled.
        return !isCancelled();
    }

    /**
     * Encrypt file in temp path and move to downloads directory.
     * @param params no params
     * @return ResultCode
     */
    @Override
    protected Integer doInBackground(Void... params) {
        EncryptedFile encryptedFile = new EncryptedFile(tempPath, originalName);
        StringBuilder parsedMimeType = new StringBuilder();
        int enc_result = 0;
        // Encryption runs only when readInfo returns false; otherwise enc_result stays 0 and the
        // file is moved as it is.
        if (!encryptedFile.readInfo(parsedMimeType)) {
            enc_result = encryptedFile.encryptInPlace(context, key, this, originalName);
        }
        // The move runs only when encryption succeeded. A failed move is only traced and does not
        // change the returned result.
        if (enc_result == 0) {
            try {
                copyFile(new File(tempPath), destFile);
            } catch (IOException e) {
                DalvavioTrace.error("File could not be moved", e);
            }
        }
        return enc_result;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        callback.onFinished(resultCode, fileName, tempPath);
    }
}
