/*
 * Backs the tab list with a caller-owned List of Tab. Each row shows the title, URL and screenshot
 * (or a placeholder), and the row at currentPosition is tinted. removeTab shifts currentPosition
 * so the highlight stays valid, changes the shared list and refreshes the view. A row's close
 * button then reports code 87 to the ResultReceiver so the owner can drop the same tab.
 */
package com.dalvavio.smenc.securebrowser.multitab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvavio.smenc.securebrowser.ColorRes;
import com.dalvavio.smenc.securebrowser.DrawableRes;
import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.ViewIds;

import java.util.List;

public class TabListAdapter extends BaseAdapter
{

    /**
     * Not copied: removeTab changes the list the caller passed in.
     */
    private final List<Tab> tabs;

    private final Context context;

    private int currentPosition;
    
    private final ResultReceiver closeReceiver;
    
    public TabListAdapter( Context context, List<Tab> tabList, int currentPosition, ResultReceiver closeReceiver)
    {
        this.tabs = tabList;
        this.context = context;
        this.closeReceiver = closeReceiver;
        this.currentPosition = currentPosition;
    }

    @Override
    public Tab getItem( int pos)
    {
        return tabs.get( pos);
    }

    /**
     * Keeps currentPosition on the same tab, or on the tab before it when the current tab itself
     * is removed. With current 2, removing index 0 gives 1, index 2 gives 1 and index 3 keeps 2.
     * Removing index 0 when current is 0 gives -1, and then no row is highlighted.
     */
    public void removeTab(Tab tab) {
        if (tabs != null) {
            int position = tabs.indexOf(tab);
            if (position < currentPosition) {
                currentPosition--;
            } else if (position == currentPosition) {
                currentPosition--;
            }
            tabs.remove( tab);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tabs.size();
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int pos)
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled: the ViewHolder stored as the view's tag caches the child lookups, so
        // they run only when a row is first inflated.
        ViewHolder viewHolder;
        if( convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate( LayoutRes.tabs_entry, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById( ViewIds.entry_title);
            viewHolder.urlView = (TextView) convertView.findViewById( ViewIds.entry_url);
            viewHolder.screenshotView = (ImageView) convertView.findViewById( ViewIds.entry_screenshot);
            viewHolder.closeButton = (ImageButton) convertView.findViewById( ViewIds.entry_close_tab);

            convertView.setTag( viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Highlight the current tab
        if (position == currentPosition) {
            // Both branches must set the background because a recycled view still carries the
            // previous row's tint; alpha 128 makes the accent about half transparent.
            convertView.setBackgroundResource( ColorRes.dalvavioAccent);
            convertView.getBackground().setAlpha( 128);
        }
        else {
            convertView.setBackgroundColor( Color.TRANSPARENT);
            convertView.getBackground().setAlpha( 255);
        }

        Tab tab = getItem( position);

        viewHolder.titleView.setText( tab.getTitle());

        Bitmap screenshotBitmap = tab.getScreenshot();
        if( screenshotBitmap == null)
        {
            Drawable empty = ContextCompat.getDrawable( this.context, DrawableRes.ic_empty_file);
            viewHolder.screenshotView.setImageDrawable( empty);
        }
        else
        {
            viewHolder.screenshotView.setImageBitmap( tab.getScreenshot());
        }

        viewHolder.urlView.setText( tab.getUrl());

        // The listener captures this row's tab and position at bind time. The tab is removed
        // locally before the owner is told, and the position sent is the one the row had when it
        // was bound.
        viewHolder.closeButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                removeTab(tab);
                Bundle result = new Bundle();
                result.putInt( "ItemPosition", position);
                // 87: remove the tab at ItemPosition
                if (closeReceiver != null) {
                    closeReceiver.send( 87, result);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder
    {
        TextView titleView;
        TextView urlView;
        ImageView screenshotView;
        ImageButton closeButton;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
