/*
 * Sends one JSON body over HTTPS with POST or PUT and keeps the parsed reply and failure flags for
 * the caller to read afterwards. send checks the URL and may wait for the network. It opens a
 * connection through openConnection, which applies TLS setup from TlsConfigurator and headers from
 * tokens set on this object. It then writes the body, reads the status and parses either the
 * normal or the error stream with parseJson. The returned code is 503 for a malformed URL or a
 * failure before any status arrived. Setters affect only requests started after they are called.
 */
package app.rest.client;

import android.content.Context;

import com.dalvavio.cloud.exceptions.CertificatePinningException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.RestConfig;
import app.security.NetworkUtils;

public class RestConnection {

    /**
     * Takes the protocol and the unsecured-SSL choice from the caller instead of from restConfig;
     * pinning starts on.
     */
    public RestConnection(Context context, RestConfig restConfig, boolean useUnsecuredSSL, String restProtocol) {
        // For a protocol p, the Accept type is the vendor prefix followed by p and +json.
        // Locale.US keeps the formatting independent of the device locale.
        acceptHeader = String.format(Locale.US, "application/vnd.dalvavio-%s+json", restProtocol);
        this.unsecuredSsl = useUnsecuredSSL;
        this.restConfig = restConfig;
        this.pinningEnabled = true;
        this.context = context;
    }

    public RestConnection(Context context, RestConfig restConfig) {
        acceptHeader = String.format(Locale.US, "application/vnd.dalvavio-%s+json", restConfig.getRestProtocol());
        this.unsecuredSsl = restConfig.useUnsecuredSSL();
        this.restConfig = restConfig;
        this.pinningEnabled = true;
        this.context = context;
        configToken = null;
    }

    private final RestConfig restConfig;
    private Context context;

    private final String acceptHeader;
    /**
     * openConnection adds each of these three headers only when its value is non-null.
     */
    private String authToken;
    private String timezone;
    private String configToken;

    private boolean unsecuredSsl;
    private boolean pinningEnabled;

    /**
     * Replaced only once a status has been read. After an SSL or IO failure it keeps the earlier
     * reply, which is null on a new object.
     */
    private JSONObject lastResponse = null;
    /**
     * Set on failure and not cleared by this class, so the flags also reflect earlier requests
     * made through the same object.
     */
    private boolean sslFailed = false;
    private boolean pinningFailed = false;


    private boolean isMdmClientApp() {
        // Network waiting applies only when the running app's package name equals the fixed client
        // package.
        return context.getApplicationContext().getPackageName().equals("com.dalvavio.mobilecontrol.client.android");
    }

    private JSONObject parseJson(InputStream input) {
        // A missing stream, for example an error response with no body, yields null.
        if (input == null) {
            return null;
        }
        JSONObject result = null;
        String data = null;
        BufferedReader reader = null;


        try {
            // read the returned body
            reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8), 1024);
            StringBuilder stringBuilder = new StringBuilder();

            // read the data from the input stream
            String tmpLine;
            while ((tmpLine = reader.readLine()) != null) {
                // Line breaks are restored so the body logged on a parse error keeps its layout;
                // JSON parsing ignores them.
                stringBuilder.append(tmpLine).append("\n");
            }

