/*
 * Keeps the last touch point and a visible flag set from each MotionEvent given to drawPointer. It
 * invalidates after each change so that onDraw paints a filled circle of 12 dp, 36 pixels at
 * density 3, in the paint's colour.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the slide show laser pointer: a dot where the finger is, cleared when the finger lifts.
 */
public class PointerDrawView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x, y;
	private boolean shown;

	public PointerDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFF0000);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void drawPointer(MotionEvent e) {
		x = e.getX();
		y = e.getY();
		int action = e.getActionMasked();
		// The point is still stored on up or cancel, but the dot stays hidden until the next down
		// or move.
		shown = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		invalidate();
	}

	public void clearPointer() {
		shown = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (shown)
			canvas.drawCircle(x, y, 12 * getResources().getDisplayMetrics().density, paint);
	}
}
