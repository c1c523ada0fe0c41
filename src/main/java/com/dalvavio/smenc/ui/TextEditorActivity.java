/*
 * Extends the base text editor so that edits are saved through the app's import flow rather than
 * written in place: saveFile writes the bytes to a file in the cache directory, updates or creates
 * the FileInfo, and starts ImportFileActivity for a result. onCreate reads the provider, path, key
 * and view-mode extras before the base onCreate runs, and these fields are later forwarded with
 * the import intent. onActivityResult folds the import result back into the fields and the
 * FileInfo, and for other request codes may finish with result 666. onPause, onResume and
 * onSaveInstanceState drive the passphrase timeout and activity timer, and onDestroy sends
 * VIEW_DONE and clears cached copies once the activity is finishing.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.dalvavio.fileviewer.TextEditorBaseActivity;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextEditorActivity extends TextEditorBaseActivity {
    /**
     * -1 means no provider was passed; onCreate only reads the provider extras when the intent
     * carries another value, and the import result can replace it.
     */
    private int providerId = -1;
    private String folder;
    private String providerPath;
    /**
     * Only stored from the intent and forwarded unchanged to the import intent.
     */
    private String pathToBeShown;
    private String keyName;
    private String keyGuid;
    /**
     * Can stay null when the intent has no usable file info extra; saveTempFile replaces it with a
     * new instance when it is null or HTML5 encrypted.
     */
    private FileInfo fileInfo;
    private String googleDriveId;
    /**
     * When this or externalViewing is true, onCreate allows exit and saves are sent to import as
     * new files with provider -1.
     */
    private boolean viewFromContainerApp = false;
    private boolean externalViewing = false;
    /**
     * Read from IS_WRITEABLE with default true, and only when a provider is passed; false forces
     * read-only mode whatever the provider.
     */
    private boolean writeable;
    /**
     * Lets onDestroy send VIEW_DONE and drop the cache entry even when exit is not allowed,
     * without deleting the local file.
     */
    private boolean viewFromShortCut;

    @Override
    protected void onActivityResult(int requestCode, int actionResult, Intent data) {
        super.onActivityResult(requestCode, actionResult, data);

        // Result 666 from any child is passed on to this activity's caller and ends it; the
        // request-specific checks below still run afterwards.
        if (actionResult == 666) {
            setResult(666);
            this.finish();
        }

        // Result of the ImportFileActivity started by saveTempFile.
        if (requestCode == 35234) {
            if (actionResult == RESULT_OK) {
                String currentFileName = null;
                // Turns false only when an extra actually changed fileInfo, and only then is the
                // provider file info refreshed below.
                boolean noChanges = true;

                if (data != null) {
                    if (data.hasExtra("STORE_RESULT_FILE_NAME_NEW")) {
                        currentFileName = data.getStringExtra("STORE_RESULT_FILE_NAME_NEW");
                        // The editor's file URI is pointed at the new name inside the external
                        // cache directory.
                        this.setFileUri(Uri.fromFile(new File(this.getApplicationContext().getExternalCacheDir(), currentFileName)).toString());
                        if (this.getSupportActionBar() != null) {
                            this.getSupportActionBar().setTitle(currentFileName);
                        }

                        if (currentFileName != null && this.fileInfo != null) {
                            this.fileInfo.setName(currentFileName);
                            noChanges = false;
                        }
                    }

                    if (data.hasExtra("STORE_RESULT_PROVIDER_NEW")) {
                        int provider = data.getIntExtra("STORE_RESULT_PROVIDER_NEW", -1);
                        // -1 is the fallback for a missing value, so it never overwrites the
                        // current provider.
                        if (provider != -1) {
                            this.providerId = provider;
                        }
                    }

                    if (data.hasExtra("STORE_RESULT_FAVORITE_NEW") && this.fileInfo != null) {
                        this.fileInfo.setFavorite(data.getBooleanExtra("STORE_RESULT_FAVORITE_NEW", false));
                        noChanges = false;
                    }

                    if (data.hasExtra("STORE_RESULT_PATH_NEW")) {
                        this.providerPath = data.getStringExtra("STORE_RESULT_PATH_NEW");
                        if (this.fileInfo != null) {
                            this.fileInfo.setProviderPath(this.providerPath);
                            noChanges = false;
                        }
                    }

                    if (data.hasExtra("STORE_RESULT_FOLDER_NEW")) {
                        this.folder = data.getStringExtra("STORE_RESULT_FOLDER_NEW");
                    }

                    if (data.hasExtra("STORE_RESULT_KEY_NAME")) {
                        this.keyName = data.getStringExtra("STORE_RESULT_KEY_NAME");
                    }

                    if (data.hasExtra("STORE_RESULT_KEY_GUID")) {
                        this.keyGuid = data.getStringExtra("STORE_RESULT_KEY_GUID");
                    }

                    if (data.hasExtra("KEY_INTENT_GOOGLE_DRIVE_ID")) {
                        this.googleDriveId = data.getStringExtra("KEY_INTENT_GOOGLE_DRIVE_ID");
                        if (this.fileInfo != null) {
                            this.fileInfo.mID = this.googleDriveId;
                            noChanges = false;
                        }
                    }

                    if (!noChanges) {
                        // Builds the external cache path from the returned file name when there is
                        // one, otherwise from the FileInfo's current name.
                        FileInfo.updateFileInfoForProvider(this.fileInfo, this.providerId, (new File(this.getApplicationContext().getExternalCacheDir(), currentFileName != null ? currentFileName : this.fileInfo.getName())).getAbsolutePath());
                    }
                }

                // Clears the saving state set in saveTempFile and marks the edits as stored.
                this.setSaving(false);
                this.setChangesStored(true);
                // In external viewing mode the edit and save items are hidden once a save has
                // completed.
                if (this.externalViewing) {
                    this.getOptionsMenu().findItem(R.id.menu_text_editor_edit).setVisible(false);
                    this.getOptionsMenu().findItem(R.id.menu_text_editor_save).setVisible(false);
                }
            } else if (actionResult != RESULT_CANCELED) {
                this.setSaving(false);
                this.setChangesStored(false);
            }
        } else if (requestCode == 3791) {
            // For request 3791 a cancel finishes with result 666 only when the managed flag is
            // set.
            if (actionResult == RESULT_CANCELED && ManagedStatus.isManagedFlagSet()) {
                this.setResult(666);
                this.finish();
            }
        } else if (requestCode == 3793) {
            // For request 3793, an enabled lock screen switches the keyring preference off;
            // otherwise a managed app finishes with result 666.
            if (JBKeyStore.isLockScreenEnabled(this)) {
                JBPreferences.getInstance(MainActivity.getAppContext()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
            } else if (ManagedStatus.isManagedFlagSet()) {
                this.setResult(666);
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every setting here is applied before super.onCreate at the end of this method, so the
        // base editor starts with read-only, edit, clipboard and exit settings already in place.
        int providerId = this.getIntent().getIntExtra("provider", -1);
        this.viewFromContainerApp = this.getIntent().getBooleanExtra("viewFromContainerApp", false);
        try {
            // Any exception from reading or casting the extra is ignored and leaves fileInfo null.
            this.fileInfo = (FileInfo) this.getIntent().getSerializableExtra("KEY_INTENT_FILE_INFO");
        } catch (Exception ignored) {
        }
        // Clipboard access defaults to allowed; only an explicit false restricts it.
        if (!this.getIntent().getBooleanExtra("clipboardAllowed", true)) {
            this.setClipboardRestricted(true);
        }

        if (providerId != -1) {
            this.providerId = providerId;
            this.folder = this.getIntent().getStringExtra("folder");
            this.providerPath = this.getIntent().getStringExtra("providerpath");
            // Falls back to folder and then to the root separator, so providerPath is never null
            // once a provider is given.
            if ( this.providerPath == null ) {
                this.providerPath = this.folder != null ? this.folder : File.separator;
            }
            this.pathToBeShown = this.getIntent().getStringExtra("pathtobeshown");
            this.keyName = this.getIntent().getStringExtra("KEY_NAME");
            this.keyGuid = this.getIntent().getStringExtra("KEY_GUID");
            this.googleDriveId = this.getIntent().getStringExtra("KEY_INTENT_GOOGLE_DRIVE_ID");
            this.externalViewing = this.getIntent().getBooleanExtra("externalViewing", false);
            this.writeable = this.getIntent().getBooleanExtra("IS_WRITEABLE", true);
            this.viewFromShortCut = this.getIntent().getBooleanExtra("viewFromShortCut", false);
            // Provider 8 always opens read-only, with editing allowed according to
            // getDlpCopyToClipboard of the file's provider metadata.
            if (providerId == 8) {
                this.setReadOnly(true);
                this.setEditAllowed(this.fileInfo.getProviderMetaData().getDlpCopyToClipboard());
            } else {
                this.setReadOnly(false);
            }
            // Checked after the provider branch, so a non-writeable file stays read-only even for
            // providers that would allow editing.
            if (!this.writeable) {
                this.setReadOnly(true);
            }
        }

        if (this.externalViewing || this.viewFromContainerApp) {
            this.setExitAllowed(true);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is only being recreated, so events and cleanup
        // happen once per real close; with no fileInfo there is nothing to report.
        if (this.isFinishing() && this.fileInfo != null) {
            // Exit-allowed sessions also delete the local copy if it lies under the cache
            // directory; shortcut sessions only send the event and drop the cache entry.
            if (this.isExitAllowed()) {
                this.fileInfo.sendEvent(FileEvent.VIEW_DONE);
                this.fileInfo.removeThisFromCache();
                String currentLocalPath = this.fileInfo.getLocalPath();
                // only delete temporary copies from the cache directory
                if (currentLocalPath.startsWith(this.getCacheDir().getAbsolutePath())) {
                    File currentFile = new File(currentLocalPath);
                    currentFile.delete();
                }
            } else if (this.viewFromShortCut) {
                this.fileInfo.sendEvent(FileEvent.VIEW_DONE);
                this.fileInfo.removeThisFromCache();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FileInfo newFileInfo = (FileInfo) intent.getSerializableExtra("KEY_INTENT_FILE_INFO");
        // A different file, compared by hash entry key, restarts the editor with the new intent
        // and finishes this one; the same file keeps the current session open.
        if (this.fileInfo == null || !this.fileInfo.getHashEntryKey().equals(newFileInfo.getHashEntryKey())) {
            if (this.fileInfo != null) {
                // CANCEL is sent for the old file only when the file names differ as well.
                if (!this.fileInfo.getName().equals(newFileInfo.getName())) {
                    this.fileInfo.sendEvent(FileEvent.CANCEL);
                }
            }

            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the editor is in the background the passphrase timeout runs again and the activity
        // timer starts; onResume pauses the timeout and checks that timer.
        PassphraseManager.getInstance().resumeTimeout();
        try {
            if (ManagedStatus.isManaged()) {
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("TextEditorActivity", "", e);
        }
        ActivityTimerUtils.startActivityTimer(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        DalvavioTrace.debug("TextEditorActivity","onPrepareOptionsMenu() called with: menu = [" + menu + "]");
        super.onPrepareOptionsMenu(menu);
        //set menuItems according to current mode view or edit
        if (this.isExitAllowed()) {
            menu.findItem(R.id.menu_text_editor_edit).setVisible(false);
            menu.findItem(R.id.menu_text_editor_save).setVisible(true);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.lockScreenShown) {
            MainActivity.lockScreenShown = false;
        }

        AppUtils.applySecureFlag(this.getWindow());
        MainActivity.setCurrentActivity(this);
        // Pairs with onPause: the timer started there is checked here and its result handed to
        // askForAppPassword, and the passphrase timeout is then paused while the editor is
        // visible.
        MainActivity.askForAppPassword(this, ActivityTimerUtils.checkActivityTimer(this), true);
        PassphraseManager.getInstance().pauseTimeout();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The passphrase timeout is started whenever state is saved, in addition to the resume in
        // onPause.
        PassphraseManager.getInstance().startTimeout();
    }

    @Override
    protected void saveFile(Uri uri, byte[] bytesToSave) {
        // The given URI is never written to; the bytes always go through a cache file and the
        // import activity.
        this.saveTempFile(uri, bytesToSave);
    }

    /**
     * Example: saving a file whose URI ends in notes.txt writes cacheDir/notes.txt and starts
     * import with the edited-file action, while a null URI writes a file named from
     * file_editor_new_file_name with the new-file action. External or container-app viewing
     * switches the action to new-file as well.
     */
    private void saveTempFile(Uri uri, byte[] bytes) {
        DalvavioTrace.debug("TextEditorActivity", "saveTempFile()");
        String finalFileName;
        String action;

        if (uri != null) {
            finalFileName = uri.getLastPathSegment();
            action = "com.dalvavio.smenc.save.edited.file";
        } else {
            finalFileName = this.getString(R.string.file_editor_new_file_name);
            action = "com.dalvavio.smenc.save.new.file";
        }

        File savedFile = new File(this.getApplicationContext().getCacheDir(), finalFileName);
        this.writeFileContent(savedFile, bytes);
        // writeFileContent deletes the file when writing fails, so its existence is the only
        // success check available here.
        if (savedFile.exists()) {
            DalvavioTrace.debug("TextEditorActivity", "tempFile exists");
            boolean isNewFile = action.equals("com.dalvavio.smenc.save.new.file");
            boolean isCreate = false;

            // existing non-HTML5 files are moved to the local provider, others get a fresh file info
            if (this.fileInfo != null && !this.fileInfo.isHTML5Encrypted()) {
                this.fileInfo.setStorageProviderSecretary(this.fileInfo.getProviderId());
                this.fileInfo.setProviderId(1);
            } else {
                // isCreate is true only when an HTML5-encrypted file info is replaced, and then
                // the provider path and key extras are left off the import intent.
                isCreate = this.fileInfo != null;
                this.fileInfo = FileInfo.getFileInfoForProvider(1, savedFile.getAbsolutePath(), savedFile.getName(), isNewFile);
                this.fileInfo.setLocalPath(savedFile.getAbsolutePath());
            }

            this.fileInfo.setLocalPath(savedFile.getAbsolutePath());

            // New files get metadata taken from the written file and a text/plain MIME type.
            if (action.equals("com.dalvavio.smenc.save.new.file")) {
                if (this.fileInfo.getProviderMetaData() == null) {
                    this.fileInfo.setProviderMetaData(new FileMetaData(savedFile));
                } else {
                    this.fileInfo.getProviderMetaData().setMembersFromFile(savedFile);
                }

                this.fileInfo.getProviderMetaData().setMimeType("text/plain");
            }

            // An empty drive id is treated the same as none, so it never overwrites mID.
            if (this.googleDriveId != null && !this.googleDriveId.equalsIgnoreCase("")) {
                this.fileInfo.mID = this.googleDriveId;
            }

            this.setSaving(true);
            Intent importIntent = new Intent(this.getApplicationContext(), ImportFileActivity.class);
            importIntent.putExtra("com.dalvavio.smenc.fileinfo", this.fileInfo);
            importIntent.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
            importIntent.putExtra("provider", this.providerId);
            // External or container-app viewing always imports as a new file with provider -1,
            // replacing the provider extra set just above.
            if (this.externalViewing || this.viewFromContainerApp) {
                isNewFile = true;
                importIntent.putExtra("provider", -1);
            }

            if (isNewFile) {
                action = "com.dalvavio.smenc.save.new.file";
            }

            importIntent.setAction(action);
            importIntent.putExtra("folder", this.folder);
            importIntent.putExtra("pathtobeshown", this.pathToBeShown);
            if (!isCreate) {
                importIntent.putExtra("providerpath", this.providerPath);
                importIntent.putExtra("KEY_NAME", this.keyName);
                importIntent.putExtra("KEY_GUID", this.keyGuid);
            }

            // The outcome returns through onActivityResult under request code 35234, which also
            // resets the saving state.
            this.startActivityForResult(importIntent, 35234);
        } else {
            DalvavioTrace.error("TextEditorActivity", "tempFile does not exist");
        }
    }

    /**
     * Overwrites the file rather than appending; on any write failure the partial file is deleted
     * and the error only logged, so callers detect failure by checking that the file exists.
     */
    public void writeFileContent(File file, byte[] fileContent) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file, false);
            fos.write(fileContent);
            fos.flush();
        } catch (IOException e) {
            DalvavioTrace.error("TextEditorActivity", "Error writing content from editor to file. IOException");
            file.delete();
        } catch (Exception e) {
            DalvavioTrace.error("TextEditorActivity", "Error writing content from editor to file. Exception");
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DalvavioTrace.error("TextEditorActivity", "Could not close fileoutputstream.");
                }
            }

        }

    }
}
