/*
 * Downloads one remote WebDAV file into the app's cache directory on a background thread and
 * reports the outcome as an integer code, where 0 means success. doInBackground first fetches the
 * resource's metadata with a single list request and keeps it in cachedResource, so
 * getRemoteLength reuses it without asking the server again. If the favorite copy is already up to
 * date, the task stops without downloading. Otherwise it streams the body in 4096-byte chunks,
 * stops as soon as the FileInfo leaves the DOWNLOADING state or the task is cancelled, and sends
 * progress events at most every 500 ms. onPreExecute deletes any old cache file first, and
 * onPostExecute sends DOWNLOAD_DONE with the code and localPath.
 */
package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;
import de.aflx.sardine.impl.io.ConsumingInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

public class WebDavDownloadTask extends PriorityAsyncTask<Void, Long, Integer> {

    private final FileInfo fileInfo;
    private String localPath;
    private final WebDavConfig config;
    private final int providerId;
    /**
     * Filled by the first getDavResource call and reused afterwards, so the metadata and the
     * remote length come from the same single list request.
     */
    private DavResource cachedResource = null;

    public WebDavDownloadTask(FileInfo fileInfo, WebDavConfig config, int providerId) {
        this.fileInfo = fileInfo;
        // The cache file name is the FileInfo's hashCode followed by the last segment of mName;
        // for example, hash 123 and name "docs/a.pdf" give "123a.pdf" in the cache directory.
        File f = new File(MainActivity.getAppContext().getCacheDir(), fileInfo.hashCode() + new File(this.fileInfo.mName).getName());
        this.localPath = f.getAbsolutePath();
        this.config = config;
        this.providerId = providerId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        applyThreadPriority();

        // Stays 0 on success; the branches below replace it with an error code.
        Integer result = 0;

        ConsumingInputStream in = null;

        FileOutputStream out = null;
        try {
            if (config == null) {
                result = -1;
                return result;
            }
            String davUrl = WebDavStorageProvider.buildDavUrl(config, fileInfo.getProviderPath());
            URL remoteFile = new URL(davUrl);

            // Fetches the resource once and stores its metadata on fileInfo before
            // isFavoriteUpToDate is consulted.
            fileInfo.setProviderMetaData(WebDavMapper.metaDataFromResource(getDavResource(remoteFile)));
            if (fileInfo.isFavoriteUpToDate()) {
                // no need to download
                localPath = null;
                // localPath is now null, so the DOWNLOAD_DONE event carries no path, while the
                // result stays 0.
                return result;
            }

            // onPreExecute has already deleted any earlier file at this path, so only this
            // download's bytes end up in it.
            out = new FileOutputStream(localPath);

            in = SardineFactoryHelper.createSardine(config, providerId).get(remoteFile.toString());
            // Served from cachedResource, so no second request is made for the length.
            long totalBytes = getRemoteLength(remoteFile);

            byte[] buffer = new byte[4096];
            long bytesCopied = 0;
            long reportTime = 0;
            int len;
            boolean cancelled = false;

            // Checked once before the loop, so a task that was stopped while connecting reads
            // nothing at all.
            if (!(FileState.DOWNLOADING == fileInfo.getState()) || isCancelled()) {
                cancelled = true;
            }

            // The cancel flag and result are tested before read is called, so no further chunk is
            // requested once cancelled; the loop also ends when read returns 0 or -1.
            while ((!cancelled) && result == 0
                    && (len = in.read(buffer)) > 0) {
                // Re-checked after every read; a chunk read after cancellation is dropped rather
                // than written.
                if (!(FileState.DOWNLOADING == fileInfo.getState()) || isCancelled()) {
                    cancelled = true;
                }
                if (!cancelled) {
                    out.write(buffer, 0, len);
                    bytesCopied += len;

                    long now = System.currentTimeMillis();
                    // reportTime starts at 0, so the first chunk always reports; after that, at
                    // most one report is sent per 500 ms.
                    if (now - reportTime > 500L) {
                        // Rounds to the nearest percent; for example, 1500 of 4000 bytes gives
                        // 37.5 + 0.5, which truncates to 38.
                        int percentage = (int) (((float) bytesCopied / totalBytes * 100d) + 0.5d);
                        reportTime = now;
                        // An event is sent only when the value differs from the progress already
                        // stored on fileInfo.
                        if (!cancelled && fileInfo.getProgress() != percentage) {
                            fileInfo.sendEvent(FileEvent.DOWNLOAD_PROGRESS, Integer.valueOf(percentage));
                        }
                    }
                } else {
                    DalvavioTrace.debug("AsyncWebDAVDownloadFile", "Stopping download.");
                }
            }

            // 13 means stopped, and 7 means the byte count differs from the server's content
            // length. Only a complete copy is recorded as fileInfo's local path.
            if (cancelled) {
                result = 13;
            } else if (bytesCopied != totalBytes) {
                result = 7;
            } else {
                fileInfo.setLocalPath(localPath);
            }
        } catch (HttpResponseException e) {
            // HTTP status mapping: 401 gives 18 and 404 gives 16. A 500 from provider 8 is also
            // treated as 16, and any other status gives -1.
            if (e.getStatusCode() == 401) {
                result = 18;
            } else if (e.getStatusCode() == 404) {
                result = 16;
            } else if (e.getStatusCode() == 500 && (fileInfo.mProviderId == 8)) {
                    result = 16;
            } else {
                result = -1;
            }

        } catch (HttpHostConnectException e) {
            // 3 is returned when the host cannot be reached.
            result = 3;
        } catch (Exception e) {
            DalvavioTrace.warn("AsyncWebDavDownloadFile", e);
            result = -1;
        } finally {
            // Runs on every path, including the early returns; closeAll skips streams that were
            // never opened.
            closeAll(in, out);
        }

        return result;
    }

