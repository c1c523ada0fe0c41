package com.privenex.polarisoffice6.common.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.docview.handle.SelectionOverlay;

/**
 * The list the inline popup's more button opens: the selection's edit items the inline row
 * leaves out. layoutFor sizes it to the items it holds; with none the more button is not offered.
 */
class InlineSubPopup extends PopupWindow {

	int itemCount = 0;
	private LinearLayout itemLayout;

	InlineSubPopup(Context context) {
		super(context);
		setOutsideTouchable(true);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(itemLayout);
	}

	void layoutFor(SelectionOverlay state, int category) {
		itemCount = itemLayout.getChildCount();
		itemLayout.measure(0, 0);
		setWidth(itemLayout.getMeasuredWidth());
		setHeight(itemLayout.getMeasuredHeight());
	}

	void release() {
		dismiss();
		itemLayout.removeAllViews();
		itemCount = 0;
	}
}
