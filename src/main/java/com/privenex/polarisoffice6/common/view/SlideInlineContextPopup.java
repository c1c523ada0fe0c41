package com.privenex.polarisoffice6.common.view;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

/**
 * The inline popup over a selection on a slide: copy, cut and delete. In master mode, where a
 * master's placeholders may not be removed, delete is left out.
 */
public class SlideInlineContextPopup extends InlineContextPopup {

	private boolean masterMode;

	public SlideInlineContextPopup(EvBaseViewerFragment editorFrame, View anchorView) {
		super(editorFrame, anchorView);
	}

	public void setMasterMode(boolean master) {
		masterMode = master;
	}

	@Override
	public boolean canShow() {
		return editorFrame.isInterfaceAttached();
	}

	@Override
	protected void addButtons() {
		addButton(1);
		addButton(2);
		if (!masterMode)
			addButton(3);
	}

	@Override
	protected boolean shouldShow() {
		return buttonCount > 0;
	}

	@Override
	protected void clearSelection() {
		EvInterface.getInterface().IClearFrameSet();
	}
}
