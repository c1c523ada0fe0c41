/*
 * Feeds a ListView from three lists read in parallel by position. labels sets the row count, while
 * icons and enabled may be null or shorter; a row past their end gets no icon and counts as
 * enabled. getView draws each row as a single TextView with the icon to the left of the label.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a menu list: an icon and a label, dimmed when the row is disabled. getItem returns the
 * label, which the menus match on.
 */
public class ActionMenuAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<Integer> icons;
	private final ArrayList<String> labels;
	private final ArrayList<Boolean> enabled;

	public ActionMenuAdapter(Activity activity, ArrayList<Integer> icons, ArrayList<String> labels, ArrayList<Boolean> enabled) {
		this.activity = activity;
		this.icons = icons;
		this.labels = labels;
		this.enabled = enabled;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A missing flag means enabled: for example, with 3 flags and 5 labels, rows 3 and 4 are
		// enabled.
		return enabled == null || position >= enabled.size() || enabled.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		// This is 12 dp in pixels, for example 36 px at density 3.0, and it is used for both the
		// padding and the gap between icon and label.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setCompoundDrawablePadding(padding);
		row.setText(labels.get(position));
		// An id of 0 makes setCompoundDrawablesWithIntrinsicBounds draw no icon.
		int icon = icons != null && position < icons.size() ? icons.get(position) : 0;
		row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		row.setEnabled(isEnabled(position));
		row.setAlpha(isEnabled(position) ? 1.0f : 0.4f);
		return row;
	}
}
