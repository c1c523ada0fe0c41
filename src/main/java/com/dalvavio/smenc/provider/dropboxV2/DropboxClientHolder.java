package com.dalvavio.smenc.provider.dropboxV2;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

/**
 * The DropboxClientHolder holds and manages the dropbox client (singleton).
 */
class DropboxClientHolder {

    private static DbxClientV2 client;
    /**
     * This is read when the class initializes, so the application context must already be
     * available then.
     */
    private static String appName = MainActivity.getAppContext().getString(R.string.app_title);


    /**
     * Returns the dropbox client.
     * @return The dropbox client.
     */
    public static DbxClientV2 getClient() {
        // The client is null until initClient runs, and the tasks treat a null client as error -1.
        return client;
    }

    /**
     * The preference "dropbox_host" (file "prefs"), host:port of a server standing in for the
     * Dropbox API and content hosts; null for the real ones.
     */
    private static String loopbackHost() {
        return MainActivity.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("dropbox_host", null);
    }

    /**
     * Sends every request to that server, whose certificate is checked against the platform's
     * trusted roots instead of the SDK's own.
     */
    private static class LoopbackRequestor extends HttpRequestor {
        private final String host;
        private final StandardHttpRequestor https = new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
            @Override
            protected void configureConnection(HttpsURLConnection connection) {
                connection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            }
        };

        LoopbackRequestor(String host) {
            this.host = host;
        }

        private String at(String url) {
            return url.replaceFirst("^https://[^/]+", "https://" + host);
        }

        @Override
        public Response doGet(String url, Iterable<Header> headers) throws IOException {
            return https.doGet(at(url), headers);
        }

        @Override
        public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
            return https.startPost(at(url), headers);
        }

        @Override
        public Uploader startPostInStreamingMode(String url, Iterable<Header> headers) throws IOException {
            return https.startPostInStreamingMode(at(url), headers);
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
            return https.startPut(at(url), headers);
        }
    }

    /**
     * Creates a new request config.
     * @return The newly created request config.
     */
    public static DbxRequestConfig createRequestConfig() {
        DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder(appName);
        builder.withAutoRetryEnabled(3);
        if (loopbackHost() != null) {
            builder.withHttpRequestor(new LoopbackRequestor(loopbackHost()));
        }
        return builder.build();
    }

    public static void initClient(String token){
        // Replaces the shared client, while tasks created earlier keep the one they were given.
        client = new DbxClientV2(createRequestConfig(), token);
    }
}