            // Left null if reading throws, so partly read data is never parsed.
            data = stringBuilder.toString();

        } catch (Exception e) {
            DalvavioTrace.warn(RestCommand.TAG, "Error reading result ", e);
        } finally {
            // ensure to close the input stream
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DalvavioTrace.error(RestCommand.TAG, "InputStream close failed");
                }
            }
            try {
                input.close();
            } catch (IOException e) {
                DalvavioTrace.error(RestCommand.TAG, "InputStream close failed");
            }
        }


        // An empty body, or one that is not a JSON object, yields null.
        if (data != null && data.length() > 0) {
            try {
                result = new JSONObject(data);
            } catch (JSONException e) {

                DalvavioTrace.error(RestCommand.TAG, "Error parsing body data, no JSON returned", e);
                DalvavioTrace.error(RestCommand.TAG, "Response Body: " + data);
            }
        }
        return result;
    }

    private JSONObject readResponse(HttpURLConnection connection) {
        if (connection == null) {
            return null;
        }
        InputStream input;
        try {
            // getInputStream throws IOException for error statuses of 400 and above, which sends
            // reading to the error stream.
            input = connection.getInputStream();

        } catch (IOException e) {
            DalvavioTrace.warn(RestCommand.TAG, "Https request failed", e);
            // an error status carries its JSON (e.g. the 403 flags) in the error stream
            input = connection.getErrorStream();
        }
        return parseJson(input);
    }

    private int send(String restTarget, String signature, JSONObject body, String timestamp, String method) {

        URL url;
        try {
            url = new URL(restTarget);
        } catch (MalformedURLException e) {
            // Returns before any network wait, using the same 503 code as connection failures.
            return HttpURLConnection.HTTP_UNAVAILABLE;
        }

        waitForNetwork();

        // Stays 503 if an exception occurs before getResponseCode returns.
        int statusCode = HttpURLConnection.HTTP_UNAVAILABLE;// assume tempoarily unavailable
        HttpsURLConnection connection = null;
        OutputStream os = null;
        BufferedWriter writer = null;
        try {
            connection = openConnection(signature, timestamp, url);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(method);
            // This static call sets the default only for connections created later. The current
            // one keeps the instance setting of false from openConnection, so redirects are not
            // followed here.
            HttpsURLConnection.setFollowRedirects(true);

            connection.connect();

            os = connection.getOutputStream();

            writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

            writer.write(body.toString());

            // Closing the writer also closes os and completes the body; the status is read only
            // after that.
            writer.close();
            os.flush();
            os.close();

            statusCode = connection.getResponseCode();
            if (statusCode != HttpsURLConnection.HTTP_OK) {
                DalvavioTrace.warn(RestCommand.TAG, "Https request failed StatusCode:" + statusCode + " for host " + url.getHost());
            }

            lastResponse = readResponse(connection);
        } catch (SSLException e) {
            // A pinning mismatch raised by the trust manager arrives as the cause of the
            // SSLException. sslFailed is set for every SSL error, whether pinning or not.
            if (e.getCause() instanceof CertificatePinningException) {
                this.pinningFailed = true;
            }
            DalvavioTrace.warn(RestCommand.TAG, "Https request failed", e);
            sslFailed = true;
        } catch (IOException e) {
            DalvavioTrace.warn(RestCommand.TAG, "Https request failed", e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (os != null) {
                    os.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                DalvavioTrace.error(RestCommand.TAG, "could not close input stream", e);
            }
        }
        return statusCode;
    }

    protected void waitForNetwork() {

        boolean haveNetwork = false;
        // Allows up to 20 tries with sleeps of 0, 1, 2 … 19 seconds, about 190 seconds in all.
        // After that the method returns whether or not the device is online.
        int waitingSeconds = 20;

        if (isMdmClientApp()) {
            // poll the network state, waiting one second longer after each failed try
            while (!haveNetwork && waitingSeconds > 0) {

                //Return the network status.
                if (NetworkUtils.isOnline(context)) {
                    haveNetwork = true;
                    DalvavioTrace.info(RestCommand.TAG, "device is online");

                } else {
                    try {
                        //CHECKSTYLE:OFF: MagicNumber|InnerAssignment
                        Thread.sleep((20 - (waitingSeconds--)) * 1000);
                        //CHECKSTYLE:ON: MagicNumber|InnerAssignment
                    } catch (InterruptedException e) {
                        DalvavioTrace.error(RestCommand.TAG, e);
                        // With the interrupt flag restored, later Thread.sleep calls throw at
                        // once, so the remaining tries pass without delay.
                        Thread.currentThread().interrupt();
                    }

                    DalvavioTrace.info(RestCommand.TAG, "device not online will wait for " + (20 - waitingSeconds) + "seconds. " + waitingSeconds + " tries left");
                }
            }
        }
    }

    public JSONObject getLastResponse() {
        return lastResponse;
    }

    public boolean wasPinningFailure() {
        return pinningFailed;
    }

    public boolean wasSslFailure() {
        return sslFailed;
    }

    /**
     * Must run before connect, because request headers and TLS settings cannot be changed once the
     * connection is established.
     */
    protected HttpsURLConnection openConnection(String signature, String timestamp, URL url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

        // Uses this object's current unsecured-SSL and pinning flags, so setUnsecuredSsl and
        // setPinningEnabled affect only connections opened afterwards.
        TlsConfigurator.configureConnection(connection, restConfig, unsecuredSsl, pinningEnabled);

        connection.setUseCaches(false);
        connection.setDefaultUseCaches(false);
        connection.setInstanceFollowRedirects(false);
        connection.setAllowUserInteraction(false);
        connection.setConnectTimeout(30 * 1000); //set timeout to 30 seconds
        connection.setReadTimeout(60 * 1000); //set timeout to 60 seconds

        if (signature != null) {
            connection.setRequestProperty("mdm-signature", signature);
        }
        if (configToken != null) {
            connection.setRequestProperty("X-Configuration-Token", configToken);
        }
        if (authToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + authToken);
        }

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", acceptHeader);
        // Sends the device's current language code, such as en, with every request.
        connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

        if (timestamp != null) {
            connection.setRequestProperty("x-smc-timestamp", timestamp);
        }

        if (timezone != null) {
            connection.setRequestProperty("X-Accept-Timezone", timezone);
        }

        return connection;
    }


    public int post(String restTarget, String signature, JSONObject body) {
        // A null timestamp leaves out the x-smc-timestamp header.
        return post(restTarget, signature, body, null);
    }
    public int post(String restTarget, String signature, JSONObject body, String timestamp) {
        return send(restTarget, signature, body, timestamp, "POST");
    }

    public int put(String restTarget, String signature, JSONObject body) {
        // Same as post apart from the PUT method; a null timestamp again omits the timestamp
        // header.
        return put(restTarget, signature, body, null);
    }
    public int put(String restTarget, String signature, JSONObject body, String timestamp) {
        return send(restTarget, signature, body, timestamp, "PUT");
    }


    public void setAuthToken(String st) {
        // Sent as a Bearer Authorization header on later requests; null stops sending it.
        authToken = st;
    }

    public void setPinningEnabled(boolean flag) {
        pinningEnabled = flag;
    }

    public void setUnsecuredSsl(boolean useUnsecuredSSL) {
        unsecuredSsl = useUnsecuredSSL;
    }

    public void setConfigToken(String configToken) {
        // Sent as X-Configuration-Token on later requests. The two-argument constructor starts it
        // as null.
        this.configToken = configToken;
    }
}
