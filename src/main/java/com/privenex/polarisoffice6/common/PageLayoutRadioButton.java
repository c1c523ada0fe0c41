package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A page layout choice (orientation, margins, columns) of the page layout screen; a checked
 * choice is also marked selected so its picture is highlighted.
 */
public class PageLayoutRadioButton extends RadioButton {

	public PageLayoutRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setSelected(checked);
	}
}
