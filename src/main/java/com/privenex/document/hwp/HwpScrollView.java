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
		EvBaseViewerFragment viewerFragment = (EvBaseViewerFragment)baseFragment;
		// The interface handle is synced before the base touch-up handling runs.
		viewerFragment.syncInterfaceHandle();
		return super.onTouchUp(e);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw) {
		// Size changes are dropped until the engine interface is attached, so the base handler
		// never sees them.
		if(((EvBaseViewerFragment)baseFragment).isInterfaceAttached() == false)
			return;

		super.onSizeChanged(w, h, oldw);
	}
}
