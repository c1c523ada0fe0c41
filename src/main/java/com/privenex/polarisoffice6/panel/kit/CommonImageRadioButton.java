package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A palette button showing a pattern image (its background); checking it marks it selected.
 */
public class CommonImageRadioButton extends RadioButton {

	public CommonImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setSelected(checked);
	}
}
