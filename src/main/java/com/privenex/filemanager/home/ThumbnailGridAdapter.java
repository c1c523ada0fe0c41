/*
 * Builds the cells of a grid from AppIdentity items appended through addItem, which tells the grid
 * to redraw after each append. Each getView call makes a new cell. The image shows the thumbnail
 * or the placeholder, and its selected state carries the favourite mark. The label's line wrapping
 * follows the orientation last given to setViewMode.
 */
package com.privenex.filemanager.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import java.util.ArrayList;

/** The cells of one home grid page: thumbnail above, type icon and label below. */
public class ThumbnailGridAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<AppIdentity> items = new ArrayList<AppIdentity>();
	private int viewMode;

	public ThumbnailGridAdapter(Context context) {
		this.context = context;
	}

	/** The orientation (Configuration.ORIENTATION_*) the cells are laid out for. */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public void addItem(AppIdentity item) {
		items.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() { return items.size(); }

	@Override
	public Object getItem(int position) { return items.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppIdentity item = items.get(position);
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		// A loaded thumbnail takes precedence, and dummyImage is shown only while thumbnail is
		// null.
		if (item.thumbnail != null)
			image.setImageBitmap(item.thumbnail);
		else
			image.setImageDrawable(item.dummyImage);
		// The selected state lets a state-list drawable show the favourite mark without a separate
		// view.
		image.setSelected(item.favorite);
		cell.addView(image);
		TextView label = new TextView(context);
		label.setText(item.name);
		// Only portrait wraps the label. viewMode starts at 0 (ORIENTATION_UNDEFINED), so labels
		// stay on one line until setViewMode(ORIENTATION_PORTRAIT) is called.
		label.setSingleLine(viewMode != android.content.res.Configuration.ORIENTATION_PORTRAIT);
		// Puts the type icon left of the text, and 0 leaves the top, right and bottom without a
		// drawable.
		label.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
		cell.addView(label);
		return cell;
	}
}
