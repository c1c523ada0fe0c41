package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Slide edit touch handling. It syncs the interface handle before each tap and ignores scroll
 * changes while the interface is detached.
 */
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
	public boolean onTap(final MotionEvent e) {
		((EvBaseViewerFragment)baseFragment).syncInterfaceHandle();
			
		// The handle is synced before the base tap handling runs.
		return super.onTap(e);

	}

	@Override
	public void onLongPress(final MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public void onViewportChanged(final int width, final int height, final int draw_width, final int draw_height) {
		super.onViewportChanged(width, height, draw_width, draw_height);
	}
	
	@Override
	protected void onEditModeChanged(boolean isEdit){
		super.onEditModeChanged(isEdit);
	}
	
	@Override
	protected void onScrollChanged(final int l, final int t, final int added_height) {
		
		// Scroll only while the interface is attached
		if(((EvBaseViewerFragment)baseFragment).isInterfaceAttached()){
			super.onScrollChanged(l, t, added_height);
		}
		
	}
}
