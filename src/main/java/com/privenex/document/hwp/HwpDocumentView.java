package com.privenex.document.hwp;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarFilter;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.polarisoffice6.StringIds;

/**
 * Action bar of the HWP editor. Its menus come from createPopover; the edit bar it creates asks it (as the bar filter)
 * on a swipe over the bar, which switches the document between the view and edit bars.
 */
public class HwpDocumentView extends DocumentActionBar implements ActionBarFilter {

	protected HwpWordFragment fragment;
	protected View.OnClickListener callback;
	protected DocumentActionBar2 menuHandler;

	public HwpDocumentView(HwpWordFragment fragment, ActionBarListener listener, String title) {
		super(fragment, listener, title);
		this.fragment = fragment;
		this.callback = menuItemClickListener;
		this.menuHandler = createActionBar(fragment);
		joinEditBar(menuHandler, true);
	}

	@Override
	protected ActionBarPopover createPopup(View anchorView) {
		return createPopover(anchorView);
	}

	protected ActionBarPopover createPopover(View anchorView) {
		return new ActionBarPopup(fragment, anchorView, callback);
	}

	/** The menu: find and replace, page layout, bookmarks, track changes, view settings, read aloud. */
	@Override
	protected void addRightMenuEntries() {
		super.addRightMenuEntries();
		ActionBarPopup menu = (ActionBarPopup) currentPopup;
		menu.addItem(4, 0, false, true);
		menu.addItem(9, 0, StringIds.dm_page_layout, true);
		menu.addItem(53, 0, false, true);
		menu.addItem(322, 0, StringIds.word_trace_title, true);
		menu.addItem(121, 0, false, true);
		menu.addItem(7, 0, false, true);
	}

	protected DocumentActionBar2 createActionBar(HwpWordFragment fragment) {
		return new DocumentActionBar2(fragment, fragment, this);
	}

	@Override
	public boolean accept(boolean bEditable, boolean bSelected) {
		return switchBarOnSwipe(bEditable);
	}
}
