/*
 * Shows browsing history as an expandable list grouped by day. The group cursor given to the
 * constructor supplies each day's offset and its start and end times. For each group,
 * getChildrenCursor asks the database for the visits in that range, and bindChildView fills a row
 * with the favicon, title, URL and visit time. deleteEntry removes a single visit straight from
 * the database and does not refresh the list itself.
 */
package com.dalvavio.smenc.securebrowser.history;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HistoryAdapter extends CursorTreeAdapter {

    /**
     * Kept for the database lookups in getChildrenCursor and deleteEntry, because the context
     * passed to the bind methods is not stored.
     */
    private final Context context;
    private final LayoutInflater inflater;

    public HistoryAdapter(Cursor cursor, Context context) {
        super(cursor, context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Removes one visit by its row id. Nothing here notifies observers, so callers must refresh
     * the list afterwards.
     */
    public void deleteEntry(long id) {
        BrowserDatabase.getInstance(this.context).deleteHistoryEntry(id);
    }

    @Override
    protected void bindChildView(View view, Context viewContext, Cursor cursor, boolean isLastChild) {
        ImageView faviconView = (ImageView) view.findViewById(ViewIds.history_entry_favicon);
        TextView titleView = (TextView) view.findViewById(ViewIds.history_entry_title);
        TextView urlView = (TextView) view.findViewById(ViewIds.history_entry_url);
        TextView timeView = (TextView) view.findViewById(ViewIds.history_entry_time);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        long visited = cursor.getLong(cursor.getColumnIndex("visited"));
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("bitmap"));
        // A null blob means no favicon was stored. The image is then cleared so that a reused row
        // view does not keep the previous entry's icon.
        if (blob != null) {
            faviconView.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
        } else {
            faviconView.setImageBitmap(null);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        Calendar instance = Calendar.getInstance();
        // "visited" holds seconds and Calendar expects milliseconds, so 3600 becomes 3,600,000.
        // The time is shown as hours and minutes in the device's default time zone.
        instance.setTimeInMillis(visited * 1000);
        timeView.setText(simpleDateFormat.format(instance.getTime()));
        titleView.setText(title);
        urlView.setText(url);
    }

    @Override
    protected void bindGroupView(View view, Context viewContext, Cursor cursor, boolean isExpanded) {
        TextView headerView = (TextView) view.findViewById(ViewIds.tv_header);
        // "day" counts back from today. Field 5 is Calendar.DATE, so day 0 shows today's date and
        // day 2 shows the date two days earlier.
        int i = cursor.getInt(cursor.getColumnIndex("day"));
        Calendar instance = Calendar.getInstance();
        instance.add(5, -i);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        headerView.setText(simpleDateFormat.format(instance.getTime()));
    }

    @Override
    protected Cursor getChildrenCursor(Cursor cursor) {
        // The group row's start_time and end_time bound the visit query, so each day lists only
        // the visits inside its own range.
        long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
        return BrowserDatabase.getInstance(this.context).queryHistoryBetween(startTime, cursor.getLong(cursor.getColumnIndex("end_time")));
    }

    @Override
    protected View newChildView(Context viewContext, Cursor cursor, boolean isLastChild, ViewGroup viewGroup) {
        return this.inflater.inflate(LayoutRes.history_list_entry, viewGroup, false);
    }

    @Override
    protected View newGroupView(Context viewContext, Cursor cursor, boolean isExpanded, ViewGroup viewGroup) {
        return this.inflater.inflate(LayoutRes.history_header, viewGroup, false);
    }
}
