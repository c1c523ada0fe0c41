/*
 * Downloads one file from an Egnyte account as a background task and reports an integer result
 * plus a local path to a listener. onPreExecute deletes any leftover file at the cache target,
 * then doInBackground waits out the request throttle, fetches the item's metadata, and asks
 * shouldDownload whether a favorite is already current. It then requests the content with up to
 * three attempts and backoff, and streams it into the cache file while sending progress events.
 * Both request phases record their last HTTP status in a shared field that later branches read.
 * onPostExecute hands the result to the listener only if the task was not cancelled.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.egnyte.model.FileEntry;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Class to download a file from Egnyte
 */
public class EgnyteFileDownloader extends PriorityAsyncTask<Void, Long, Integer> {

    private static final String TAG = "AsyncEgnyteDownloadFile";

    /**
     * listener to announce the result of the download process
     */
    private final DownloadListener2 listener;
    /**
     * domain for URLs
     */
    private final String domain;
    /**
     * access token to sign url
     */
    private final String accessToken;
    /**
     * Information about the file content to be download
     */
    final FileInfo fileInfo;
    /**
     * local path to put file to
     */
    private String localPath;
    /**
     * Random number generator to help with delaying slightly jittered transfers
     */
    private final Random random = new Random();
    /**
     * Start time of the most recent request, seeded from another downloader so that consecutive
     * downloads stay at least 500 ms apart; throttleRequests overwrites it.
     */
    private long lastRequestTime;
    /**
     * HTTP status of the latest metadata or content request; doInBackground reads it after
     * fetchFileMetadata returns null to tell a 404 (result 16) from other failures (result -1).
     */
    private int lastResponseCode;


        /**
         * Creates a downloader for one file
         * @param fileInfo              information about the file content to be downloaded
         * @param accessToken           access token that can be used to sign url against egnyte for download request to download actual file
         * @param domain                domain that can be used to download file
         * @param lastRequestTime       Timestamp of last request from other egnyte downloader
         * @param listener              listener to be called after the download (on success or error case)
         */
    public EgnyteFileDownloader(FileInfo fileInfo,
                                String accessToken,
                                String domain,
                                long lastRequestTime, DownloadListener2 listener) {
        this.fileInfo = fileInfo;
        // The cache file name is the FileInfo hash code followed directly by the file name, e.g.
        // hash 12345 and name "a.pdf" give "<cacheDir>/12345a.pdf", so equal names from different
        // FileInfo objects normally land in different files.
        this.localPath = new File(MainActivity.getAppContext().getCacheDir(),
                fileInfo.hashCode() + this.fileInfo.mName).getAbsolutePath();
        this.listener = listener;
        this.accessToken = accessToken;
        this.domain = domain;
        // Read only by throttleRequests, which compares it with the current time before the first
        // request.
        this.lastRequestTime = lastRequestTime;
    }


    /**
     * Wait before the next retry, exponentially longer with each retry and with some random jitter.
     */
    private void applyBackoff(int retry) throws InterruptedException {
        DalvavioTrace.debug(TAG, "Egynte download applyExponentialBackoff started");
        // Calculate how long to wait based on the number of previous retries.
        long pow = 1 << retry;
        // Waits 2^retry seconds plus up to one second of jitter: retry 0 waits 1000–2000 ms, retry
        // 1 waits 2000–3000 ms, retry 2 waits 4000–5000 ms.
        int backoffMillis = (int) pow * 1000 + random.nextInt(1001);

        try {
            Thread.sleep(backoffMillis);
        } catch (InterruptedException e) {
            // The interrupt is passed on so callers can treat it as cancellation, which
            // doInBackground maps to result 13.
            throw e;
        }

        DalvavioTrace.debug(TAG, "Egynte download applyExponentialBackoff finished");
    }

