/*
 * Draws a palette button whose background is one GradientDrawable. The constructor installs it
 * with white-to-black colours, setGradientColors replaces the two colours, and setGradientType
 * switches between linear and radial and picks the orientation. Checking the button also sets its
 * selected state, so state-based drawing follows the check.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A palette button showing a two-colour gradient. The gradient type is linear (0) or radial (1);
 * the direction picks the orientation of a linear gradient (0 to 7, clockwise from top-bottom).
 */
public class CommonGradientRadioButton extends RadioButton {

	private static final GradientDrawable.Orientation[] ORIENTATIONS = {
			GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,
			GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL,
			GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR,
			GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR };

	private final GradientDrawable gradient = new GradientDrawable();
	private int startColor = 0xFFFFFFFF;
	private int endColor = 0xFF000000;

	public CommonGradientRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		gradient.setColors(new int[] { startColor, endColor });
		setBackground(gradient);
	}

	public void setGradientColors(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
		gradient.setColors(new int[] { startColor, endColor });
	}

	/**
	 * Any direction is folded into the eight orientations: 9 becomes 1 (TR_BL), and -3 becomes 3
	 * (BR_TL).
	 */
	public void setGradientType(int type, int direction) {
		gradient.setGradientType(type == 1 ? GradientDrawable.RADIAL_GRADIENT : GradientDrawable.LINEAR_GRADIENT);
		// The radius is half the width at the time of this call, or 0.5 before layout when the
		// width is 0. It is not recomputed when the size changes later.
		if (type == 1)
			gradient.setGradientRadius(Math.max(getWidth(), 1) / 2f);
		gradient.setOrientation(ORIENTATIONS[Math.abs(direction) % ORIENTATIONS.length]);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setSelected(checked);
	}
}
