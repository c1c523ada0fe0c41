/*
 * Routes incoming browse, view and send intents from a background task and always ends by
 * finishing itself. Browse intents go to the secure browser when the url's origin is in the
 * managed restrictions, and otherwise to an external app. View and send intents gather one or more
 * stream uris, copy content uris to local files, drop paths inside the app data directory and
 * start ImportFileActivity with FileInfo extras. A VIEW intent whose classinfo extra is "sse"
 * instead runs a view-only flow: an observer on a FileInfo reacts to each FileState, and a
 * ResultReceiver feeds passphrase dialog results back as FileEvents. init runs off the UI thread,
 * so UI work is posted with runOnUiThread, and text stored in message is shown as a toast once
 * init returns.
 */
package com.dalvavio.smenc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;
import com.dalvavio.smenc.securebrowser.policy.UrlPolicy;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smenc.ui.dialog.KeyPassphraseEnterDialog;
import com.dalvavio.smenc.ui.dialog.PassphraseDelayDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.bouncycastle.crypto.PBEParametersGenerator;

/**
 * Receives browse, view and send intents: hands files over to the import activity,
 * views external files (asking for a passphrase if needed) and opens browse urls.
 */
public class ReceiveFileActivity extends AppCompatActivity {

    /**
     * Indeterminate loading dialog shown while init runs; it is only shown or dismissed inside
     * runOnUiThread.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by init or its helpers on the worker thread and read in onPostExecute. A later
     * assignment replaces an earlier one, so only the last text is toasted.
     */
    private String message = null;

