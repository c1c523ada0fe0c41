package com.privenex.document.hwp;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarFilter;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringIds;

/**
 * Action bar of the HWP editor. Its menus come from createPopover; the menu handler it creates asks it (as the bar filter)
 * whether a command is offered: only editable documents get commands.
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
		// the edit bar's file, menu and insert buttons act as this bar's; its menus' items go to the document
		menuHandler.setMainClickListener(mainClickListener);
		menuHandler.setClickListener(menuItemClickListener);
		menuHandler.setPropertyClickListener(propertyClickListener);
	}

	/** The edit bar's Insert button opens the edit bar's insert menu. */
	@Override
	protected void showRightMenu(View view) {
		if (view.getId() != IdRes.actionbar_insert) {
			super.showRightMenu(view);
			return;
		}
		dismissActiveMenu();
		ActionBarPopup popup = menuHandler.createPopupMenu(view);
		popup.addItem(18, 0, StringIds.dm_table, true);   // the insert commands the editor handles
		popup.addItem(19, 0, R.string.dm_shape, true);
		popup.addItem(23, 0, StringIds.dm_insert_image, true);
		popup.addItem(24, 0, StringIds.dm_camera, true);
		popup.addItem(118, 0, StringIds.dm_insert_video, true);
		popup.addItem(133, 0, StringIds.dm_etc, true);   // the rest of the editor's options
		popup.setOutsideTouchable(true);
		popup.show(ActionBarDefine.ActionBarItem.INSERT_MENU, view);
		currentPopup = popup;
	}

	/** The property button opens the format panel of what is selected. */
	@Override
	protected void onExtraClick(View v) {
		menuHandler.showEditPanel(0);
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
		return bEditable;
	}
}
