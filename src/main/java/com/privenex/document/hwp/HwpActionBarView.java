/*
 * Supplies the HWP document view with toolbar-style parts: the popover is an ActionHolder bound to
 * the fragment, the anchor view and the callback, and the action bar is a ToolbarActionBar given
 * the fragment twice and this view.
 */
package com.privenex.document.hwp;

import android.view.View;

import com.privenex.document.actionbar.impl.ActionHolder;
import com.privenex.document.actionbar.impl.ToolbarActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.DocumentActionBar2;

public class HwpActionBarView extends HwpDocumentView {

	public HwpActionBarView(HwpWordFragment baseFragment, ActionBarListener callback, String styletype) {
		super(baseFragment, callback, styletype);
	}

	@Override
	protected ActionBarPopover createPopover(View v) {
		return new ActionHolder(fragment, v, callback);
	}

	@Override
	protected DocumentActionBar2 createActionBar(HwpWordFragment fragment){
		return new ToolbarActionBar(fragment, fragment, this);
	}
}
