/*
 * Wheel button whose click step changes only for the lineOpacityAll control.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.common.widget.WheelButton;
import com.privenex.polarisoffice6.IdRes;

public class WheelPanelButton extends WheelButton {

	public WheelPanelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public void onClick(View v) {
		if (getId() == IdRes.lineOpacityAll) {
			// Leaving position 0 with next, or position 100 with prev, uses a tenth of the range,
			// truncated; a range of 0 to 100 gives 10. Other clicks use baseStep.
			if ((gallery.getSelectedItemPosition() == 0 && v.getId() == IdRes.sb_next) || (gallery.getSelectedItemPosition() == 100 && v.getId() == IdRes.sb_prev)) {
				step = (int) ((maxValue - minValue) * 0.1);
			} else {
				step = baseStep;
			}
		}
		
		super.onClick(v);
	}
}
