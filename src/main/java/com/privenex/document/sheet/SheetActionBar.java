package com.privenex.document.sheet;

import android.view.View;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.office.PhBaseDefine;

/**
 * Action bar of the sheet editor.
 */
public class SheetActionBar extends DocumentActionBar {

	public SheetActionBar(SheetEditorFragment fragment, ActionBarListener listener, String title) {
		super(fragment, listener, title);
	}

	/** The property button opens the format panel of what is selected. */
	@Override
	protected void onExtraClick(View v) {
		document.onActivityMessage(PhBaseDefine.ActivityMsg.eOnShowEditPanel, 0, 0, 0, 0, 0);
	}

	@Override
	protected ActionBarPopover createPopup(View anchorView) {
		return new ActionBarPopup(document, anchorView, menuItemClickListener);
	}

	/** The menu: find and replace (the find bar with its replace option). */
	@Override
	protected void addRightMenuEntries() {
		super.addRightMenuEntries();
		currentPopup.addItem(4, 0, false, true);
	}
}
