/*
 * Restyles the shared pen toolbar for slide documents. After the base constructor builds the
 * buttons, the slide-specific top icons are swapped in, and onStateChanged resets their
 * accessibility descriptions. The highlighter and ruler buttons are touched only when DisplayUtil
 * reports a tablet.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.polarisoffice6.R;

import app.core.util.DisplayUtil;

public class SlideDrawActionBar extends PenToolbar {

	public SlideDrawActionBar( DocumentFragment documentFragment ) {
		super(documentFragment);
		
		// The drawable id in the second slot places the icon above the button text, and 0 in the
		// other slots leaves them empty.
		penButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.toolbar_ico_pen_slide, 0, 0 );
		eraseButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.toolbar_ico_erase_slide, 0, 0 );
		lassoButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.toolbar_ico_lasso_slide, 0, 0 );
		panningButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.toolbar_ico_panning_slide, 0, 0 );
		if(DisplayUtil.isTabletDevice(activity)){
			highlighterButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.toolbar_ico_highlighter_slide, 0, 0 );
			rulerButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.toolbar_ico_ruler_slide, 0, 0 );
		}
		
	}
	
	@Override
	public void onStateChanged(int changeTo) {		
		// The descriptions are set the same way whatever value changeTo has.
		penButton.setContentDescription(activity.getString(R.string.cm_action_bar_pen));
		eraseButton.setContentDescription(activity.getString(R.string.cm_action_bar_pendraw_erase));	
		lassoButton.setContentDescription(activity.getString(R.string.cm_action_bar_pendraw_lasso));
		panningButton.setContentDescription(activity.getString(R.string.cm_action_bar_freedraw_panning));
		if(DisplayUtil.isTabletDevice(activity)){
			highlighterButton.setContentDescription(activity.getString(R.string.dm_highlight));
			rulerButton.setContentDescription(activity.getString(R.string.dm_highlight));
		}
	}
	
}
