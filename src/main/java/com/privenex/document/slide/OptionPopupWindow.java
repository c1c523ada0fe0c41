package com.privenex.document.slide;

import android.content.Context;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarFilter;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringIds;

/**
 * Action bar of the slide editor. Its menus are built by createActionView; the edit bar it
 * creates asks it (as the bar filter) on a swipe over the bar, which switches the document
 * between the view and edit bars.
 */
public class OptionPopupWindow extends DocumentActionBar implements ActionBarFilter {

	protected PptMainFragment fragment;
	protected Context context;
	protected View.OnClickListener callback;
	protected DocumentActionBar2 menuHandler;

	public OptionPopupWindow(PptMainFragment fragment, ActionBarListener listener, String title) {
		super(fragment, listener, title);
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.callback = menuItemClickListener;
		this.menuHandler = createMenuHandler(fragment);
		joinEditBar(menuHandler, false);
	}

	@Override
	protected ActionBarPopover createPopup(View anchorView) {
		return createActionView(anchorView);
	}

	protected ActionBarPopover createActionView(View anchorView) {
		return new ActionBarPopup(fragment, anchorView, callback);
	}

	protected DocumentActionBar2 createMenuHandler(PptMainFragment fragment) {
		return new DocumentActionBar2(fragment, fragment, this);
	}

	/** The menu: the slide note (49) and the slide transition (117). */
	@Override
	protected void addRightMenuEntries() {
		super.addRightMenuEntries();
		currentPopup.addItem(49, 0, false, true);
		((ActionBarPopup) currentPopup).addItem(117, 0, R.string.dm_slide_transition, true);
	}

	/** The bar's item set changed (type is the new mode): the bar is laid out for it again. */
	public void onItemChanged(int type) {
		setMode(type);
	}

	/** Entering or leaving the slide master lays the bar out again for the current mode. */
	public void updateMasterMode() {
		onItemChanged(documentMode);
	}

	@Override
	public boolean accept(boolean bEditable, boolean bSelected) {
		return switchBarOnSwipe(bEditable);
	}
}
