/*
 * Probes a download URL off the main thread before the real download starts. A first connection
 * reads any WWW-Authenticate header and, when one is present, looks up credentials stored for the
 * host and realm. A second connection then sends those credentials as Basic auth, along with the
 * WebView cookies, and reads the status and the Content-Disposition file name. The results, plus
 * the realm saved in foundRealm by the first step, reach the callback on the main thread in a
 * FileInfo2.
 */
package com.dalvavio.smenc.securebrowser.downloads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * Query status code, file name and stored credentials for a download URL
 */
public class FileInfoTask extends AsyncTask<String, Integer, FileInfoTask.FileInfo2> {

    private final Context context;
    private FileInfoCallback callback;
    /**
     * Set only when the server asks for authentication; otherwise it stays empty. It is read after
     * the auth step, including by the main-thread lookup.
     */
    private String foundRealm = "";

    /**
     * Probe result. When the request throws IOException, statusCode is -1 and statusMessage is
     * null; realm is the one the server asked for ("" when none, or when it equals the host).
     */
    class FileInfo2 {
        final int statusCode;
        final String statusMessage;
        final String fileName;
        final String realm;
        final String[] credentials;

        FileInfo2(int statusCode, String statusMessage, String fileName, String[] credentials, String realm) {
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
            this.fileName = fileName;
            this.credentials = credentials;
            this.realm = realm;
        }
    }

    /****
     * Check if authentication is required by connecting to the URL and
     * returns the stored credentials
     * @param url URL to check
     * @param realm realm to use for authentication
     * @return String array [ username, password ] or null
     * @throws IOException exception
     */
    private String[] getAuthCredentials(URL url, String realm) throws IOException {
        HttpURLConnection con = null;
        boolean authRequired = false;

        try {
            // This first connection carries no credentials or cookies, so it sees the server's
            // challenge; it is closed before the lookup.
            con = (HttpURLConnection) url.openConnection();
            con.connect();
            con.setInstanceFollowRedirects(false);

            // check authentication required
            final String httpAuth = con.getHeaderField("WWW-Authenticate");
            // Example: Basic realm="files" gives the realm files, while a header with no quoted
            // realm keeps the value passed in. Any WWW-Authenticate header marks authentication as
            // required.
            if (httpAuth != null) {
                Pattern LINK_REGEX = Pattern.compile(".*realm=\"(.*)\".*");
                Matcher matcher = LINK_REGEX.matcher(httpAuth);
                if (matcher.find()) {
                    realm = matcher.group(1);
                }
                // A realm equal to the host, such as realm="example.com" for host example.com, is
                // stored and looked up as an empty realm.
                if (realm != null && realm.equals(url.getHost())) {
                    realm = "";
                }
                authRequired = true;
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        String[] result = null;
        if (authRequired) {
            foundRealm = realm;
            // From Android O the WebViewDatabase holds HTTP auth credentials; older releases read
            // them through a WebView instance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = WebViewDatabase.getInstance(context).getHttpAuthUsernamePassword(url.getHost(), realm);
            } else {
                // A WebView is made and used only on the main thread, so the lookup runs there.
                FutureTask<String[]> lookup = new FutureTask<>(() -> new WebView(context).getHttpAuthUsernamePassword(url.getHost(), foundRealm));
                new Handler(Looper.getMainLooper()).post(lookup);
                try {
                    // Blocks this background thread until the main thread has run the lookup. An
                    // interruption or a failure in the lookup surfaces as an IOException, which
                    // doInBackground traces, leaving credentials null.
                    result = lookup.get();
                } catch (InterruptedException | ExecutionException e) {
                    throw new IOException(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns the quoted filename value; for example, attachment; filename="report.pdf" gives
     * report.pdf. An unquoted filename or a missing header gives null.
     */
    private String getFileNameFromHeader(HttpURLConnection con) {
        final String contentDisposition = con.getHeaderField("Content-Disposition");
        if (contentDisposition != null) {
            Pattern LINK_REGEX = Pattern.compile(".*filename=\"(.*)\".*");
            Matcher matcher = LINK_REGEX.matcher(contentDisposition);
            if (matcher.find()) {
               return matcher.group(1);
            }
        }
        return null;
    }


    public FileInfoTask(Context context, FileInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    interface FileInfoCallback {
        void onResult(FileInfo2 result);
    }

    @Override
    protected FileInfo2 doInBackground(String... url) {

        HttpURLConnection con = null;
        // get cookie
        String cookie = CookieManager.getInstance().getCookie(url[0]);

        int statusCode = -1;
        String statusMessage = null;
        String filename = null;
        String[] credentials = null;
        try {
            URL requestUrl = new URL(url[0]);
            con = (HttpURLConnection) requestUrl.openConnection();

            // will return null if no auth is required
            credentials = getAuthCredentials(requestUrl, "");
            // getAuthCredentials also fills foundRealm; if it throws, the probe ends with
            // statusCode -1 and no credentials.
            if (credentials != null) {
                String userpass = credentials[0] + ":" + credentials[1];
                // NO_WRAP keeps the encoded value on one line, as a header needs; the user user
                // with password pw becomes Basic dXNlcjpwdw==.
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                con.setRequestProperty("Authorization", basicAuth);
            }
            // The cookie comes from the shared WebView CookieManager, so the probe carries the
            // page's session; it is sent only when it is non-empty.
            if (!TextUtils.isEmpty(cookie)) {
                con.setRequestProperty("Cookie", cookie);
            }
            con.connect();

            con.setInstanceFollowRedirects(false);

            // check statusCode
            statusCode = con.getResponseCode();
            statusMessage = con.getResponseMessage();

            // check filename
            filename = getFileNameFromHeader(con);
        } catch (IOException e) {
            DalvavioTrace.error("AsyncGetFileInfo", e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // Returns a FileInfo2 even when a step failed with IOException; any field that step did
        // not reach keeps its default.
        return new FileInfo2(statusCode, statusMessage, filename, credentials, foundRealm);
    }

    @Override
    protected void onPostExecute(FileInfo2 fileInfo2) {
        // A null callback drops the result.
        if (callback != null) {
            callback.onResult(fileInfo2);
        }
    }
}