    /**
     * Safe to call from any thread because the work is posted to the UI thread. Any Throwable from
     * dismiss is swallowed so teardown carries on.
     */
    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips a dialog that was never created or is already closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Throwable t) {
                    // ignored
                }
            }
        });
    }

    /**
     * Reference to this activity for use inside anonymous classes and observers, where this means
     * the inner object.
     */
    private Activity activity;

    /**
     * Set only by the view-only flow in viewExternalFile; stays null on the import and browse
     * paths, so onPause skips its cleanup there.
     */
    private FileInfo fileInfo;

    /**
     * The suppressions cover the anonymous AsyncTask that holds the activity and the UI-related
     * calls made from init on the worker thread.
     */
    @SuppressLint({"StaticFieldLeak", "WrongThread"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        DalvavioTrace.error("ReceiveFileActivity", "onCreate: ");

        // A failure in super.onCreate is only logged, so the layout and the background routing
        // still start.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException re) {
            DalvavioTrace.logException("Illegal State, maybe app data have been deleted?", re);
        }

        setContentView(R.layout.progress_indeterminate_center);

        activity = this;

        // Orientation stays locked for the whole routing flow; onPause unlocks it with a delay
        // once the activity is finishing.
        AppUtils.lockOrientation(this);

        // Registered as current activity here and again on every resume.
        MainActivity.setCurrentActivity(this);


        // The isFinishing check keeps a dialog from being attached to an activity that is already
        // closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    if (!activity.isFinishing()) {
                        // No title and indeterminate progress; the last argument makes the dialog
                        // cancelable.
                        progressDialog = ProgressDialog.show(activity, null, getString(R.string.loading), true, true);
                    }
                }
            }
        });

        // init parses the intent, copies content streams and reads file headers, so it runs off
        // the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // init may call finish() from the worker thread; onPostExecute still runs
                // afterwards and shows any message.
                init();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (message != null) {
                    // The application context is used so the toast can still show after this
                    // activity has finished.
                    Toast.makeText(MainActivity.getAppContext(), message, Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before destruction so its window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Builds the receiver passed to KeyPassphraseEnterDialog. new Handler() binds to the calling
     * thread's Looper, so the caller needs one, and results are delivered on that thread.
     */
    private ResultReceiver createResultReceiver(final FileInfo fileInfo) {
        return new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // result of the passphrase dialog
                switch (resultCode) {
                    // Result codes 6579 and 6580 are both handled as a cancel.
                    case 6579:
                    case 6580:
                        fileInfo.sendEvent(FileEvent.CANCEL);
                        DalvavioTrace.debug("ReceiveFileActivity", "update: finish5");
                        // NEW_TASK together with CLEAR_TASK clears the existing task before
                        // FakeActivity starts, and then this activity finishes.
                        Intent fakeActivity = new Intent(ReceiveFileActivity.this.activity, FakeActivity.class);
                        fakeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fakeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ReceiveFileActivity.this.activity.startActivity(fakeActivity);
                        ReceiveFileActivity.this.activity.finish();
                        break;
                    // Result code 6578 should carry the passphrase; if the key is missing it is
                    // treated as a cancel, but without the FakeActivity restart.
                    case 6578:
                        if (resultData.containsKey("passphrase")) {

                            final String passphrase = resultData.getString("passphrase");

                            // The byte encoding depends on the file format: HTML5-encrypted files
                            // get PKCS#5 UTF-8 bytes, for example "ab" becomes 0x61 0x62, and
                            // other files get UTF-16 bytes from ByteUtils.
                            final byte[] passphraseBytes;
                            if (fileInfo.isHTML5Encrypted()) {
                                passphraseBytes = PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphrase.toCharArray());
                            } else {
                                passphraseBytes = ByteUtils.toUtf16Bytes(passphrase);
                            }

                            // From here the FileInfo state machine moves on, and its next states
                            // reach the observer set up in viewExternalFile.
                            fileInfo.sendEvent(FileEvent.PASSPHRASE_ENTERED, passphraseBytes);
                        } else {
                            fileInfo.sendEvent(FileEvent.CANCEL);
                            DalvavioTrace.debug("ReceiveFileActivity", "update: finish3");
                            activity.finish();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled; for any other code the activity neither restarts nor
        // finishes.
        if (requestCode == 123) {
            // When permission is granted, the original intent is started again in a fresh task so
            // init reruns with access. The activity finishes whether or not access was granted.
            if (MainActivity.getStoragePermission().handlePermissionResult(this, requestCode, permissions, grantResults)) {
                // we just restart the activity with the previous intent
                Intent i = getIntent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the search key is consumed; no key is passed on
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When leaving the screen, the view flow is cancelled unless the file is already VIEWING,
        // so an open viewer is left alone.
        if (fileInfo != null) {
            if (fileInfo.getState() != FileState.VIEWING) {
                fileInfo.sendEvent(FileEvent.CANCEL);
            }
            // deleteObservers removes every observer on this FileInfo, not only the one added by
            // viewExternalFile.
            fileInfo.deleteObservers();
        }

        // A pause without finishing keeps the orientation lock in place.
        if (isFinishing()) {
            AppUtils.unlockOrientationDelayed(this);
        }


    }

    /**
     * The back key is ignored while this activity is shown.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();

        DalvavioTrace.error("ReceiveFileActivity", "onResume: ");
        // Registers again on each resume, matching onCreate.
        MainActivity.setCurrentActivity(this);
    }

    /**
     * Runs on the AsyncTask worker thread. The order is: reject a missing or unknown action,
     * handle browse, gather stream uris, take the sse view branch, build multi or single file
     * infos, then start the import.
     */
    private void init() {
        Intent intent = getIntent();
        // With no intent or action there is nothing to route.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }

        //Browse intent for Secure Web Browser
        if (intent.getAction().equals("com.dalvavio.smenc.browse")) {
            // finish follows every browse case, including the paths where handleBrowseIntent does
            // not finish by itself.
            handleBrowseIntent(intent);
            finish();
            return;
        } else if (!intent.getAction().equals(Intent.ACTION_VIEW) &&
                !intent.getAction().equals(Intent.ACTION_SEND) &&
                !intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            finish();
            return;
        }

        // Connect the favorites storage provider if its metadata is not ready
        if (!((FavoritesStorageProvider) StorageProvider.getProvider(0)).isMetaDataReady()) {
            // Assumes provider 0 is a FavoritesStorageProvider; it is connected only while its
            // metadata is not ready.
            StorageProvider.getProvider(0).connect(this);
        }

        // Records whether any content uri was copied to a temp file; it is passed to the import as
        // the fileflag extra.
        boolean isExportedUri = false;
        Uri intentData = null;
        ArrayList<Uri> contentUriList = null;

        // this is all about getting one or more content stream/s
        intentData = intent.getData();
        // The intent's data uri takes precedence; EXTRA_STREAM is read only when getData returns
        // null.
        if (intentData == null) {
            // if the intent is set properly the EXTRA_STREAM will contain the file uri
            Bundle extras = intent.getExtras();
            if (extras != null) {

                // Send multiple
                ArrayList<Parcelable> intentDataUriList = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
                // The multi path needs SEND_MULTIPLE, an ArrayList under EXTRA_STREAM, and a Uri
                // as its first element; otherwise EXTRA_STREAM is read as a single uri.
                if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE) &&
                        extras.get(Intent.EXTRA_STREAM) instanceof ArrayList &&
                        intentDataUriList != null &&
                        intentDataUriList.get(0) instanceof Uri) {
                    contentUriList = new ArrayList<>(intentDataUriList.size());
                    for (int i = 0; i < intentDataUriList.size(); i++) {
                        try {
                            contentUriList.add((Uri) intentDataUriList.get(i));
                        } catch (ClassCastException ce) {
                            // list contained no valid Uris
                            intentData = null;
                            contentUriList = null;
                        }
                    }
                } else {
                    // Handles SEND, and any case where the multi checks fail.
                    intentData = (Uri) extras.get(Intent.EXTRA_STREAM);
                }
            }
        }

        // The import intent is built first, and the branches below add extras to it.
        Intent importIntent = new Intent(getApplicationContext(), ImportFileActivity.class);
        importIntent.setAction("com.dalvavio.smenc.upload.file");
        importIntent.putExtra("com.dalvavio.smenc.external.call", true);
        //Importing job depending on classname from calling component
        String classNameFromCallingActivity = intent.getStringExtra("com.dalvavio.smenc.classinfo");
        // A non-empty classinfo with VIEW and the value "sse" switches to the view-only flow. Any
        // other value is forwarded to the import unchanged.
        if (classNameFromCallingActivity != null && !classNameFromCallingActivity.isEmpty()) {
            if (intent.getAction().equals(Intent.ACTION_VIEW) && "sse".equals(classNameFromCallingActivity)) {

                // Without storage permission, the request is posted to the UI thread and init
                // returns without finishing; onRequestPermissionsResult then restarts or finishes
                // the activity.
                if (!MainActivity.getStoragePermission().isGranted(this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getStoragePermission().check(ReceiveFileActivity.this);
                        }
                    });
                    return;
                }

                // The view flow uses only the single data uri.
                viewExternalFile(intent, intentData);
                return;
            }
            importIntent.putExtra("com.dalvavio.smenc.classinfo", classNameFromCallingActivity);
        }


        // Each uri becomes one FileInfo. Uris with a scheme other than content or file, file paths
        // that cannot be used, and files inside the app data directory are skipped.
        if (contentUriList != null) {
            // collect a FileInfo for each stream
            ArrayList<FileInfo> fileInfos = new ArrayList<>(contentUriList.size());
            // These hold the key details of the last encrypted file read, so when several files
            // are encrypted only that one pair is forwarded.
            String keyName = null, keyGuid = null;
            boolean gotDetails = false;
            File tempFile = null;

            for (Uri uri : contentUriList) {
                // Reset on each pass so a skipped uri cannot reuse the previous file.
                tempFile = null;
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    // create temp file for sending import activity
                    tempFile = AppUtils.createTraceFile(this, uri, null, true);
                    isExportedUri = true;
                } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                    // A single file uri without permission stops the whole batch, including files
                    // already collected.
                    if (!MainActivity.getStoragePermission().isGranted(this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getStoragePermission().check(ReceiveFileActivity.this);
                            }
                        });
                        return;
                    }

                    String path = uri.getPath();
                    if (path != null) {
                        // The decoded path is tried first and the encoded one if it does not
                        // exist; for example "/sdcard/a b.txt" decoded versus "/sdcard/a%20b.txt"
                        // encoded.
                        tempFile = new File(path);
                        if (!tempFile.exists()) {
                            tempFile = new File(uri.getEncodedPath());
                        }
                        // Files inside the app's own data directory are dropped, so a file uri
                        // cannot pull in this app's private files.
                        if (isInsideAppDataDir(tempFile)) {
                            tempFile = null;
                        }
                    }
                }
                if (tempFile != null) {

                    FileInfo fi = FileInfo.getFileInfoForProvider(1,
                            tempFile.getAbsolutePath(), tempFile.getName(), false);
                    fi.setLocalPath(tempFile.getAbsolutePath());

                    // The file's details are read here; a true result from readDetails is treated
                    // as encrypted and the key name and guid are copied onto the FileInfo.
                    EncryptedFile ef = new EncryptedFile(tempFile.getAbsolutePath(), tempFile.getName());
                    StringBuilder gName = new StringBuilder(), gGuid = new StringBuilder();
                    if (ef.readDetails(gName, gGuid)) {
                        gotDetails = true;
                        keyName = gName.toString();
                        keyGuid = gGuid.toString();
                        fi.setKeyName(keyName);
                        fi.setKeyGuid(keyGuid);
                        fi.setEncrypted(true);
                    }

                    // Set for every collected file, encrypted or not.
                    fi.setHTML5Encrypted(ef.isInMemory());

                    fileInfos.add(fi);
                }
            }

            // If every uri was skipped, the activity finishes without starting the import.
            if (fileInfos.isEmpty()) {
                finish();
                return;
            }

            // create new intent for begin importing
            importIntent.putExtra("com.dalvavio.smenc.fileinfomulti", fileInfos);

            // for encrypted external files we need key infos to mark file and ask user for passphrase
            if (gotDetails && keyName != null && keyGuid != null) {
                // Key extras are added only when details were read and both values are non-null.
                importIntent.putExtra("KEY_NAME", keyName);
                importIntent.putExtra("KEY_GUID", keyGuid);
            }
        } else if (intentData != null) {
            // content uris are copied to a local file
            File tempFile = null;
            // this is all about getting one content stream
            if (ContentResolver.SCHEME_CONTENT.equals(intentData.getScheme())) {
                // create temp file for sending import activity
                tempFile = AppUtils.createTraceFile(this, intentData, intent.getType(), true);
                isExportedUri = true;
            } else if (ContentResolver.SCHEME_FILE.equals(intentData.getScheme())) {
                if (!MainActivity.getStoragePermission().isGranted(this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getStoragePermission().check(ReceiveFileActivity.this);
                        }
                    });
                    return;
                }

                String path = intentData.getPath();
                if (path != null) {
                    tempFile = new File(path);
                    if (!tempFile.exists()) {
                        tempFile = new File(intentData.getEncodedPath());
                    }
                    if (isInsideAppDataDir(tempFile)) {
                        tempFile = null;
                    }
                }
            }

            // Also reached when the scheme is neither content nor file.
            if (tempFile == null) {
                // nothing to do, finish activity
                finish();
                return;
            }

            // Unlike the multi path, the single file is not checked for encryption details here.
            FileInfo fileInfo = FileInfo.getFileInfoForProvider(
                    1, tempFile.getAbsolutePath(), tempFile.getName(), false);
            fileInfo.setLocalPath(tempFile.getAbsolutePath());
            importIntent.putExtra("com.dalvavio.smenc.fileinfo", fileInfo);
        }

        // Only the single data uri is checked; a uri from the app's own file provider sends
        // SHARE_DONE to the static shared FileInfo when one is set.
        if (intentData != null && "com.dalvavio.smenc.fileprovider".equals(intentData.getAuthority())) {
            // the uri comes from this app's own file provider: mark the share as done
            if (FileInfo.sSharedFileInfo != null) {
                FileInfo.sSharedFileInfo.sendEvent(FileEvent.SHARE_DONE);
            }
        }

        // The import always starts in a new task; CLEAR_TASK is added below only in some cases.
        importIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (getIntent().getExtras() != null) {
            Bundle receivedBundle = getIntent().getExtras();
            // The three location extras are forwarded only when all three are present; the
            // provider defaults to -1.
            if (receivedBundle.containsKey("provider") &&
                    receivedBundle.containsKey("folder") &&
                    receivedBundle.containsKey("pathtobeshown")) {
                importIntent.putExtra("provider", getIntent().getIntExtra("provider", -1));
                importIntent.putExtra("folder", getIntent().getStringExtra("folder"));
                importIntent.putExtra("pathtobeshown", getIntent().getStringExtra("pathtobeshown"));
            }
        }

        // CLEAR_TASK is added unless import_document_provider is true; when there are no extras it
        // is not added.
        if (getIntent().getExtras() != null
                && !getIntent().getExtras().getBoolean("com.dalvavio.smenc.import_document_provider", false)) {
            importIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        importIntent.putExtra("com.dalvavio.smenc.fileflag", isExportedUri);
        startActivity(importIntent);
        finish();
    }

    /**
     * Canonical paths resolve ".." and links, so ".../app/../app/x" still matches. Adding the
     * separator stops a sibling such as "/data/x/app2/f" from matching "/data/x/app". An
     * IOException returns true, so the file is rejected.
     */
    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * A null or file uri sets a message. Without the managed flag the uri goes to an external app.
     * With the flag it goes to SecureBrowserActivity when its origin is restricted, and otherwise
     * to an external app.
     */
    private void handleBrowseIntent(Intent intent) {
        final Uri uri = intent.getData();

        if (uri == null) {
            message = getString(R.string.no_intent_handler);
            return;
        }

        // The file scheme also restarts into FakeActivity in a cleared task.
        if (uri.getScheme() != null
                && uri.getScheme().equals("file")) {
            message = getString(R.string.no_intent_handler);
            Intent fakeActivity = new Intent(this, FakeActivity.class);
            fakeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fakeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(fakeActivity);
            finish();
            return;
        }

        if (!ManagedStatus.isManagedFlagSet()) {
            openWithExternalApp(uri);
            finish();
            return;
        }

        // The map is keyed by origin; only uris whose origin appears in it open in the secure
        // browser.
        Map<String, UrlPolicy> map = SecureBrowserActivity.getUrlRestrictions(this);

        String origin = WebUtils.getOrigin(uri.toString());

        // This branch does not finish the activity itself; init finishes it after the call
        // returns.
        if (origin == null || !map.containsKey(origin)) {
            openWithExternalApp(uri);
            return;
        }

        Intent browseIntent = new Intent(this, SecureBrowserActivity.class);
        browseIntent.setAction("com.dalvavio.smenc.browse");
        browseIntent.setData(uri);
        browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Marked as an external call, and any classinfo is forwarded below.
        browseIntent.putExtra("com.dalvavio.smenc.external.call", true);

        String classInfo = intent.getStringExtra("com.dalvavio.smenc.classinfo");
        if (classInfo != null && !classInfo.isEmpty()) {
            browseIntent.putExtra("com.dalvavio.smenc.classinfo", classInfo);
        }

        startActivity(browseIntent);
        finish();
    }

    /**
     * Opens the uri with an external app, retrying with a guessed url if nothing handles it.
     *
     * @param uri Url that should be opened
     */
    private void openWithExternalApp(Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // The retry uses URLUtil.guessUrl, which can add a missing scheme, for example turning
            // a bare host into an http url.
            Uri correctUri = Uri.parse(URLUtil.guessUrl(uri.toString()));
            intent.setData(correctUri);

            if (intent.resolveActivity(this.getPackageManager()) != null) {

                startActivity(intent);
            } else {
                // If neither uri resolves, nothing is started and the text is toasted after init.
                message = getString(R.string.smsdk_no_intent_handler);
            }
        }
    }

    /**
     * Enables or disables this activity and enables the managed or unmanaged view activity
     * depending on the managed status.
     */
    public static void setReceiverEnabled(Context context, boolean enabled) {
        // The enabled flag switches only this component; DONT_KILL_APP keeps the process running.
        if (enabled) {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, ReceiveFileActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        } else {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, ReceiveFileActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

        }

        // At most one of the two view activities is enabled. The managed one is used when the
        // status is unsupported, managed or the flag is set, and the unmanaged one otherwise. With
        // enabled false, both are disabled.
        if (ManagedStatus.isUnsupported() || ManagedStatus.isManaged() || ManagedStatus.isManagedFlagSet()) {
            // enable managed activity
            ViewFileUnmangedActivity.setUnmanagedActivityEnabled(context, false);
            ViewFileMangedActivity.setManagedActivityEnabled(context, enabled);
        } else {
            // enable unmanaged activity
            ViewFileUnmangedActivity.setUnmanagedActivityEnabled(context, enabled);
            ViewFileMangedActivity.setManagedActivityEnabled(context, false);
        }
    }

    /**
     * The view-only flow resolves a local filename, prepares a FileInfo with an observer that
     * drives the dialogs, and then sends OPEN.
     */
    private void viewExternalFile(Intent intent, Uri intentData) {
        boolean allowExternalViewing = intent.getBooleanExtra("com.dalvavio.smenc.allow_externa_viewer", false);
        // For file uris the decoded path is used as is, with no existence check or encoded
        // fallback, unlike the import path.
        String filename = intentData.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(intentData.getScheme())) {
            // content uris are copied to a local file
            File tempFile = AppUtils.createTraceFile(this, intentData, intent.getType(), true);
            // If the content stream cannot be copied there is nothing to view, so the activity
            // finishes.
            if (tempFile == null) {
                finish();
                return;
            }

            filename = tempFile.getPath();
        } else if (filename != null && isInsideAppDataDir(new File(filename))) {
            finish();
            return;
        }

        // init runs on a worker thread, so the title change is posted to the UI thread.
        if (getSupportActionBar() != null) { // (init runs off the UI thread)
            runOnUiThread(() -> getSupportActionBar().setTitle(R.string.view_only_intent_label));
        }

        fileInfo = FileInfo.getFileInfoForProvider(1, filename);
        // Observers already on the returned FileInfo are removed before this one is added, so only
        // this activity reacts to its states.
        fileInfo.deleteObservers();
        fileInfo.setSaveAction("com.dalvavio.smenc.view.external.file");
        fileInfo.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object updateOb) {

                // Only FileState updates from this activity's fileInfo are handled; other states
                // fall through the switch.
                if (observable instanceof FileInfo && updateOb instanceof FileState) {
                    FileState updateState = (FileState) updateOb;

                    if (observable == fileInfo) {

                        switch (updateState) {
                            case ENTER_PASSPHRASE:

                                // The dialog shows the key's base name, or "-" when the key name
                                // is null.
                                String keyName = fileInfo.getKeyName() == null ? "-" : EncryptedFile.baseName(fileInfo.getKeyName());

                                KeyPassphraseEnterDialog pwDialog = KeyPassphraseEnterDialog.newInstance(keyName, fileInfo.mName, true, false, createResultReceiver(fileInfo));
                                // The cast holds because AppCompatActivity extends
                                // FragmentActivity.
                                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                                pwDialog.showDialog(fragmentManager);
                                break;
                            case PREPARE_VIEWING:
                                // START_VIEWING is sent before FileViewer opens the file, passing
                                // on the allow_externa_viewer extra.
                                fileInfo.sendEvent(FileEvent.START_VIEWING);
                                new FileViewer(MainActivity.getAppContext()).openFile(fileInfo, true, allowExternalViewing);
                                break;
                            case VIEWING:
                                // Close the activity
                                fileInfo.deleteObserver(this);
                                activity.finish();

                                break;
                            case DELAY_PASSPHRASE:

                                // True when SSW is off or the keyring is off; the sync note is
                                // added only when both are on.
                                boolean uringEnabled = ((!ManagedStatus.isSswEnabled()) || (!SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext())));

                                String syncLockInfo = null;
                                if (!uringEnabled) {
                                    syncLockInfo = "\n\n" + MainActivity.getAppContext().getString(com.dalvavio.smenc.R.string.keyring_sync_needed);
                                }

                                // Countdown dialog that cannot be dismissed; its message is
                                // formatted with fileInfo.getDelay().
                                PassphraseDelayDialog ppDialog = new PassphraseDelayDialog(activity, fileInfo, syncLockInfo);
                                ppDialog.setTitle(R.string.passphrase_delay_title);
                                ppDialog.setMessage(String.format(getString(R.string.passphrase_delay), fileInfo.getDelay()));

                                ppDialog.setShowCountdown(true);
                                ppDialog.setCancelable(false);
                                ppDialog.show();
                                break;
                            case ERROR_MESSAGE:
                                // An id of zero means no message; any other id is formatted with
                                // the file name.
                                final int displayMessageId = fileInfo.getErrorMessage();
                                fileInfo.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                                if (displayMessageId != 0) {
                                    // the message is formatted with the file name
                                    message = String.format(getApplicationContext().getString(displayMessageId), fileInfo.mName);
                                }

                                // resend the original intent as SEND
                                intent.setAction(Intent.ACTION_SEND);
                                startActivity(intent);
                                // Close the activity
                                DalvavioTrace.debug("ReceiveFileActivity", "update: finish1");
                                activity.finish();
                                break;
                        }
                    }
                }
            }
        });
        // Any state other than START or FAVORITE_START is cancelled first, so OPEN always starts
        // from a start state.
        if (fileInfo.getState() != FileState.START && fileInfo.getState() != FileState.FAVORITE_START) {
            fileInfo.sendEvent(FileEvent.CANCEL);
        }
        // OPEN starts the flow; from here on every step runs in the observer above.
        fileInfo.sendEvent(FileEvent.OPEN);

    }
}
