/*
 * Builds the inline popup over a sheet selection. It may show only while the fragment has its
 * engine interface attached, shows only once at least one button has been added, and clears the
 * selection through the shared engine interface's frame set.
 */
package com.privenex.polarisoffice6.common.view;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

/**
 * The inline popup over a sheet selection: copy, cut, paste and delete.
 */
public class SheetContextPopup extends InlineContextPopup {

	public SheetContextPopup(EvBaseViewerFragment editorFrame, View anchorView) {
		super(editorFrame, anchorView);
	}

	@Override
	public boolean canShow() {
		return editorFrame.isInterfaceAttached();
	}

	@Override
	protected void addButtons() {
		addButton(1);
		addButton(2);
		addButton(4);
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
