/*
 * Builds a drop-down of text rows from the sheet_cell_menu string array and reports each tap to
 * one listener. Rows are numbered from 1. The first five are reported as themselves with
 * isFunction false; later rows are renumbered from 1 with isFunction true.
 */
package com.privenex.document.sheet.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.R;

/**
 * The function button's menu: rows 1 to 5 pick what the cell input inserts, the rows after them
 * open a function category. Picks go to the item listener.
 */
public class CellMenuPopup extends PopupWindow {

	public interface OnItemClickListener {
		void onItemSelected(int item, boolean isFunction);
	}

	private static final int INSERT_ITEMS = 5;

	private final SheetEditorFragment fragment;
	private final View anchor;
	private OnItemClickListener itemListener;

	public CellMenuPopup(SheetEditorFragment fragment, View anchor) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.anchor = anchor;
		LinearLayout list = new LinearLayout(fragment.getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		String[] names = fragment.getResources().getStringArray(R.array.sheet_cell_menu);
		for (int i = 0; i < names.length; i++) {
			// Example: the seventh row has item 7 and is reported as onItemSelected(2, true).
			final int item = i + 1;
			TextView row = new TextView(fragment.getActivity());
			row.setText(names[i]);
			row.setPadding(24, 16, 24, 16);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the listener runs; a tap with no listener set only
					// closes it.
					dismiss();
					if (itemListener != null) {
						if (item <= INSERT_ITEMS)
							itemListener.onItemSelected(item, false);
						else
							itemListener.onItemSelected(item - INSERT_ITEMS, true);
					}
				}
			});
			list.addView(row);
		}
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setItemListener(OnItemClickListener listener) {
		this.itemListener = listener;
	}

	public void show() {
		// Does nothing while the menu is already showing or while the anchor has no window token,
		// that is, while it is not attached to a window.
		if (!isShowing() && anchor != null && anchor.getWindowToken() != null)
			showAsDropDown(anchor);
	}
}
