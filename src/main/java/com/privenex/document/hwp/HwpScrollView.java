/*
 * Edit view that syncs the viewer fragment's interface handle before each touch-up is processed,
 * and ignores screen layout changes until the engine interface is attached.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class HwpScrollView extends HwpEditView {

	public HwpScrollView(DocumentFragment baseFragment, PhSurfaceView engineView) {
		super(baseFragment, engineView);
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {
		EvBaseViewerFragment viewerFragment = (EvBaseViewerFragment)docFragment;
		// Synced before super.onTouchUp so the inherited touch-up logic sees the current handle.
		viewerFragment.syncInterfaceHandle();
		return super.onTouchUp(e);
	}

	@Override
	protected void changeScreenLayout(int w, int h, int oldw) {
		if(((EvBaseViewerFragment)docFragment).isInterfaceAttached() == false)
			return;

		super.changeScreenLayout(w, h, oldw);
	}
}
