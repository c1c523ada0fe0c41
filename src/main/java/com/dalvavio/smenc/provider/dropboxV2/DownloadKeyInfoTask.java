/*
 * Reads the first 796 bytes of a Dropbox file on a background thread and parses them as an
 * encrypted-file header. It copies the key name, key GUID, key-wrap flag and encryption flag onto
 * the given FileInfo. doInBackground yields an integer code, and onPostExecute passes the updated
 * FileInfo and that code to the listener if one was given. The code is -1 for a missing client or
 * an unexpected failure, 3 for a network failure, and otherwise whatever the header parser
 * returned.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class DownloadKeyInfoTask extends PriorityAsyncTask<Void, Long, Integer> {

    public interface DownloadKeyInfoListener {

        void onDownloadKeyFinished(FileInfo file, int resultCode);

    }

    private DbxClientV2 client;
    private final DownloadKeyInfoListener listener;
    private FileInfo file;

    /**
     * Creates a new download key info task.
     * @param client             The used Dropbox client.
     * @param file               The file whose key info is downloaded.
     * @param listener           The callback interface.
     */
    DownloadKeyInfoTask(DbxClientV2 client, FileInfo file, DownloadKeyInfoListener listener) {
        this.client = client;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        applyThreadPriority();
        // Without a client nothing is downloaded, and the FileInfo keeps its earlier key fields.
        if (client == null) {
            return -1;
        }

        // The initial capacity matches the requested range, so a full read fits without the buffer
        // growing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(796);
        int resultCode = 0;
        try {
            com.dropbox.core.v2.DbxDownloadStyleBuilder<?> download = client.files().downloadBuilder(file.getProviderPath());
            // Only bytes 0 through 795 are requested, so the size of the remote file does not
            // change the cost of this read.
            download.range(0L, 796);
            download.download(baos);
            EncryptedFileHeader head = new EncryptedFileHeader(file.mName);
            // The key fields below are copied whatever loadHeader returns, and only the encrypted
            // flag depends on a zero result. For example, a nonzero code leaves isEncrypted false
            // but still stores the key name the header object reports.
            resultCode = head.loadHeader(baos.toByteArray());
            file.setKeyName(head.getKeyName());
            file.setKeyGuid(head.getKeyGuid());
            file.setHTML5Encrypted(head.isKeyWrapped());
            file.setEncrypted(resultCode == 0);
        } catch (DbxException e) {
            resultCode = -1;
            DalvavioTrace.warn("AsyncDropboxDownloadFil", "", e);
            // NetworkIOException is a DbxException subtype, so it lands in this handler, and its
            // -1 is replaced by 3 so the listener can tell network failures apart.
            if (e instanceof NetworkIOException) {
                resultCode = 3;
            }
        } catch (IOException e) {
            resultCode = -1;
            DalvavioTrace.warn("AsyncDropboxDownloadFil", "", e);
        } finally {

            try {
                baos.close();
            } catch (IOException e) {
                DalvavioTrace.warn("AsyncDropboxDownloadFil", "", e);
            }

        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (null != listener) {
            listener.onDownloadKeyFinished(file, result);
        }
    }

}
