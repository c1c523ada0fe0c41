package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.ui.ToolbarBitmaps;

/**
 * A palette button that shows one colour as a filled square; the bitmaps of the host draw the
 * "no colour" mark for a transparent colour.
 */
public class CommonColorRadioButton extends RadioButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;
	private ToolbarBitmaps bitmaps;

	public CommonColorRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void setCommonInterface(ToolbarBitmaps bitmaps) {
		this.bitmaps = bitmaps;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int inset = isChecked() ? 2 : 6;
		if (color == 0 && bitmaps != null && bitmaps.getNoneBitmap() != null) {
			canvas.drawBitmap(bitmaps.getNoneBitmap(), inset, inset, null);
			return;
		}
		paint.setColor(color);
		paint.setAlpha(isEnabled() ? 255 : 80);
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
	}
}
