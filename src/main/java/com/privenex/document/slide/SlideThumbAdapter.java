/*
 * Holds one SlideItem per slide and binds each to a row that shows its thumbnail, its one-based
 * page number and a hidden mark. setViewConfig must be called before the list asks for views,
 * because getView inflates layoutId and looks up viewIds. Items are appended with addItem and
 * later receive their bitmap and hidden state through setItemStateWithHidden. Neither of those
 * calls notifies the list; clear does.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide thumbnails of a slide show, one SlideItem a page, filled as the engine draws them.
 */
public class SlideThumbAdapter extends BaseAdapter {

	private final Context context;
	private final List<SlideItem> items = new ArrayList<>();
	private long engineHandle;
	private int layoutId;
	/**
	 * getView reads indexes 1 to 3, so the array needs at least four entries.
	 */
	private int[] viewIds;

	private SlideThumbAdapter(Context context) {
		this.context = context;
	}

	public static SlideThumbAdapter obtain(Context context) {
		return new SlideThumbAdapter(context);
	}

	/** viewIds: the row, its image, its page number and its hidden mark. */
	public void setViewConfig(long handle, int layoutId, int[] viewIds) {
		this.engineHandle = handle;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
	}

	public void addItem(SlideItem item) {
		items.add(item);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public Bitmap getThumbnail(int index) {
		// An out-of-range index yields null instead of throwing.
		return index >= 0 && index < items.size() ? items.get(index).getBitmap() : null;
	}

	public void setItemStateWithHidden(int index, boolean hidden, Bitmap bitmap, boolean highQuality) {
		// An index outside the list is ignored, so a render that finishes after clear changes
		// nothing.
		if (index < 0 || index >= items.size())
			return;
		SlideItem item = items.get(index);
		item.setHidden(hidden);
		item.setBitmap(bitmap);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SlideItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row position, not the slide.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; otherwise it inflates the configured layout
		// without attaching it to the parent.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Page numbers count from one, so position 0 shows "1"; the hidden mark is visible for
		// hidden slides and removed from the layout otherwise.
		SlideItem item = items.get(position);
		((ImageView) row.findViewById(viewIds[1])).setImageBitmap(item.getBitmap());
		((TextView) row.findViewById(viewIds[2])).setText(String.valueOf(position + 1));
		row.findViewById(viewIds[3]).setVisibility(item.isHidden() ? View.VISIBLE : View.GONE);
		return row;
	}
}
