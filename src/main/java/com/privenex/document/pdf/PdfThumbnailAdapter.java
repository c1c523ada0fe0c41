/*
 * Supplies page thumbnail rows for a list. Each row shows the page number (position + 1), the
 * item's bitmap in either the portrait or the landscape image view, and a background chosen from
 * the layout, the portrait flag and the selection. obtain hands out the pooled instance if there
 * is one, otherwise a new one, and binds it to the given context. setLayout must be called before
 * rows are built, because getView inflates layoutRes and looks up views by viewIds.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public final class PdfThumbnailAdapter extends BaseAdapter
{

	/**
	 * Holds at most one spare adapter; obtain takes it and empties the slot.
	 */
	private static PdfThumbnailAdapter pool = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	private List<ThumbnailItem> items = new ArrayList<ThumbnailItem>();
	private int layoutRes;
	private int[] viewIds;
	private int selectedPosition = 0;
	private boolean portrait = true;

	public static PdfThumbnailAdapter obtain(Context context)
	{
		PdfThumbnailAdapter adapter;
		if (pool == null)
		{
			adapter = new PdfThumbnailAdapter();
		}
		else
		{
			adapter = pool;
			pool = null;
		}

		adapter.context = context;
		adapter.inflater = LayoutInflater.from(context);

		return adapter;
	}

	/**
	 * Out-of-range positions are ignored. This method does not call notifyDataSetChanged.
	 */
	public void setThumbnail(int position, Boolean valid, Bitmap bitmap)
	{
		ThumbnailItem item = getItem(position);
		if (item == null)
			return;
		item.setValid(valid);
		item.setBitmap(bitmap);
	}

	/**
	 * Returns null instead of throwing for a position outside 0 to size - 1.
	 */
	@Override
	public ThumbnailItem getItem(int position)
	{
		if (position < 0 || position >= items.size())
			return null;

		return items.get(position);
	}

	public Bitmap getBitmap(int position)
	{
		ThumbnailItem item = getItem(position);
		if (item == null)
			return null;

		return item.getBitmap();
	}

	public int getSelectedPosition()
	{
		return this.selectedPosition;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * datatype is not used. ids must hold the container, portrait image, page number and landscape
	 * image ids in that order.
	 */
	public void setLayout(long datatype, int layout, int[] ids)
	{
		viewIds = ids;
		layoutRes = layout;
	}

	public void add(ThumbnailItem item)
	{
		items.add(item);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			// Returns null instead of a view when there is no inflater or the layout resource is
			// missing.
			if (inflater == null)
				return null;

			try
			{
				convertView = inflater.inflate(layoutRes, null);
			}
			catch (Resources.NotFoundException e)
			{
				return null;
			}

			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView.findViewById(viewIds[0]);
			holder.portraitImage = (ImageView) convertView.findViewById(viewIds[1]);
			holder.pageNumber = (TextView) convertView.findViewById(viewIds[2]);
			holder.landscapeImage = (ImageView) convertView.findViewById(viewIds[3]);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		ThumbnailItem item = getItem(position);

		if (portrait)
		{
			holder.portraitImage.setVisibility(View.VISIBLE);
			holder.landscapeImage.setVisibility(View.GONE);
		}
		else
		{
			holder.portraitImage.setVisibility(View.GONE);
			holder.landscapeImage.setVisibility(View.VISIBLE);
		}

		// Selected rows get the _s drawables and the others get _n. pdf_page_listitem uses the
		// portrait drawable set and any other layout uses the landscape set, with the variant
		// picked by the portrait flag.
		if (position == selectedPosition)
		{
			if(layoutRes == LayoutIds.pdf_page_listitem)
			{
				if (portrait)
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_s);
				else
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_pdf_s);
			}
			else
			{
				if (portrait)
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_s);
				else
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_pdf_s);
			}
		}
		else
		{
			if(layoutRes == LayoutIds.pdf_page_listitem)
			{
				if (portrait)
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_n);
				else
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_n);
			}
			else
			{
				if (portrait)
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_n);
				else
					holder.container.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_n);
			}
		}

		holder.pageNumber.setText(Integer.toString(position + 1));
		if (item != null)
		{
			if (portrait)
			{
				// The white backing is set only when a bitmap exists. A null bitmap clears the
				// image but leaves the background that a reused row already had.
				if (item.getBitmap() != null)
					holder.portraitImage.setBackgroundColor(Color.WHITE);

				holder.portraitImage.setImageBitmap(item.getBitmap());
			}
			else
			{
				if (item.getBitmap() != null)
					holder.landscapeImage.setBackgroundColor(Color.WHITE);

				holder.landscapeImage.setImageBitmap(item.getBitmap());
			}
		}

		// These dp values are converted to pixels. The first row gets no leading gap on the axis
		// set by the device orientation, not by the portrait field: the left margin in portrait,
		// the top margin in landscape.
		int leftMargin = DisplayUtil.dpToPx(context, 4.83f);
		int topMargin = DisplayUtil.dpToPx(context, 5.16f);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();

		if (position == 0)
		{
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				params.leftMargin = 0;
			else
				params.topMargin = 0;
		}
		else
		{
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				params.leftMargin = leftMargin;
			else
				params.topMargin = topMargin;
		}

		holder.container.setLayoutParams(params);

		return convertView;
	}

	static class ViewHolder
	{
		RelativeLayout container;
		ImageView portraitImage;
		ImageView landscapeImage;
		TextView pageNumber;
	}

	public void clearItems()
	{
		this.items.clear();
		this.notifyDataSetChanged();
	}

	public void setPortrait(boolean portrait)
	{
		this.portrait = portrait;
	}

	/**
	 * Redraws only when isChange is true and the position actually changes; otherwise it just
	 * stores the position. For example, with 2 selected, setSelected(5, true) notifies and
	 * setSelected(5, false) only updates the field.
	 */
	public void setSelected(int i, boolean isChange)
	{
		if(isChange && this.selectedPosition != i)
		{
			this.selectedPosition = i;
			this.notifyDataSetChanged();
		}
		else
			this.selectedPosition = i;
	}

}
