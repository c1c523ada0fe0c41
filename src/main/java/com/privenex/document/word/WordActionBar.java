package com.privenex.document.word;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarFilter;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBar2;

/**
 * Action bar of the Word editor. Its menus come from createPopover; the menu handler it creates asks it (as the bar filter)
 * whether a command is offered: only editable documents get commands.
 */
public class WordActionBar extends DocumentActionBar implements ActionBarFilter {

	protected WordDocumentFragment fragment;
	protected View.OnClickListener styleType;
	protected DocumentActionBar2 menuHandler;

	public WordActionBar(WordDocumentFragment fragment, ActionBarListener listener, String title) {
		super(fragment, listener, title);
		this.fragment = fragment;
		this.styleType = menuItemClickListener;
		this.menuHandler = createActionBar(fragment);
	}

	@Override
	protected ActionBarPopover createPopup(View anchorView) {
		return createPopover(anchorView);
	}

	protected ActionBarPopover createPopover(View anchorView) {
		return new ActionBarPopup(fragment, anchorView, styleType);
	}

	protected DocumentActionBar2 createActionBar(WordDocumentFragment fragment) {
		return new DocumentActionBar2(fragment, fragment, this);
	}

	@Override
	public boolean accept(boolean bEditable, boolean bSelected) {
		return bEditable;
	}
}
