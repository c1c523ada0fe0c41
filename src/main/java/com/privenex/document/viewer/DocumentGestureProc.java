/*
 * A gesture processor for a DocumentFragment that keeps the fragment in a typed field. It syncs
 * the fragment's interface handle before a show-press is handled and passes page changes to the
 * base class only while the interface is attached. Zoom changes go straight through.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.docview.view.PhSurfaceView;

public class DocumentGestureProc extends GestureProcessor {

    protected DocumentFragment fragment;

    public DocumentGestureProc(DocumentFragment fragment, PhSurfaceView view) {
        super(fragment, view);
        this.fragment = fragment;
    }

    /**
     * The fragment must be an EvBaseViewerFragment, or this cast and the one in onPageChanged
     * throw.
     */
    @Override
    public boolean handleShowPress(MotionEvent e) {
        ( (EvBaseViewerFragment)fragment ).syncInterfaceHandle();
        return super.handleShowPress(e);
    }

    @Override
    public void onZoomChanged(int zoomMode, int zoomRatio, int percentageX, int percentageY) {
        super.onZoomChanged(zoomMode, zoomRatio, percentageX, percentageY);
    }

    @Override
    protected void onPageChanged(int pageCount, int lastPage, int doNone) {
        // Page changes that arrive while the interface is detached are ignored here.
        if (((EvBaseViewerFragment)fragment).isInterfaceAttached() )
            super.onPageChanged(pageCount, lastPage, doNone);
    }
}
