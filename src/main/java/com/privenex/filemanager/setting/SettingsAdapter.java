/*
 * Feeds a list of setting rows into a list view, drawing each row either as a header line or as a
 * title, summary and check box line. Rows come in through setItems and can be looked up by type
 * with findItemByType. On each draw, getView reads several rows' summaries and checked states from
 * app preferences. Tapping a visible check box posts an empty message to the handler, using the
 * row's type as the message code, and leaves the change itself to whoever handles that message.
 */
package com.privenex.filemanager.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.util.DisplayUtil;

import com.privenex.common.preference.AppPreferences;
import com.privenex.filemanager.data.db.FileManagerHelper;
import com.privenex.polarisoffice6.ColorIds;
import com.privenex.polarisoffice6.DrawableIds;
import com.privenex.polarisoffice6.ViewIds;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SettingItem> items = new ArrayList<SettingItem>();

	private ColorStateList nameColor = null;
	private ColorStateList infoColor = null;
	private Context context;
	private Handler handler;

	/**
	 * With a null context, both colour lists stay null.
	 */
	public SettingsAdapter( Context context, Handler handler ) {
		this.inflater = LayoutInflater.from( context );
		this.items = new ArrayList<SettingItem>();
		if (context != null) {
			this.nameColor = context.getResources().getColorStateList(ColorIds.cm_list_item_name);
			this.infoColor = context.getResources().getColorStateList(ColorIds.cm_list_item_info);
		}
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Linear scan that returns the first row whose type matches, or null when the list is empty or
	 * nothing matches. With duplicate types, the later rows are never returned.
	 */
	public SettingItem findItemByType(int type) {
		SettingItem item;
		if (items == null || items.isEmpty())
			return null;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if (item.type == type)
				return item;
		}
		return null;
	}

	/**
	 * A null list is replaced by an empty one, so getCount and getView never see null. The given
	 * list is stored by reference.
	 */
	public void setItems( ArrayList<SettingItem> items ) {
		this.items = items;
		if ( this.items == null ) this.items = new ArrayList<SettingItem>();
	}

	/**
	 * Caches a row's four child views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView	headerView;
		TextView	titleView;
		TextView	summaryView;
		CheckBox	checkBox;
	}

	@Override
	public int getCount() {
		return ( items == null || items.isEmpty() ) ? 0 : items.size();
	}

	@Override
	public Object getItem( int position ) {
		// Positions at or past the end give null instead of throwing.
		return ( items == null || items.isEmpty() || items.size() <= position ) ? null : items.get( position );
	}

	@Override
	public long getItemId( int position ) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. The holder is stored in the
		// view's tag so that later calls can reuse it.
		if ( convertView == null ) {
			convertView = inflater.inflate( LayoutIds.cm_settings_item, null );

			holder = new ViewHolder();
			holder.headerView	= (TextView)convertView.findViewById( ViewIds.cm_btn_sign_up );
			holder.titleView	= (TextView)convertView.findViewById( ViewIds.settings_item_title );
			holder.summaryView	= (TextView)convertView.findViewById( ViewIds.settings_item_sub_title );
			holder.checkBox		= (CheckBox)convertView.findViewById( ViewIds.settings_item_selected );

			convertView.setTag( holder );
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final SettingItem item = items.get( position );
		// Header rows show only the header text, which is taken from titleResId, and are made not
		// clickable.
		if ( item.header ) {
			holder.headerView.setVisibility( View.VISIBLE );
			holder.headerView.setText( item.titleResId );
			holder.titleView.setVisibility( View.GONE );
			holder.summaryView.setVisibility( View.GONE );
			holder.checkBox.setVisibility( View.GONE );
			convertView.setClickable( false );
		} else {
			holder.headerView.setVisibility( View.GONE );
			holder.titleView.setVisibility( View.VISIBLE );
			holder.summaryView.setVisibility( View.VISIBLE );
			holder.checkBox.setVisibility( View.VISIBLE );

			holder.titleView.setTextColor( this.nameColor );
			holder.summaryView.setTextColor( this.infoColor );
			final AppPreferences prefs = AppPreferences.getInstance();
			holder.titleView.setText(item.titleResId);
			// Summary text is set only for a positive resource id; the type cases below may
			// overwrite it.
			if (item.summaryResId > 0)
				holder.summaryView.setText(item.summaryResId);

			switch(item.type) {
				// Preference 11 defaults to 1 when unset, so the 2007 summary is shown by default.
				case 0:
					// stored format value 0 means the 2003 format
					if (prefs.getInt(context, 11, 1) == 0)
						holder.summaryView.setText(StringIds.cm_setting_default_format_2003);
					else
						holder.summaryView.setText(StringIds.cm_setting_default_format_2007);
					break;

				// When FileManagerHelper reports itself unavailable, type 4 writes false into the
				// item. Because the item keeps that value, it stays disabled on every later draw
				// and is never checked again.
				case 4:
					if (item.enabled) {
						if (!FileManagerHelper.getInstance().isAvailable(context)) {
							item.enabled = false;
						}
					}
					break;

				// Type 21 shows "Version " followed by the app version name, plus a fixed revision
				// suffix when B2BConfig enables version detail.
				case 21:
					StringBuilder summary = new StringBuilder().append("Version ").append(DisplayUtil.getVersionName(context));
					if(B2BConfig.isVersionDetailEnabled())
					summary.append(" (rev.51655_3.4.1.78)");
					holder.summaryView.setText(summary.toString());
					break;

				default:
					break;
			}

			// The enabled flag is applied after the switch, so the type 4 check above takes effect
			// on this same draw.
			holder.titleView.setEnabled( item.enabled );
			holder.summaryView.setEnabled( item.enabled );
			holder.checkBox.setEnabled( item.enabled );
			convertView.setEnabled( item.enabled );

			// The item's own visibility overrides the VISIBLE set above. Only a visible check box
			// gets a drawable, a click listener and a checked state.
			holder.checkBox.setVisibility( item.visibility );
			if ( item.visibility == View.VISIBLE ) {
				holder.checkBox.setButtonDrawable(this.context.getResources().getDrawable(DrawableIds.btn_check) );
				final ViewHolder clickHolder = holder;

				// A new listener is attached on every draw and replaces the one from the row's
				// previous use, so it captures the current item.
				holder.checkBox.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						if ( handler != null ) {
							handler.sendEmptyMessage( item.type );
						}
						// For type 11, the box is reset after the tap using preference 18, read
						// here before the queued handler message runs. Both branches give
						// unchecked: a stored true gives !true, and a stored false gives false.
						if (item.type == 11) {
							boolean stored = prefs.getBoolean(context, 18, false);
							if (stored)
								clickHolder.checkBox.setChecked(!stored);
							else
								clickHolder.checkBox.setChecked(stored);
						}
					}
				});

				// Each checkable type reads its own preference with its own default: type 1 uses
				// 12 (false), type 2 uses 13 (true), type 8 uses 16 (default from B2BConfig) and
				// type 11 uses 18 (false). Any other type stays unchecked.
				boolean checked = false;
				switch ( item.type ) {
					case 1:
						checked = prefs.getBoolean(context, 12, false);
						break;
					case 2:
						checked = prefs.getBoolean(context, 13, true);
						break;
					case 8:
						checked = prefs.getBoolean(context, 16, B2BConfig.isDefaultEnabled());
						break;
					case 11:
						checked = prefs.getBoolean(context, 18, false);
						break;
					default:
						break;
				}
				holder.checkBox.setChecked( checked );
			}
		}

		convertView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );

		return convertView;
	}
}
