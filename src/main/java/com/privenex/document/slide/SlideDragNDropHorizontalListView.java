package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The slide list of the portrait slide manager; it behaves as SlideDragNDropListView does, side
 * by side.
 */
public class SlideDragNDropHorizontalListView extends HorizontalListView {

	private final SlideDragNDropListView.SlideDragHelper drag = new SlideDragNDropListView.SlideDragHelper();

	public SlideDragNDropHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drag.attach(this);
	}

	public void setParent(PptMainFragment parent) {
		drag.parent = parent;
	}

	public void setSlideDragNDropListener(SlideDragNDropListView.DragNDropListener listener) {
		drag.listener = listener;
	}

	public void setSlideIndicatorView(View indicator) {
		drag.indicator = indicator;
	}

	public void setPaperDirection(boolean portrait) {
		drag.portraitPaper = portrait;
	}

	public void setDragNDropEnable(boolean enable) {
		drag.dragEnabled = enable;
	}

	public void setSlideSelectEnable(boolean enable) {
		drag.selectEnabled = enable;
	}

	public void setSlideMoveEnable(boolean enable) {
		drag.moveEnabled = enable;
	}

	/** Ends a drag under way without dropping it. */
	public void resetDrag() {
		drag.cancel();
	}

	public void release() {
		drag.release();
		setAdapter(null);
	}

	/** A thumbnail picked up by a long press: the rest of the gesture comes to the list. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return drag.isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return drag.onTouch(ev) || super.onTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return drag.onKey(keyCode, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT) || super.onKeyDown(keyCode, event);
	}
}