    /**
     * Delay the current transfer, if another transfer was started too recently. Used to throttle requests.
     */
    private void throttleRequests() throws InterruptedException {
        long now = System.currentTimeMillis();
        long elapsed = now - lastRequestTime;
        // If the previous request started 200 ms ago, the task sleeps 300 ms; after 500 ms or more
        // it does not wait at all.
        if (elapsed < 500) {
            try {
                long sleep = 500 - elapsed;
                DalvavioTrace.debug(TAG, "sleep, too little elapsed time " + sleep);
                Thread.sleep(sleep);
                DalvavioTrace.debug(TAG, "wake, time to work");
            } catch (InterruptedException e) {
                throw e;
            }
        }
        // The stored time is the moment before any sleep, not the moment the wait ended.
        lastRequestTime = now;
    }


    /**
     * Close all open streams and connections
     *
     * @param urlConnection   the http connection
     * @param fileInputStream stream to read from the file
     * @param outputStream    stream for output to local file
     */
    private void closeAll(HttpURLConnection urlConnection, InputStream fileInputStream, FileOutputStream outputStream) {
        DalvavioTrace.debug(TAG, "Egnyte download closeAll()");
        // Every argument may be null, because callers run this from early-exit paths before the
        // connection or the streams exist.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                DalvavioTrace.error(TAG, "fileInputStream.close() IOException");
                DalvavioTrace.warn(TAG, e);
            }
        }
        if (outputStream != null) {
            try {
                // Flush, sync and close each have their own try block, so a failure in one step is
                // logged and the following steps still run.
                outputStream.flush();

            } catch (IOException e) {
                DalvavioTrace.error(TAG, "outputStream.flush() IOException");
                DalvavioTrace.warn(TAG, e);
            }
            try {
                // Syncing the file descriptor forces the written bytes onto storage before the
                // stream is closed and the listener receives the path.
                outputStream.getFD().sync();
            } catch (IOException e) {
                DalvavioTrace.error(TAG, "outputStream.getFD().sync() IOException");
                DalvavioTrace.warn(TAG, e);
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                DalvavioTrace.error(TAG, "outputStream.close() IOException");
                DalvavioTrace.warn(TAG, e);
            }
        }

    }

    /**
     * fetch metadata about file
     *
     * @return file entry with metadata
     */
    private FileEntry fetchFileMetadata(String path) throws IOException, InterruptedException {
        // Returns the parsed entry on status 200, or null on any failure or cancellation, leaving
        // the reason in lastResponseCode and isCancelled().
        DalvavioTrace.debug(TAG, "Egynte download executeGet()");
        int retry = 0;
        URI urlGet = null;
        //request url to get file data
        try {
            // The multi-argument URI constructor quotes characters that are illegal in a path, and
            // toASCIIString then encodes non-ASCII ones. For example "/Shared/my file.txt" becomes
            // "/pubapi/v1/fs/Shared/my%20file.txt?list_content=true".
            urlGet = new URI("https", domain, "/pubapi/v1/fs" + path, "list_content=true", null);
        } catch (URISyntaxException e) {
            DalvavioTrace.warn(TAG, e);
            // A malformed path gives up immediately, without any request.
            return null;
        }


        String urlToRequest = urlGet.toASCIIString();


        DalvavioTrace.debug(TAG, "Requesting URL: " + urlToRequest);
        URL url = new URL(urlToRequest);

        HttpURLConnection urlConnection = null;
        // At most three attempts, counted by retry 0, 1 and 2; each failed attempt backs off
        // before the next, except when the loop ends early.
        while (retry < 3) {

            if (isCancelled()) {
                return null;
            }

            //area to get the response code in
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Connection", "close");
            try {
                urlConnection.connect();
                lastResponseCode = urlConnection.getResponseCode();
            } catch (Exception ex) {
                urlConnection.disconnect();
                applyBackoff(retry);
                retry++;
                continue;
            }

            if (lastResponseCode == 200) {
                String response;
                try {
                    // The connection is disconnected in the finally block even when reading the
                    // body throws, and the IOException then propagates to doInBackground.
                    response = readResponse(urlConnection.getInputStream());
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                DalvavioTrace.debug(TAG, "HTTP response: " + response);
                EgnyteItemParser parser = new EgnyteItemParser(path);
                // The parser output is cast to FileEntry, so the parser must return that type for
                // a file path.
                return (FileEntry) parser.parseItem(response);
            } else {
                // The error-code header is read before disconnecting, because it comes from this
                // connection's response.
                String error = urlConnection.getHeaderField("X-Mashery-Error-Code");
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (error == null) {
                    DalvavioTrace.error(TAG, "error while downloading: " + lastResponseCode);
                } else {
                    if (error.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
                        DalvavioTrace.error(TAG, "exceeded per second throttle");
                    } else {
                        if (error.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
                            DalvavioTrace.error(TAG, "exceeded daily quota");
                            // The daily quota stops all further attempts, since retrying within
                            // the same run would fail again.
                            return null;
                        } else {
                            DalvavioTrace.error(TAG, "error while downloading: " + lastResponseCode);
                        }
                    }
                }
                if (lastResponseCode == 404) {
                    // A missing item is not retried; the null result together with
                    // lastResponseCode 404 tells the caller what happened.
                    break;
                } else {
                    applyBackoff(retry);
                }
            }
            retry++;
        }
        // Disconnects the last connection when all three attempts failed; the 200 path already
        // disconnected its own.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        return null;
    }

    private String readResponse(InputStream responseStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(responseStream));
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine drops line terminators, so lines are concatenated with nothing between them;
        // this is harmless for a JSON body.
        while ((line = in.readLine()) != null) {
            builder.append(line);
        }
        // Closes only the raw stream; the reader wrapping it is not used again.
        responseStream.close();

        return builder.toString();
    }

    /**
     * check, whether we should download this item or not.
     *
     * @param entry file entry descriping the item to download
     * @return true, if we should try to download it, false otherwise
     */
    private boolean shouldDownload(FileEntry entry) {


        //item is in our favorites   -> check if we need to download it
        if (fileInfo.isFavorite() && fileInfo.getFavoritesPath() != null) {
            String checksum = entry.getChecksum();

            FileMetaData fmd = fileInfo.getFavoritesMetaData();
            // The stored revision is compared with the server checksum without regard to case; a
            // match means the local copy is current and no content request is made.
            if (fmd.getRevision().equalsIgnoreCase(checksum)) {
                DalvavioTrace.debug(TAG, "same file, will not be downloaded again.");
                return false;
            } else {
                if (!entry.isFolder()) {
                    //remember meta data
                    long serverTimeForFile = EgnyteStorageProvider.parseModifiedDate(entry.getLastModified());
                    // For a changed file, the server's modification time, size, checksum and name
                    // are saved as provider metadata before the content is fetched.
                    fileInfo.setProviderMetaData(new FileMetaData(serverTimeForFile,
                            entry.getSize(), entry.getChecksum(), entry.getName()));


                }
            }
        }
        return true;

    }

    /**
     * will be executed by AsyncTask execute method.
     *
     * @param params not used
     */
    @Override
    protected Integer doInBackground(Void... params) {
        // Result codes set in this method: 0 success, 13 cancelled or interrupted, 16 not found, 3
        // network failure, 7 size mismatch, 400 file too big, -1 other errors, or the final HTTP
        // status after three failed attempts.
        applyThreadPriority();
        URI urlDownload = null;
        URL url = null;
        InputStream fileInputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        int retry = 0;
        long contentLength = 0;
        int errorCase = 0;
        boolean stopFileLoading = false;

        try {
            // Throttling comes first so that the metadata request also respects the 500 ms
            // spacing.
            throttleRequests();


            FileEntry entry = fetchFileMetadata(fileInfo.getProviderPath());

            if (entry == null) {
                // Cancellation takes priority over the response code when deciding why no metadata
                // came back.
                if (isCancelled()) {
                    errorCase = 13;
                } else {
                    errorCase = -1;
                    // A null localPath tells the listener that no downloaded file exists.
                    localPath = null;
                    DalvavioTrace.debug(TAG, "will not download because of quote limit");
                    if (lastResponseCode == 404) {
                        errorCase = 16;
                    }
                }
                return errorCase;
            }

            // Folders skip the revision check, and contentLength stays 0 for them.
            if (!entry.isFolder()) {
                if (shouldDownload(entry)) {
                    contentLength = entry.getSize();

                } else {
                    localPath = null;
                    // Result 0 with a null path means the favorite is already up to date.
                    return 0;
                }
            }

            //request url to download file
            urlDownload = new URI("https", domain, "/pubapi/v1/fs-content" + fileInfo.getProviderPath(), null, null);


            String urlToRequest = urlDownload.toASCIIString();


            DalvavioTrace.debug(TAG, "Requesting URL: " + urlToRequest);
            url = new URL(urlToRequest);

            //area to download the file to
            while (retry < 3) {

                try {
                    if (isCancelled()) {
                        closeAll(urlConnection, fileInputStream, outputStream);
                        return 13;
                    }

                    //area to get the response code in
                    if (urlConnection != null) {
                        // Any connection left from the previous attempt is released before a new
                        // one is opened.
                        urlConnection.disconnect();
                    }
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.setRequestProperty("Accept", "*/*");
                    urlConnection.setRequestProperty("Connection", "close");
                    urlConnection.connect();

                    lastResponseCode = urlConnection.getResponseCode();
                    // Status 400 is treated as "too big" and returned as the result at once, with
                    // no retry.
                    if (lastResponseCode == 400) {
                        DalvavioTrace.error(TAG, "file is too big to be downloaded");
                        localPath = null;
                        closeAll(urlConnection, fileInputStream, outputStream);
                        return lastResponseCode;
                    }
                    // The only way to reach the streaming code with a usable connection is a 200
                    // status, which leaves urlConnection open for reading.
                    if (lastResponseCode == 200) {
                        break;
                    }
                    DalvavioTrace.debug(TAG, "Download response is not ok, code: " + lastResponseCode);
                    String error = urlConnection.getHeaderField("X-Mashery-Error-Code");
                    if (error == null) {
                        DalvavioTrace.error(TAG, "error while downloading: " + lastResponseCode);
                    } else {
                        if (error.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
                            DalvavioTrace.error(TAG, "exceeded per second throttle");
                            closeAll(urlConnection, fileInputStream, outputStream);
                        } else {
                            if (error.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
                                DalvavioTrace.error(TAG, "exceeded daily quota");
                                localPath = null;
                                closeAll(urlConnection, fileInputStream, outputStream);
                                errorCase = -1;
                                return errorCase;
                            } else {
                                DalvavioTrace.error(TAG, "error while downloading: " + lastResponseCode);
                            }
                        }

                    }
                    // On attempts 0 and 1 a non-200 status backs off and retries, and a 404 stops
                    // retrying; on attempt 2 the status itself becomes the result.
                    if (retry != 2) {
                        if (lastResponseCode != 404) {
                            applyBackoff(retry);
                        } else {
                            break;
                        }
                    } else {
                        closeAll(urlConnection, fileInputStream, outputStream);
                        errorCase = lastResponseCode;
                        return errorCase;
                    }
                } catch (InterruptedException e) {
                    // Interruption during a backoff counts as cancellation, the same as
                    // isCancelled().
                    closeAll(urlConnection, fileInputStream, outputStream);
                    return 13;
                } catch (Exception e) {
                    // connection problems are retried
                    DalvavioTrace.debug(TAG, "Exception while getting response code while downloading "
                            + fileInfo.mName);
                    DalvavioTrace.warn(TAG, e);
                    // Connection exceptions back off, and the loop's own counter then limits them
                    // to three attempts.
                    if (retry != 3) {
                        applyBackoff(retry);
                    } else {
                        closeAll(urlConnection, fileInputStream, outputStream);
                        return -1;
                    }
                }

                retry++;
            }
            //download area START
            fileInputStream = urlConnection.getInputStream();

            if (fileInfo.getProviderMetaData() == null) {
                DalvavioTrace.debug(TAG, "provider meta data null " + fileInfo.mName);
            } else {
                DalvavioTrace.debug(TAG, "provider meta data IS NOT null " + fileInfo.mName);
            }

            byte[] buffer = new byte[4096];
            int bufferLength = 0;
            // Streaming starts only while the FileInfo is in the DOWNLOADING state and the task is
            // not cancelled; the check is repeated after every read so that a state change stops
            // writing mid-file.
            stopFileLoading = !(FileState.DOWNLOADING == fileInfo.getState() && !isCancelled());
            // FileOutputStream creates or truncates the cache file; onPreExecute has already
            // deleted any earlier copy.
            outputStream = new FileOutputStream(localPath);
            long progresstotal = 0;
            long oldTime = 0L;
            while ((errorCase == 0) && !stopFileLoading && (bufferLength = fileInputStream.read(buffer)) > 0) {
                stopFileLoading = !(FileState.DOWNLOADING == fileInfo.getState() && !isCancelled());
                if (!stopFileLoading) {
                    outputStream.write(buffer, 0, bufferLength);
                    progresstotal += bufferLength;

                    long newTime = System.currentTimeMillis();
                    // Progress is sent at most every 500 ms; because oldTime starts at 0, the
                    // first chunk always triggers one.
                    if ((newTime - oldTime) > 500L) {
                        // Rounds to the nearest percent: 1500 of 4000 bytes gives 37.5 + 0.5,
                        // which is truncated to 38.
                        int percentageComplete = (int) ((float) progresstotal / (float) contentLength * 100.0 + 0.5);
                        // An event is skipped when the rounded percentage equals the progress
                        // FileInfo already holds.
                        if (!stopFileLoading && fileInfo.getProgress() != percentageComplete) {
                            fileInfo.sendEvent(FileEvent.DOWNLOAD_PROGRESS, percentageComplete);
                        }
                        oldTime = newTime;
                    }
                } else {
                    DalvavioTrace.debug(TAG, "Stopping download.");
                }
            }

            // download area FINISHED
            if (stopFileLoading) {
                // A stop caused by state or cancellation takes priority over the size check.
                errorCase = 13;
            } else if (progresstotal != contentLength) {
                // The byte count must equal the size from the metadata: for example, 3900 bytes
                // against 4000 gives result 7 even though the stream ended normally.
                errorCase = 7;
            }
        } catch (UnknownHostException e) {
            DalvavioTrace.error(TAG, "UnknownHostException");
            // Unknown host and socket failures share result 3, separate from other I/O failures
            // (-1).
            errorCase = 3;
        } catch (SocketException e) {
            DalvavioTrace.error(TAG, "SocketException");
            errorCase = 3;
        } catch (IOException e) {

            DalvavioTrace.error(TAG, "IOException while downloading");
            DalvavioTrace.warn(TAG, e);
            errorCase = -1;
        } catch (URISyntaxException e) {
            DalvavioTrace.error(TAG, "URISyntaxException");
            errorCase = -1;
        } catch (InterruptedException e) {
            DalvavioTrace.debug(TAG, "Downloading Egnyte file cancelled.");
            errorCase = 13;
        } catch (Exception e) {
            DalvavioTrace.error(TAG, "Exception");
            DalvavioTrace.warn(TAG, e);
            errorCase = -1;
        } finally {
            DalvavioTrace.debug(TAG, "close all");
            // Runs on every exit, including the early returns inside the try block, so the
            // connection and streams are released however the method ends.
            closeAll(urlConnection, fileInputStream, outputStream);
        }
        return errorCase;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        DalvavioTrace.debug(TAG, "download file onPostExecute");
        // A cancelled task never calls the listener, so a cancelled download reports no result at
        // all.
        if (!isCancelled()) {
            DalvavioTrace.debug(TAG, "download file onPostExecute not canceled");
            listener.onDownloadFinished(integer, localPath);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Removes any file left at the cache path so that a stale partial download cannot be
        // mistaken for new content; the return value of delete is ignored.
        File f = new File(localPath);
        f.delete();
    }

    /**
     * Interface definition for a callback to be invoked, when the file download is finished.
     */
    public interface DownloadListener2 {
        /**
         * Called when the file download is finished
         *
         * @param result                 result of the file download: 0 means, everything is OK.
         *                               -1 means, that there was an error
         *                               other values are error codes or the HTTP response code.
         * @param downloadedFileRootPath path to the downloaded file
         */
        void onDownloadFinished(Integer result, String downloadedFileRootPath);
    }
}
