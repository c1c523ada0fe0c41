/*
 * Keeps a suggestion list view inside the document layout that filters function names by prefix as
 * the user types. Names and descriptions come from two parallel string-array resources, and entry
 * i of one belongs to entry i of the other. updateSuggestions rebuilds the shared items list,
 * refreshes the adapter, moves the view with RelativeLayout margins, and shows the view only when
 * something matched. Picking a row by click or Enter replaces the formula text with its prefix
 * plus the chosen name and "()".
 */
package com.privenex.document.sheet.formula;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;

public class FunctionAutoCompletePopup implements AdapterView.OnItemClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
	private View popupView;
	private ListView listView;
	private FunctionAdapter adapter;
	private ArrayList<FunctionItem> items;
	private SheetEditorFragment fragment;
	private Activity activity;
	/**
	 * Index of the highlighted row, or -1 when nothing is selected. Enter uses it as the row to
	 * insert.
	 */
	private int selectedPosition = -1;

	private String[] functionNames;
	/**
	 * Read by the same index as functionNames, so it needs at least as many entries.
	 */
	private String[] functionDescriptions;

	private RelativeLayout docLayout;

	class FunctionItem {
		private String name;
		private String description;

		public FunctionItem(String name, String description) {
			this.name = name;
			this.description = description;
		}

		public String getDescription(){
			return description;
		}

		public String getName() {
			return name;
		}
    }

	/**
	 * Shares the outer items list, so clearing or filling items followed by notifyDataSetChanged
	 * is enough to refresh it. Each row shows only the description text.
	 */
	class FunctionAdapter extends ArrayAdapter<FunctionItem> {
		private ArrayList<FunctionItem> items;
		private int layoutRes;

		public FunctionAdapter(Context context, int layoutRes, ArrayList<FunctionItem> objects) {
			super(context, layoutRes, objects);
			this.items = objects;
			this.layoutRes = layoutRes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Reuses a recycled row when there is one and inflates a new row only when there is
			// none.
			if (v == null)
				v = View.inflate(activity, layoutRes, null);

			TextView functionDescription = (TextView) v.findViewById(IdRes.functionFormat);
			functionDescription.setText(items.get(position).getDescription());

			return v;
		}
	}

	public FunctionAutoCompletePopup(SheetEditorFragment fragment) {
		this.fragment = fragment;
		activity = fragment.getActivity();

		functionNames = this.fragment.getResources().getStringArray(ArrayIds.all);
		functionDescriptions = this.fragment.getResources().getStringArray(ArrayIds.sub_all);

		items = new ArrayList<FunctionItem>();
		setupPopup();
	}

	private void setupPopup() {
		popupView = View.inflate(activity, LayoutIds.popover_function_auto_complete, null);
		listView = (ListView) popupView.findViewById(IdRes.function_list);
		adapter = new FunctionAdapter(activity, LayoutIds.listitem_function_auto_complete, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		docLayout = (RelativeLayout)fragment.findViewById(IdRes.docViewLayout);

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The popup lives inside docViewLayout as a wrap_content child, so positioning is done
		// through that layout's margins.
		docLayout.addView(popupView, params);
		// Hides the view right after adding it, so it starts out of sight.
		hide();
	}

	public void hide() {
		if (popupView != null && isShowing())
			popupView.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return popupView != null && popupView.getVisibility() == View.VISIBLE;
	}

	public void show() {
		// Does nothing on an empty list, so an empty popup never appears.
		if (popupView != null && items.size() > 0)
			popupView.setVisibility(View.VISIBLE);
	}

	public void updatePosition(Rect rcForReference)
	{
		// The cast works because setupPopup added the view with RelativeLayout params. The
		// rectangle's left becomes the left margin and its bottom becomes the top margin.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
		layoutParams.leftMargin = rcForReference.left;
		layoutParams.topMargin = rcForReference.bottom;
		popupView.setLayoutParams(layoutParams);
	}

	public void updateSuggestions(String inputString, Rect rcForReference) {
		if (items != null) {
			items.clear();

			// Strips a leading "=" for when the caller passes the whole input. For example "=su"
			// becomes "su", which matches every name that starts with "su" in any case.
			if(inputString.startsWith("=")) {
				inputString = inputString.substring(1);
			}

			// An empty filter adds nothing, so the list stays empty and the popup hides.
			if(!inputString.equals("")) {
				for(int i = 0; i < functionNames.length; i++) {
					if(functionNames[i].toLowerCase().startsWith(inputString.toLowerCase())) {
						items.add(new FunctionItem(functionNames[i], functionDescriptions[i]));
					}
				}
			}

			if (adapter != null)
				adapter.notifyDataSetChanged();

			// Positions the popup the same way updatePosition does.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
			layoutParams.leftMargin = rcForReference.left;
			layoutParams.topMargin = rcForReference.bottom;
			popupView.setLayoutParams(layoutParams);

			if (items.size() == 0)
				hide();
			else
				show();
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String inputString = fragment.getFormulaText();

		// With no current text the result starts with "=". Otherwise the trailing letters are
		// replaced: "=1+su" with a chosen name N becomes "=1+N()". Text ending in a non-letter has
		// an empty prefix, so it is replaced by "N()" alone.
		String insertString = "=" + items.get(position).getName() + "()";
		if(inputString != null && inputString.length() > 0) {
			String prefixString = FormulaEditHelper.getPrefix(inputString);
			insertString = prefixString + items.get(position).getName() + "()";
		}

		fragment.setFormulaText(insertString);
		hide();
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		selectedPosition = position;
	}

	/**
	 * On key-down, Up on the first row hands focus back to the main function edit, and Enter or
	 * numpad Enter commits the selected row. Both return true so the key is consumed. Any other
	 * key returns false.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP && (selectedPosition == 0)) {
			    fragment.onActivityMessage(ActivityMsg.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0);
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
				onItemClick(listView, v, selectedPosition, 0);
				return true;
			}
		}

		return false;
	}

	public void onNothingSelected(AdapterView<?> parent) {
		selectedPosition = -1;
	}
}
