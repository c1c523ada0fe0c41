/*
 * Word edit fragment that uses an EditorInlinePopup for inline context popups and, in initEngine,
 * binds the engine view and then creates the function, controller and closer helpers.
 */
package com.privenex.document.word;

import com.privenex.document.command.SheetViewExtFunction;
import com.privenex.document.baseframe.controller.DefaultDocumentController;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.view.EditorInlinePopup;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;

public class SecWordEditFragment extends WordDocumentFragment {
    
    @Override
    public InlineContextPopup createEngineTask() {
        // Created once and cached in engineTask, so later calls return the same popup.
        if (engineTask == null)
            engineTask = new EditorInlinePopup(this, baseView);
        return engineTask;
    }
    
    @Override
    protected void initEngine() {
        
        // The view is looked up first, so surfaceView and baseView hold the same view before
        // initDocInfo and the helpers are created.
        surfaceView = baseView = (EvBaseView) findView(IdRes.EvBaseView);
        initDocInfo();
        
        // These helpers are built after initDocInfo, and each one receives this fragment.
        docFunction = new SheetViewExtFunction(this);

        documentController = new DefaultDocumentController(this);
        documentCloser = new DocumentCloser(this);
    }

}
