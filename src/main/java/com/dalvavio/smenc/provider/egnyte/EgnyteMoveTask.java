/*
 * Asks the Egnyte public API to move one file or folder to a new parent directory and name on a
 * background thread, then reports a numeric result code to an optional callback. doInBackground
 * first calls throttle, which spaces this request at least 500 ms after the time passed in. It
 * then calls sendMoveRequest, which posts a JSON move action and turns the HTTP response into the
 * resultCode field, and that field is what doInBackground returns to onPostExecute. Only a
 * per-second throttle error from the gateway leads to another attempt, after an exponential
 * backoff. Any other response, any failure to build the request and any thrown exception ends the
 * work.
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EgnyteMoveTask extends PriorityAsyncTask<Void, Long, Integer> {

    /**
     * Optional; onPostExecute skips it when null, so a caller that needs only the side effect may
     * pass null.
     */
    private final MoveCallback mTaskCallback;
    private final String mHost;
    private final String mAccessToken;
    /**
     * Supplies the random jitter added to each backoff sleep.
     */
    private final Random sRandom = new Random();
    private long mLastRequestTime; // milliseconds since January 1970, used to throttle requests
    private String mPath;
    private String mNewName;
    private String mDestinationDir;
    /**
     * Written by sendMoveRequest and returned by doInBackground: 0 means success, 1 a generic
     * failure, 16 a 404, 4032 a daily quota error, and any other value is the raw HTTP status.
     */
    private int resultCode;

    public interface MoveCallback {
        void onResult(Integer result);
    }

    /**
     * @param path             source path
     * @param lastRequestTime the execution time of the last task so that we can calculate how long we have to wait.
     * @param host             Egnyte host
     * @param accessToken      without Bearer prefix
     * @param newName          name of the moved file or folder
     * @param destinationDir   the destination dir
     * @param taskCallback     optional callback, null if no callback should be called
     */
    public EgnyteMoveTask(String path, long lastRequestTime, String host, String accessToken, String newName, String destinationDir, MoveCallback taskCallback) {
        mTaskCallback = taskCallback;
        this.mHost = host;
        this.mAccessToken = accessToken;
        this.mLastRequestTime = lastRequestTime;
        this.mNewName = newName;
        this.mPath = path;
        // Normalised once here so the destination in sendMoveRequest can be a plain concatenation
        // of directory and new name, for example /Shared/Docs/ followed by report.pdf.
        mDestinationDir = AppUtils.ensureTrailingSeparator(destinationDir);
    }

    /**
     * Waits 2^retryCount seconds plus up to one random second before the next attempt.
     *
     * @throws InterruptedException
     */
    private void applyBackoff(final int retryCount) throws InterruptedException {

        // apply exponential backoff
        DalvavioTrace.debug("AsyncEgnyteMove", "Egynte move file/folder applyExponentialBackoff started");

        // Shifting 1 left by retryCount doubles the base wait on each attempt: retry 0 waits 1000
        // ms, retry 1 waits 2000 ms and retry 2 waits 4000 ms, each plus a jitter of 0 to 1000 ms,
        // since nextInt(1001) is inclusive of 1000.
        int backoffMs = ((1 << retryCount) * 1000);

        try {
            Thread.sleep(backoffMs + sRandom.nextInt(1000 + 1));
        } catch (InterruptedException ex) {
            throw ex;
        }

        DalvavioTrace.debug("AsyncEgnyteMove", "Egynte move file/folder applyExponentialBackoff finished");
    }

    /**
     * Waits until at least 500 ms have passed since the last request.
     */
    private void throttle() throws InterruptedException {

        long timeNow = System.currentTimeMillis();
        long timeDifference = timeNow - mLastRequestTime;

        // Example: if the last request was 200 ms ago, the task sleeps 300 ms; a gap of 500 ms or
        // more skips the sleep. A last-request time in the future makes the difference negative
        // and the sleep longer than 500 ms.
        if (timeDifference < 500) {
            try {
                long sleepTime = 500 - timeDifference;
                DalvavioTrace.debug("AsyncEgnyteMove", "sleep, too little elapsed time " + sleepTime);
                Thread.sleep(sleepTime);
                DalvavioTrace.debug("AsyncEgnyteMove", "wake, time to work");
            } catch (InterruptedException ex) {
                throw ex;
            }
        }

        // Records the time read before any sleep, not the wake-up time.
        mLastRequestTime = timeNow;
    }

    private void sendMoveRequest() throws InterruptedException, IOException {

        int retryCount;
        int maxRetries = 3;

        // At most three attempts, and only the per-second throttle branch lets the loop go past
        // one iteration.
        for (retryCount = 0; retryCount < maxRetries; ++retryCount) {
            // Checked before each attempt, including after a backoff sleep, and returns with
            // resultCode as it was last set.
            if (isCancelled()) {
                return;
            }

            // Each attempt gets a fresh client, and the finally block closes it with the response
            // whether the attempt returns, retries or throws.
            CloseableHttpClient httpClient = new DefaultHttpClient();


            CloseableHttpResponse response = null;
            try {
            try {

                // Reset on each attempt, so an attempt that fails to build or send ends with the
                // generic failure code.
                resultCode = 1; // error unless the response says otherwise
                // The multi-argument URI constructor percent-encodes characters that are illegal
                // in a path, so spaces in the Egnyte path become valid URL text.
                String url = new URI("https", mHost, "/pubapi/v1/fs" + (AppUtils.ensureLeadingSeparator(mPath)), null, null).toString();
                HttpPost httpPost = new HttpPost(url);

                httpPost.setHeader("Authorization", "Bearer " + mAccessToken);

                //create JSON object
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "move");
                // A single request both moves and renames, because the destination holds the full
                // target path.
                jsonObject.put("destination", mDestinationDir + mNewName);

                //add parameters to request
                StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
                se.setContentType("application/json");
                httpPost.setEntity(se);

                // The first handler does not catch IOExceptions such as UnknownHostException or
                // SocketException; they reach the Throwable handler and are rethrown to
                // doInBackground.
                response = httpClient.execute(httpPost);

            } catch (UnsupportedEncodingException | URISyntaxException | JSONException | ClientProtocolException ex) {

                // response is null
                DalvavioTrace.warn("AsyncEgnyteMove", ex);
            } catch (Throwable ex) {
                // Java's precise rethrow lets this compile under the method's throws clause, and
                // the outer finally still closes the client before the exception leaves.
                DalvavioTrace.debug("AsyncEgnyteMove", "response null");
                throw ex;
            }

            // response is null only when the first handler caught a build or protocol error, so
            // the task ends with resultCode 1.
            if (response != null) {

                // This branch handles any status except a 403 that carries the gateway error
                // header; a 403 without that header is mapped like any other status.
                if (response.getStatusLine() != null && (response.getStatusLine().getStatusCode() != 403 || response.getLastHeader("X-Mashery-Error-Code") == null)) {

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Example: 201 gives 0, 404 gives 16, and 409 is returned unchanged as 409.
                    switch (statusCode) {
                        case 200, 201 -> resultCode = 0;
                        case 404 -> {
                            resultCode = 16; // parent missing
                        }
                        default -> resultCode = statusCode;
                    }
                    DalvavioTrace.debug("AsyncEgnyteMove", "result: " + resultCode);
                    // Any status in this branch ends the loop; returning still runs the finally
                    // block.
                    return;
                } else {

                    // no status line, or a 403 with a gateway error code
                    Header customError = response.getLastHeader("X-Mashery-Error-Code");
                    // Reached when the status line is missing and there is no gateway header,
                    // which leaves resultCode at 1.
                    if (customError == null) {
                        DalvavioTrace.error("AsyncEgnyteMove", "error while moving: " + resultCode);
                        return;
                    }

                    if (customError.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
                        DalvavioTrace.error("AsyncEgnyteMove", "exceeded per second throttle");
                        // The sleep runs inside the try, so this attempt's client is closed only
                        // after the wait. If the third attempt also hits this branch, the loop
                        // ends with resultCode 1.
                        applyBackoff(retryCount);
                    } else {
                        if (customError.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
                            resultCode = 4032; // daily quota exceeded
                            DalvavioTrace.error("AsyncEgnyteMove", "exceeded daily quota");
                        }
                        // A gateway code other than the two named ones keeps resultCode at 1 and
                        // is not retried.
                        return;
                    }
                }
            } else {
                DalvavioTrace.debug("AsyncEgnyteMove", "response null");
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

            // Throttling comes before the first attempt only; later attempts are spaced by
            // applyBackoff instead.
            throttle();
            sendMoveRequest();

        } catch (UnknownHostException ex) {
            // Network failures are logged, and the method falls through to return resultCode,
            // which the request loop had already set to 1 before sending.
            DalvavioTrace.error("AsyncEgnyteMove", "UnknownHostException");

            // no internet
            // falls through and notifies the callback
        } catch (SocketException ex) {
            DalvavioTrace.error("AsyncEgnyteMove", "SocketException");
            // no internet
            // falls through and notifies the callback
        } catch (InterruptedException cex) {
            DalvavioTrace.debug("AsyncEgnyteMove", "Creating Egynte folder cancelled.");
        } catch (Exception ex) {
            DalvavioTrace.error("AsyncEgnyteMove", "Exception while creating Egynte folder.");
            DalvavioTrace.warn("AsyncEgnyteMove", ex);
        }

        // Returned on every path, including after a caught exception.
        return resultCode;
    }

    /**
     * Returns the source path as given, without the leading separator that the URL adds.
     */
    public String getPath() {
        return mPath;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        DalvavioTrace.debug("AsyncEgnyteMove", "AsyncEgnyteMove onPostExecute");

        // The callback runs only when the task was not cancelled and a callback was supplied.
        if (!isCancelled() && (mTaskCallback != null)) {
            DalvavioTrace.debug("AsyncEgnyteMove", "AsyncEgnyteMove onPostExecute() not canceled");

            mTaskCallback.onResult(result);
        }
    }
}
