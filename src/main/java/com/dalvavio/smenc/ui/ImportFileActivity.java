package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.dialog.RenameDialog;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;
import com.dalvavio.smenc.ui.polarisoffice.PolarisEventDispatcher;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves files into the container: a new or edited file (com.dalvavio.smenc.save.new.file /
 * save.edited.file, "com.dalvavio.smenc.fileinfo"), files received from other apps
 * (com.dalvavio.smenc.upload.file, "com.dalvavio.smenc.fileinfomulti"), a camera image or a new
 * KeePass database. With "provider" -1 the target folder is asked for first.
 * The office editor's save screen ("fromPolaris") answers the path the engine saves to ("key_new_file"): its
 * own copy ("key_current_file") on save, which the office screen then stores over the document; on save as
 * and for a new document a file of the asked name, stored into the folder once the engine has saved it.
 * The other callers read the stored file back ("com.dalvavio.smenc.fileinfo", STORE_RESULT_...).
 */
public class ImportFileActivity extends AppCompatActivity {

    private static final String TAG = "ImportFileActivity";
    static final String EXTRA_FILEINFO = "com.dalvavio.smenc.fileinfo";
    static final String EXTRA_FILEINFO_MULTI = "com.dalvavio.smenc.fileinfomulti";

    private final List<FileInfo> files = new ArrayList<>();
    private UploadFolderSelectionDialog folderDialog;
    private Bundle nameFor; // the folder the asked name is stored into, while the name dialog is open
    private Bundle storing; // a new database's (or text's) folder and the names it held, while the copy or upload asks about the name
    private java.util.Observer whenStored;
    private static PolarisEventDispatcher.FileSaveListener pendingSave; // the save as whose file is stored once the engine saves it

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setCurrentActivity(this);
        Intent intent = getIntent();
        readFiles(intent);
        if (files.isEmpty()) {
            DalvavioTrace.warn(TAG, "nothing to import");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (intent.getBooleanExtra("fromPolaris", false) && !PolarisOfficeActivity.isNewDocument && !intent.getBooleanExtra("saveAs", false)) {
            setResult(RESULT_OK, new Intent().putExtra("key_new_file", intent.getStringExtra("key_current_file")));
            finish();
            return;
        }
        int providerId = intent.getIntExtra("provider", -1);
        nameFor = savedInstanceState == null ? null : savedInstanceState.getBundle("nameFor");
        storing = savedInstanceState == null ? null : savedInstanceState.getBundle("storing");
        if (storing != null) {
            answerWhenStored(); // recreated (the phone turned) while the copy asks: the question the fragment manager kept goes on
        } else if (nameFor != null) {
            // recreated (the phone turned) with the name asked: the name dialog the fragment manager kept answers this screen
            ((RenameDialog) getSupportFragmentManager().findFragmentByTag("RenameDialogFragment")).getArguments().putParcelable("KEY_LISTENER",
                    nameChosen(nameFor.getInt("provider"), nameFor.getString("folder"), nameFor.getString("pathtobeshown")));
        } else if (providerId == -1) {
            if (savedInstanceState == null) {
                askForFolder();
            } else {
                // recreated (the phone turned): the picker the fragment manager kept answers this screen
                folderDialog = (UploadFolderSelectionDialog) getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog");
                if (folderDialog != null) {
                    folderDialog.getArguments().putParcelable("listener", folderChosen());
                }
            }
        } else {
            importTo(providerId, intent.getStringExtra("folder"), intent.getStringExtra("pathtobeshown"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("nameFor", nameFor);
        outState.putBundle("storing", storing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (whenStored != null) {
            files.forEach(file -> file.deleteObserver(whenStored));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.setCurrentActivity(this);
        // the app lock holds here as on the app's other screens: a file another app shares opens this screen first
        MainActivity.askForAppPassword(this, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.REQUEST_AUTHORIZE && resultCode == 666) { // the lock screen cancelled: nothing is stored, and the screen that asked closes too
            setResult(666);
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private void readFiles(Intent intent) {
        FileInfo single = (FileInfo) intent.getSerializableExtra(EXTRA_FILEINFO);
        if (single != null) {
            files.add(single);
        }
        ArrayList<FileInfo> multi = (ArrayList<FileInfo>) intent.getSerializableExtra(EXTRA_FILEINFO_MULTI);
        if (multi != null) {
            files.addAll(multi);
        }
        String customName = intent.getStringExtra("custom.filename");
        // a file another app sends is used in place (fileflag false: no copy of the container's), so an upload leaves it there
        boolean removeSource = intent.getBooleanExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", intent.getBooleanExtra("com.dalvavio.smenc.fileflag", true));
        for (FileInfo fileInfo : files) {
            if (customName != null && files.size() == 1) {
                fileInfo.setName(customName);
            }
            if (!removeSource) {
                fileInfo.mDeleteAfterUpload = false;
            }
            if (intent.getStringExtra("KEY_GUID") != null && fileInfo.getKeyGuid() == null) {
                fileInfo.setKeyName(intent.getStringExtra("KEY_NAME"));
                fileInfo.setKeyGuid(intent.getStringExtra("KEY_GUID"));
            }
        }
    }

    private void askForFolder() {
        folderDialog = UploadFolderSelectionDialog.newInstanceWithOptions(R.string.import_to_title, true, true, true, folderChosen());
        folderDialog.show(getSupportFragmentManager(), "UploadFolderSelectionDialog");
    }

    private ResultReceiver folderChosen() {
        return new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 20) {
                    importTo(resultData.getInt("provider"), resultData.getString("folder"),
                            resultData.getString("pathtobeshown"));
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        };
    }

    /** Hands each file to the target provider, then reports where the files went. */
    private void importTo(int providerId, String folder, String pathToBeShown) {
        StorageProvider target = StorageProvider.getProvider(providerId);
        if (target == null) {
            MainActivity.showMessage(R.string.error_upload_no_provider_linked, null, null);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String dstPath = folder != null ? folder : target.getRootPath();
        if (getIntent().getBooleanExtra("fromPolaris", false)) {
            askForName(providerId, dstPath, pathToBeShown);
            return;
        }
        boolean edited = "com.dalvavio.smenc.save.edited.file".equals(getIntent().getAction());
        boolean local = StorageProvider.isVaultOrLocal(providerId);
        if ((getIntent().getBooleanExtra("CREATE_KEEPASS", false) || "com.dalvavio.smenc.save.new.file".equals(getIntent().getAction()) && files.size() == 1
                || received()) && (!local || files.stream().anyMatch(f -> new File(dstPath, f.getName()).exists()))) {
            // the name is taken (on a cloud it may be): the copy or upload asks to keep both or overwrite over this screen, and the
            // editor opens (a new text, learns its name; files received, the screen closes) once it is answered
            storing = new Bundle();
            storing.putInt("provider", providerId);
            storing.putString("folder", dstPath);
            storing.putString("pathtobeshown", pathToBeShown);
            storing.putStringArray("held", local ? new File(dstPath).list() : null);
            answerWhenStored();
        }
        for (FileInfo fileInfo : files) {
            store(fileInfo, providerId, dstPath, pathToBeShown, edited);
        }
        if (storing == null) {
            answer(providerId, dstPath, pathToBeShown);
        }
    }

    /**
     * Answers the new database (or text) as stored once the copy or upload has ended: under the name Keep both gave it (the
     * editor's copy takes that name too, so the editor's saves go there), or nothing when the question was cancelled.
     */
    private void answerWhenStored() {
        whenStored = (file, state) -> {
            if (!(state instanceof FileState) || isStoring(state) || isStoring(((FileInfo) file).getState())) {
                return; // a state posted before the store went on (the file is still stored) is past
            }
            file.deleteObserver(whenStored);
            if (files.stream().anyMatch(f -> isStoring(f.getState()))) {
                return; // files received: another one is still stored (or asks)
            }
            whenStored = null;
            if (state != FileState.COPIED && state != FileState.UPLOADED && state != FileState.ERROR_MESSAGE) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            if (received()) {
                answer(storing.getInt("provider"), storing.getString("folder"), storing.getString("pathtobeshown"));
                return;
            }
            FileInfo database = files.get(0);
            String[] held = storing.getStringArray("held"); // a copy's name is the folder's new entry; an upload names the file itself
            for (String name : held == null ? new String[0] : new File(storing.getString("folder")).list()) {
                if (!java.util.Arrays.asList(held).contains(name)) {
                    database.setName(name);
                }
            }
            File copy = new File(new File(database.getLocalPath()).getParentFile(), database.getName());
            new File(database.getLocalPath()).renameTo(copy);
            database.setLocalPath(copy.getPath());
            answer(storing.getInt("provider"), storing.getString("folder"), storing.getString("pathtobeshown"));
        };
        files.forEach(file -> file.addObserver(whenStored));
    }

    private static boolean isStoring(Object state) {
        return state == FileState.COPY_SCHEDULED || state == FileState.COPYING || state == FileState.UPLOAD_SCHEDULED || state == FileState.UPLOADING;
    }

    private boolean received() {
        return "com.dalvavio.smenc.upload.file".equals(getIntent().getAction());
    }

    private void answer(int providerId, String dstPath, String pathToBeShown) {
        Intent result = new Intent();
        result.putExtra("provider", providerId);
        result.putExtra("folder", dstPath);
        result.putExtra("pathtobeshown", pathToBeShown);
        result.putExtra("CREATE_KEEPASS", getIntent().getBooleanExtra("CREATE_KEEPASS", false));
        FileInfo stored = files.get(0);
        result.putExtra(EXTRA_FILEINFO, stored);
        result.putExtra("STORE_RESULT_FILE_NAME_NEW", stored.getName());
        result.putExtra("STORE_RESULT_PROVIDER_NEW", providerId);
        result.putExtra("STORE_RESULT_FOLDER_NEW", dstPath);
        result.putExtra("STORE_RESULT_PATH_NEW", new File(dstPath, stored.getName()).getPath());
        result.putExtra("STORE_RESULT_KEY_NAME", stored.getKeyName());
        result.putExtra("STORE_RESULT_KEY_GUID", stored.getKeyGuid());
        setResult(RESULT_OK, result);
        finish();
    }

    /** Hands one file to the target folder: a copy on the device, an upload to the clouds. */
    private static void store(FileInfo fileInfo, int providerId, String dstPath, String pathToBeShown, boolean edited) {
        fileInfo.setUploadLocation(dstPath, pathToBeShown);
        // a device folder takes a copy (uploadTo of the local providers uploads to the clouds)
        boolean local = StorageProvider.isVaultOrLocal(providerId);
        EncryptionKey key = fileInfo.getKeyGuid() == null ? null : JBKeyStore.getEncryptionKey(fileInfo.getKeyGuid());
        if (key != null && edited) {
            // an edited encrypted file is encrypted again with its key, then copied (to a cloud: uploaded) over the original
            fileInfo.sendEvent(FileEvent.VIEW_DONE);
            fileInfo.addObserver(new java.util.Observer() {
                private boolean encrypted;

                @Override
                public void update(java.util.Observable file, Object state) {
                    encrypted |= state == FileState.LOCAL_COPY_FINISHED; // the encryption's end on the device
                    if (encrypted && state == FileState.START) {
                        file.deleteObserver(this);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ((FileInfo) file).mAutoOverrideFile = true;
                            ((FileInfo) file).sendEvent(local ? FileEvent.COPY_START : FileEvent.UPLOAD_START, providerId, true);
                        });
                    }
                }
            });
            fileInfo.setEncryptionRequested(true);
            fileInfo.sendEvent(FileEvent.ENCRYPT_START, key);
        } else if (local) {
            if (edited || fileInfo.getState() == FileState.VIEWING)
                fileInfo.sendEvent(FileEvent.VIEW_DONE); // a file still viewed (an office document, another app's file) takes no copy
            fileInfo.mAutoOverrideFile = edited; // an edited file is written over its original
            fileInfo.sendEvent(FileEvent.COPY_START);
        } else {
            if (edited) {
                // the editor's record, still cached under the cloud file's key, leaves that slot: the upload's answer is then
                // the cloud file, whose identity the record takes
                FileInfo.sFileInfoObjectList.values().removeIf(cached -> cached == fileInfo);
            }
            fileInfo.sendEvent(FileEvent.UPLOAD_START, providerId, edited);
        }
        if (local) {
            // the folder's provider, as an upload records it (KeepassLauncher takes the stored file's path by it)
            fileInfo.setStorageProviderSecretary(providerId);
        }
    }

    /**
     * The office editor's save as (or a new document's save): asks the name, answers a file of that name for the
     * engine to save, and stores that file into the folder when the engine reports it saved.
     */
    private void askForName(int providerId, String dstPath, String pathToBeShown) {
        nameFor = new Bundle();
        nameFor.putInt("provider", providerId);
        nameFor.putString("folder", dstPath);
        nameFor.putString("pathtobeshown", pathToBeShown);
        RenameDialog.newInstance(files.get(0).getName(), R.string.menu_save, R.string.button_cancel,
                nameChosen(providerId, dstPath, pathToBeShown)).showDialog(getSupportFragmentManager());
    }

    private ResultReceiver nameChosen(int providerId, String dstPath, String pathToBeShown) {
        return new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode != 20) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                String name = resultData.getString("RESULT_BUNDLE_KEY_NEW_NAME");
                File saved = new File(new File(getCacheDir(), "saveas"), name);
                saved.getParentFile().mkdirs();
                saved.delete();
                storeWhenSaved(saved, providerId, dstPath, pathToBeShown);
                PolarisOfficeActivity.isNewDocument = true; // the engine's save is reported as the save as
                PolarisOfficeActivity.pendingFileIntent = storedAs(name, providerId, dstPath); // the office screen saves into it from then on
                setResult(RESULT_OK, new Intent().putExtra("key_new_file", saved.getPath()));
                finish();
            }
        };
    }

    /** Stores the file into the folder once the office engine reports the save as written. */
    private static void storeWhenSaved(File saved, int providerId, String dstPath, String pathToBeShown) {
        if (pendingSave != null) { // a name asked before, whose save never came, is dropped
            PolarisEventDispatcher.getInstance().removeListener(pendingSave);
        }
        pendingSave = new PolarisEventDispatcher.FileSaveListener() {
            @Override
            public void onFileSaved(String path, boolean saveAs) {
                if (!saveAs || !saved.exists()) {
                    return;
                }
                // removed after the dispatcher's loop, which a removal inside it would break
                new Handler(Looper.getMainLooper()).post(() -> PolarisEventDispatcher.getInstance().removeListener(this));
                FileInfo newFile = FileInfo.getFileInfoForProvider(1, saved.getPath(), saved.getName(), true);
                newFile.setLocalPath(saved.getPath());
                String[] held = new File(dstPath).list(); // Keep both copies it under another name: the folder's new entry
                newFile.addObserver(new java.util.Observer() {
                    @Override
                    public void update(java.util.Observable file, Object state) {
                        if (state == FileState.COPIED) {
                            file.deleteObserver(this);
                            for (String name : new File(dstPath).list())
                                if (!java.util.Arrays.asList(held).contains(name)) // the office screen's next save takes it and saves into it
                                    PolarisOfficeActivity.pendingFileIntent = storedAs(name, providerId, dstPath);
                        } else if (state == FileState.UPLOADED) { // a cloud's answer: the stored file's name and id (Google Drive saves into the file of that id)
                            file.deleteObserver(this);
                            PolarisOfficeActivity.pendingFileIntent = storedAs(((FileInfo) file).getName(), providerId, dstPath).putExtra("KEY_INTENT_GOOGLE_DRIVE_ID", ((FileInfo) file).mID);
                        }
                    }
                });
                store(newFile, providerId, dstPath, pathToBeShown, false);
            }
        };
        PolarisEventDispatcher.getInstance().addListener(pendingSave);
    }

    /** The record of a file stored under name into the folder, as the office screen takes it. */
    private static Intent storedAs(String name, int providerId, String dstPath) {
        return new Intent().putExtra("STORE_RESULT_FILE_NAME_NEW", name).putExtra("STORE_RESULT_PROVIDER_NEW", providerId)
                .putExtra("STORE_RESULT_FOLDER_NEW", dstPath).putExtra("STORE_RESULT_PATH_NEW", new File(dstPath, name).getPath());
    }

    /** Shows the folder choice again, e.g. after the managed settings changed. */
    public void refreshContent() {
        if (folderDialog != null && folderDialog.isAdded()) {
            folderDialog.dismiss();
            askForFolder();
        }
    }

    public void clearCaches() {
        StorageProvider.getLocalProvider().clearLastStartFolder();
    }
}
