/*
 * Opens a favourite file from a home-screen shortcut. onCreate reads "providerId" and "path",
 * looks up the FileInfo, and either relaunches the remembered viewer intent when the file is
 * already being viewed or starts decryption by sending an open event. It then observes the
 * FileInfo state machine in update, which shows the passphrase or delay dialog, starts the viewer,
 * reports errors and finishes once viewing begins. Passphrase dialog results come back through a
 * ResultReceiver that turns the passphrase into bytes and feeds them to FileInfo as an event. A
 * pause that is not a finish followed by a resume sends VIEW_DONE.
 */
package com.dalvavio.smenc.ui.shortcuts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.ui.FakeActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.dialog.KeyPassphraseEnterDialog;
import com.dalvavio.smenc.ui.dialog.PassphraseDelayDialog;
import com.dalvavio.smenc.ui.dialog.ProgressDialogFragment;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.util.Observable;
import java.util.Observer;

import org.bouncycastle.crypto.PBEParametersGenerator;

/**
 * Activity for handling shortcuts for files
 */


public class ShortcutActivity extends AppCompatActivity implements Observer {

    private ProgressDialogFragment progressDialog;
    /**
     * Set in onPause when the activity is not finishing; onResume consumes it so VIEW_DONE is sent
     * once per such pause.
     */
    private boolean paused;
    private FileInfo fileInfo;
    /**
     * Bound to this activity; the PREPARE_VIEWING branch uses it to open the file.
     */
    private FileViewer controller;

