/*
 * Downloads only the first 796 bytes of a remote Egnyte file with a ranged GET and parses them as
 * an encrypted file header. It stores the key name, key GUID, wrapped flag and encrypted flag on
 * the given FileInfo. doInBackground returns the header parser's result once enough bytes arrive,
 * 10 when the body ends before the header is complete, and -1 for a status other than 200 or 206,
 * a URI or I/O error, or cancellation. onPostExecute passes that code and the file to the
 * callback's onProgress. Before the download starts, onPreExecute deletes a cache file whose name
 * comes from the FileInfo.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Random;

public class EgnytePeekFileTask extends PriorityAsyncTask<Void, Long, Integer> {

    private final FileInfo mFile;
    private final String mAccessToken;
    private final String mHost;
    private final Random sRandom = new Random();
    private final String mCachePath;
    /**
     * Required: onPostExecute calls it without a null check.
     */
    private final StorageProvider.FileOperationCallback mTaskCallback;

    public EgnytePeekFileTask(FileInfo file, String accessToken, String host, long requestTime, StorageProvider.FileOperationCallback taskCallback) {

        mFile = file;
        mAccessToken = accessToken;
        // Built in the app cache directory from the FileInfo's hash code followed by its name.
        mCachePath = new File(MainActivity.getAppContext().getCacheDir(), mFile.hashCode() + mFile.mName).getAbsolutePath();
        mHost = host;
        mTaskCallback = taskCallback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Integer doInBackground(Void... voids) {

        applyThreadPriority();

        InputStream in = null;
        ByteArrayOutputStream baos = null;
        try {

            // toASCIIString also percent-encodes non-ASCII characters. A provider path without a
            // leading slash makes this constructor throw URISyntaxException, which ends in -1.
            String uri = new URI("https", mHost, "/pubapi/v1/fs-content" + mFile.getProviderPath(), null, null).toASCIIString();

            DalvavioTrace.debug("AsyncEgnytePeekFile", "Requesting URL: " + uri);

            HttpURLConnection urlConnection = (HttpURLConnection) (new URL(uri).openConnection());
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", "Bearer " + mAccessToken);
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Connection", "close");
            // Requests only the header bytes, so a large file is not downloaded just to read its
            // header.
            urlConnection.setRequestProperty("Range", "bytes=0-796");
            urlConnection.connect();
            int code = urlConnection.getResponseCode();

            // 206 is the partial response to the Range header; 200 means the server sent the whole
            // body, which the loop still reads only until the header is complete.
            if (code == 200 || code == 206) {
                in = urlConnection.getInputStream();
            } else {
                DalvavioTrace.error("AsyncEgnytePeekFile", "Something went wront " + code);
                urlConnection.disconnect();
                // Any other status, for example 401 or 404, returns -1 without reading the body.
                return -1;
            }

            // 796 bytes are read for the encrypted file header
            baos = new ByteArrayOutputStream(796);
            long totalReceivedBytes = 0;

            byte[] buffer = new byte[796];
            // Checked before the first read and again after each read, so a cancellation stops the
            // loop before the next write and the method returns -1.
            boolean cancelled = isCancelled();
            // read bytes from stream, and store them in buffer
            while (!cancelled) {
                int bytesRead = in.read(buffer);
                // End of stream before 796 bytes, for example a 300-byte file, returns 10 and
                // leaves the FileInfo unchanged.
                if (bytesRead <= 0) {
                    if (totalReceivedBytes < 796) {
                        return 10; // file shorter than the header
                    }
                    break;
                }

                cancelled = isCancelled();
                if (!cancelled) {
                    // Writes bytes from the specified byte array starting at offset off to this byte array output stream.
                    baos.write(buffer, 0, bytesRead);
                    totalReceivedBytes += bytesRead;

                    // enough bytes received to parse the header
                    if (totalReceivedBytes >= 796) {
                        EncryptedFileHeader fileHeader = new EncryptedFileHeader(mFile.mName);
                        // The key fields are copied whatever loadHeader returns, but only a result
                        // of 0 marks the file as encrypted.
                        int result = fileHeader.loadHeader(baos.toByteArray());
                        mFile.setKeyName(fileHeader.getKeyName());
                        mFile.setKeyGuid(fileHeader.getKeyGuid());
                        mFile.setHTML5Encrypted(fileHeader.isKeyWrapped());

                        mFile.setEncrypted(result == 0);
                        return result;
                    }
                }
            }

        } catch (URISyntaxException | IOException e) {
            DalvavioTrace.warn("AsyncEgnytePeekFile", "", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DalvavioTrace.warn("AsyncEgnytePeekFile", "", e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    DalvavioTrace.warn("AsyncEgnytePeekFile", "", e);
                }
            }
        }

        // Reached after a cancellation or a caught exception.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        File file = new File(mCachePath);
        // File.delete returns false without throwing when no file exists, and its result is
        // ignored.
        file.delete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // The FileInfo carries the header fields whenever parsing ran.
        mTaskCallback.onProgress(mFile, result);
    }

}
