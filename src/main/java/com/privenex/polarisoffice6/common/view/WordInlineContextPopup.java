package com.privenex.polarisoffice6.common.view;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

/**
 * The inline popup over text in a word processor document: copy, cut and delete on a range,
 * paste and select all at a plain caret.
 */
public class WordInlineContextPopup extends InlineContextPopup {

	public WordInlineContextPopup(EvBaseViewerFragment editorFrame, View anchorView) {
		super(editorFrame, anchorView);
	}

	@Override
	public boolean canShow() {
		return editorFrame.isInterfaceAttached();
	}

	@Override
	protected void addButtons() {
		if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
			addButton(4);
			addButton(16);
		} else {
			addButton(1);
			addButton(2);
			addButton(3);
		}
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
