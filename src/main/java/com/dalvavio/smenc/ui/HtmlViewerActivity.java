/*
 * Wraps the base HTML viewer with the app's session handling and with importing the viewed file.
 * onCreate reads the file info, the data URI and three launch flags from the intent. Those flags
 * decide whether the save menu item is shown and whether onDestroy reports VIEW_DONE and evicts
 * the file info when the activity finishes. Choosing save hands the viewed file to
 * ImportFileActivity, and onActivityResult passes result code 666 on to the caller and closes.
 * onPause starts the activity timer that onResume checks to decide whether to ask for the app
 * password again.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvavio.fileviewer.HtmlViewerBaseActivity;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import app.security.NetworkUtils;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;

public class HtmlViewerActivity extends HtmlViewerBaseActivity {

    private Uri fileUri;
    private FileInfo fileInfo;
    private boolean externalViewing;
    private boolean viewFromContainerApp;
    private boolean viewFromShortCut;

    /**
     * Builds a FileInfo for the local file at the URI's path (provider argument 1, source not
     * removed) and starts ImportFileActivity with the save-new-file action under request code
     * 4784; apart from the generic 666 check, onActivityResult has no branch for that code. If the
     * path does not exist, only a warning is logged and nothing is started.
     */
    protected void storeFile(Uri fileUri) {
        DalvavioTrace.log("HtmlViewerActivity", "storeFile() called with: uri = [" + fileUri + "]");
        File tempFile = new File(fileUri.getPath());
        if (tempFile.exists()) {
            FileInfo info = FileInfo.getFileInfoForProvider(1, tempFile.getAbsolutePath(),
                    tempFile.getName(), false);
            info.setLocalPath(tempFile.getAbsolutePath());
            Intent intent = new Intent(getApplicationContext(), ImportFileActivity.class);
            intent.putExtra("com.dalvavio.smenc.fileinfo", info);

            intent.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
            intent.putExtra("provider", -1);
            intent.setAction("com.dalvavio.smenc.save.new.file");
            startActivityForResult(intent, 4784);
        }
        else {
            DalvavioTrace.warn("HtmlViewerActivity", "tempFile does not exist");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 666 from any child is handed up to this activity's caller before finishing,
        // so a caller that treats 666 the same way closes in turn.
        if (resultCode == 666) {
            setResult(666);
            finish();
        }
        // For request 3791, a cancel while the managed flag is set also ends the viewer with 666;
        // a cancel on an unmanaged install leaves it open.
        if (requestCode == 3791) {
            if (resultCode == RESULT_CANCELED && ManagedStatus.isManagedFlagSet()) {
                setResult(666);
                finish();
            }
        } else if (requestCode == 3793) {
            // After request 3793, if the device has no lock screen, a managed install closes the
            // viewer with 666, while an unmanaged one only switches the keyring preference off and
            // stays open.
            if (!JBKeyStore.isLockScreenEnabled(this)) {
                if (ManagedStatus.isManagedFlagSet()) {
                    setResult(666);
                    finish();
                } else {
                    JBPreferences prefs = JBPreferences.getInstance(MainActivity.getAppContext());
                    prefs.putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.setCurrentActivity(this);

        // A missing or undeserializable extra leaves fileInfo null, which onDestroy and
        // onNewIntent check before using it.
        try {
            fileInfo = (FileInfo)getIntent().getSerializableExtra("KEY_INTENT_FILE_INFO");
        } catch (Exception e) {
            // ignore
        }

        fileUri = getIntent().getData();

        externalViewing = getIntent().getBooleanExtra("externalViewing", false);
        viewFromContainerApp = getIntent().getBooleanExtra("viewFromContainerApp", false);
        viewFromShortCut = getIntent().getBooleanExtra("viewFromShortCut", false);
    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_html_file_viewer, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onDestroy() {
        // The VIEW_DONE event and cache removal happen only for viewers opened externally, from
        // the container app or from a shortcut, and only when the activity is really finishing,
        // not when it is destroyed for a configuration change.
        if ( (externalViewing || viewFromContainerApp || viewFromShortCut) &&
             isFinishing() && fileInfo != null ) {
            fileInfo.sendEvent(FileEvent.VIEW_DONE);
            fileInfo.removeThisFromCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An intent for the same file (equal hash entry key) keeps this viewer as it is. For a
        // different file, the current one gets CANCEL only if its name differs, and then the new
        // intent is started as a fresh activity while this one finishes.
        FileInfo newFileInfo = (FileInfo) intent.getSerializableExtra("KEY_INTENT_FILE_INFO");
        if (fileInfo != null && fileInfo.getHashEntryKey().equals(newFileInfo.getHashEntryKey())) {
            return;
        }
        if (fileInfo != null && !fileInfo.getName().equals(newFileInfo.getName())) {
            fileInfo.sendEvent(FileEvent.CANCEL);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Save is handled here, and the item is still passed to the base class afterwards.
        if(item.getItemId() == R.id.menu_save)
            storeFile(fileUri);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The timer started here is what checkActivityTimer reads in onResume. A PolicyException
        // from resetting the managed auth timer is only logged, so the passphrase timeout is still
        // resumed.
        ActivityTimerUtils.startActivityTimer(this);

        try {
            if (ManagedStatus.isManaged()) {
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("HtmlViewerActivity", "", e);
        }

        PassphraseManager.getInstance().resumeTimeout();
    }

    @Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
        if (menu != null) {
            final MenuItem saveItem = menu.findItem(R.id.menu_save);

            if(saveItem != null) {

                // This is the only place the save item is made visible, for container-app or
                // external viewing; in other cases it keeps the visibility from the menu resource.
                if(viewFromContainerApp || externalViewing) {
                    saveItem.setVisible(true);
                }
            }
        }
		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public void onResume() {
        super.onResume();

        if(MainActivity.pendingResume){
            MainActivity.pendingResume = false;
        }

        MainActivity.setCurrentActivity(this);

        boolean isOnline = NetworkUtils.isOnline(this);
        MainActivity.showOnlineStatus(this, isOnline, true);

        // Whether the password prompt is needed is decided from the timer that onPause started.
        MainActivity.askForAppPassword(this, ActivityTimerUtils.checkActivityTimer(this), true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with resumeTimeout in onPause: saving instance state starts the passphrase
        // timeout.
        PassphraseManager.getInstance().startTimeout();
    }
}
