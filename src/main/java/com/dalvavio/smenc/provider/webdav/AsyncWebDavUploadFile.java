/*
 * Runs a single file upload to a WebDAV server on a background thread and reports a numeric status
 * to an UploadListener. doInBackground builds a Sardine client and streams the local file with a
 * PUT. It can then re-list the remote file to refresh its metadata, and it rewrites the FileInfo's
 * paths to point at the uploaded location. stopUpload can abort that client from another thread
 * while the PUT runs. The listener is called from onPostExecute only when the task was not
 * cancelled, so a cancelled upload reports nothing.
 */
package com.dalvavio.smenc.provider.webdav;

import app.licensing.MimeUtils;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpResponseException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Uploads a local file to the configured webdav server in a background thread.
 */
public class AsyncWebDavUploadFile extends PriorityAsyncTask<Void, Long, Integer> {

    private static final String TAG = "AsyncWebDavUploadFile";

    /**
     * Shared with the caller: doInBackground changes its paths, provider id and metadata in place,
     * and the same object is handed to the listener and returned by getFileInfo.
     */
    final FileInfo fileInfo;

    private final WebDavConfig config;

    /**
     * Every remote path is built as this prefix followed by getFileNameToUse(), and the
     * constructor passes it through AppUtils.ensureTrailingSeparator before storing it.
     */
    private final String remotePrefix;

    /**
     * Assigned in doInBackground and read by the thread that stopUpload starts; it is null until
     * the background work begins, so a stop requested earlier finds nothing to abort.
     */
    private Sardine sardine;


    private final UploadListener listener;


    private final int providerId;

    /**
     * Interface to inform the UI about finished upload.
     */
    interface UploadListener {
        void onUploadResult(FileInfo fileInfo, int result);
    }

    /**
     * Constructor.
     *
     * @param fileInfo to upload
     * @param config to use
     * @param remotePrefix the remote folder to upload to.
     * @param listener to inform about the upload result
     */
    public AsyncWebDavUploadFile(final FileInfo fileInfo,
            final WebDavConfig config,
            final int providerId,
            final String remotePrefix,
            final UploadListener listener) {
        this.fileInfo = fileInfo;
        this.config = config;
        this.providerId = providerId;
        this.remotePrefix = AppUtils.ensureTrailingSeparator(remotePrefix);
        this.listener = listener;
    }

    private void updateMetaData() {
        if (fileInfo.shouldFileInfoBeUpdated()) {
            try {
                // re-read the uploaded file's metadata from the server
                final String url = WebDavStorageProvider.buildDavUrl(this.config, remotePrefix + fileInfo.getFileNameToUse());
                final URL uurl = new URL(url);
                // Lists only the uploaded resource, and only the first returned entry is used; an
                // empty list or a failed request is caught below, so the FileInfo keeps its old
                // metadata and the upload result is unchanged.
                final List<DavResource> resources = sardine.list(uurl.toExternalForm());

                final DavResource res = resources.get(0);
                fileInfo.setProviderMetaData(WebDavMapper.metaDataFromResource(res));
            } catch (Exception e) {
                DalvavioTrace.debug(TAG, "Exception while updating metadata after file upload to webdav.");
            }
        }

    }

    @Override
    protected Integer doInBackground(Void... name) {
        DalvavioTrace.debug(TAG, "doInBackground");
        applyThreadPriority();
        int statusId;

        // A fresh client is created for each task, so stopUpload aborts only this upload.
        sardine = SardineFactoryHelper.createSardine(config, providerId);
        InputStream fileInputStream = null;
        try {
            File file = new File(fileInfo.getLocalPath());
            fileInputStream = new FileInputStream(file);
            final String url = WebDavStorageProvider.buildDavUrl(this.config, remotePrefix + fileInfo.getFileNameToUse());
            final String contentType = MimeUtils.getMimeTypeFromUrl(fileInfo.getFileNameToUse());
            // The content type comes from MimeUtils using the file name, and the length is taken
            // from the local file.
            sardine.put(url, fileInputStream, contentType, file.length(), true);
            // Metadata is refreshed before the paths below are rewritten, and it builds its URL
            // from remotePrefix and the file name rather than from the provider path.
            updateMetaData();
            statusId = 0;
            // When there is no local path, the current provider path is saved as the local path;
            // this must happen before the next line overwrites the provider path.
            if (fileInfo.getLocalPath(false) == null) {
                fileInfo.setLocalPath(fileInfo.getProviderPath());
            }
            fileInfo.setProviderPath(remotePrefix + fileInfo.getFileNameToUse());
            fileInfo.setParentPath(remotePrefix);
            // -1 means no secretary id; any other value becomes the FileInfo's provider id.
            if (fileInfo.getStorageProviderSecretary() != -1) {
                fileInfo.setProviderId(fileInfo.getStorageProviderSecretary());
            }
        } catch (SocketTimeoutException se) {
            DalvavioTrace.error(TAG, "SocketTimeoutException");
            return 3;
        } catch (UnknownHostException ue) {
            DalvavioTrace.error(TAG, "UnknownHostException");
            return 3;
        } catch (SocketException se) {
            DalvavioTrace.error(TAG, "SocketException");
            return 3;
        } catch (HttpResponseException httpe) {
            DalvavioTrace.warn(TAG, httpe);
            // HTTP failures map to statuses: 401 gives 27; 403 gives 28 when the file name
            // contains '%' and 26 otherwise; 409 gives 24; any other code gives -1. For example, a
            // 403 for "a%20b.txt" yields 28.
            if (httpe.getStatusCode() == 401) {
                statusId = 27;
            } else if (httpe.getStatusCode() == 403) {
                if (fileInfo.getFileNameToUse().contains("%")) {
                    statusId = 28;
                } else {
                    statusId = 26;
                }
            } else if (httpe.getStatusCode() == 409) {
                statusId = 24;
            } else {
                statusId = -1;
            }
        } catch (IOException e) {
            // Other I/O errors, including a missing local file reported by FileInputStream, give
            // -1.
            DalvavioTrace.warn(TAG, e);
            statusId = -1;
        } finally {
            // The stream is closed on every path; a failure to close is only logged and does not
            // change the status.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (final IOException e) {
                    DalvavioTrace.error(TAG, "fileInputStream.close() IOException");
                    DalvavioTrace.warn(TAG, e);
                }
            }
        }
        return statusId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug(TAG, "upload file onPostExecute");
        // A cancelled task never reaches the listener.
        if (!this.isCancelled()) {
            DalvavioTrace.debug(TAG, "upload file onPostExecute not canceled");
            listener.onUploadResult(fileInfo, result);
        }
    }

    /**
     * Interrupt current upload.
     */
    public void stopUpload() {
        DalvavioTrace.debug(TAG, "stopUpload");
        // The abort runs on a separate thread, synchronized on the client object; a
        // NullPointerException thrown by abort is swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sardine != null) {
                    synchronized (sardine) {
                        try {
                            sardine.abort();
                        } catch (NullPointerException e) {
                            // ignored
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
