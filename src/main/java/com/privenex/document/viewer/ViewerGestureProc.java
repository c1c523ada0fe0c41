/*
 * A viewer variant of the edit gesture processor that reuses all of its editing input handling. It
 * also syncs the fragment's interface handle before a show-press is handled and passes page
 * changes on only while the interface is attached. Zoom changes go through unchanged.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class ViewerGestureProc extends EditGestureProc {

    public ViewerGestureProc(DocumentFragment fragment, PhSurfaceView view) {
        super(fragment, view);
    }

    @Override
    public boolean handleShowPress(MotionEvent e) {
        ( (EvBaseViewerFragment)docFragment ).syncInterfaceHandle();
        return super.handleShowPress(e);
    }

    @Override
    public void onZoomChanged( final int zoomMode, final int zoomRatio, final int percentageX, final int percentageY ) {
        super.onZoomChanged(zoomMode, zoomRatio, percentageX, percentageY);
    }

    @Override
    protected void onPageChanged(int pageCount, int lastPage, int doNone) {

        // docFragment must be an EvBaseViewerFragment for these casts; page changes received while
        // detached are dropped.
        if (((EvBaseViewerFragment)docFragment).isInterfaceAttached() )
            super.onPageChanged(pageCount, lastPage, doNone);
    }
}
