/*
 * Acts as the entry activity that resolves which document to open and hands it to the matching
 * editor or viewer activity. onCreate first fills the static StoragePaths fields, sets up the
 * EvInterface engine and checks free space. It then resolves a path from intent extras, or by
 * copying a content URI into a local file. If the path passes the access check, a pending edited
 * document may prompt first, then an optional license check runs, and openDocument routes either
 * to the template list or to startViewerActivity. The filePath, newFilePath and intCommand fields
 * carry state between these steps and onActivityResult.
 */
package com.privenex.polarisoffice6;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.ui.BaseActivity;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import com.privenex.common.preference.AppPreferences;
import com.privenex.common.message.ToastManager;
import com.privenex.document.edit.OpenFileRegistry;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfficeLauncher extends BaseActivity {

    /**
     * Path from the key_new_file extra, read in openDocument; it is forwarded to the target
     * activity and serves as the template input and as the fallback path after the template list.
     */
    private String      newFilePath = null;
    /**
     * Path resolved in onCreate by getSourceFilePath; onActivityResult may replace it with the
     * template result before routing.
     */
    private String filePath             = null;
    /**
     * Command from the INTCMD extra, -1 when absent. 1 routes to the template list, 2 and 3 open
     * directly, and onActivityResult sets 1 or 2 itself.
     */
    private int intCommand              = -1;
    /**
     * Value of key_auto_save_test; only 4 is passed on as is, any other value is sent on as 0.
     */
    private int autoSaveTest            = -1;

    private static final String TAG = "OfficeLauncher";
    /**
     * One error dialog shared by both show methods: an open one is dismissed before a new one is
     * built, and onDestroy dismisses it.
     */
    private AlertDialog errorDialog;

    @Override
    @TargetApi(Build.VERSION_CODES.Q)
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logDebug(TAG, "PolarisOffice 8 version " + getString(StringIds.office_version));

        // The static StoragePaths fields are filled before super.onCreate runs and before either
        // storage check reads StoragePaths.Folders.
        StoragePaths.appDataPath = getDir("", MODE_PRIVATE).toString();
        StoragePaths.cachePath = getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        File externalFilesDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used for both tempPath and documentsPath.
        if (externalFilesDir == null) {
            externalFilesDir = getFilesDir();
        }
        StoragePaths.tempPath = externalFilesDir.toString() + "/";
        StoragePaths.externalPath = getCacheDir().toString();
        AppLog.logInfo(TAG, "[onCreate] InternalRootPath : " + StoragePaths.appDataPath +
                "\nInternalFileRootPath : " + StoragePaths.cachePath +
                "\nExternalFileRootPath : " + StoragePaths.tempPath +
                "\nProviderRootPath : " + StoragePaths.externalPath);

        StoragePaths.defaultOfficePath = getDir("polaris", MODE_PRIVATE).toString() + "/";
        StoragePaths.documentsPath = externalFilesDir.toString() + "/";
        StoragePaths.imagePath = B2BConfig.getFileProviderPath();
        if (TextUtils.isEmpty(StoragePaths.imagePath)) {
            StoragePaths.imagePath = getCacheDir() + "/po_shared";
        }

        AppLog.logError(TAG, "[onCreate] InternalPath : " + StoragePaths.defaultOfficePath
                + "\nExternalPath : " + StoragePaths.documentsPath
                + "\nProviderPath : " + StoragePaths.imagePath);

        super.onCreate(savedInstanceState);

        if (MediaUtils.FeatureFlags.isGuestMode()) {
            DisplayUtil.adjustLayout(this);
        }

        B2BConfig.updateBrandingFlag();
        EvInterface.getInterface(getApplicationContext());
        // The engine receives the selected company's ordinal together with the ordinal of
        // END_OF_LIST.
        EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.company.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());

        MediaUtils.FeatureFlags.defaultEnabled = false;

        // Both checks run even when the first passes, since each also removes a stray file and
        // creates its folder. Opening stops only when neither location has 1 MiB free.
        boolean isInternalEnable = hasEnoughInternalStorage();
        boolean isExternalEnable = hasEnoughExternalStorage();

        if(!isInternalEnable && !isExternalEnable) {
            showErrorResId(StringIds.fm_err_insufficient_memory);
            return;
        }

        // A missing intent, a missing extra or an unreadable content URI gives null here, which
        // ends in the source-not-defined error.
        filePath = getSourceFilePath();
        if (TextUtils.isEmpty(filePath)) {
            showErrorResId(StringIds.fm_err_src_not_defined);
            return;
        }

        // When the file is not accessible, the no-authority dialog shows and finishes the activity
        // once dismissed.
        if (canOpenFile(filePath)) {
            checkPermissionsAndStart();
        } else {
            showErrorResId(StringIds.str_no_authority);
        }
    }

    /**
     * Checks the folder that receives copied shared files, making sure it exists as a directory.
     * Returns whether at least 1 MiB (1024 * 1024 = 1,048,576 bytes) is free there. A failed
     * delete or mkdirs is only logged, and the space query still runs on the path.
     */
    private boolean hasEnoughExternalStorage() {
        // External
        final long base_size = 1024 * 1024;
        File file = new PLFile(StoragePaths.Folders.documentPath());
        // a plain file in the folder's place is removed so the folder can be created
        if (file.exists() && file.isFile() && !file.delete()) {
            AppLog.logError(TAG, "[availableExternalStorage] " + file.getAbsolutePath() + " could not delete.");
        }
        if (!file.exists() && !file.mkdirs()) {
            AppLog.logError(TAG, "[availableExternalStorage] " + file.getAbsolutePath() + " could not create.");
        }
        final long document_size = FileUtil.getAvailableSpace(file.getPath());
        return document_size >= base_size;
    }

    /**
     * Same check as hasEnoughExternalStorage, but on StoragePaths.Folders.rootPath with the same 1
     * MiB threshold.
     */
    private boolean hasEnoughInternalStorage() {
        // Internal
        final long base_size = 1024 * 1024;
        File file = new PLFile(StoragePaths.Folders.rootPath);
        if (file.exists() && file.isFile() && !file.delete()) {
            AppLog.logError(TAG, "[availableInternalStorage] " + file.getAbsolutePath() + " could not delete.");
        }
        if (!file.exists() && !file.mkdirs()) {
            AppLog.logError(TAG, "[availableInternalStorage] " + file.getAbsolutePath() + " could not create.");
        }
        final long root_size = FileUtil.getAvailableSpace(file.getPath());

        return root_size >= base_size;
    }

    /**
     * Receives the result posted after checkLicense registers this handler as the LicenseManager
     * callback and connects. Messages whose what is not 2002 are ignored, and arg1 carries the
     * status code.
     */
    private final Handler licenseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 2002) {
                return;
            }
            int statusCode = msg.arg1;
            // Statuses 0 to 3 open the document. Each listed failure code shows an error whose OK
            // button finishes the activity, and the group from 3000 to 7002 appends the code, e.g.
            // 4002 gives the license error text followed by " [4002]". Unlisted codes do nothing,
            // leaving the dummy view on screen.
            switch (statusCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                    openDocument();
                    break;
                case 4:
                case 10002:
                    showErrorMessage(getResources().getString(StringIds.license_error));
                    break;
                case 3000:
                case 3101:
                case 4000:
                case 4002:
                case 7000:
                case 7001:
                case 7002:
                    String str = getResources().getString(StringIds.license_error) + " ["
                            + Integer.toString(msg.arg1) + "]";
                    showErrorMessage(str);
                    break;
                case 4101:
                    showErrorMessage(getResources().getString(StringIds.str_license_error_invalid_license));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports whether a document already held by ErrorReporter has unsaved edits. Without a
     * document the answer is false. Otherwise the engine's editor-modified flag decides first.
     * Failing that, a PDF edit fragment needs both the save-able and the updated flags, and a text
     * editor fragment counts as changed while it is in edit mode.
     */
    private boolean hasUnsavedChanges() {
        if (!ErrorReporter.getInstance().hasDocument()) {
            return false;
        } else if (EvInterface.getInterface().IDocumentModified_Editor()) {
            return true;
        } else {
            if (ErrorReporter.getInstance().getPrimaryFragment() instanceof SecPdfEditFragment) {
                return EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated();
            } else if (ErrorReporter.getInstance().getCurrentFragment() instanceof TextEditorFragment) {
                return ((TextEditorFragment)ErrorReporter.getInstance().getCurrentFragment()).isEditMode();
            } else {
                return false;
            }
        }
    }

    /**
     * A file counts as accessible when it is readable and, unless B2BConfig allows read-only
     * access, also writable.
     */
    private boolean isFileAccessible(PLFile file) {
        return file.canRead() && (B2BConfig.allowsReadOnlyAccess() || file.canWrite());
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private boolean canOpenFile(String filePath) {
        // A configured secureFile skips the file-system check entirely.
        if (SdkSettingsHolder.getInstance().getConfig().secureFile != null) {
            return true;
        }
        PLFile file = new PLFile(filePath);
        // For a path that does not exist yet, such as a file still to be created, the parent
        // directory's access is checked instead.
        return file.exists() ? isFileAccessible(file) : isFileAccessible(new PLFile(file.getParent()));
    }

    /**
     * Prompts before replacing a document with unsaved changes, and otherwise goes straight on.
     * The dummy layout is set after either branch, so it is in place while the dialog, the license
     * check or the routing runs.
     */
    private void checkPermissionsAndStart() {
        if (hasUnsavedChanges()) {
            showPreviousDocDialog();
        } else {
            proceedAfterLicenseCheck();
        }
        setContentView(LayoutIds.cm_dummy_view);
    }

    private void proceedAfterLicenseCheck() {
        // ErrorReporter state is cleared before any license check or routing, which means this
        // path is only reached after the unsaved-changes prompt has been passed.
        ErrorReporter.getInstance().clearState();
        int licenseStatus = LicenseManager.getInstance(this).getLicenseStatus();

        // The license server is contacted only when a user identifier exists, the company is a
        // legacy one and the stored status is not 2. In every other case the document opens
        // directly.
        if (B2BConfig.hasUserIdentifier()
                && B2BConfig.isLegacyCompany()
                && licenseStatus != 2) {
            checkLicense();
        } else {
            openDocument();
        }
    }

    private void checkLicense() {
        LicenseManager licenseManager = LicenseManager.getInstance(this);
        int networkStatus = licenseManager.getState();
        // A state of 0 takes the network-error path: the document still opens if B2BConfig allows
        // offline opening, or else an error finishes the activity. Any other state connects.
        if (networkStatus != 0) {
            // Product type and callback are set before connect, so the reply reaches
            // licenseHandler.
            licenseManager.setProductType(SdkSettingsHolder.getInstance().getConfig().userConfig.licenseType);
            licenseManager.setCallback(licenseHandler);
            licenseManager.connect();
        } else if (B2BConfig.allowsOfflineOpen()) {
            openDocument();
        } else {
            showErrorMessage(getResources().getString(StringIds.license_network_error));
        }
    }

    /**
     * Kept as a field so onDestroy can dismiss the prompt if it is still showing.
     */
    private AlertDialog previousDocDialog = null;

    /**
     * OK continues to the license-and-open path. No, or a cancel such as the back key, finishes
     * the activity without opening anything.
     */
    private void showPreviousDocDialog() {
        previousDocDialog = new AlertDialog.Builder(this)
                .setMessage(StringIds.str_previous_doc_delete)
                .setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedAfterLicenseCheck();
                    }
                })
                .setNeutralButton(StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        previousDocDialog.show();
    }

    /**
     * Resolves the source path in priority order: the key_new_file extra, then the key_filename
     * extra, then the intent's data URI. For a URI, its content is copied into a new file in the
     * document folder and that copy's absolute path is returned. A missing stream, a missing MIME
     * type, or a security or IO error yields null.
     */
    private String getSourceFilePath() {
        Intent intent = getIntent();
        if (intent == null) return null;

        String filePath = intent.getStringExtra("key_new_file");
        if (filePath != null) return filePath;

        filePath = intent.getStringExtra("key_filename");
        if (filePath != null) return filePath;

        Uri uri = intent.getData();
        if (uri == null || uri.getScheme() == null) return null;

        InputStream fis = null;
        FileOutputStream fileOutputStream = null;
        try {
            fis = getContentResolver().openInputStream(uri);
            if (fis == null) {
                return null;
            }

            String type = intent.getType();
            // The intent's MIME type is required: without it no copy is made and null is returned.
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);

            // Queries the provider for display name and size. Either column may be absent, leaving
            // size at -1 or name at null.
            Cursor returnCursor =
                    getContentResolver().query(uri, null, null, null, null);

            long sizeOfItem = -1;
            String nameOfItem = null;
            if (returnCursor != null) {
                try {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    if (returnCursor.moveToFirst()) {
                        if (sizeIndex >= 0) sizeOfItem = returnCursor.getLong(sizeIndex);
                        if (nameIndex >= 0) nameOfItem = returnCursor.getString(nameIndex);
                    }
                } finally {
                    returnCursor.close();
                }
            }

            // a type the system doesn't map takes the extension of the shared file's name
            if (extension == null) {
                extension = FileUtil.getExtension(nameOfItem);
            }

            // A zero-size item whose name ends in "ppt", e.g. slides.ppt, is saved with extension
            // "pptx" whatever the MIME type mapped to.
            if (sizeOfItem == 0 && nameOfItem != null && nameOfItem.endsWith("ppt")) {
                extension = "pptx";
            }

            // The copy is named "external-" plus the current milliseconds and the extension, e.g.
            // external-123456.docx.
            PLFile tmpFile = new PLFile(StoragePaths.Folders.documentPath(), "external-" + System.currentTimeMillis() + "." + extension);
            fileOutputStream = new FileOutput(tmpFile);

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KiB chunks until read reports the end of the stream.
            while ((len = fis.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }

            return tmpFile.getAbsolutePath();
        } catch (SecurityException | IOException e) {
            AppLog.logStackTrace(e.getStackTrace());
        } finally {
            // Both streams are closed here on success and on failure. A close error is only
            // logged, and a path already returned from the try block is still returned.
            try {
                if (fis != null) fis.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }
        }
        return null;
    }

    /**
     * Takes the lowercased extension including its dot. Macro formats are refused unless their
     * B2BConfig flag holds, using the same flags startViewerActivity tests when routing them. For
     * one company entry, PDF and HWP are also refused.
     */
    private boolean isUnsupportedExtension(String extension) {
        if (extension.equals(".xlsm") && !B2BConfig.isOrdinalSupported()) return true;
        if (extension.equals(".pptm") && !B2BConfig.needsSpecialBranding()) return true;
        if (extension.equals(".docm") && !B2BConfig.isOrdinalSupported()) return true;
        if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
            return extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".hwp");
        }
        return false;
    }

    private void showErrorMessage(String message) {
        // Nothing is shown once the activity is finishing or destroyed, so no dialog is attached
        // to a window that is going away.
        if ( isFinishing() || isDestroyed() ) {
            return;
        }

        if ( errorDialog != null && errorDialog.isShowing() ) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        errorDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        errorDialog.setOwnerActivity(this);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    /**
     * Works like showErrorMessage but takes a string resource. The back key is consumed and
     * finishes the activity too, and touches outside the dialog are ignored.
     */
    private void showErrorResId(int resId) {
        if ( isFinishing() || isDestroyed() ) {
            return;
        }

        if ( errorDialog != null && errorDialog.isShowing() ) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        errorDialog = new AlertDialog.Builder(this)
            .setMessage(resId)
            .setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            })
            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            })
            .create();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setOwnerActivity(this);
        errorDialog.show();
    }

    /**
     * For request 100, any denied permission shows a toast and finishes. Every other outcome,
     * including an empty grantResults array or another request code, runs checkPermissionsAndStart
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ToastManager.instance.showRes(getApplicationContext(), StringIds.str_no_authority);
                    finish();
                    return;
                }
            }
        }
        checkPermissionsAndStart();
    }

    /**
     * Finishes with the transition animation suppressed; the overridden finish still sets
     * RESULT_OK.
     */
    private void finishWithoutResult() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Reads the launch extras into fields, then routes by INTCMD: 1 goes to the template list, 2
     * and 3 go straight to startViewerActivity, and any other value opens filePath only when it is
     * non-empty.
     */
    private void openDocument() {
        Intent intent = getIntent();
        Bundle odmExtras = intent.getExtras();
        newFilePath = intent.getStringExtra("key_new_file");
        autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
        intCommand = intent.getIntExtra("INTCMD", -1);

        switch ( intCommand )
        {
            case 1:
            {
                openTemplateOrFinish();
                break;
            }
            case 2:
            case 3:
            {
                startViewerActivity(odmExtras);
                break;
            }
            default:
            {
                if (TextUtils.isEmpty(filePath)) {
                    showErrorResId(StringIds.dm_file_open_err);
                } else {
                    startViewerActivity(odmExtras);
                }
            }
        }

    }

    private void openTemplateOrFinish() {
        // A new-file path that is empty or has no dot cannot be typed, so the activity closes.
        if (TextUtils.isEmpty(newFilePath) || newFilePath.lastIndexOf('.') < 0) {
            finishWithoutResult();
            return;
        }
        // Only FileUtil types 4, 5 and 6 open the template list. Its reply comes back through
        // onActivityResult under request 4156, and any other type just finishes.
        int fType = FileUtil.getFileType(newFilePath);
        if (fType == 4 ||
            fType == 5 ||
            fType == 6) {

            Intent intent = new Intent(OfficeLauncher.this, TemplateListActivity.class);
            intent.putExtra("key_content_type", fType);
            intent.putExtra("key_current_file", newFilePath);
            intent.putExtra("zero_byte_ppt_document", getIntent().getBooleanExtra("zero_byte_ppt_document", false));

            startActivityForResult(intent, 4156);
        } else {
            finish();
        }
    }

    /**
     * Routes filePath to an activity by its lowercased extension, e.g. Report.DOCX gives ".docx"
     * and WordActivity. Unsupported or already-open files are refused with a toast. Otherwise it
     * builds the intent, starts it and finishes this activity.
     */
    private void startViewerActivity(Bundle bundle) {
        if (TextUtils.isEmpty(filePath)) {
            finishWithoutResult();
            return;
        }

        // The last dot is used, so archive.tar.xls gives ".xls". A path without any dot closes
        // with no message.
        int pos = filePath.lastIndexOf('.');
        if (pos < 0) {
            finishWithoutResult();
            return;
        }
        String fileExt = filePath.substring(pos);
        fileExt = fileExt.toLowerCase();

        if (isUnsupportedExtension(fileExt)) {
            ToastManager.instance.showRes(this, StringIds.dm_file_open_err_unsupport_file);
            finishWithoutResult();
            return;
        }

        boolean canOpen = true;
        // Text files register with OpenFileRegistry, and all other files ask the engine's
        // opened-file list. False from either means the file is refused as already open.
        if (fileExt.equals(".txt") || fileExt.equals(".asc")) {
            canOpen = OpenFileRegistry.addOpenFile(filePath);
        } else {
            EvInterface evInterface = EvInterface.getInterface();
            canOpen = evInterface.CheckOpenedFileList(filePath);
        }

        if (!canOpen) {
            ToastManager.instance.showRes(this, StringIds.po_already_open);
            finishWithoutResult();
            return;
        }

        // The trace start time reaches the target only inside the bundle branch below.
        long openStartTime = AppLog.logTraceStart("OPEN");
        Intent intent;
        // The macro and ODT extensions join a family only when their flag holds; otherwise they
        // fall through to the generic viewer. For example, .odt opens in ViewerActivity when the
        // history limit is not 1.
        if (fileExt.compareTo(".doc")    == 0 ||
            fileExt.compareTo(".docx")   == 0 ||
            fileExt.compareTo(".dot")    == 0 ||
            fileExt.compareTo(".dotx")   == 0 ||
            (fileExt.compareTo(".odt") == 0 && MediaUtils.FeatureFlags.getHistoryLimit() == 1) ||
            (fileExt.compareTo(".docm") == 0 && B2BConfig.isOrdinalSupported())) {
            intent = new Intent(OfficeLauncher.this, WordActivity.class);
        } else if (fileExt.compareTo(".ppt")    == 0 ||
            fileExt.compareTo(".pptx")   == 0 ||
            fileExt.compareTo(".pot")    == 0 ||
            fileExt.compareTo(".potx")   == 0 ||
            (fileExt.compareTo(".pptm") == 0 && B2BConfig.needsSpecialBranding())) {

            // For command 1, slides open in the layout activity with EV_DOCEXTENSION_TYPE 5 for
            // .ppt and 6 for the others. Only those others also carry the zero-byte flag.
            if ( intCommand == 1) {
                intent = new Intent(OfficeLauncher.this, SecSlideLayoutActivity.class);

                if ( fileExt.compareTo(".ppt") == 0 ) {
                    intent.putExtra("EV_DOCEXTENSION_TYPE", 5);
                } else {
                    intent.putExtra("zero_byte_ppt_document",
                            getIntent().getBooleanExtra("zero_byte_ppt_document", false));
                    intent.putExtra("EV_DOCEXTENSION_TYPE", 6);
                }

            } else {
                intent = new Intent(OfficeLauncher.this, PPTActivity.class);
            }

        } else if (fileExt.compareTo(".pps")  == 0 || fileExt.compareTo(".ppsx") == 0) {
            // Slide-show extensions open in SecSlideShowActivity with a pps flag, and the path is
            // repeated under key_pps_file_path.
            intent = new Intent(OfficeLauncher.this, SecSlideShowActivity.class);
            intent.putExtra("key_pps_file", true);
            intent.putExtra("key_pps_file_path", filePath);
        } else if (fileExt.compareTo(".xls")  == 0 ||
            fileExt.compareTo(".xlsx") == 0 ||
            fileExt.compareTo(".xlt")  == 0 ||
            fileExt.compareTo(".xltx") == 0 ||
            fileExt.compareTo(".csv")  == 0 ||
            (fileExt.compareTo(".xlsm") == 0 && B2BConfig.isOrdinalSupported())) {
            intent = new Intent(OfficeLauncher.this, SheetActivity.class);
        } else if (fileExt.compareTo(".pdf")  == 0) {
            intent = new Intent(OfficeLauncher.this, PdfActivity.class);
        } else if (fileExt.compareTo(".txt")  == 0 || fileExt.compareTo(".asc")  == 0) {
            intent = new Intent(OfficeLauncher.this, TextActivity.class);
        } else if (fileExt.compareTo(".hwp")  == 0) {
            intent = new Intent(OfficeLauncher.this, HwpActivity.class);
        } else if (fileExt.compareTo(".rtf")  == 0) {
            intent = new Intent(OfficeLauncher.this, RtfActivity.class);
        } else if (fileExt.compareTo(".jpg")  == 0 ||
                   fileExt.compareTo(".jpeg") == 0 ||
                   fileExt.compareTo(".bmp")  == 0 ||
                   fileExt.compareTo(".dib")  == 0 ||
                   fileExt.compareTo(".wbmp") == 0 ||
                   fileExt.compareTo(".tiff") == 0 ||
                   fileExt.compareTo(".tif")  == 0 ||
                   fileExt.compareTo(".gif")  == 0 ||
                   fileExt.compareTo(".png")  == 0 ||
                   fileExt.compareTo(".wmf")  == 0 ||
                   fileExt.compareTo(".emf")  == 0 ||
                   fileExt.compareTo(".pcx")  == 0) {
            intent = new Intent(OfficeLauncher.this, ImageActivity.class);
        } else {
            // Any extension not matched above falls back to the generic viewer.
            intent = new Intent(OfficeLauncher.this, ViewerActivity.class);
        }
        // CLEAR_TOP removes activities above an existing instance of the target in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("INTCMD", intCommand);
        intent.putExtra("key_filename", filePath);
        intent.putExtra("key_new_file", newFilePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Auto-save test 4 is forwarded and preference flag 214 is reset to 0; every other value
        // is sent as 0.
        if(autoSaveTest == 4)
        {
            intent.putExtra("key_auto_save_test", 4);
            AppPreferences.getInstance().setFlag(this, 214, 0);
        }
        else
            intent.putExtra("key_auto_save_test", 0);

        String sync_url_contentSrc = null;
        String sync_service_current_file = null;
        String sync_service_path = null;
        String sync_service_target_id = null;
        String sync_service_file_id = null;
        String sync_service_storage_id = null;
        // Starting at type 1 means that when there is no bundle, the sync extras are still written
        // with null and zero values. With a bundle, a missing type reads as -1 and the sync extras
        // are skipped.
        int sync_service_type = 1;
        long sync_service_update_time = 0;
        long sync_service_size = 0;
        if(bundle != null) {
            Uri fileUri = bundle.getParcelable("key_fileURI");
            // The file URI extra is copied even when the bundle holds none.
            intent.putExtra("key_fileURI", fileUri);

            sync_service_current_file = bundle.getString("key_sync_current_file");
            sync_service_path = bundle.getString("key_sync_file_path");
            sync_service_target_id = bundle.getString("key_sync_target_id");
            sync_service_file_id = bundle.getString("key_sync_file_id");
            sync_service_storage_id = bundle.getString("key_sync_storage_id");
            sync_url_contentSrc = bundle.getString("key_contentsrc");
            sync_service_type = bundle.getInt("key_sync_service_type", -1);
            sync_service_update_time = bundle.getLong("key_sync_updatetime");
            sync_service_size = bundle.getLong("key_sync_size");

            String tempkey_SearchKey = bundle.getString("search-key", null);
            if ( tempkey_SearchKey != null )
                intent.putExtra( "search-key", tempkey_SearchKey );

            intent.putExtra( "key_open_start_time", openStartTime );
        }

        if(sync_service_type != -1) {
            intent.putExtra("key_sync_current_file", sync_service_current_file);
            intent.putExtra("key_sync_file_path", sync_service_path);
            intent.putExtra("key_sync_target_id", sync_service_target_id);
            intent.putExtra("key_sync_file_id", sync_service_file_id);
            intent.putExtra("key_sync_storage_id", sync_service_storage_id);
            intent.putExtra("key_contentsrc", sync_url_contentSrc);
            intent.putExtra("key_sync_service_type", sync_service_type);
            intent.putExtra("key_sync_updatetime", sync_service_update_time);
            intent.putExtra("key_sync_size", sync_service_size);
        }

        // This activity finishes right after starting the target, so it does not stay beneath the
        // target.
        startActivity(intent);

        finishWithoutResult();
    }

    @Override
    public void finish() {
        // Every finish path, including errors, cancels and finishWithoutResult, reports RESULT_OK
        // to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the template list's reply: a non-OK result or missing data closes the activity.
        // An empty key_template_file falls back to newFilePath with command 1, and a returned
        // template path uses command 2. Both cases route through startViewerActivity with the
        // original launch extras.
        switch (requestCode) {
            case 4156:
                if (resultCode != RESULT_OK || data == null) {
                    finishWithoutResult();
                    return;
                }

                filePath = data.getStringExtra("key_template_file");
                if (TextUtils.isEmpty(filePath)) {
                    filePath = newFilePath;
                    intCommand = 1;
                } else {
                    intCommand = 2;
                }

                startViewerActivity(getIntent().getExtras());

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The no-argument getInstance is called only once a LicenseManager has been initialized,
        // e.g. not after a launch that failed the storage check.
        if (LicenseManager.isInitialized()) {
            LicenseManager.getInstance().release();
        }

        // Open dialogs are dismissed before super.onDestroy, so none stays attached to the
        // destroyed window.
        if ( errorDialog != null && errorDialog.isShowing() ) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if ( previousDocDialog != null && previousDocDialog.isShowing() ) {
            previousDocDialog.dismiss();
            previousDocDialog = null;
        }
        super.onDestroy();
    }
}
