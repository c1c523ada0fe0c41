package com.privenex.document.pdf;

import android.view.View;


import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;

/**
 * Action bar of the PDF editor. Its menu holds the single page layout (152), checked while the
 * editor shows one page at a time; picking it switches the page mode. The annotation list (112)
 * and the bookmark list (53) open their screens; the popover's filters keep them to the host's flags.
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
		currentPopup.addItem(112, 0, false, true);
		currentPopup.addItem(53, 0, false, true);
	}

	@Override
	protected void handleItemClick(View item) {
		if (item.getId() == 152) {
			if (fragment.getPageMode() == 2)
				fragment.resetPageMode();
			else
				fragment.setSinglePageMode();
		} else if (item.getId() == 112) {
			fragment.openAnnotList();
		} else if (item.getId() == 53) {
			fragment.openBookmarks();
		}
		super.handleItemClick(item);
	}
}
