package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.polarisoffice6.common.ScrollView2;

/** The scrolling body of an edit panel; initialize brings it back to the top. */
public class EditPanelBodyScrollView extends ScrollView2 {

	public EditPanelBodyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize() {
		scrollTo(0, 0);
	}
}
