package com.privenex.document.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The bookmark list. A tap on a row's leading square (as wide as the row is high) toggles its
 * children in normal mode (1) and its check in edit mode (2); a tap elsewhere clicks the row. In
 * edit mode a row dragged onto another is moved before or after it, by which half it is dropped on.
 */
public class PdfBookmarkDragNDropListView extends ListView {

	public interface DragListener {
		void onItemClick(View viewContent, int position);
		void onItemDown(View downView);
		void onItemMoved(int deleteRow, int moveStartRow, boolean side);
		void onExpandToggle(View viewContent, int position);
		void onItemCheck(View viewContent, int position);
		void onDragPositionChanged(int position);
	}

	private DragListener listener;
	private View indicator;
	private int listMode = 1;
	private int downPosition = INVALID_POSITION;
	private boolean dragging = false;

	public PdfBookmarkDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPdfBookmarkDragNDropListener(DragListener listener) { this.listener = listener; }
	public void setIndicatorView(View indicator) { this.indicator = indicator; }
	public void setListManagerMode(int mode) { listMode = mode; }

	private View rowAt(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener == null)
			return super.onTouchEvent(ev);
		int x = (int) ev.getX(), y = (int) ev.getY();
		int position = pointToPosition(x, y);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPosition = position;
			dragging = false;
			listener.onItemDown(position == INVALID_POSITION ? null : rowAt(position));
			return true;
		case MotionEvent.ACTION_MOVE:
			if (listMode == 2 && downPosition != INVALID_POSITION && position != INVALID_POSITION && position != downPosition) {
				dragging = true;
				if (indicator != null) indicator.setVisibility(VISIBLE);
				listener.onDragPositionChanged(position);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (indicator != null) indicator.setVisibility(GONE);
			if (downPosition == INVALID_POSITION || position == INVALID_POSITION) {
				return true;
			}
			View row = rowAt(position);
			if (dragging) {
				listener.onItemMoved(downPosition, position, row != null && y > row.getTop() + row.getHeight() / 2);
			} else if (position == downPosition) {
				if (row != null && x < row.getHeight()) {
					if (listMode == 2) listener.onItemCheck(row, position);
					else listener.onExpandToggle(row, position);
				} else {
					listener.onItemClick(row, position);
				}
			}
			dragging = false;
			downPosition = INVALID_POSITION;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (indicator != null) indicator.setVisibility(GONE);
			dragging = false;
			downPosition = INVALID_POSITION;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
