/*
 * Drives one browser download from request to encrypted file. startDownload registers a receiver
 * for the notification's cancel broadcast, configures TLS on the default Ion instance and runs
 * FileInfoTask. Its callback settles the file name, credentials and errors, then lets Ion write
 * the body into the app's files folder while a notification shows progress. On success an
 * EncryptedDownloadTask encrypts the file and moves it into sb_downloads, then calls onFinished,
 * which reports to the user, records the origin in DownloadPrefs and cleans up. The fields
 * notificationId, downloadFuture, receiver and downloadUrl carry state between these steps.
 */
package com.dalvavio.smenc.securebrowser.downloads;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.NotificationCompat;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.securebrowser.BasicAuthDialogFragment;
import com.dalvavio.smenc.securebrowser.BrowserCallbacks;
import com.dalvavio.smenc.securebrowser.R;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smenc.securebrowser.util.PageLookup;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.concurrent.CancellationException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class IonDownloadManager implements DownloadCallback {

    private final String filesPath;
    private final String downloadDir;

    /**
     * The running Ion request; cancelFuture clears it so a later cancel does not touch a finished
     * future.
     */
    private Future<Response<File>> downloadFuture;

    private BroadcastReceiver receiver;

    private Activity activity;
    private NotificationManager notificationManager;

    /**
     * Set per download in showProgressNotification; it keys the notification, the PendingIntent
     * and the cancel broadcast.
     */
    private int notificationId;
    private long lastProgressTime;
    /**
     * Password read together with the stored client certificate; it is set only when a certificate
     * is stored, and it unlocks both the keystore and its key.
     */
    private String keyPassword;
    private String downloadUrl;

    /**
     * Refers to this instance and is handed to EncryptedDownloadTask as its callback from inside
     * the download lambdas.
     */
    private final IonDownloadManager self;

    public IonDownloadManager(Activity activity) {
        this.activity = activity;
        filesPath = activity.getFilesDir().getAbsolutePath();
        downloadDir = activity.getFilesDir().getAbsolutePath() + "/sb_downloads";
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        self = this;
    }

    private void updateProgress(NotificationCompat.Builder builder, long current, long total) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Throttles notification updates to one per 500 ms; lastProgressTime starts at 0, so the
        // first call always updates. Example: calls at t, t+200 and t+600 ms update only at t and
        // t+600.
        if ((lastProgressTime + 500) < now) {
            builder.setProgress((int)total, (int) current, false);
            notificationManager.notify(notificationId, builder.build());
            lastProgressTime = now;
        }
    }

    /**
     * Shared end step for success, failure and cancel: it removes the progress notification and
     * stops listening for cancel broadcasts.
     */
    private void cleanup() {
        notificationManager.cancel(notificationId);
        unregisterReceiver();
    }

    private void showSnackbar(Activity activity, String message) {
        final Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG);
        // Tapping the snackbar sets result code 1776 on the activity and closes it.
        snackbar.getView().setOnClickListener(v -> {
            activity.setResult(1776);
            activity.finish();
        });
        snackbar.show();
    }

    public void setMimeType(String mimeType) {}

    private void showAuthDialog(FileInfoTask.FileInfo2 r, Uri uri, String url) {
        // The dialog's outcome decides what follows. onAuth saves the entered credentials under
        // the host and the realm from the probe, then calls startDownload again so that a new
        // probe finds them. onCancel reports the status when one is known and stops listening.
        BasicAuthDialogFragment.newInstance(uri.getHost(), new BasicAuthDialogFragment.AuthRequestCallback() {

            @Override
            public void onAuth(String username, String password) {
                // store credentials
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WebViewDatabase.getInstance(activity).setHttpAuthUsernamePassword(uri.getHost(), r.realm, username, password);
                } else {
                    new WebView(activity).setHttpAuthUsernamePassword(uri.getHost(), r.realm, username, password);
                }
                try {
                    startDownload(url);
                } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException| KeyStoreException ex) {
                    DalvavioTrace.error("IonTest", "onAuth: ", ex);
                }
            }

            @Override
            public void onCancel() {
                if (r.statusMessage != null) {
                    showError(activity.getString(R.string.sb_download_failed, r.statusCode + " - " + r.statusMessage));
                }
                unregisterReceiver();
            }
        }).show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager());
    }

    private KeyStore loadKeyStore(InputStream inputStream, String password) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(inputStream, password.toCharArray());
        return ks;
    }

    private KeyStore readStoredKeyStore() {
        StringBuilder password = new StringBuilder();
        // The database call fills password and returns the certificate as Base64 text; null means
        // there is nothing to load.
        String b64Data = BrowserDatabase.getInstance(activity).readClientCertificate(password);

        if (b64Data != null) {
            keyPassword = password.toString();

            // decode the stored PKCS12 client certificate
            byte[] rawData = Base64.decode(b64Data, Base64.NO_PADDING | Base64.NO_WRAP);
            ByteArrayInputStream ks = new ByteArrayInputStream(rawData);

            try {
                return loadKeyStore(ks, keyPassword);
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
                // A certificate that fails to decode or unlock is traced and treated like no
                // certificate, so TLS runs without a client key.
                DalvavioTrace.error("IonTest", " ex", e);
            }
        }
        return null;
    }

    private void cancelFuture() {
        if (downloadFuture != null) {
            downloadFuture.cancel();
            downloadFuture = null;
        }
    }

    /**
     * A new TLS context is built only when a client certificate is stored. It pairs the
     * certificate's keys with DownloadTrustManager and is installed on the default Ion client,
     * which the later Ion.with(activity) request uses; without a certificate the context is left
     * as it is.
     */
    private void setupSslContext() throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException {
        KeyStore ks = readStoredKeyStore();
        if (ks != null && keyPassword != null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(ks, keyPassword.toCharArray());
            KeyManager[] keyManagers = kmf.getKeyManagers();

            Ion instance = Ion.getDefault(activity);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[] { new DownloadTrustManager(activity) }, null);
            instance.getHttpClient().getSSLSocketMiddleware().setSSLContext(sslContext);
        }
    }

    private void registerReceiver() {
         // Any receiver from an earlier start is dropped first, for example when onAuth restarts
         // the download.
         if (receiver != null) {
             unregisterReceiver();
         }
         IntentFilter filter = new IntentFilter();
         filter.addAction("com.dalvavio.smenc.download.notification");
         receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int id = extras.getInt("notificationId");
                    // Only the broadcast carrying this download's notificationId cancels it, since
                    // each download's notification sends its own id.
                    if (notificationId == id) {
                        cancelFuture();
                        cleanup();
                    }
                }
            }
        };
        activity.registerReceiver(receiver, filter);
    }

    private void installTrustManager() {
        // Runs after setupSslContext on every start, so the default Ion client checks servers with
        // DownloadTrustManager whether or not a client certificate was set.
        Ion.getDefault(activity).getHttpClient().getSSLSocketMiddleware()
                .setTrustManagers(new TrustManager[] { new DownloadTrustManager(activity) });
    }

    private void showError(String message) {
        showSnackbar(activity, message);
    }

    private NotificationCompat.Builder showProgressNotification(String fileName) {
        // The id is the current time in milliseconds truncated to int. It also serves as the
        // PendingIntent request code, and FLAG_CANCEL_CURRENT replaces an older intent with the
        // same code.
        notificationId = (int) Calendar.getInstance().getTimeInMillis();

        Intent intent = new Intent("com.dalvavio.smenc.download.notification");
        intent.putExtra("notificationId", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
                notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "main");
        builder.setContentTitle(activity.getString(R.string.notification_title));
        builder.setContentText(fileName);
        builder.setContentInfo(activity.getString(R.string.notification_info));
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        // Ongoing keeps the user from swiping the notification away; tapping it sends the cancel
        // broadcast handled in registerReceiver.
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
        return builder;
    }

    private void unregisterReceiver() {
        try {
            // Throws IllegalArgumentException when the receiver is no longer registered, as when a
            // notification cancel is followed by the future's failure callback; that case is
            // ignored.
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            // nop
        }
    }

    private  void showEncryptingNotification(NotificationCompat.Builder builder) {
        builder.setContentInfo(activity.getString(R.string.notification_encrypting));
        // Switches the bar to indeterminate while encryption runs.
        builder.setProgress(0, 0, true);
        notificationManager.notify(notificationId, builder.build());
    }


    @Override
    public void onFinished(int result, String fileName, String encryptedFileName) {
        try {
            if (result != 0) {
                showError(activity.getString(R.string.sb_encryption_failed, fileName));
                // Both outcomes delete the temporary path; cleanup then runs in finally even if a
                // message or a preference write throws.
                new File(encryptedFileName).delete();
            } else {
                showError(activity.getString(R.string.sb_file_download_encrypted, fileName));
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // Records the origin under the final, possibly numbered, file name.
                    DownloadPrefs.putValue(activity, fileName, PageLookup.getOrigin(downloadUrl));
                }
                new File(encryptedFileName).delete();
            }
        } finally { // ensure cleanup happens when things fail
            cleanup();
        }
    }

    public void startDownload(final String url) throws NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, KeyStoreException {
        // Saved so that onFinished can record the origin of this URL. The receiver registered next
        // must be unregistered by each early return in the probe callback.
        downloadUrl = url;
        final BrowserCallbacks browser = (BrowserCallbacks)activity;

        // prepare notification
        registerReceiver();

        // install TrustManager (TLS)
        setupSslContext();
        installTrustManager();

        final Uri uri = Uri.parse(url);
        FileInfoTask task = new FileInfoTask(activity, result -> {

            String fileName = null;
            String[] credentials = null;

            if (result != null) {
                credentials = result.credentials;

                // A status of 200 without a header name falls through to the URL's last path
                // segment.
                if (result.statusCode == 200 && result.fileName != null) {
                    fileName = result.fileName;
                } else if (result.statusCode == 401) {
                    // A 401 keeps the receiver registered, since the dialog may restart the
                    // download.
                    showAuthDialog(result, uri, url);
                    return;
                } else if (result.statusCode != 200) {
                    // A null message means the probe failed with statusCode -1, so the URL is
                    // shown instead of a status such as 404 - Not Found.
                    if (result.statusMessage != null) {
                        showError(activity.getString(R.string.sb_download_failed, result.statusCode + " - " + result.statusMessage));
                        unregisterReceiver();
                        return;
                    } else {
                        showError(activity.getString(R.string.sb_download_failed, uri.toString()));
                        unregisterReceiver();
                        return;
                    }
                }
            }

            if (fileName == null) {
                fileName = uri.getLastPathSegment();
            }

            // Only the last path component is kept, so ../../x.pdf becomes x.pdf and the name
            // cannot leave the target folder; empty, . and .. are rejected.
            if (fileName != null) {
                // keep only the last name component
                fileName = new File(fileName).getName();
                if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                    fileName = null;
                }
            }

            if (fileName == null) {
                showError(activity.getString(R.string.sb_download_failed, uri.toString()));
                unregisterReceiver();
                return;
            }

            File file = new File(activity.getFilesDir(), fileName);
            // An existing file of that name in the files folder is reported as a download already
            // in progress and is not overwritten.
            if (file.exists()) {
                showError(activity.getString(R.string.file_already_downloading, fileName));
                unregisterReceiver();
                return;
            }

            // check whether the download is allowed
            if (!PageLookup.isAllowed(browser, url, fileName)) {
                showError(activity.getString(R.string.sb_download_not_allowed, url));
                unregisterReceiver();
                return;
            }

            // get cookie for downloadUrl
            String cookie = CookieManager.getInstance().getCookie(url);

            // show progress notification
            NotificationCompat.Builder builder = showProgressNotification(fileName);

            // prepare target dir
            new File(downloadDir).mkdir();

            // ION download
            LoadBuilder<Builders.Any.B> loadBuilder = Ion.with(activity);
            Builders.Any.B loader = loadBuilder.load(url);
            if (credentials != null) {
                loader.basicAuthentication(credentials[0], credentials[1]);
            }

            final String orgFileName = fileName;
            // Progress goes through the updateProgress throttle, noCache bypasses Ion's cache, and
            // the WebView cookie is sent as a header; sb_downloads was created just above so that
            // the encryption task can move the file there.
            final Future<Response<File>> future = loader.progress((downloaded, total) ->
                    updateProgress(builder, downloaded, total)).noCache().addHeader("cookie", cookie)
                    .write(file).withResponse();
            downloadFuture = future;
            future.setCallback((e, response) -> {
                // The request has finished, so the field is cleared to keep a later notification
                // tap from cancelling it.
                cancelFuture();
                if (e == null && response.getResult() != null) {
                    DalvavioTrace.debug("IonTest", "File downloaded " + response.getResult().getAbsolutePath());

                    // The name passed is the temporary file Ion wrote into filesPath; the task
                    // reports back to onFinished, which runs cleanup.
                    EncryptedDownloadTask encryptedDownloadTask = new EncryptedDownloadTask(activity, response.getResult().getName(),
                            filesPath, JBKeyStore.getDataEncryptionKey(activity),
                            downloadDir, -1, self);

                    encryptedDownloadTask.execute();

                    // show notification
                    showEncryptingNotification(builder);

                } else {
                    // A cancelled future is reported as canceled and any other error as failed;
                    // after a notification cancel, cleanup runs here a second time, which
                    // unregisterReceiver tolerates.
                    if (e instanceof CancellationException) {
                        showError(activity.getString(R.string.download_canceled,orgFileName));
                    } else {
                        showError(activity.getString(R.string.sb_download_failed, orgFileName));
                    }
                    DalvavioTrace.warn("IonTest", "onComplete", e);
                    cleanup();
                }
            });
        });
        task.execute(url);
    }

}
