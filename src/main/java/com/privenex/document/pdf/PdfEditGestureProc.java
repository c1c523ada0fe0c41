package com.privenex.document.pdf;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.EditGestureProc;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Gestures of the PDF editor: the editing gestures of EditGestureProc; annotation drawing goes
 * through its pen controller.
 */
public class PdfEditGestureProc extends EditGestureProc {

    public PdfEditGestureProc(DocumentFragment fragment, PhSurfaceView view) {
        super(fragment, view);
    }
}
