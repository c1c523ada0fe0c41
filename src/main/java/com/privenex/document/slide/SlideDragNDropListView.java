/*
 * Turns taps, long presses, drops and arrow keys on a slide list into calls on a
 * DragNDropListener. This vertical list and the horizontal list both delegate to a
 * SlideDragHelper, whose fields their setters fill, and the helper installs its own item click and
 * long-click listeners in attach. A long press stores the row in dragFrom and shows the indicator.
 * From then on the helper consumes every touch event until ACTION_UP or ACTION_CANCEL. At that
 * point it finds the row under the finger, reports onDrop when that row differs from the start,
 * and then reports onEndAnimation.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The slide list of the landscape slide manager: a tap selects a slide, a long press picks it up
 * and dropping it on another row moves it there.
 */
public class SlideDragNDropListView extends ListView {

	/**
	 * Callbacks the helper makes: onSelect on a tap, onStartAnimation when a drag begins, onDrop
	 * with the old and new positions, onEndAnimation with the target or -1 when a drag ends, and
	 * onNext or onPrevious from arrow keys.
	 */
	public interface DragNDropListener {
		void onDrop(int from, int to);
		void onSelect(View view, int index);
		void onStartAnimation();
		void onEndAnimation(int index);
		void onNext();
		void onPrevious();
		boolean isInMasterMode();
		boolean isHiddenItem();
	}

	/**
	 * Holds all drag and gating state; the setters below write straight into its fields.
	 */
	private final SlideDragHelper drag = new SlideDragHelper();

	public SlideDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attach installs the list's item click and long-click listeners, so setting either
		// listener later would take taps or long presses away from the helper.
		drag.attach(this);
	}

	public void setParent(PptMainFragment parent) {
		drag.parent = parent;
	}

	public void setSlideDragNDropListener(DragNDropListener listener) {
		drag.listener = listener;
	}

	public void setSlideIndicatorView(View indicator) {
		drag.indicator = indicator;
	}

	public void setPaperDirection(boolean portrait) {
		drag.portraitPaper = portrait;
	}

	/**
	 * A long press starts a drag only when both this flag and the move flag are set.
	 */
	public void setDragNDropEnable(boolean enable) {
		drag.dragEnabled = enable;
	}

	/**
	 * Gates only the onSelect call on taps; it does not stop a drag.
	 */
	public void setSlideSelectEnable(boolean enable) {
		drag.selectEnabled = enable;
	}

	public void setSlideMoveEnable(boolean enable) {
		drag.moveEnabled = enable;
	}

	/** Ends a drag under way without dropping it. */
	public void cancelDrag() {
		drag.cancel();
	}

	/**
	 * Scrolls to the row and marks it checked, which has a visible effect only when the list's
	 * choice mode allows checked rows.
	 */
	public void setSelectedItem(int position) {
		setSelection(position);
		setItemChecked(position, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a drag is under way the helper consumes every event, so the list does not scroll
		// under the finger; otherwise the list handles the event as usual.
		return drag.onTouch(ev) || super.onTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In this vertical list, down means the next slide and up the previous one; other keys
		// fall through to the list.
		return drag.onKey(keyCode, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP) || super.onKeyDown(keyCode, event);
	}

	/** Tap, long-press-and-drop and arrow-key handling shared by the two slide lists. */
	static class SlideDragHelper {
		PptMainFragment parent;
		DragNDropListener listener;
		View indicator;
		boolean portraitPaper;
		boolean dragEnabled, selectEnabled, moveEnabled;
		private AdapterView<?> list;
		/**
		 * The adapter position picked up by the long press, or INVALID_POSITION when no drag is
		 * under way.
		 */
		private int dragFrom = INVALID_POSITION;

		void attach(AdapterView<?> list) {
			this.list = list;
			// Taps reach the listener only when selection is enabled; it gets the tapped row view
			// and its position.
			list.setOnItemClickListener((p, v, position, id) -> {
				if (listener != null && selectEnabled)
					listener.onSelect(v, position);
			});
			// Returning true consumes the long press so no click follows it; returning false
			// leaves the press to the list.
			list.setOnItemLongClickListener((p, v, position, id) -> {
				if (listener == null || !dragEnabled || !moveEnabled)
					return false;
				// From here isDragging is true, and onTouch swallows the gesture until it ends.
				dragFrom = position;
				listener.onStartAnimation();
				if (indicator != null)
					indicator.setVisibility(View.VISIBLE);
				return true;
			});
		}

		boolean isDragging() {
			return dragFrom != INVALID_POSITION;
		}

		boolean onTouch(MotionEvent ev) {
			if (dragFrom == INVALID_POSITION)
				return false;
			int action = ev.getActionMasked();
			// Moves are consumed without any further action; only the lifting or cancelling event
			// decides the drop.
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
				return true;
			// Hit-tests the visible children in the list's coordinates shifted by its scroll, and
			// a point between rows leaves to invalid; with first visible position 5 and the finger
			// over the third child, to becomes 7.
			int to = INVALID_POSITION;
			for (int i = 0; i < list.getChildCount(); i++) {
				View c = list.getChildAt(i);
				float x = ev.getX() + list.getScrollX(), y = ev.getY() + list.getScrollY();
				if (x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom())
					to = list.getFirstVisiblePosition() + i;
			}
			int from = dragFrom;
			// Cleared before the callbacks, so a listener that calls cancel sees no drag in
			// progress and reports nothing twice.
			dragFrom = INVALID_POSITION;
			if (indicator != null)
				indicator.setVisibility(View.GONE);
			// A cancel, a drop outside every row or a drop on the starting row counts as no move,
			// and onEndAnimation then gets -1.
			boolean moved = action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from;
			if (moved)
				listener.onDrop(from, to);
			listener.onEndAnimation(moved ? to : -1);
			return true;
		}

		/**
		 * The caller passes the key codes that mean next and previous, so one helper serves both
		 * list orientations.
		 */
		boolean onKey(int keyCode, int nextKey, int previousKey) {
			if (listener == null)
				return false;
			if (keyCode == nextKey)
				listener.onNext();
			else if (keyCode == previousKey)
				listener.onPrevious();
			else
				return false;
			return true;
		}

		/**
		 * Does nothing when no drag is under way, so calling it twice reports onEndAnimation only
		 * once.
		 */
		void cancel() {
			if (dragFrom == INVALID_POSITION)
				return;
			dragFrom = INVALID_POSITION;
			if (indicator != null)
				indicator.setVisibility(View.GONE);
			if (listener != null)
				listener.onEndAnimation(-1);
		}

		/**
		 * Drops the references to the listener, fragment and indicator; after this, taps, long
		 * presses and keys are no longer handled by the helper.
		 */
		void release() {
			listener = null;
			parent = null;
			indicator = null;
		}
	}
}