    /**
     * Each step runs in its own try, so a failing close, flush or sync is only logged and never
     * skips the steps after it. The input is closed first, then the output is flushed, synced and
     * closed.
     */
    private void closeAll(ConsumingInputStream fileInputStream, FileOutputStream outputStream) {
        DalvavioTrace.debug("AsyncWebDavDownloadFile", "Webdav download closeAll()");

        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                DalvavioTrace.error("AsyncWebDavDownloadFile", "fileInputStream.close() IOException");
                DalvavioTrace.warn("AsyncWebDavDownloadFile", e);
            }
        }

        if (outputStream != null) {
	        try {
	            outputStream.flush();
	        } catch (IOException e) {
	            DalvavioTrace.error("AsyncWebDavDownloadFile", "outputStream.flush() IOException");
	            DalvavioTrace.warn("AsyncWebDavDownloadFile", e);
	        }

	        try {
	            // Forces the written bytes to storage before the file is reported as downloaded.
	            outputStream.getFD().sync();
	        } catch (IOException e) {
	            DalvavioTrace.error("AsyncWebDavDownloadFile", "outputStream.getFD().sync() IOException");
	            DalvavioTrace.warn("AsyncWebDavDownloadFile", e);
	        }

	        try {
	            outputStream.close();
	        } catch (IOException e) {
	            DalvavioTrace.error("AsyncWebDavDownloadFile", "outputStream.close() IOException");
	            DalvavioTrace.warn("AsyncWebDavDownloadFile", e);
	        }
        }
    }

    /**
     * Gets the {@link DavResource} for the given URL, with at most one request.
     *
     * @param remoteFile Url representing the remote file
     * @return The {@link DavResource} for remoteFile
     * @throws IOException Topmost exception class raised by Sardine
     */
    private DavResource getDavResource(URL remoteFile) throws IOException {
        // The first entry of the listing is taken as the resource itself. An empty listing makes
        // get(0) throw IndexOutOfBoundsException, which doInBackground maps to -1.
        if (cachedResource == null) {
            Sardine sardine = SardineFactoryHelper.createSardine(config, providerId);
            List<DavResource> listing = sardine.list(remoteFile.toExternalForm());
            cachedResource = listing.get(0);
        }
        return cachedResource;
    }

    long getRemoteLength(URL remoteFile) throws IOException {
        return getDavResource(remoteFile).getContentLength();
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A cancelled task sends no DOWNLOAD_DONE event.
        if (!this.isCancelled()) {
            fileInfo.sendEventAsync(FileEvent.DOWNLOAD_DONE, result, localPath);
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground and removes any earlier file at localPath, so an old copy
        // cannot be mistaken for this download.
        super.onPreExecute();
        (new File(localPath)).delete();
    }
}
