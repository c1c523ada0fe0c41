/*
 * A touch handler for the slide editing view, built on the shared gesture processor. It syncs the
 * fragment's engine interface handle before a single tap is handled, and it drops scroll events
 * while the interface is not attached. Long press and view sizing pass straight to the superclass.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SlideEditTouchHandler extends SlideGestureProc {

	public SlideEditTouchHandler(DocumentFragment fragment, PhSurfaceView surfaceView) {
		super(fragment, surfaceView);

		if (fragment instanceof SecSlideEditFragment) {
			SecSlideEditFragment secSlideEditFragment = (SecSlideEditFragment)fragment;
		}
	}

	//////////////////////////////////////////////////////
	//////////////////////////////////////////////////////

	@Override
	public boolean handleSingleTapUp(final MotionEvent e) {
		((EvBaseViewerFragment)docFragment).syncInterfaceHandle();
			
		// The handle sync above runs before the tap is handed to the superclass.
		return super.handleSingleTapUp(e);

	}

	@Override
	public void onLongPress(final MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public void applyViewSize(final int width, final int height, final int draw_width, final int draw_height) {
		super.applyViewSize(width, height, draw_width, draw_height);
	}
	
	@Override
	public boolean onScrollEvent(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		
		// Scroll only while the interface is attached
		if(((EvBaseViewerFragment)docFragment).isInterfaceAttached()){
			return super.onScrollEvent(e1, e2, distanceX, distanceY);
		}
		// Returning false reports the scroll as not handled.
		return false;
	}
}
