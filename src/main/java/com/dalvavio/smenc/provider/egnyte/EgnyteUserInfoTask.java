package com.dalvavio.smenc.provider.egnyte;

import com.google.gson.Gson;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.provider.egnyte.model.UserInfo;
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
import java.util.Random;

/**
 * This class asynchronously fetches the Egnyte user info
 */


public class EgnyteUserInfoTask extends PriorityAsyncTask<Void, Void, UserInfo> {

    // Callback when user info is fetched
    private final UserInfoCallback callback;
    // Egnyte host
    private final String host;


    /**
     * Callback when user info is fetched
     */
    public interface UserInfoCallback {
        /**
         * Fired when request is done
         */
    	public void onResult(final Integer responseCode, final UserInfo userInfo);
    }

    /**
     * Reported with the user info: the last HTTP status, 4032 for the daily quota, 3 for a failed
     * status with no code, -1 if the last attempt threw, or 0 if no request was made.
     */
    private int responseCode;

    /**
     * Random source for the backoff jitter.
     */
    private final Random random = new Random();
    // Access token
    private final String accessToken;
    
    /**
     * Prepare to fetch the Egnyte user info
     * @param accessToken Access token
     * @param host Egnyte host
     * @param callback Callback when done
     */
    public EgnyteUserInfoTask(final String accessToken, 
    							final String host,
                                final UserInfoCallback callback) {
    	this.accessToken = accessToken;
    	this.host = host;
        this.callback = callback;
    }

    /**
     * Perform back-off. Sleep longer the more attempts were made.
     * @param retryNumber Number of previous attempts
     * @throws InterruptedException Thread interrupted before backoff completed
     */
    private void applyBackoff(final int retryNumber) throws InterruptedException {
    	
    	DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "Egynte download applyExponentialBackoff started");
        // generate random number of seconds to sleep.
        final int bound = 1 << retryNumber; // 0 => 1, 1 => 2, 2 => 4

        // add up to one second of randomness to help prevent collision
        final int delay = 1000 * bound + random.nextInt(1001);

        // Worked delay: retry 0 sleeps 1000–2000 ms, retry 1 sleeps 2000–3000 ms and retry 2
        // sleeps 4000–5000 ms.
        try {
            // sleep for that long.
            Thread.sleep(delay);
        } catch (final InterruptedException e) {
            // throw it again, because cancel
            throw e;
        }
        DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "Egynte download applyExponentialBackoff finished");
    }

    /**
     * Fetch the user info from Egnyte
     * @return the parsed user info, or null on failure
     * @throws InterruptedException thrown when cancelled
     * @throws IOException something went wrong with the socket, most likely
     */
    private UserInfo fetchUserInfo() throws InterruptedException, IOException {
        // A failed final attempt still backs off, so a full failure takes about 7 to 10 s before
        // null is returned.
        final int maxRetries = 3;

        URI uri = null;
        String uriAsASCIIString = null;
        URL url = null;
        HttpURLConnection connection = null;
        String httpResponse = null;

        try {
            uri = new URI("https", host, "/pubapi/v1/userinfo", null, null);
        } catch (final URISyntaxException e) {
            // should not happen
        	DalvavioTrace.error("AsyncEgnyteGetAccountIn", "URISyntaxException");
        	// Returns before any request, so responseCode stays at its initial 0.
        	return null;
        }

        uriAsASCIIString = uri.toASCIIString();
        DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "Requesting URL: " + uriAsASCIIString);

        url = new URL(uriAsASCIIString);

        // try and get a completed HTTP request
        for (int retries = 0; retries < maxRetries; retries++) {
        	// locally cancelled?
            if (isCancelled()) {
                return null;
            }
            
            // Each attempt opens a fresh connection, so the method and headers are set again every
            // time.
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken); // Access token
            connection.setRequestProperty("Accept", "*/*"); // Accept all styles
            
            // Set possibly invalid response code. This ensures that if we get a
            // request exception, we retry rather than quit.
            responseCode = -1;
            
            // Attempt a connection
            try {
                connection.connect();
                responseCode = connection.getResponseCode();
            } catch (final Exception e) {
                // there was a problem, 
                // set generic 
                if (responseCode == 0) {
                    responseCode = 3;
                }
                DalvavioTrace.error("AsyncEgnyteGetAccountIn", "exception while listing directory: ");
                //misbehaving server close connection on you.
                try {
                    connection.disconnect();
                } catch (final Exception e2) {
                    // ignore
                }
	            // apply backoff before retrying or quit
                try {
                    applyBackoff(retries);
                } catch (final InterruptedException e1) {
                    // Cancelled during backoff
                	throw e1;
                }
                // done with this attempt, retry
                continue;
            }

			// make sense of response code from server.
            if (responseCode == 200) {
                // Parse JSON response
                final InputStream is = connection.getInputStream();
                httpResponse = readStream(is);

                DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "HTTP response: " + httpResponse);

                //parse the user info			
				final UserInfo ui = new Gson().fromJson(httpResponse, UserInfo.class);
				// Gson returns null for an empty body, so a 200 response can still yield null user
				// info.
				return ui;
            }

            // sanitise server error message
            final String warning = connection.getHeaderField("X-Mashery-Error-Code");

            if (warning == null) { // Unknown error
                DalvavioTrace.error("AsyncEgnyteGetAccountIn", "error while listing directory: " + responseCode);
            } else if (warning.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
                DalvavioTrace.error("AsyncEgnyteGetAccountIn", "exceeded per second throttle");
                // apply backoff
                try {
                    // The general backoff below runs as well, so a QPS reply waits about twice as
                    // long; on retry 0 that is 2–4 s.
                    applyBackoff(retries);
                } catch (final InterruptedException e) {
                	throw e;
                }                
            } else if (warning.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
                // set completion code
                DalvavioTrace.error("AsyncEgnyteGetAccountIn", "exceeded daily quota");
                // The loop goes on after this. The next attempt resets responseCode, so 4032
                // reaches the callback only if it came on the last attempt.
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

        // Every attempt failed; responseCode holds what the last one left.
        return null;
    }

    /**
     * read string input stream
     * @param stream
     * @return the stream content
     * @throws IOException
     */
    private String readStream(final InputStream stream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        final StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        stream.close();
        final String content = builder.toString();

        return content;
    }
    
    @Override
    protected UserInfo doInBackground(final Void... params) {

        // puts, reduces "thrashing" during loading on some Android 
    	applyThreadPriority();

        try {
            // On any exception the result is null and responseCode keeps its last value.
            return fetchUserInfo();
        } catch (final UnknownHostException e) {
        	DalvavioTrace.error("AsyncEgnyteGetAccountIn", "UnknownHostException");
        } catch (final SocketException e) {
        	DalvavioTrace.error("AsyncEgnyteGetAccountIn", "SocketException");
        } catch (final InterruptedException e) {
        	DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "Listing egnyte directory cancelled.");
        } catch (final Exception e) {
           DalvavioTrace.error("AsyncEgnyteGetAccountIn", "Exception while listing egynte directory.");
           DalvavioTrace.warn("AsyncEgnyteGetAccountIn", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final UserInfo userInfo) {
    	DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "get user info onPostExecute");
        // The callback is called without a null check, so one must be supplied; a cancelled task
        // never calls it.
        if (!isCancelled()) {
        	DalvavioTrace.debug("AsyncEgnyteGetAccountIn", "get user info file onPostExecute not canceled");
            // pass to callback       
                callback.onResult(responseCode, userInfo);
            
        }
    }
}
