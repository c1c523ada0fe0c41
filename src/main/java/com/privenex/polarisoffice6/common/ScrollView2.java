package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A vertical scroll view that can bring its selected child view into sight.
 */
public class ScrollView2 extends ScrollView {

	public View selectedView;

	public ScrollView2(Context context) {
		super(context);
	}

	public ScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Scrolls just enough to show the whole selected view. */
	public void scrollToSelected() {
		if (selectedView == null)
			return;
		Rect rect = new Rect();
		selectedView.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(selectedView, rect);
		int delta = computeScrollDeltaToGetChildRectOnScreen(rect);
		if (delta != 0)
			smoothScrollBy(0, delta);
	}
}
