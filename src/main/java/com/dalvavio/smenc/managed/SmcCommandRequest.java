/*
 * Sends one form-encoded POST carrying the stored profile name, device id and auth token to the
 * smc url from ManagedPrefs, on an AsyncTask background thread, and parses the reply body as a
 * JSONObject. doInBackground first assigns the context, buildFormEntity reads from it, and
 * parseResponse turns the reply entity into the result; each caught failure ends as a null result.
 * SSL failures go through onSslError, which sets the shared static insecureRetry flag only once.
 * onPostExecute then either starts one follow-up request, whose doInBackground picks the
 * TrustAllSslSocketFactory client, or clears the flag.
 */
package com.dalvavio.smenc.managed;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmcCommandRequest extends AsyncTask<Context, Long, JSONObject> {
    private Context context;
    /**
     * Static, so it is shared by every instance: onSslError sets it, doInBackground reads it to
     * choose the client, and onPostExecute clears it.
     */
    public static boolean insecureRetry;
    /**
     * Set only by an SSL failure that occurs while insecureRetry is still false, so onPostExecute
     * can tell that this instance raised the flag.
     */
    private SSLException sslError;

    /**
     * Reads from context, so it is only valid after doInBackground has assigned it; returns null
     * if building the UTF-8 entity throws.
     */
    private UrlEncodedFormEntity buildFormEntity() {

        UrlEncodedFormEntity res;

        List nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("prof", ManagedPrefs.getProfileName(context)));
        nameValuePairs.add(new BasicNameValuePair("did", String.valueOf(ManagedPrefs.getDeviceId(context))));
        nameValuePairs.add(new BasicNameValuePair("auth", ManagedPrefs.getAuthToken(context)));

        try {
            res = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DalvavioTrace.error("AsyncSmcCommandRequest", "UrlEncode didn't work", e);
            res = null;
        }

        return res;
    }

    private JSONObject parseResponse(HttpEntity responseEntity) {
        JSONObject result = null;
        InputStream instream;
        String json;

        if (responseEntity != null) {
            // A Simple JSON Response Read

            try {
                // Without a content stream there is nothing to read, so null is returned before
                // the block that would close the stream.
                instream = responseEntity.getContent();
            } catch (IOException ex) {
                return null;
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"), 1024);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a newline appended, so a non-empty body ends with one;
                    // JSONObject skips that trailing whitespace.
                    sb.append(line + "\n");
                }
                json = sb.toString();

            } catch (IOException e) {
                DalvavioTrace.debug("AsyncSmcCommandRequest", "IOException", e);
                json = null;
            } finally {
                try {
                    instream.close();
                } catch (IOException e) {
                    DalvavioTrace.debug("AsyncSmcCommandRequest", "IOException", e);
                }
            }

            // An empty body, or a read failure that left json null, yields a null result instead
            // of a JSONException.
            if ((null != json) && (json.length() > 0)) {
                try {
                    result = new JSONObject(json);
                } catch (JSONException e) {
                    DalvavioTrace.debug("AsyncSmcCommandRequest", "JSONException", e);
                    result = null;
                }
            }
            // Done Simple JSON Response Read
        }

        return result;
    }

    /**
     * Runs on the AsyncTask worker thread; each caught failure is logged and returned as null
     * rather than thrown.
     */
    @Override
    protected JSONObject doInBackground(Context... contexts) {
        String smcUrl = null;
        DefaultHttpClient client = null;
        HttpPost httppost;
        UrlEncodedFormEntity formEntity;
        HttpEntity responseEntity = null;
        JSONObject result = null;

        // execute must be given at least one Context, otherwise contexts[0] throws;
        // buildFormEntity depends on this assignment.
        context = contexts[0];
        smcUrl = ManagedPrefs.getSmcUrl(context);
        // Without a stored url no request is made, and onPostExecute sees null with sslError
        // unset, which clears insecureRetry.
        if (smcUrl == null) {
            return null;
        }

        formEntity = buildFormEntity();

        try {
            // Checked per request, so the follow-up started by onPostExecute uses
            // TrustAllSslSocketFactory.createHttpClient(false), while a first request uses
            // DefaultHttpClient.
            if (insecureRetry) {
                client = TrustAllSslSocketFactory.createHttpClient(false);
            } else {
                client = new DefaultHttpClient();
            }
            httppost = new HttpPost(smcUrl);
            httppost.setEntity(formEntity);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");

            // parseResponse reads the body here, before the finally block shuts the connection
            // manager down.
            responseEntity = client.execute(httppost).getEntity();
            result = parseResponse(responseEntity);
        } catch (UnsupportedEncodingException e) {
            DalvavioTrace.error("AsyncSmcCommandRequest", "doInBackground Unsupported Encoding", e);
            result = null;
        } catch (ClientProtocolException e) {
            DalvavioTrace.error("AsyncSmcCommandRequest", "doInBackground Client Protocol", e);
            result = null;
        } catch (SSLPeerUnverifiedException e) {
            DalvavioTrace.error("AsyncSmcCommandRequest", "doInBackground SSLPeerUnverifiedException", e);
            onSslError(e);
            result = null;
        } catch (SSLException e) {
            DalvavioTrace.error("AsyncSmcCommandRequest", "doInBackground SSLException", e);
            onSslError(e);
            result = null;
        } catch (IOException e) {
            DalvavioTrace.error("AsyncSmcCommandRequest", "doInBackground IOException", e);
            result = null;
        } finally {
            // client stays null if creating it threw, so only a client that was actually created
            // is shut down.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    /**
     * Runs on the main thread after doInBackground returns.
     */
    @Override
    protected void onPostExecute(JSONObject result) {

        // See if we failed with an SSLError and if so, retry once more without certificate verification.
        if(null == result && null != sslError && SmcCommandRequest.insecureRetry) {
            // Trace: the first attempt fails with SSL, which sets the flag and sslError, so a new
            // request runs here. If that one also fails with SSL, its sslError stays null and the
            // else branch resets the flag, so there is at most one follow-up.
            new SmcCommandRequest().execute(context);
        } else {
            // A success, a non-SSL failure or a second SSL failure lands here and resets the
            // shared flag for the next request.
            SmcCommandRequest.insecureRetry = false;
        }
    }

    public void onSslError(SSLException sslError) {

        // Only an SSL failure while the flag is false records anything; during the follow-up the
        // flag is already true, so that instance's sslError stays null.
        if(! SmcCommandRequest.insecureRetry) {
            this.sslError = sslError;
            SmcCommandRequest.insecureRetry = true;
        }
    }
}
