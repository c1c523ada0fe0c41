/*
 * Lays the adapter's views out as one horizontal strip, each at its measured width starting from x
 * 0, and scrolls the whole strip with scrollTo. Every adapter change rebuilds all children from
 * scratch, so child index equals adapter position; selection, getSelectedView and the click
 * handlers all rely on this. Horizontal drags past the touch slop are taken from the children and
 * scroll the strip, and setSelection centres the selected child at the next layout.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of page thumbnails side by side, scrolled sideways. A tap on a thumbnail is an item
 * click and selects it, a long press an item long click; the selected thumbnail is marked selected.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	protected int selectedPosition = INVALID_POSITION;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean landscape;
	protected boolean masterLayout;
	private boolean scrollToSelected;
	private float downX, lastX;

	/**
	 * Both a change and an invalidation recreate every child.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is released first so its changes no longer rebuild this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == position);
		scrollToSelected = true;   // once laid out: a list just filled has no positions yet
		requestLayout();
	}

	/** Scrolls sideways to x, within the row's thumbnails. */
	private void scrollWithin(int x) {
		// Clamps x to the range 0 to strip end minus view width. With a 1000 px strip in a 400 px
		// view, 700 becomes 600 and -50 becomes 0; a strip narrower than the view stays at 0.
		int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		scrollTo(Math.max(0, Math.min(x, end - getWidth())), 0);
	}

	/** A finger moved sideways past the touch slop scrolls the row (the thumbnail under it is not tapped). */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			downX = lastX = ev.getX();
		// True only for a move farther than the slop from the down point; later events then come
		// to onTouchEvent, and shorter moves stay taps on the child.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE)
			scrollWithin(getScrollX() + (int) (lastX - ev.getX()));
		lastX = ev.getX();
		return true;
	}

	public void setSelectedItem(int position) {
		setSelection(position);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Lays the thumbnails out again for the page orientation and the master view. */
	public void setItemLayout(boolean master, boolean landscape, boolean refresh) {
		this.masterLayout = master;
		this.landscape = landscape;
		if (refresh)
			rebuild();
		else
			requestLayout();
	}

	public void setMasterLayout(boolean master, boolean landscape, boolean refresh) {
		setItemLayout(master, landscape, refresh);
	}

	public void updateLayout(boolean master, boolean landscape, boolean refresh) {
		setItemLayout(master, landscape, refresh);
	}

	protected void rebuild() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int position = i;
				// No view is passed for reuse, so each rebuild asks the adapter for every item
				// anew.
				View child = adapter.getView(i, null, this);
				child.setOnClickListener(v -> {
					selectedPosition = position;
					for (int j = 0; j < getChildCount(); j++)
						getChildAt(j).setSelected(j == position);
					performItemClick(v, position, adapter.getItemId(position));
					if (getOnItemSelectedListener() != null)   // a list that follows selection (the PDF page strip) is told too
						getOnItemSelectedListener().onItemSelected(this, v, position, adapter.getItemId(position));
				});
				// Without a long-click listener this returns false and the long press is not
				// consumed.
				child.setOnLongClickListener(v -> getOnItemLongClickListener() != null && getOnItemLongClickListener().onItemLongClick(this, v, position, adapter.getItemId(position)));
				// Keeps the selection across rebuilds by marking the same position again.
				child.setSelected(i == selectedPosition);
				addViewInLayout(child, i, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child takes its own width (unspecified) and the parent's height spec. The
			// widths add up, the height is that of the tallest child, and resolveSize fits both to
			// the specs.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		View v = getSelectedView();
		// Centres the selected child: in a 400 px view, a 120 px child at left 480 gives a scroll
		// of 480 - 140 = 340, which is then clamped.
		if (scrollToSelected && v != null)
			scrollWithin(v.getLeft() - (getWidth() - v.getWidth()) / 2);
		// Cleared after each layout so later layouts keep the user's scroll position.
		scrollToSelected = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
