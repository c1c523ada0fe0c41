package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The animation list; a tapped row is opened, and in manage mode (2) a row whose move handle
 * was taken (setMove) is dropped on the row under the finger, and the listener is told the move.
 */
public class SlideAnimationDragNDropListView extends ListView {

	public interface SlideAnimationDragListener {
		void onItemClicked(android.view.View v, int position);
		void onItemSelected(int position);
		void onItemMoved(int animationIndex, int triggerIndex);
		void onDragEnded(android.view.View view);
	}

	private SlideAnimationDragListener listener;
	private int mode = 1;
	private int dragFrom = INVALID_POSITION;

	public SlideAnimationDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideAnimationDragNDropListener(SlideAnimationDragListener listener) {
		this.listener = listener;
	}

	public void setListManagerMode(int mode) {
		this.mode = mode;
		resetDrag();
	}

	/** Takes the row at position for dragging. */
	public void setMove(int position) {
		dragFrom = position;
		if (listener != null)
			listener.onItemSelected(position);
	}

	public void resetDrag() {
		dragFrom = INVALID_POSITION;
	}

	/** Outside manage mode a tapped row is handed to the listener (which opens it). */
	@Override
	public boolean performItemClick(android.view.View view, int position, long id) {
		if (mode != 2 && listener != null)
			listener.onItemClicked(view, position);
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode != 2 || dragFrom == INVALID_POSITION)
			return super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			int from = dragFrom;
			resetDrag();
			if (listener != null) {
				if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from)
					listener.onItemMoved(from, to);
				listener.onDragEnded(to == INVALID_POSITION ? null : getChildAt(to - getFirstVisiblePosition()));
			}
		}
		return true;
	}
}
