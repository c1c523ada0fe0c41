/*
 * Renames one file or folder in place through the Egnyte public API by posting a move action whose
 * destination is the source's own parent directory plus the new name. doInBackground first spaces
 * the request at least 500 ms after the supplied last-request time through throttle.
 * sendRenameRequest then builds and sends the request and maps the response into the resultCode
 * field, which doInBackground returns and onPostExecute hands to the optional callback. A
 * per-second throttle error is the only response that causes a retry, with exponential backoff and
 * at most three attempts. Any other response, a failure to build the request or a thrown exception
 * ends the work.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EgnyteRenameTask extends PriorityAsyncTask<Void, Long, Integer> {


    /**
     * May be null; onPostExecute then skips the notification.
     */
    private final RenameCallback mTaskCallback;
    private final String mHost;
    private final String mAccessToken;
    /**
     * Source of the jitter in applyBackoff.
     */
    private final Random sRandom = new Random();
    private long mLastRequestTime; // milliseconds since January 1970, used to throttle requests
    private String mPath;
    private String mNewName;
    /**
     * Carries the outcome from sendRenameRequest to doInBackground: 0 for success, 1 for a generic
     * failure, 16 for a 404, 4032 for a daily quota error, otherwise the raw HTTP status.
     */
    private int resultCode;

    public interface RenameCallback {
        void onResult(Integer result);
    }

    /**
     * @param path             source path
     * @param lastRequestTime the execution time of the last task so that we can calculate how long we have to wait.
     * @param host             Egnyte host
     * @param accessToken      without Bearer prefix
     * @param newName          new name of the file or folder
     * @param taskCallback     optional callback, null if no callback should be called
     */
    public EgnyteRenameTask(String path, long lastRequestTime, String host, String accessToken, String newName, RenameCallback taskCallback) {
        mTaskCallback = taskCallback;
        this.mHost = host;
        this.mAccessToken = accessToken;
        this.mLastRequestTime = lastRequestTime;
        this.mNewName = newName;
        this.mPath = path;
    }

    /**
     * Waits 2^retryCount seconds plus up to one random second before the next attempt.
     *
     * @throws InterruptedException
     */
    private void applyBackoff(final int retryCount) throws InterruptedException {

        // apply exponential backoff
        DalvavioTrace.debug("AsyncEgnyteRenameFile", "Egynte rename file/folder applyExponentialBackoff started");

        // Doubling per retry: attempt index 0 sleeps about 1 s, index 1 about 2 s and index 2
        // about 4 s, each plus up to 1000 ms chosen by nextInt(1001).
        int backoffMs = ((1 << retryCount) * 1000);

        try {
            Thread.sleep(backoffMs + sRandom.nextInt(1000 + 1));
        } catch (InterruptedException ex) {
            throw ex;
        }

        DalvavioTrace.debug("AsyncEgnyteRenameFile", "Egynte rename file/folder applyExponentialBackoff finished");
    }

    /**
     * Waits until at least 500 ms have passed since the last request.
     */
    private void throttle() throws InterruptedException {

        long timeNow = System.currentTimeMillis();
        long timeDifference = timeNow - mLastRequestTime;

        // Example: if the previous request was 120 ms ago, the task sleeps 380 ms; after 500 ms or
        // more it continues at once.
        if (timeDifference < 500) {
            try {
                long sleepTime = 500 - timeDifference;
                DalvavioTrace.debug("AsyncEgnyteRenameFile", "sleep, too little elapsed time " + sleepTime);
                Thread.sleep(sleepTime);
                DalvavioTrace.debug("AsyncEgnyteRenameFile", "wake, time to work");
            } catch (InterruptedException ex) {
                throw ex;
            }
        }

        // Stores the pre-sleep reading, not the time the request actually leaves.
        mLastRequestTime = timeNow;
    }

    private void sendRenameRequest() throws InterruptedException, IOException {

        int retryCount;
        int maxRetries = 3;


        // Three attempts at most; the loop continues only after a per-second throttle error.
        for (retryCount = 0; retryCount < maxRetries; ++retryCount) {
            // Checked before each attempt, so a cancellation during a backoff stops the next try.
            if (isCancelled()) {
                return;
            }

            // Created per attempt and closed in the finally block, along with any response, on
            // return, retry or exception.
            CloseableHttpClient httpClient = new DefaultHttpClient();
            CloseableHttpResponse response = null;
            try {
            try {

                // Reset each attempt so that a build or send failure reports the generic code.
                resultCode = 1; // error unless the response says otherwise
                // The multi-argument URI constructor percent-encodes illegal path characters
                // before the string is used as the request URL.
                String url = new URI("https", mHost, "/pubapi/v1/fs" + (AppUtils.ensureLeadingSeparator(mPath)), null, null).toString();
                HttpPost httpPost = new HttpPost(url);

                httpPost.setHeader("Authorization", "Bearer " + mAccessToken);

                //create JSON object
                JSONObject jsonObject = new JSONObject();
                // The rename is sent as a move whose destination keeps the parent directory and
                // changes only the last path element.
                jsonObject.put("action", "move");

                // Example: for /Docs/old.txt the parent is /Docs, which gets a trailing separator
                // before new.txt is appended, giving /Docs/new.txt.
                String destination = new File(mPath).getParent();
                if (!destination.endsWith(File.separator)) {
                    destination = AppUtils.ensureTrailingSeparator(destination);
                }

                destination += mNewName;
                if (destination != null) {
                    jsonObject.put("destination", destination);
                }

                //add parameters to request
                StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
                se.setContentType("application/json");
                httpPost.setEntity(se);

                // UnknownHostException, SocketException and other IOExceptions from this call skip
                // the first handler, go to the Throwable handler and are rethrown.
                response = httpClient.execute(httpPost);

            } catch (UnsupportedEncodingException | URISyntaxException | JSONException | ClientProtocolException ex) {

                // response is null
                DalvavioTrace.warn("AsyncEgnyteRenameFile", ex);
            } catch (Throwable ex) {
                DalvavioTrace.debug("AsyncEgnyteRenameFile", "response null");
                // Precise rethrow keeps this within the declared throws clause, and the outer
                // finally still closes the client.
                throw ex;
            }

            // A null response means the first handler caught a build or protocol error, so the
            // task ends with resultCode 1.
            if (response != null) {

                // A 403 goes to the else branch only if it carries the gateway error header;
                // otherwise it is mapped like any other status.
                if (response.getStatusLine() != null && (response.getStatusLine().getStatusCode() != 403 || response.getLastHeader("X-Mashery-Error-Code") == null)) {

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Example: 200 gives 0, 404 gives 16, and 500 is returned unchanged as 500.
                    switch (statusCode) {
                        case 200, 201 -> resultCode = 0;
                        case 404 -> {
                            resultCode = 16; // parent missing
                        }
                        default -> resultCode = statusCode;
                    }
                    DalvavioTrace.debug("AsyncEgnyteRenameFile", "result: " + resultCode);
                    return;
                } else {

                    // no status line, or a 403 carrying an error code header
                    Header customError = response.getLastHeader("X-Mashery-Error-Code");
                    // Missing status line and no gateway header: the task ends with resultCode
                    // still 1.
                    if (customError == null) {
                        DalvavioTrace.error("AsyncEgnyteRenameFile", "error while renaming: " + resultCode);
                        return;
                    }

                    if (customError.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
                        DalvavioTrace.error("AsyncEgnyteRenameFile", "exceeded per second throttle");
                        // Waits inside the try, then the loop retries. If all three attempts hit
                        // this branch, resultCode ends at 1.
                        applyBackoff(retryCount);
                    } else {
                        if (customError.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
                            resultCode = 4032; // daily quota exceeded
                            DalvavioTrace.error("AsyncEgnyteRenameFile", "exceeded daily quota");
                        }
                        // Any other gateway code leaves resultCode at 1 without a retry.
                        return;
                    }
                }
            } else {
                DalvavioTrace.debug("AsyncEgnyteRenameFile", "response null");
                return;
            }
            } finally {
                if (response != null) {
                    response.close();
                }
                httpClient.close();
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {

        applyThreadPriority();

        try {

            // Throttling spaces only the first attempt; retries are spaced by applyBackoff.
            throttle();
            sendRenameRequest();

        } catch (UnknownHostException ex) {
            // Connection failures are logged and fall through; resultCode was already set to 1
            // before the request was sent.
            DalvavioTrace.error("AsyncEgnyteRenameFile", "UnknownHostException");

            // no internet
            // falls through and notifies the callback
        } catch (SocketException ex) {
            DalvavioTrace.error("AsyncEgnyteRenameFile", "SocketException");

            // no internet
            // falls through and notifies the callback
        } catch (InterruptedException cex) {
            DalvavioTrace.debug("AsyncEgnyteRenameFile", "Creating Egynte folder cancelled.");
        } catch (Exception ex) {
            DalvavioTrace.error("AsyncEgnyteRenameFile", "Exception while creating Egynte folder.");
            DalvavioTrace.warn("AsyncEgnyteRenameFile", ex);
        }

        // Returned on every path, after the catches have logged any exception.
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        DalvavioTrace.debug("AsyncEgnyteRenameFile", "AsyncEgnyteRenameFileOrFolder onPostExecute");

        // Notifies only when the task was not cancelled and a callback was supplied.
        if (!isCancelled() && (mTaskCallback != null)) {
            DalvavioTrace.debug("AsyncEgnyteRenameFile", "AsyncEgnyteRenameFileOrFolder onPostExecute() not canceled");

            mTaskCallback.onResult(result);
        }
    }
}
