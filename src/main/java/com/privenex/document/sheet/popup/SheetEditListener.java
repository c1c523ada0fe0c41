/*
 * Shows every name of the ArrayIds.all string array in a list under the anchor view and passes the
 * tapped name to the function listener. The type given at construction is only stored and returned
 * by getType.
 */
package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.ArrayIds;

/**
 * The function list shown from the function button: picking a name hands it to the function
 * listener and closes the list.
 */
public class SheetEditListener extends PopupWindow {

	public interface FunctionListener {
		void onFunctionSelected(String function);
	}

	public interface OnFunctionSelectedListener {
		void onFunctionSelected(String function);
	}

	private final View anchor;
	private final int type;
	private FunctionListener functionListener;

	public SheetEditListener(Activity activity, View anchor, int type) {
		super(activity);
		this.anchor = anchor;
		this.type = type;
		final String[] names = activity.getResources().getStringArray(ArrayIds.all);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		// The adapter is built on the same names array, so position indexes it directly; the popup
		// closes even when no listener is set.
		list.setOnItemClickListener((parent, view, position, id) -> {
			dismiss();
			if (functionListener != null)
				functionListener.onFunctionSelected(names[position]);
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public int getType() {
		return type;
	}

	public void setFunctionListener(FunctionListener listener) {
		this.functionListener = listener;
	}

	public void show() {
		// Skips the call while the list is already showing or when the anchor is not attached to a
		// window.
		if (!isShowing() && anchor != null && anchor.getWindowToken() != null)
			showAsDropDown(anchor);
	}
}
