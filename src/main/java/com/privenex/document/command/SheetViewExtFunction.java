/*
 * Provides editing commands for sheet documents on top of DocEditFunction. Images are inserted
 * through LegacyGalleryInsertCommand, and save-as uses SaveAsEditFunction. Undo and redo
 * availability comes from the clipboard helper unless the SDK supplies its own undo handler. Copy,
 * cut and paste results from the engine are read from nChangedRight: negative codes show warnings
 * or a merge-clearing dialog, and code 1 shows a toast chosen by selectedType. Every path except a
 * paste then passes the data to the helper's onCopy. Action-bar and inline-menu ids go to sharing
 * and EditAPI calls, and other ids go to the base class.
 */
package com.privenex.document.command;

import android.content.DialogInterface;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.ClipboardHelper;
import com.privenex.document.function.insert.LegacyGalleryInsertCommand;
import com.privenex.document.function.save.SaveAsEditFunction;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;

public class SheetViewExtFunction extends DocEditFunction {

    public SheetViewExtFunction(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    protected void handleFunction(CmdFunction id, Object... args) {
        switch ( id ) {
            case DOC_INSERT_IMAGE:
                (intentHandler = new LegacyGalleryInsertCommand(fragment)).startExport((Boolean)args[0], (Boolean)args[1]);
                return;
            default:
                super.handleFunction(id, args);
        }
    }

    @Override
    protected void initHelpers() {
        docHelper = new ClipboardHelper(activity, docInfo);
        saveFunction = new SaveAsEditFunction(fragment);
    }

    @Override
    public boolean canUndo() {
        // A configured SDK undo handler alone decides canUndo; canRedo has no such override.
        if ( B2BConfig.hasCustomUndoHandler() ) {
            return SdkSettingsHolder.getInstance().getConfig().customUndoHandler.canUndo();
        }    
        
        // True when either check holds; for example, no stored content but system text present
        // still gives true.
        return docHelper.hasStoredContent() || docHelper.hasSystemText();
    }

    @Override
    public boolean canRedo() {
        // Redo depends only on the presence of system text.
        return docHelper.hasSystemText();
    }

    @Override
    public void onEditCopyCut(int event, int nChangedLeft, int nChangedRight,
                              String pText, String pHTMLData, int selectedType)
    {

        /* 이벤트 처리 별 대응 */
        switch (nChangedRight) {
            case -32:
            case -2:
                ToastManager.instance.showRes(activity, StringIds.cm_err_change_part_of_merged_cell);
                break;

            case -37:
                ToastManager.instance.showRes(activity, StringIds.sheet_delete_merged_cell_warning);
                break;

            case -4:
                ToastManager.instance.showRes(activity, StringIds.string_filemanager_copy_fail_msg);
                break;

            case -36:
                // The dialog does not block, so onCopy below runs as soon as it is shown. The
                // positive button later sends edit command 846 with zero and null arguments, and
                // the negative button only dismisses.
                DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(activity, DialogThemes.getDefaultTheme());
                builder.setTitle("");
                builder.setMessage(StringIds.sheet_cell_merge_clear_error);
                builder.setPositiveButton(StringIds.cm_btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Fetched on the first confirmation and kept in the public field for later
                        // clicks.
                        if ( evInterface == null )
                            evInterface = EvInterface.getInterface();

                        evInterface.IEditDocument(846, 0, null, 0);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;

            case 1:
                // Within result code 1, the toast follows selectedType; types other than 0, 1 and
                // 2 show nothing and reach onCopy.
                switch (selectedType) {
                    case 0:
                        ToastManager.instance.showRes(activity, StringIds.cut_has_done);
                        break;
                    case 1:
                        ToastManager.instance.showRes(activity, StringIds.copy_has_done);
                        break;
                    case 2:
                        ToastManager.instance.showRes(activity, StringIds.paste_has_done);
                        // a paste only notifies the helper and skips onCopy
                        docHelper.notifyCopyFinished(event, nChangedLeft, nChangedRight, pText, pHTMLData);
                        return;
                    default:
                        break;
                }
                break;
        }

        docHelper.onCopy(event, nChangedLeft, nChangedRight, pText, pHTMLData);
    }

    @Override
    protected void dispatchActionBarEvent(int id, Object... args) {
        switch ( id ) {
            // Action id 2 shares through ExportShare, which is kept in intentHandler.
            case 2:
                (intentHandler = new ExportShare(fragment)).startExport(args);
                break;
            default:
                super.dispatchActionBarEvent(id, args);
        }
    }

    @Override
    protected void dispatchInlineMenuEvent(int id, Object... args) {
        switch ( id ) {

            // Each of these inline actions hides the panel before calling EditAPI with null and 0.
            case 47:
                hidePanel(false);
                EditAPI.getInstance().pasteText(null, 0);
                break;

            case 48 :
                hidePanel(false);
                EditAPI.getInstance().insertLine(null, 0);
                break;

            case 74 :
                hidePanel(false);
                EditAPI.getInstance().replaceText(null, 0);
                break;

            default :
                super.dispatchInlineMenuEvent(id, args);
        }
    }
    /**
     * Stays null until the merge dialog's confirm button first fills it.
     */
    public EvInterface evInterface = null;

}
