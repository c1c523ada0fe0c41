/*
 * Extends the base image viewer with the same session timer, password prompt and cache cleanup as
 * the HTML viewer, and with the data needed to save a viewed image back into the app. onCreate
 * copies the provider, folder, paths, key name and GUID, favorite flag and Drive id from the
 * intent, but only when a provider extra is present; saveImage then puts them into the
 * ImportFileActivity intent. The image is made visible on resume only while no password dialog is
 * active, and result code 666 hides it, passes 666 up and finishes. Back handling and cleanup on
 * destroy depend on whether the view came from outside or from the container app.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalvavio.fileviewer.ImageViewerBaseActivity;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import app.security.NetworkUtils;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;

public class ImageViewerActivity extends ImageViewerBaseActivity {

    private boolean externalViewing;
    private boolean viewFromContainerApp;

    /**
     * These fields are set in onCreate only when the intent carries a provider other than -1;
     * otherwise they keep their defaults of null, zero or false.
     */
    private int provider;
    private String googleDriveId;
    private String folder;
    private String providerPath;
    private String pathToBeShown;
    private String keyName;
    private String keyGuid;
    private boolean isFavorite;

    private FileInfo fileInfo;
    private boolean viewFromShortCut;

    @Override
    protected boolean shouldShowImage() {
        // The image may be shown only while MainActivity reports no password dialog, so it stays
        // hidden while the app asks for a password.
        return MainActivity.getPasswordDialogState() == MainActivity.PasswordDialogState.NONE;
    }

    @Override
    protected void saveImage(final Uri fileUri) {
        DalvavioTrace.log("ImageViewerActivity", "storeFile() called with: uri = [" + fileUri + "]");
        File tempFile = new File(fileUri.getPath());
        if (tempFile.exists()) {
            FileInfo info = FileInfo.getFileInfoForProvider(1, tempFile.getAbsolutePath(),
                    tempFile.getName(), false);
            info.setLocalPath(tempFile.getAbsolutePath());
            // The Drive id is copied onto the FileInfo only when it is non-null and non-empty.
            if(this.googleDriveId != null && !this.googleDriveId.equalsIgnoreCase("")) {
                info.mID = this.googleDriveId;
            }
            info.setFavorite(this.isFavorite);
            Intent intent = new Intent(getApplicationContext(), ImportFileActivity.class);
            intent.putExtra("com.dalvavio.smenc.fileinfo", info);
            intent.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
            intent.putExtra("provider", provider);
            intent.putExtra("provider", -1);
            intent.putExtra("folder", this.folder);
            intent.putExtra("pathtobeshown", this.pathToBeShown);

            // The provider path and key name and GUID are added when fileInfo is null or not
            // HTML5-encrypted, and left out for HTML5-encrypted files.
            if(fileInfo == null || !fileInfo.isHTML5Encrypted()) {
                intent.putExtra("providerpath", this.providerPath);
                intent.putExtra("KEY_NAME", this.keyName);
                intent.putExtra("KEY_GUID", this.keyGuid);
            }
            intent.setAction("com.dalvavio.smenc.save.new.file");
            startActivityForResult(intent, 12223);
        }
        else {
            DalvavioTrace.warn("ImageViewerActivity", "tempFile does not exist");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image is hidden before finishing, so nothing stays on screen while the activity
        // closes.
        if (resultCode == 666) {
            imageView.setVisibility(View.GONE);
            setResult(666);
            finish();
        }
        // Any result of the save request 12223 closes the viewer, whatever the import returned.
        if(requestCode == 12223) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Externally opened and container-app views finish at once instead of using the base class
        // back handling.
        if(externalViewing || viewFromContainerApp) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so setFinishOnBack and setSaveEnabled are set
        // before the base class's onCreate runs.
        int intentProvider = getIntent().getIntExtra("provider", -1);
        viewFromContainerApp = getIntent().getBooleanExtra("viewFromContainerApp", false);
        setFinishOnBack(viewFromContainerApp);

        try {
            fileInfo = (FileInfo)getIntent().getSerializableExtra("KEY_INTENT_FILE_INFO");
        } catch (Exception e) {
            // ignore
        }

        //only initialize saving into member variable if provider is set
        if (intentProvider != -1) {
            this.provider = intentProvider;
            this.folder = getIntent().getStringExtra("folder");
            this.providerPath = getIntent().getStringExtra("providerpath");
            // providerPath falls back to the folder, or to the file separator when there is no
            // folder either. For example, with no providerpath and folder "Docs" it becomes
            // "Docs", and with neither it becomes "/".
            if (this.providerPath == null) {
                if (this.folder == null) this.providerPath = File.separator;
                else this.providerPath = this.folder;
            }
            this.pathToBeShown = getIntent().getStringExtra("pathtobeshown");
            // isFavorite becomes true only when the extra equals "yes".
            this.isFavorite = (getIntent().getStringExtra("isfavorite").equals("yes")) ?
                    true : false;
            this.keyName = getIntent().getStringExtra("KEY_NAME");
            this.keyGuid = getIntent().getStringExtra("KEY_GUID");
            this.googleDriveId = getIntent().getStringExtra("KEY_INTENT_GOOGLE_DRIVE_ID");

            this.externalViewing = getIntent().getBooleanExtra("externalViewing", false);
            // Saving is enabled only for external viewing. Without a provider extra,
            // externalViewing and viewFromShortCut stay false, so only viewFromContainerApp can
            // trigger the direct finish on back and the cleanup in onDestroy.
            setSaveEnabled(this.externalViewing);


            this.viewFromShortCut = getIntent().getBooleanExtra("viewFromShortCut", false);

        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Same rule as the HTML viewer: VIEW_DONE and cache removal only for external,
        // container-app or shortcut views that are really finishing.
        if( (externalViewing || viewFromContainerApp || viewFromShortCut) &&
                isFinishing() && fileInfo != null ) {
            fileInfo.sendEvent(FileEvent.VIEW_DONE);
            fileInfo.removeThisFromCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        FileInfo newFileIntent = (FileInfo) newIntent.getSerializableExtra("KEY_INTENT_FILE_INFO");
        // The same file keeps this viewer; a different file cancels the current one when names
        // differ, then restarts with the new intent.
        if (fileInfo != null && fileInfo.getHashEntryKey().equals(newFileIntent.getHashEntryKey())) {
            return;
        }
        if (fileInfo != null && !fileInfo.getName().equals(newFileIntent.getName())) {
            fileInfo.sendEvent(FileEvent.CANCEL);
        }
        startActivity(newIntent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Starts the timer checked on resume, resets the managed auth timer (errors only logged)
        // and resumes the passphrase timeout.
        ActivityTimerUtils.startActivityTimer(this);

        try {
            if (ManagedStatus.isManaged()) {
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("ImageViewerActivity", "", e);
        }

        PassphraseManager.getInstance().resumeTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.pendingResume) {
            MainActivity.pendingResume = false;
        }

        // The secure window flag is reapplied on every resume.
        AppUtils.applySecureFlag(getWindow());
        MainActivity.setCurrentActivity(this);

        boolean isOnline = NetworkUtils.isOnline(this);
        MainActivity.showOnlineStatus(this, isOnline, true);

        MainActivity.askForAppPassword(this, ActivityTimerUtils.checkActivityTimer(this), true);

        // The visibility check runs after the password prompt call, so the image appears only when
        // no password dialog state is reported.
        if (shouldShowImage()) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PassphraseManager.getInstance().startTimeout();
    }
}
