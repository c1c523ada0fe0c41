/*
 * Posts a request message in protobuf binary form to a static address that setServerUrl must set
 * first. It then reads the whole reply body and parses it as a response message. A missing
 * address, a status other than 200 and any network failure all surface as IOException, and an
 * opened connection is always released.
 */
package com.dalvavio.sxl4;

import com.dalvavio.sxl4.api.lookup.LookupProtos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a lookup request to the URL reputation service as a protobuf body over HTTP POST.
 */
public final class Sxl4Transport {

    /**
     * Shared by all callers; null until setServerUrl is called.
     */
    private static String sServerUrl;

    private Sxl4Transport() {
    }

    /** Sets the address of the lookup service. */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static LookupProtos.Response sendRequest(LookupProtos.Request request) throws IOException {
        if (sServerUrl == null) {
            throw new IOException("No lookup server configured");
        }
        // A malformed address makes URL throw MalformedURLException, which is itself an
        // IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(sServerUrl).openConnection();
        try {
            // 30 seconds each for connecting and for reading.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            // Closing the output stream completes the request body before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                request.writeTo(out);
            }
            // Any status other than 200, including other 2xx codes, fails the lookup.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Lookup failed: HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return LookupProtos.Response.parseFrom(body.toByteArray());
        } finally {
            // Runs even when the status check or parsing throws.
            connection.disconnect();
        }
    }
}
