/*
 * Provides the shared export flow. startExport builds the export screen intent and launches it
 * with request code 29. doExport later takes the returned intent, marks the document savable and
 * dirty, shows a progress view and asks the engine to write the new file. Subclasses supply only
 * the default intent, through createExportIntent.
 */
package com.privenex.document.command;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.privenex.common.dialog.DialogCallbacks;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.DocumentInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSettingsHolder;

import app.core.util.DisplayUtil;

public abstract class ExportFunctionBase implements ExportHandler {
    protected DocumentFragment fragment;
    protected Activity activity;
    protected DocumentInfo docInfo;

    /**
     * Activity and document info are read once from the fragment and kept for later calls.
     */
    ExportFunctionBase(DocumentFragment fragment) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.docInfo = this.fragment.getDocInfo();
    }

    @Override
    public boolean startExport(Object... args) {
        int contentMode = docInfo.getDocumentTypeId();
        Intent exportIntent = null;

        // An SDK-configured PDF export activity is preferred. If that yields no intent, the
        // subclass's createExportIntent is used instead.
        if (B2BConfig.hasPdfExportActivity())
            exportIntent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT);

        if (exportIntent == null)
            exportIntent = createExportIntent();

        exportIntent.putExtra("key_filename", docInfo.getFormatId());
        exportIntent.putExtra("key_current_file", docInfo.getFilePath());
        exportIntent.putExtra("key_content_mode", contentMode);

        // Phone layouts and custom export activities start as a full activity; otherwise the
        // export dialog is shown. Both paths use request code 29.
        if (DisplayUtil.isPhoneLayout(activity) || B2BConfig.hasPdfExportActivity())
            fragment.startActivityForResult(exportIntent, 29);
        else
            fragment.showDialogWithRequestCode(DialogViewType.EXPORT, exportIntent, 29, "export");
        return true;
    }

    @Override
    public void doExport(Intent data) {
        docInfo.setCanSave(true);
        docInfo.setDirty(true);

        // The chosen path becomes both the document title and the engine's target file.
        String newFile = data.getStringExtra("key_new_file");
        docInfo.setTitle(newFile);

        DisplayUtil.setKeepScreenOn(activity, true);

        // cancelListener only refreshes the screen size when the progress view is cancelled.
        fragment.showProgress2(ProgressViewType.PDF_EXPORT, docInfo, cancelListener);
        boolean isPendrawExport = data.getBooleanExtra("key_save_include_pendraw", false);

        // The pen-drawing flag becomes 2 when set and 0 otherwise. Under custom branding the
        // engine runs IExportPDF with a one-element page array holding 0; otherwise it runs
        // ISaveDocument.
        if (B2BConfig.customBrandingEnabled) {
            int[] nPages = new int[1];
            nPages[0] = 0;
            EvInterface.getInterface().IExportPDF(newFile, 0, nPages, 2, isPendrawExport ? 2 : 0);
        } else
        EvInterface.getInterface().ISaveDocument(newFile, isPendrawExport ? 2 : 0);
    }

    protected abstract Intent createExportIntent();

    private DialogCallbacks.DialogCancelListener cancelListener = new DialogCallbacks.DialogCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            fragment.refreshScreenSize();
        }
    };

    @Override
    public void onExportReset() { }
}
