/*
 * Lighter variant of DocViewExtFunction that saves through B2bSaveAsEditFunction, shows a toast
 * only for copies, and adds share and gallery-insert action-bar entries. Its onEditCopyCut passes
 * every non-empty text to onCopy, including pastes, which the parent returns early for.
 */
package com.privenex.document.command;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.ClipboardHelper;
import com.privenex.document.function.insert.LegacyGalleryInsertCommand;
import com.privenex.document.function.save.B2bSaveAsEditFunction;
import com.privenex.polarisoffice6.StringIds;

public class ViewExtFunctionLite extends DocViewExtFunction {

    public ViewExtFunctionLite(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    protected void initHelpers() {
        docHelper = new ClipboardHelper(activity, docInfo);
        saveFunction = new B2bSaveAsEditFunction(fragment);
    }

    @Override
    public void onEditCopyCut(int event, int nChangedLeft, int nChangedRight,
                              String pText, String pHTMLData, int selectedType) {
        if ( pText == null || pText.length() == 0 )
            return;

        // Only selectedType 1 gets a toast; cut, paste and other types go straight to onCopy.
        switch (selectedType) {
            case 1:
                ToastManager.instance.showRes(activity, StringIds.copy_has_done);
                break;
        }

        docHelper.onCopy(event, nChangedLeft, nChangedRight, pText, pHTMLData);
    }

    @Override
    public void onSaveDoc(final int result, final String savePath) {
        // Only delegates, so the parent's auto-save and exit-save handling stay in effect.
        super.onSaveDoc(result, savePath);
    }

    @Override
    protected void dispatchActionBarEvent(int id, Object... args) {
        switch ( id ) {
            // Id 2 shares through ExportShare and id 23 starts a gallery insert, both with the
            // same args. The command object is kept in intentHandler.
            case 2:
                (intentHandler = new ExportShare(fragment)).startExport(args);
                break;

            case 23:
                (intentHandler = new LegacyGalleryInsertCommand(fragment)).startExport(args);
                break;

            default:
                super.dispatchActionBarEvent(id, args);
        }
    }
}