    private ResultReceiver createReceiver(final FileInfo fileInfo) {
        // The Handler is created on the calling thread, so results are delivered there (the main
        // thread when called from update).
        return new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    // A result without a "passphrase" key counts as a cancel; a present but null
                    // value still sends PASSPHRASE_ENTERED, with null bytes.
                    case 6578:
                        if (resultData.containsKey("passphrase")) {
                            String passphrase = resultData.getString("passphrase");
                            byte[] bytes = null;
                            if (passphrase != null) {
                                // HTML5: UTF8
                                if (fileInfo.isHTML5Encrypted()) {
                                    // HTML5-encrypted files take the passphrase as UTF-8 bytes,
                                    // all others as UTF-16 bytes; the same text gives different
                                    // bytes in each, so the branch must match the file type.
                                    bytes = PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphrase.toCharArray());
                                } else {
                                    bytes = ByteUtils.toUtf16Bytes(passphrase);
                                }
                            }
                            fileInfo.sendEvent(FileEvent.PASSPHRASE_ENTERED, bytes);
                        } else {
                            fileInfo.sendEvent(FileEvent.CANCEL);
                            com.dalvavio.smsec.core.smsectrace.DalvavioTrace.debug("ShortcutActivity", "update: finish3");
                            finish();
                        }
                        break;
                    case 6579:
                    // Both codes cancel, clear the current task and start FakeActivity in a new
                    // one before finishing this activity.
                    case 6580:
                        fileInfo.sendEvent(FileEvent.CANCEL);
                        com.dalvavio.smsec.core.smsectrace.DalvavioTrace.debug("ShortcutActivity", "update: finish5");
                        Intent intent = new Intent(ShortcutActivity.this, FakeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ShortcutActivity.this.finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setCurrentActivity(this);
        progressDialog = ProgressDialogFragment.newInstance(null, getString(R.string.shortcut_opening_msg));
        controller = new FileViewer(this);

        Intent intent = getIntent();
        // A null intent returns without finishing, leaving fileInfo null; the lifecycle methods
        // below check for that.
        if (intent == null) {
            return;
        }

        // -10 marks a missing providerId; with a null path it ends the activity at once.
        int providerId = intent.getIntExtra("providerId", -10);
        String path = intent.getStringExtra("path");

        if (path == null || providerId == -10) {
            com.dalvavio.smsec.core.smsectrace.DalvavioTrace.warn("ShortcutActivity", "onCreate: path || providerId is null");
            finish();
            return;
        }
        fileInfo = FileInfo.getFileInfoForProvider(providerId, path);
        // An already viewed file with a remembered viewer intent is reopened instead of decrypted
        // again; the progress dialog has not been shown yet, so isAdded() is false and the dismiss
        // is skipped.
        if (fileInfo.getState() == FileState.VIEWING && FileViewer.lastLaunchedIntent != null) {
            startActivity(FileViewer.lastLaunchedIntent);
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();
            }
            return;
        }
        // Cleared so a stale viewer intent is not reused by a later shortcut launch.
        FileViewer.lastLaunchedIntent = null;
        // Only favourites available offline can be opened from a shortcut.
        if (!fileInfo.isFavoriteAvailableOffline()) {
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();
            }
            Toast.makeText(this, R.string.shortcut_not_favorite, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Listen for updates
        fileInfo.addObserver(this);
        progressDialog.showProgressDialog(getSupportFragmentManager());
        // Files above 10 MiB are treated as large
        boolean isLargeFile = fileInfo.getFileSize() > 10485760L;
        FileEvent decryptEvent = FileEvent.OPEN_FAVORITE;
        // Example: no policy, protection on and a 12 MiB file gives OPEN_FAVORITE with a toast;
        // the same file at 8 MiB gives OPEN.
        if(AppUtils.isPolicyActive() || (AppUtils.isProtectionEnabled() && !isLargeFile)) {
            decryptEvent = FileEvent.OPEN;
        } else {
            Toast.makeText(this, R.string.shortcut_opening_msg, Toast.LENGTH_SHORT).show();
        }
        fileInfo.sendEvent(decryptEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the observer is removed early; otherwise the pause is remembered for
        // onResume.
        if (isFinishing()) {
            if (fileInfo != null) {
                fileInfo.deleteObserver(this);
            }
        } else {
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.setCurrentActivity(this);
        if (paused) {
            paused = false;
            if (fileInfo != null) {
                // Only a resume after a non-finishing pause reports the end of viewing.
                fileInfo.sendEvent(FileEvent.VIEW_DONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (fileInfo != null) {
            fileInfo.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications whose data is not a FileState are ignored.
        if (observable instanceof FileInfo && data instanceof FileState) {
            // This local shadows the field; only controller.openFile uses it, while the other
            // branches use this.fileInfo.
            FileInfo fileInfo = (FileInfo) observable;
            FileState state = (FileState) data;
            switch (state) {
                case ENTER_PASSPHRASE:
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                    String key = this.fileInfo.getKeyName();
                    // The dialog shows "-" when the file has no key name, otherwise the key's base
                    // name.
                    if (key == null) {
                        key = "-";
                    } else {
                        key = EncryptedFile.baseName(key);
                    }
                    FragmentManager manager = getSupportFragmentManager();
                    // The receiver built by createReceiver delivers the dialog's result back into
                    // this FileInfo.
                    KeyPassphraseEnterDialog ked = KeyPassphraseEnterDialog.newInstance(key, this.fileInfo.mName, true, false, createReceiver(this.fileInfo));
                    ked.showDialog(manager);
                    break;
                case DELAY_PASSPHRASE:
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                    String delayMessage = null;
                    // The keyring sync hint is added only when both ManagedStatus.isSswEnabled()
                    // and the keyring preference are true.
                    if (ManagedStatus.isSswEnabled() && SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext())) {
                        delayMessage = "\n\n" + MainActivity.getAppContext().getString(R.string.keyring_sync_needed);
                    }
                    PassphraseDelayDialog passphraseDelayDialog = new PassphraseDelayDialog(this, this.fileInfo, delayMessage);
                    passphraseDelayDialog.setTitle(R.string.passphrase_delay_title);
                    // The delay from fileInfo.getDelay() fills the placeholder in the
                    // passphrase_delay string.
                    passphraseDelayDialog.setMessage(String.format(getString(R.string.passphrase_delay),
                            this.fileInfo.getDelay()));
                    passphraseDelayDialog.setShowCountdown(true);
                    passphraseDelayDialog.setCancelable(false);
                    passphraseDelayDialog.show();
                    break;
                case PREPARE_VIEWING:
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                    // START_VIEWING is sent before the viewer is launched.
                    this.fileInfo.sendEvent(FileEvent.START_VIEWING);
                    controller.openFile(fileInfo, false, false);
                    break;
                case VIEWING:
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                    // The observer is removed before finishing so no later state reaches a
                    // finishing activity.
                    this.fileInfo.deleteObserver(this);
                    finish();
                    break;
                case ERROR_MESSAGE:
                    int error = this.fileInfo.getErrorMessage();
                    // The error is acknowledged before it is acted on; a no-network error retries
                    // with OPEN_FAVORITE instead of finishing, and 0 leaves the activity as it is.
                    this.fileInfo.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                    if (error == R.string.error_downloading_no_network) {
                        this.fileInfo.sendEvent(FileEvent.OPEN_FAVORITE);
                    } else if (error != 0) {
                        if (progressDialog != null && progressDialog.isAdded()) {
                            progressDialog.dismissAllowingStateLoss();
                        }
                        // The error string resource is formatted with the file name as its
                        // argument.
                        Toast.makeText(getApplicationContext(),
                                String.format(getApplicationContext().getString(error), this.fileInfo.mName),
                                Toast.LENGTH_LONG).show();
                        com.dalvavio.smsec.core.smsectrace.DalvavioTrace.debug("ShortcutActivity", "update: finish1");
                        finish();
                    }
                    break;
            }
        }
    }
}
