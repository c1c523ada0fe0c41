package com.dalvavio.smenc.provider.egnyte;

import android.content.Context;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.egnyte.model.EgnyteEntry;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * This class asynchronously lists a Egnyte folder
 */


public class EgnyteListDirectoryTask extends PriorityAsyncTask<Void, Void, Integer> {

    // Directory to list
    private final String path;
    // Array of entries to return
    private final ArrayList<FileInfo> files;
    // Callback when listing is complete
    private final ListCallback callback;
    // Egnyte host
    private final String host;

    /**
     * Starts at -1. The callback gets 0 on success, 13 on cancel, 3 on network failure or an
     * unknown failure, 4032 for the daily quota, or else the last HTTP status.
     */
    private int responseCode = -1;

    /**
     * Callback when listing is complete
     */
    public interface ListCallback {
        /**
         * Fired when listing is done
         */
        public void onResult(final Integer responseCode, final ArrayList<FileInfo> files);
    }

    /**
     * Random source for the backoff jitter.
     */
    private final Random random = new Random();
    // Access token
    private final String accessToken;
    
    /**
     * Prepare to list an Egnyte folder
     * @param path Egnyte path to list
     * @param container Context (not used)
     * @param accessToken Access token
     * @param host Egnyte host
     * @param listener Callback when done
     */
    public EgnyteListDirectoryTask(final String path, final Context container, 
    							final String accessToken, final String host,
                                final ListCallback listener) {
        this.path = path;
        // Filled during doInBackground and handed to the callback as is, so a cancelled or failed
        // listing may deliver a partial or empty list.
        this.files = new ArrayList<FileInfo>();
        this.accessToken = accessToken;
        this.host = host;
        this.callback = listener;
    }

    /**
     * Perform back-off. Sleep longer the more attempts were made.
     * @param retryNumber Number of previous attempts to list
     * @throws InterruptedException Thread interrupted before backoff completed
     */
    private void applyBackoff(final int retryNumber) throws InterruptedException {
        // on each interval, back off by some amount of seconds with some jitter
        // the formula is wait = interval + random up to one second

        // generate random number of seconds to sleep.
        final int bound = 1 << retryNumber; // 0 => 1, 1 => 2, 2 => 4

        // Worked delay: retry 0 sleeps 1000–2000 ms, retry 1 sleeps 2000–3000 ms and retry 2
        // sleeps 4000–5000 ms.
        final int delay = 1000 * bound + random.nextInt(1001);

        try {
            // sleep for that long.
            Thread.sleep(delay);
        } catch (final InterruptedException e) {
            DalvavioTrace.debug("AsyncListDirectoryRetri", "Getting list of files interrupted");
            // throw it again, because cancel
            throw e;
        }
    }

