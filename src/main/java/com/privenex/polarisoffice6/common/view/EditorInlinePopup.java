package com.privenex.polarisoffice6.common.view;

import android.view.View;

import com.privenex.document.word.WordDocumentFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * The inline popup of the hosted Word and HWP editors: the word processor's text buttons, the
 * review bar while a Word document's changes are tracked, and the link editor at a link.
 */
public class EditorInlinePopup extends WordInlineContextPopup {

	public EditorInlinePopup(EvBaseViewerFragment editorFrame, View anchorView) {
		super(editorFrame, anchorView);
	}

	@Override
	protected void addButtons() {
		super.addButtons();
		if (editorFrame instanceof WordDocumentFragment && TraceAPI.getInstance().isTrackingEnabled())
			addButton(95);
		if (HyperLinkAPI.getInstance().getHyperLinkInfo().hasLink)
			addButton(24);
	}
}
