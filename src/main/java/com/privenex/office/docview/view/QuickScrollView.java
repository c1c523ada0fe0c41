package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The quick scroll bar at the right of the document: a thumb whose length is the share of the
 * document the view shows, placed at the share of it scrolled past.
 */
public class QuickScrollView extends View
{
	private final Paint paint = new Paint();
	private final int scrollWidth;
	private int viewHeight;
	private int scrollRange;
	private int scrollPos;

	public QuickScrollView(Context context) {
		super(context);
		scrollWidth = (int) (8 * context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.GRAY);
	}

	public int getScrollWidth() { return scrollWidth; }

	public void setViewHeight(int height) {
		viewHeight = height;
		invalidate();
	}

	public void setScrollPos(int pos) {
		scrollPos = pos;
		invalidate();
	}

	public void updateScrollRange(int range) {
		scrollRange = range;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scrollRange <= 0 || viewHeight <= 0)
			return;
		int thumb = Math.min(getHeight(), getHeight() * viewHeight / Math.max(scrollRange, viewHeight));
		int top = Math.max(0, Math.min(getHeight() - thumb, getHeight() * scrollPos / Math.max(scrollRange, viewHeight)));
		canvas.drawRect(0, top, getWidth(), top + thumb, paint);
	}

	public void destroy() {
		scrollRange = 0;
		setVisibility(GONE);
	}
}
