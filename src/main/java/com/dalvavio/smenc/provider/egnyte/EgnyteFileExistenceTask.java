/*
 * Checks whether a remote item exists on an Egnyte domain. It does this by sending an
 * authenticated GET for the item's metadata from a background task and handing the outcome to an
 * ExistenceCallback. doInBackground calls requestFileInfo, which builds the metadata URL from the
 * domain, the current directory and remotePath, then tries up to three times, sleeping with
 * exponential backoff after each failed attempt. A 200 response body is parsed into an
 * EgnyteEntry, while a 404 or a daily-quota error yields null at once. The shared resultCode field
 * carries the HTTP status, or -1 and 13 for I/O failure and interruption, from the worker to
 * onPostExecute, which passes both to the callback unless the task was cancelled.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.egnyte.model.EgnyteEntry;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Random;

public class EgnyteFileExistenceTask extends PriorityAsyncTask<Void, Long, EgnyteEntry>
{

    /**
     * Adds 0 to 1000 ms of random jitter to every backoff sleep.
     */
    private final Random jitterSource = new Random();
    private final ExistenceCallback callback;

    /**
     * Written during the background work and read in onPostExecute; holds the last HTTP status, -1
     * after an IOException or 13 after an interruption, and stays 0 if no attempt ever got a
     * response.
     */
    private int resultCode = 0;

    /**
     * Only the eight-argument constructor sets fileInfo and displayName; a task built with the
     * shorter constructor returns null from getFileInfo and "" from getDisplayName.
     */
    private FileInfo fileInfo;

    final String remotePath;
    private final String accessToken, domain;
    /**
     * encodedPath is the current directory as returned by AppUtils.ensureTrailingSeparator; it
     * sits between the API prefix and remotePath in the request path and is also handed to
     * EgnyteItemParser.
     */
    private String encodedPath,
    			   displayName;

    /**
     * Create a new {@link EgnyteFileExistenceTask}
     *
     * @param fileInfoIn    fileInfo of the file to be checked
     * @param displayName   name returned by {@link #getDisplayName()}
     * @param remotePath    the path of the file to be checked
     */
    public EgnyteFileExistenceTask(FileInfo fileInfoIn, String displayName, String remotePath, String accessToken, String domain, String subfolder, String currEgnyteDir, ExistenceCallback callback)
    {
        this(remotePath, accessToken, domain, subfolder, currEgnyteDir, callback);
        this.fileInfo = fileInfoIn;
        this.displayName = displayName;
    }


    public EgnyteFileExistenceTask(String remotePath, String accessToken, String domain, String subfolder, String currEgnyteDir, ExistenceCallback callback)
    {
        this.remotePath = remotePath;
        this.callback = callback;
        this.accessToken = accessToken;
        this.domain = domain;
        encodedPath = AppUtils.ensureTrailingSeparator(currEgnyteDir);

    }
    /**
     * Simple interface to get notified when the existence check completes
     */
    public interface ExistenceCallback
    {
        public void onExistenceChecked(final EgnyteEntry eGnyteEntry, Integer errorCode);
    }


    /**
     * Wait for (2^retry)*1000 ms + some jitter.
     * Throws an {@link InterruptedException} if the thread is interrupted during that period
     */
    private void backoff(int retry) throws InterruptedException
    {
        DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "Egynte check existence applyExponentialBackoff started");
        // The wait doubles per attempt because nextInt(1001) adds 0 to 1000 ms to (1 << retry) *
        // 1000: retry 0 waits 1000 to 2000 ms, retry 1 waits 2000 to 3000 ms, and retry 2 waits
        // 4000 to 5000 ms.
        final int sleep_time = (1 << retry) * 1000;
        try
        {
            Thread.sleep(sleep_time + this.jitterSource.nextInt(1001));
        }
        catch (InterruptedException e)
        {
            // Rethrowing lets the interruption reach doInBackground, which reports it as code 13.
            throw e;
        }
        DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "Egynte check existence applyExponentialBackoff finished");
    }


    /**
     * Request the file's metadata with retry
     */
    
    private EgnyteEntry requestFileInfo() throws IOException, InterruptedException
    {
        DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "Egynte download executeGet()");

        URL requestedUrl1;
        try {
             URI requestedUrl = new URI("https", domain, "/pubapi/v1/fs"+encodedPath+remotePath, "list_content=false", null);
            String requestedUrlStr = requestedUrl.toASCIIString();
            DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "Requesting URL: " + requestedUrlStr);
            requestedUrl1 = new URL(requestedUrlStr);
        } catch (URISyntaxException e) {
            DalvavioTrace.warn("AsyncEgnyteCheckFileExi", e);
            return null;
        }
        final URL requestedUrl = requestedUrl1;

        HttpURLConnection con = null;
        // At most three attempts are made; checking isCancelled at the top of each one stops
        // further requests once the task has been cancelled.
        for (int retry = 0; retry < 3; retry++)
        {

            if (isCancelled())
            {
                return null;
            }
            // A fresh connection is opened per attempt, since every failed attempt disconnects its
            // own connection before retrying.
            con = (HttpURLConnection) requestedUrl.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Authorization", "Bearer " + accessToken);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Connection", "close");
            try
            {
                con.connect();
                resultCode = con.getResponseCode();
            }
            catch (Exception e)
            {
                // A connect or status failure drops this connection and retries after backoff;
                // backoff also runs after the third failure, before the loop exits.
                con.disconnect();
                backoff(retry);
                // we'll retry, but this failure might be bad
                continue;
            }
            // A 404 means the item does not exist: null goes to the callback together with
            // resultCode 404.
            if (resultCode == HttpURLConnection.HTTP_NOT_FOUND)
            {
                if (con != null)
                {
                    con.disconnect();
                }

                return null;
            }
            if (resultCode != HttpURLConnection.HTTP_OK)
            {
                // The error header is read while the connection is still open.
                String resultCodeHeader = con.getHeaderField("X-Mashery-Error-Code");
                if (con != null)
                {
                    con.disconnect();
                }

                // Only the daily-quota header aborts without a retry; a missing header, the
                // per-second throttle and any other code all fall through to backoff and another
                // attempt.
                if (resultCodeHeader == null)
                {
                    DalvavioTrace.error("AsyncEgnyteCheckFileExi", "error while checking existence: " + resultCode);
                }
                else if (resultCodeHeader.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS"))
                {
                    DalvavioTrace.error("AsyncEgnyteCheckFileExi", "exceeded per second throttle");
                }
                else if (resultCodeHeader.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE"))
                {
                    DalvavioTrace.error("AsyncEgnyteCheckFileExi", "exceeded daily quota");
                    return null;
                }
                else
                {
                    DalvavioTrace.error("AsyncEgnyteCheckFileExi", "error while downloading: " + resultCode);
                }
                backoff(retry);
                continue;
            }

            final String rawItem;
            try
            {
                // readStream closes the stream itself, and this finally disconnects even if
                // reading throws, in which case the IOException reaches doInBackground.
                rawItem = readStream(con.getInputStream());
            }
            finally
            {
                con.disconnect();
            }

            DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "HTTP response: " + rawItem);
            // Parsed with the same directory prefix that was used to build the URL.
            return new EgnyteItemParser(encodedPath).parseItem(rawItem);
        }
        // Reached after three failed attempts or a daily-quota abort; null then goes to the
        // callback with the last resultCode.
        if (con != null)
        {
            con.disconnect();
        }

        return null;
    }

    private String readStream(InputStream stream) throws IOException
    {
        // readLine drops line terminators, so the returned text is the body's lines joined without
        // separators, decoded with the default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        StringBuilder responseStringBuilder = new StringBuilder();

        String responseLine;

        try
        {
            while ((responseLine = in.readLine()) != null)
            {
                responseStringBuilder.append(responseLine);
            }
        }
        finally
        {
            stream.close();
        }
        return responseStringBuilder.toString();
    }


    @Override
    protected EgnyteEntry doInBackground(Void... params)
    {
        applyThreadPriority();
        try
        {
            return requestFileInfo();
        }
        catch (IOException e)
        {
            DalvavioTrace.error("AsyncEgnyteCheckFileExi", "IOException while uploading");
            DalvavioTrace.warn("AsyncEgnyteCheckFileExi", e);
            resultCode = -1;
            return null;
        }
        catch (InterruptedException e)
        {
            // The interruption comes from a backoff sleep; it ends the check with null and code
            // 13.
            DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "Uploading Egnyte file cancelled.");
            resultCode = 13;
            return null;
        }
    }

    public FileInfo getFileInfo()
    {
        return fileInfo;
    }

    public String getDisplayName()
    {
        return displayName != null ? displayName : "";
    }

    @Override
    protected void onPostExecute(EgnyteEntry result)
    {
        super.onPostExecute(result);
        DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "AsyncEgnyteCheckFileExistence onPostExecute");
        // A cancelled task never notifies the callback, even if a result was produced.
        if (!isCancelled())
        {
            DalvavioTrace.debug("AsyncEgnyteCheckFileExi", "AsyncEgnyteCheckFileExistence onPostExecute() not canceled");
            callback.onExistenceChecked(result, resultCode);
        }
    }
}
