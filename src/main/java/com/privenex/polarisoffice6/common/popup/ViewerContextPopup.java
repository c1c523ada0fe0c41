package com.privenex.polarisoffice6.common.popup;

import android.view.View;

import com.privenex.document.word.WordDocumentFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;

/** The inline popup of the read-only viewer and the hosted editors: copy and select all, and in an editor review and link editing. */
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
		// in a Word editor: the review bar while changes are tracked; in an editor: the link editor at a link
		if (viewerFrame instanceof WordDocumentFragment && TraceAPI.getInstance().isTrackingEnabled())
			addButton(95);
		if (viewerFrame instanceof EvBaseEditorFragment && HyperLinkAPI.getInstance().getHyperLinkInfo().hasLink)
			addButton(24);
	}

	@Override
	protected boolean shouldShow() {
		return true;
	}

	@Override
	protected void clearSelection() {
		EvInterface.getInterface().IClearFrameSet();
	}
}
