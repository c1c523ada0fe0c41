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
        // Created on first request and reused after that.
        if (inlinePopup == null)
            inlinePopup = new EditorInlinePopup(this, baseView);
        return inlinePopup;
    }
    
    @Override
    protected void initEngine() {
        
        // The view is looked up first, so docSurfaceView and baseView hold the same view before
        // initDocInfo and the helpers are created.
        docSurfaceView = baseView = (EvBaseView) findView(IdRes.EvBaseView);
        initDocInfo();
        
        docFunction = new SheetViewExtFunction(this);

        screenCapture = new DefaultDocumentController(this);
        printHelper = new DocumentCloser(this);
    }

}
