/*
 * Slide-themed find/replace bar. The constructor applies slide backgrounds and the common text
 * padding to the find field and to the two replace fields, which it looks up through
 * PptMainFragment.findView. The protected hooks forward straight to the base class's find,
 * changeRange and handleListItemClick. setUndoRedoEnabled also refreshes the slide buttons and
 * switches the find field's background between view and edit mode.
 */
package com.privenex.document.slide;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.FindReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

public class SlideFindReplaceActionBar extends FindReplaceActionBar {

	private PptMainFragment slideFragment;
	
	public SlideFindReplaceActionBar(EvBaseViewerFragment activity) {
		super(activity);
		
		checkboxBackgroundRes		= R.drawable.checkbox_selector_slide;
		defaultButton.setBackgroundResource(R.drawable.btn_default_selector_slide);
		
		// The cast requires the fragment to be a PptMainFragment. Any other type throws
		// ClassCastException here.
		slideFragment = (PptMainFragment)activity;
		titleBar.setBackgroundResource( R.drawable.title_bg_pptx );
		titleBarBottom.setBackgroundResource( R.drawable.title_bg_pptx );
		
		slideFragment.findView( R.id.replace_src_edit 	).setBackgroundResource( R.drawable.textfield_selector_slide );
		slideFragment.findView( R.id.replace_dst_edit		).setBackgroundResource( R.drawable.textfield_selector_slide );
		
		// The same horizontal padding with zero vertical padding is applied to all three text
		// fields, so their text lines up.
		int padding = context.getResources().getDimensionPixelSize( R.dimen.common_text_left_padding );
		findEdit.setPadding( padding, 0, padding, 0 );
		slideFragment.findView( R.id.replace_src_edit ).setPadding( padding, 0, padding, 0 );
		slideFragment.findView( R.id.replace_dst_edit ).setPadding( padding, 0, padding, 0 );
	}

	@Override
	protected long getSearchDelay()
	{
		return 1000;
	}

	@Override
	protected void onFindRequested()
	{
		find();
	}
	
	@Override
	protected void onRangeChanged(int nFrom, int nTo)
	{
		changeRange( nFrom, nTo );
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		handleListItemClick(parent, view, position, id);
	}
	@Override
	public void setUndoRedoEnabled(boolean undo, boolean redo) {
		super.setUndoRedoEnabled( undo, redo );
		// Keeps the slide toolbar buttons in step whenever the undo/redo state changes.
		slideFragment.updateSlideButtonsEnabled();
		
		// View mode uses the common text field selector, and edit mode uses the slide one.
		if( activity.isViewMode() ==  true )
			findEdit.setBackgroundResource( R.drawable.textfield_selector_common );
		else
			findEdit.setBackgroundResource( R.drawable.textfield_selector_slide );
	}
}
