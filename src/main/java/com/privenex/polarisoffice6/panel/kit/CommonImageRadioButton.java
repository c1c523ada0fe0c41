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

	/** The pattern image for portrait and for landscape; the current orientation picks one. */
	public void setImageResources(int portraitRes, int landscapeRes) {
		boolean landscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		setBackgroundResource(landscape ? landscapeRes : portraitRes);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setSelected(checked);
	}
}