    /**
     * Fetch a directory listing from Egnyte and parse it.
     * @param path directory to list
     * @return the parsed entry, or null on failure
     */
    private EgnyteEntry listDirectory(final String path) throws InterruptedException, IOException {
        final int maxRetries = 3;

        URI uri = null;
        String uriAsASCIIString = null;
        URL url = null;
        HttpURLConnection connection = null;
        String httpResponse = null;

        // Build URI for directory

        // need to use long constructor to get encoding of folder right
        // as all the parts are escaped differently.
        // constructor takes unescaped strings
        try {
            // The query asks for the folder's children and their permissions in one response.
            uri = new URI("https", host, "/pubapi/v1/fs" + path, "list_content=true&include_perm=true", null);
        } catch (final URISyntaxException e) {

            // should not happen
        	DalvavioTrace.error("AsyncListDirectoryRetri", "URISyntaxException");
        	return null;
        }

        uriAsASCIIString = uri.toASCIIString();
        DalvavioTrace.debug("AsyncListDirectoryRetri", "Requesting URL: " + uriAsASCIIString);

        // A failed final attempt still backs off, so a full failure waits about 7 to 10 s before
        // null is returned.
        url = new URL(uriAsASCIIString);

        // try and get a completed HTTP request
        for (int retries = 0; retries < maxRetries; retries++) {
        	// locally cancelled?
            if (isCancelled()) {
                return null;
            }
            
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken); // Access token
            connection.setRequestProperty("Accept", "*/*"); // Accept all styles
            
            // Attempt a connection
            try {
                connection.connect();
                responseCode = connection.getResponseCode();
            } catch (final Exception e) {
                // there was a problem, 
                // set generic 
                if ((responseCode == 0) || (responseCode == -1)) {
                    responseCode = 3;
                }
                DalvavioTrace.error("AsyncListDirectoryRetri", "exception while listing directory: ");
                //misbehaving server close connection on you.
                try {
                    connection.disconnect();
                } catch (final Exception e2) {
                    // ignore
                }
	            // apply backoff before retrying or quit
                applyBackoff(retries);
                continue;
            }

			// make sense of response code from server.
            if (responseCode == 200) {
                // Parse JSON response
                try {
                    final InputStream is = connection.getInputStream();
                    httpResponse = readStream(is);
                } finally {
                    try {
                        // Reading is over, so the connection can close before parsing.
                        connection.disconnect();
                    } catch (final Exception e) {
                        // ignore
                    }
                }
                
                final EgnyteItemParser parser = new EgnyteItemParser(path);
                
                return parser.parseItem(httpResponse);
            }

            // sanitise server error message
            final String warning = connection.getHeaderField("X-Mashery-Error-Code");

            if (warning == null) { // Unknown error
                DalvavioTrace.error("AsyncListDirectoryRetri", "error while listing directory: " + responseCode);
            } else if (warning.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
                DalvavioTrace.error("AsyncListDirectoryRetri", "exceeded per second throttle");
                // apply backoff
                applyBackoff(retries);
            } else if (warning.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
                // set completion code
                DalvavioTrace.error("AsyncListDirectoryRetri", "exceeded daily quota");
                // The loop goes on; the next attempt's status overwrites 4032 unless this was the
                // last attempt.
                responseCode = 4032;
            }

            // reset code if set to unknown 
            if (responseCode == -1) {
                responseCode = 3;
            }

            // apply backoff before retrying
            applyBackoff(retries);

            try {
                connection.disconnect();
            } catch (final Exception e) {
                // ignore
            }
        }

        return null;
    }

    /**
     * read string input stream
     * @param stream
     * @return the stream content
     * @throws IOException
     */
    private String readStream(final InputStream stream) throws IOException {
        // This version leaves the stream open; the caller disconnects right after.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        final StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        final String content = builder.toString();

        return content;
    }

    /**
     * Add an entry to the result list.
     * @param entry entry to add
     */
    protected void addEntry(final EgnyteEntry entry) {
            this.files.add(EgnyteStorageProvider.createFileInfo(entry));
    }

    @Override
    protected Integer doInBackground(final Void... params) {

        // puts, reduces "thrashing" during loading on some Android 
    	applyThreadPriority();

        try {
            final EgnyteEntry root = listDirectory(path);

            // A null root means the request failed; its status passes through as is and may be 200
            // if parsing gave nothing.
            if (root == null) {
                return responseCode;
            }
            // 0 marks success and also keeps the loop below running.
            responseCode = 0;
            if (root.isFolder()) {
                final Iterator<EgnyteEntry> entries = root.iterator();
                // After a cancel sets 13, the current entry is still added before the loop exits,
                // so one more item lands in the list.
                while (entries.hasNext() && (responseCode == 0)) {
                    // Cancelled by user
                    if (isCancelled()) {
                        responseCode = 13;
                    }

                    addEntry(entries.next());
                }
            }
            else {
                // A path naming a file yields a one-item list.
                addEntry(root);
            }
        } catch (final UnknownHostException e) {
            DalvavioTrace.error("AsyncListDirectoryRetri", "UnknownHostException");
            responseCode = 3;
        } catch (final SocketException e) {
            DalvavioTrace.error("AsyncListDirectoryRetri", "SocketException");
            responseCode = 3;
        } catch (final InterruptedException e) {
            DalvavioTrace.debug("AsyncListDirectoryRetri", "Listing egnyte directory cancelled.");
            // An interrupt during backoff counts as a cancel.
            responseCode = 13;
        } catch (final Exception e) {
           DalvavioTrace.error("AsyncListDirectoryRetri", "Exception while listing egynte directory.");
           DalvavioTrace.warn("AsyncListDirectoryRetri", e);
           responseCode = 3;
        }
        return responseCode;
    }

    @Override
    protected void onPostExecute(final Integer value) {
    	DalvavioTrace.debug("AsyncListDirectoryRetri", "listing onPostExecute");
        // A cancelled task never calls back, so the partial list is dropped.
        if (!isCancelled()) {
        	DalvavioTrace.debug("AsyncListDirectoryRetri", "listing onPostExecute not canceled");
            // pass to callback       
                callback.onResult(value, files);
            
        }
    }
}
