/*
 * Embeds a document viewer in an Activity's layout, choosing the viewer fragment from the file's
 * extension. The constructor sets the shared StoragePaths folders from the context, sets up
 * B2BConfig, the engine and template storage, inflates the layout and claims the static instance.
 * To open a file, postOpenAction picks openExistingFile or createNewDocument by openMode; both
 * write launch extras onto the activity's intent and then call openDocument. openDocument removes
 * any hosted fragment, maps the extension to a numeric type and then either commits a new fragment
 * under tag "office" or starts SlideShowActivity for slide shows. finish only forwards to the
 * registered OnFinishListener.
 */
package com.privenex.polarisoffice6.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core.util.FileUtil;
import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.ui.DialogHostFragment;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.callback.Finishable;
import com.privenex.document.hwp.SecHwpEditFragment;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SecSheetEditFragment;
import com.privenex.document.slide.SecSlideEditFragment;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.text.fragment.SecTextEditorFragment;
import com.privenex.document.viewer.SecImageViewerFragment;
import com.privenex.document.viewer.SecRtfViewerFragment;
import com.privenex.document.viewer.SecViewerFragment;
import com.privenex.document.word.SecWordEditFragment;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.filemanager.template.TemplateStorage;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;

public class OfficeView extends RelativeLayout implements Finishable {

    /**
     * Only the first OfficeView constructed sets this field; later instances leave it unchanged.
     * Detaching the view that it refers to from its window sets it to null, and attaching a view
     * while it is null sets it again.
     */
    public static OfficeView instance;
    /**
     * Static, so one value is shared by all views; setClipboardData writes it.
     */
    public static String clipboardData;

    /**
     * Stays null when the view is built from a context that is not an Activity, and every open
     * path dereferences it.
     */
    private Activity activity = null;
    private Uri fileUri;

    private String filePath;
    /**
     * Starts at -1; postOpenAction treats every value except 1 as "open an existing file".
     */
    private int openMode = -1;


    /**
     * Passed unchanged to the template list when a template format is created.
     */
    private boolean zeroBytePpt;
    /**
     * The fragment currently hosted; openDocument removes it before creating a replacement, and it
     * stays null when a slide show is launched.
     */
    private DialogHostFragment viewerFragment;

    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener onFinishListener;

    public OfficeView(Context a_context, AttributeSet a_attr) {
        this(a_context, a_attr, 0);
    }

    public OfficeView(Context a_context, AttributeSet a_attr, int a_defStyle) {
        super(a_context, a_attr, a_defStyle);
        if (a_context instanceof Activity) activity = (Activity) a_context;

        // For what 2002, arg1 0 to 3 continue with postOpenAction. The listed codes show the
        // license error with the code appended, for example "... [3000]". 4 and 10002 show it
        // plain, 4101 shows the invalid-license text, and any other arg1 is ignored.
        new Handler() {
            public void handleMessage(Message m) {
                switch (m.what) {
                case 2002: {
                        switch (m.arg1) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            postOpenAction();
                            break;

                        case 3000:
                        case 3101:
                        case 4000:
                        case 4002:
                        case 7000:
                        case 7001:
                        case 7002:
                            {
                            String errorMsg = getResources().getString(StringIds.license_error) + " [" + Integer.toString(m.arg1) + "]";
                            showErrorDialog(errorMsg);
                        }
                            break;

                        case 4:
                        case 10002:
                            showErrorDialog(getResources().getString(StringIds.license_error));
                            break;

                        case 4101:
                            showErrorDialog(getResources().getString(StringIds.str_license_error_invalid_license));
                            break;
                        }
                    }
                    break;
                }
            };
        };

        AppLog.logDebug("OfficeView", "PolarisOffice New R Version = " + a_context.getString(StringIds.office_version));

