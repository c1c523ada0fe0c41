package com.privenex.document.viewer;

import com.privenex.document.actionbar.impl.ActionBarFactory;
import com.privenex.document.baseframe.controller.DefaultDocumentController;
import com.privenex.document.command.DocViewExtFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;

/**
 * The read-only viewer as the container hosts it: the document view, the viewing functions and
 * the viewer's gesture handling.
 */
public class SecViewerFragment extends ViewerFragment {

    @Override
    protected void initEngine() {
        // The same view serves as both the base view and the document surface.
        surfaceView = baseView = (EvBaseView) findView(IdRes.EvBaseView);
        initDocInfo();
        docFunction = new DocViewExtFunction(this);
        documentController = new DefaultDocumentController(this);
        documentCloser = new DocumentCloser(this);
    }

    @Override
    protected void loadDocument() {
        actionBar = new ActionBarFactory(this, docInfo.getFilePath());
    }
}
