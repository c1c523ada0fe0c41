/*
 * Fits InlineContextPopup to the viewer: it can show only while the viewer fragment reports its
 * interface attached, always adds the same two buttons and always asks to be shown. Clearing the
 * selection goes through EvInterface's IClearFrameSet.
 */
package com.privenex.polarisoffice6.common.popup;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;

/** The inline popup of the read-only viewer: copy and select all. */
public class ViewerContextPopup extends InlineContextPopup {

	private final EvBaseViewerFragment viewerFrame;

	public ViewerContextPopup(EvBaseViewerFragment viewerFrame, View anchorView) {
		super(viewerFrame, anchorView);
		this.viewerFrame = viewerFrame;
	}

	@Override
	public boolean canShow() {
		return viewerFrame.isInterfaceAttached();
	}

	@Override
	protected void addButtons() {
		addButton(1);
		addButton(16);
	}

	@Override
	protected boolean shouldShow() {
		// True even with no buttons; the decision rests on canShow.
		return true;
	}

	@Override
	protected void clearSelection() {
		EvInterface.getInterface().IClearFrameSet();
	}
}
