/*
 * An option popup for the slide show. It supplies an ActionHolder as its action view and a
 * ToolbarActionBar as its menu handler, and after each item change it sets the title's
 * accessibility description to the slide show string.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.document.actionbar.impl.ActionHolder;
import com.privenex.document.actionbar.impl.ToolbarActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.polarisoffice6.StringIds;

public class SlideShowActionBar extends OptionPopupWindow {

	public SlideShowActionBar(PptMainFragment fragment, ActionBarListener listener, String title)
	{
		super(fragment, listener, title);
	}

	@Override
	protected ActionBarPopover createActionView(View view)
	{
		return new ActionHolder(fragment, view, callback);
	}
	
	@Override
	public void onItemChanged(int type) {
		
		super.onItemChanged(type);
		// Set after the superclass has handled the change.
		titleView.setContentDescription(context.getString(StringIds.dm_slide_show));
	}

	@Override
	protected DocumentActionBar2 createMenuHandler(PptMainFragment fragment) {
		// The same fragment is passed as both of the first two arguments.
		return new ToolbarActionBar(fragment,fragment,this);
	}

}