        // These static paths are shared process-wide, so each new view overwrites the ones set by
        // an earlier view.
        StoragePaths.appDataPath = a_context.getDir("", Context.MODE_PRIVATE).toString();
        StoragePaths.cachePath = a_context.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files directory is used in its place.
        File externalFilesDir = a_context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = a_context.getFilesDir();
        }
        // tempPath, documentsPath and defaultOfficePath end with "/", unlike the other paths, so
        // callers append names straight to them.
        StoragePaths.tempPath = externalFilesDir.toString() + "/";
        StoragePaths.externalPath = a_context.getCacheDir().toString();

        AppLog.logInfo("OfficeView",
                "[OfficeView] InternalRootPath : " + StoragePaths.appDataPath +
                "\nInternalFileRootPath : " + StoragePaths.cachePath +
                "\nExternalFileRootPath : " + StoragePaths.tempPath +
                "\nProviderRootPath : " + StoragePaths.externalPath);

        StoragePaths.defaultOfficePath = a_context.getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
        StoragePaths.documentsPath = externalFilesDir.toString() + "/";
        StoragePaths.imagePath = a_context.getCacheDir() + "/po_shared";

        AppLog.logError("OfficeView",
                "[OfficeView] InternalPath : " + StoragePaths.defaultOfficePath +
                "\nExternalPath : " + StoragePaths.documentsPath +
                "\nProviderPath : " + StoragePaths.imagePath);

        // B2BConfig is created before its company value is passed to the engine below.
        B2BConfig.createInstance();

        // The first call is given the context; later code calls getInterface() with no argument.
        EvInterface.getInterface(a_context);
        EvInterface.getInterface().ISetAppInfo(a_context, true, B2BConfig.company.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());

        MediaUtils.FeatureFlags.defaultEnabled = true;

        TemplateStorage.init(a_context);

        LayoutInflater inflater = LayoutInflater.from(a_context);
        inflater.inflate(LayoutIds.office_view, this);

        // A later view never takes over while the first one is still registered.
        if (OfficeView.instance == null) {
            OfficeView.instance = this;
        }
    }

    /**
     * Runs when this view is garbage-collected, at no fixed time. It clears the shared instance if
     * it still refers to this view, and tears down the hosted viewer.
     */
    protected void finalize() throws Throwable {
        super.finalize();

        if (OfficeView.instance == this) {
            OfficeView.instance = null;
        }

        if (viewerFragment != null) {
            viewerFragment.finishHost();
            activity.getFragmentManager().beginTransaction().remove(viewerFragment).commitAllowingStateLoss();
            viewerFragment = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (OfficeView.instance == null) {
            OfficeView.instance = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (OfficeView.instance == this) {
            OfficeView.instance = null;
        }
    }

    @Override
    public void finish() {
        // With no listener set, finish does nothing.
        if (this.onFinishListener != null) {
            this.onFinishListener.onFinish();
        }
    }

    /**
     * Both getters return the same hosted fragment, which is null before any open or after a slide
     * show launch.
     */
    public Fragment getFragment() {
        return this.viewerFragment;
    }

    public Fragment getMainFragment() {
        return this.viewerFragment;
    }

    public OnFinishListener getOnFinishOfficeListener() {
        return this.onFinishListener;
    }

    /**
     * A null argument is still stored in clipboardData, but it fails the instanceof checks, so
     * neither viewer is updated.
     */
    public void setClipboardData(String a_data) {
        OfficeView.clipboardData = a_data;

        AppLog.logDebug(B2BConfig.company.toString(), "setClipboardData a_data = " + a_data);
        AppLog.logDebug(B2BConfig.company.toString(), "getCurrentViewer = " + ErrorReporter.getInstance().getCurrentViewer());

        // The current viewer gets the text only if it is a DocumentFragment; a text viewer is then
        // handled separately, so both can receive it.
        if(ErrorReporter.getInstance().getCurrentViewer() != null && a_data instanceof String) {
            if(ErrorReporter.getInstance().getCurrentViewer() instanceof DocumentFragment ) {
                ((DocumentFragment)ErrorReporter.getInstance().getCurrentViewer()).getDocFunction().setText(a_data);
            }
        }
        if(ErrorReporter.getInstance().getTextViewer() != null && a_data instanceof String) {
            if(ErrorReporter.getInstance().getTextViewer() instanceof com.privenex.document.text.fragment.TextEditorFragment ) {
                ((com.privenex.document.text.fragment.TextEditorFragment)ErrorReporter.getInstance().getTextViewer()).copyToClipboard(a_data);
            }
        }
    }

    /**
     * Forwards straight to the engine and keeps no state in this view.
     */
    public void setHeaderFooterEditable(boolean a_bEditable) {
        EvInterface.getInterface().ISetWordHeaderFooterEditable(a_bEditable);
    }

    public void setOnFinishOfficeListener(OnFinishListener a_listener) {
        this.onFinishListener = a_listener;
    }

    private void openDocument(Activity a_activity, String a_filePath) {
        // The open-progress notice is sent before the extension checks, so it also fires for files
        // that are then rejected.
        if (B2BConfig.hasCustomHandlerC()) {
            SdkSettingsHolder.getInstance().getConfig().progressCallback.notifyProgress(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
        }

        EvInterface.getInterface(a_activity.getApplicationContext());

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        if (this.viewerFragment != null) {
            this.viewerFragment.finishHost();
            a_activity.getFragmentManager().beginTransaction().remove(viewerFragment).commitAllowingStateLoss();
            this.viewerFragment = null;
        }

        // Example: "Report.DOCX" gives "docx", which maps to type 1. With no "." the whole
        // lowercased path is used, which falls to -1.
        String exten = a_filePath.substring(a_filePath.lastIndexOf(".") + 1).toLowerCase();
        Intent finalIntent = null;
        int openFileType = 0;

        // The extension checks run after the old fragment was removed, so a rejected macro file
        // leaves no viewer hosted.
        if(exten.equals("xlsm") && !B2BConfig.isOrdinalSupported()) {
            Toast.makeText(OfficeView.this.activity, StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            return;
        }

        if(exten.equals("pptm") && !B2BConfig.needsSpecialBranding()) {
            Toast.makeText(OfficeView.this.activity, StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            return;
        }

        if(exten.equals("docm") && !B2BConfig.isSpecialBrandingApp()) {
            Toast.makeText(OfficeView.this.activity, StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (exten) {
            case "odt":
                openFileType = 4;
                break;

            // "doc" keeps the starting value 0 and so uses the word editor.
            case "doc":
                break;

            case "dot":
                openFileType = 2;
                break;

            case "docx":
                openFileType = 1;
                break;

            case "dotx":
                openFileType = 3;
                break;

            case "docm":
                openFileType = 5;
                break;

            case "xls":
                openFileType = 6;
                break;

            case "xlt":
                openFileType = 8;
                break;

            case "xlsx":
                openFileType = 7;
                break;

            case "xltx":
                openFileType = 9;
                break;

            case "xlsm":
                openFileType = 11;
                break;

            case "csv":
                openFileType = 10;
                break;

            case "ppt":
                openFileType = 12;
                break;

            case "pps":
                openFileType = 22;
                break;

            case "potx":
                openFileType = 15;
                break;

            case "pot":
                openFileType = 14;
                break;

            case "pptx":
                openFileType = 13;
                break;

            case "ppsx":
                openFileType = 23;
                break;

            case "pptm":
                openFileType = 16;
                break;

            case "pdf":
                openFileType = 17;
                break;

            case "txt":
                openFileType = 18;
                break;

            case "asc":
                openFileType = 19;
                break;

            case "hwp":
                openFileType = 20;
                break;

            case "rtf":
                openFileType = 21;
                break;

            case "jpg":
                openFileType = 24;
                break;

            case "jpeg":
                openFileType = 25;
                break;

            case "bmp":
                openFileType = 26;
                break;

            case "dib":
                openFileType = 27;
                break;

            case "wbmp":
                openFileType = 28;
                break;

            case "tiff":
                openFileType = 29;
                break;

            case "tif":
                openFileType = 30;
                break;

            case "gif":
                openFileType = 31;
                break;

            case "png":
                openFileType = 32;
                break;

            case "wmf":
                openFileType = 33;
                break;

            case "emf":
                openFileType = 34;
                break;

            case "pcx":
                openFileType = 35;
                break;

            // Unknown extensions get -1, which the second switch sends to the generic
            // SecViewerFragment.
            default:
                openFileType = -1;
                break;
        }

        switch (openFileType) {
            // slide formats
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                this.viewerFragment = new SecSlideEditFragment();
                break;

            // slide shows open straight in the show activity
            case 22:
            case 23:
                // Slide shows skip fragment hosting; the result comes back to the activity with
                // request code 4186.
                finalIntent = new Intent(this.activity, SlideShowActivity.class);
                finalIntent.putExtra("key_pps_file", true);
                finalIntent.putExtra("key_pps_file_path", a_filePath);
                break;

            // word formats
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                this.viewerFragment = new SecWordEditFragment();
                break;

            // sheet formats
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                this.viewerFragment = new SecSheetEditFragment();
                break;

            case 18:
            case 19:
                this.viewerFragment = new SecTextEditorFragment();
                break;

            case 17:
                this.viewerFragment = new SecPdfEditFragment();
                break;

            case 20:
                this.viewerFragment = new SecHwpEditFragment();
                break;

            case 21:
                this.viewerFragment = new SecRtfViewerFragment();
                break;

            // images and metafiles
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                this.viewerFragment = new SecImageViewerFragment();
                break;

            default:
                this.viewerFragment = new SecViewerFragment();
                break;
        }

        // setDocument hands this view to the fragment before it replaces whatever sits in
        // IdRes.fragment.
        if (finalIntent != null) {
            this.activity.startActivityForResult(finalIntent, 4186);
        } else {
            this.viewerFragment.setDocument(this);
            a_activity.getFragmentManager()
                    .beginTransaction()
                    .replace(IdRes.fragment, this.viewerFragment, "office")
                    .commitAllowingStateLoss();
        }
    }

    private void postOpenAction() {
        // Posting to a fresh Handler runs the open later on this thread's looper, after the
        // current message has been handled, not inside it.
        if (this.openMode != 1) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    openExistingFile();
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    createNewDocument();
                }
            });
        }
    }

    protected void createNewDocument() {
        // FileUtil types 1 to 3 are refused with a toast, and 4 to 6 open the template list with
        // request code 4156. Every other type opens directly as a new document.
        int formatType = FileUtil.getFileType(this.filePath);
        switch (formatType) {
        case 1:
        case 2:
        case 3:
            Toast.makeText(this.activity, "Can not create this format", Toast.LENGTH_SHORT).show();
            break;

        default:
            // The extras go onto the activity's own intent, which is reused if present and created
            // if not, before openDocument runs. They match OfficeAPI.openNewFile: INTCMD 1 and
            // key_new_file.
            if (this.activity.getIntent() == null) {
                Intent intent = new Intent();
                intent.putExtra("key_filename", this.filePath);
                intent.putExtra("key_new_file", this.filePath);
                intent.putExtra("INTCMD", 1);
                intent.putExtra("key_home_recent_file", true);
                this.activity.setIntent(intent);
            } else {
                Intent intent = this.activity.getIntent();
                intent.putExtra("key_filename", this.filePath);
                intent.putExtra("key_new_file", this.filePath);
                intent.putExtra("INTCMD", 1);
                intent.putExtra("key_home_recent_file", true);
            }

            openDocument(this.activity, this.filePath);
            break;

        // template formats go through the template list
        case 4:
        case 5:
        case 6:
            Intent listIntent = new Intent(this.activity, TemplateListActivity.class);
            listIntent.putExtra("key_content_type", formatType);
            listIntent.putExtra("key_current_file", this.filePath);
            listIntent.putExtra("zero_byte_ppt_document", this.zeroBytePpt);

            this.activity.startActivityForResult(listIntent, 4156);
            break;
        }
    }

    protected void openExistingFile() {
        // Same pattern as creation but with INTCMD 0; key_fileURI is written even when fileUri is
        // null.
        if (this.activity.getIntent() == null) {
            Intent intent = new Intent();
            intent.putExtra("key_filename", this.filePath);
            intent.putExtra("key_fileURI", this.fileUri);
            intent.putExtra("INTCMD", 0);
            intent.putExtra("key_home_recent_file", true);
            this.activity.setIntent(intent);
        } else {
            Intent intent = this.activity.getIntent();
            intent.putExtra("key_filename", this.filePath);
            intent.putExtra("key_fileURI", this.fileUri);
            intent.putExtra("INTCMD", 0);
            intent.putExtra("key_home_recent_file", true);
        }

        openDocument(this.activity, this.filePath);
    }

    /**
     * The OK listener is empty, so the button only dismisses the dialog. A touch outside does not
     * close it, but the back key still can.
     */
    public void showErrorDialog(String a_message) {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(StringIds.app_name)
                .setMessage(a_message).setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
