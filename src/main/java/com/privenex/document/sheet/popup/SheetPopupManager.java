package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.R;

/**
 * The totals-row menu of a table column: the picked function's index goes to the listener.
 */
public class SheetPopupManager extends PopupWindow {

	public interface TotalsRowSelectListener {
		void onSelected(int nRetIndex);
	}

	private final View parent;

	public SheetPopupManager(Activity activity, View parent, final TotalsRowSelectListener listener) {
		super(activity);
		this.parent = parent;
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				activity.getResources().getStringArray(R.array.sheet_totals_row)));
		list.setOnItemClickListener((p, view, position, id) -> {
			dismiss();
			if (listener != null)
				listener.onSelected(position);
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * Shows the menu of the column at x, y of the parent view.
	 */
	public void show(int column, int x, int y) {
		if (parent != null && parent.getWindowToken() != null)
			showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
	}
}
