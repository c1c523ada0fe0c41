package com.privenex.document.pdf;

import android.view.View;


import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;

/**
 * Action bar of the PDF editor.
 */
public class PdfActionBar extends DocumentActionBar {

	public PdfActionBar(PdfEditorFragment fragment, ActionBarListener listener, String title) {
		super(fragment, listener, title);
	}

	@Override
	protected ActionBarPopover createPopup(View anchorView) {
		return new ActionBarPopup(activity, anchorView, menuItemClickListener);
	}
}
