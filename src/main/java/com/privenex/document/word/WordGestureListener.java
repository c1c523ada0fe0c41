/*
 * Gesture handling for the Word view that adds fragment work before the base DocumentGestureProc
 * behavior; fragment must be an EvBaseViewerFragment for the casts to succeed.
 */
package com.privenex.document.word;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.DocumentGestureProc;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;
import app.core.util.DisplayUtil;

public class WordGestureListener extends DocumentGestureProc {

    public WordGestureListener(DocumentFragment fragment, PhSurfaceView docView) {
        super(fragment, docView);
    }

    /**
     * On a single tap it first syncs the engine interface, then on tablets sends eOnHideEditPanel
     * to the fragment, and finally returns whatever the base class returns.
     */
    @Override
    public boolean handleSingleTapUp(MotionEvent arg0) {
        
        ((EvBaseViewerFragment)fragment).syncInterfaceHandle();

        if (DisplayUtil.isTablet(fragment.getActivity()))
            fragment.onActivityMessage(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
        
        return super.handleSingleTapUp(arg0);
    }
    
    /**
     * This override and the next two only call super and add no behavior.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
    
    @Override
    public void onScroll(int distanceX, int distanceY, int lPressedCX, int lPressedCY) {
        super.onScroll(distanceX, distanceY, lPressedCX, lPressedCY);
    }
    
    @Override
    protected void setActive(boolean isActive) {
        super.setActive(isActive);
    }
    
    @Override
    protected void onZoom(int scale, int prevScale, int postScale) {
        
        // Zoom only while the engine interface is attached
        if(((EvBaseViewerFragment)fragment).isInterfaceAttached())
            super.onZoom(scale, prevScale, postScale);
    }
}
