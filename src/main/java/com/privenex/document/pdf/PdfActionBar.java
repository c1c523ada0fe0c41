package com.privenex.document.pdf;

import android.view.View;


import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;

/**
 * Action bar of the PDF editor. Its menu holds the single page layout (152), checked while the
 * editor shows one page at a time; picking it switches the page mode.
 */
public class PdfActionBar extends DocumentActionBar {

	private final PdfEditorFragment fragment;

	public PdfActionBar(PdfEditorFragment fragment, ActionBarListener listener, String title) {
		super(fragment, listener, title);
		this.fragment = fragment;
	}

	@Override
	protected ActionBarPopover createPopup(View anchorView) {
		return new ActionBarPopup(document, anchorView, menuItemClickListener);
	}

	@Override
	protected void addRightMenuEntries() {
		super.addRightMenuEntries();
		currentPopup.addItem(152, 0, fragment.getPageMode() == 2, true);
	}

	@Override
	protected void handleItemClick(View item) {
		if (item.getId() == 152) {
			if (fragment.getPageMode() == 2)
				fragment.resetPageMode();
			else
				fragment.setSinglePageMode();
		}
		super.handleItemClick(item);
	}
}
