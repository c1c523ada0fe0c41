/*
 * Shows the history versions of a database entry as rows with an icon, a title, a username line
 * and the last-modification date and time. Rows are recycled through a holder kept in the view
 * tag, and each bind rewrites all four views, so nothing from an earlier entry stays visible.
 */
package com.dalvavio.keepasseditor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.keepasseditor.DrawableRes;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;

import de.slackspace.openkeepass.domain.Entry;

import java.util.Calendar;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter<Entry> {

    /**
     * Holds the four child views found once, when a row is inflated.
     */
    static class HistoryViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView secondLineView;
        TextView dateView;
    }

    public HistoryAdapter(Context context, List<Entry> entries) {
        super(context, LayoutResources.history_entry, entries);
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        final View view;
        HistoryViewHolder holder;
        if (recycledView == null) {
            view = LayoutInflater.from(getContext()).inflate(LayoutResources.history_entry, parent, false);
            holder = new HistoryViewHolder();
            holder.iconView = view.findViewById(ViewIds.iv_entry_image);
            holder.titleView = view.findViewById(ViewIds.tv_title);
            holder.secondLineView = view.findViewById(ViewIds.tv_second_line);
            holder.dateView = view.findViewById(ViewIds.tv_date);
            view.setTag(holder);
        } else {
            view = recycledView;
            holder = (HistoryViewHolder) view.getTag();
        }

        Entry entry = getItem(position);

        Bitmap iconBitmap = null;
        String titleText = "";
        String descriptionText = "";
        String dateText = "";
        String timeText = "";

        Resources resources = getContext().getResources();

        // A null entry leaves the title and description empty, the date view showing a single
        // space and the default entry icon.
        if (entry != null) {
            titleText = entry.getTitle();
            if (entry.getUsername() != null && !entry.getUsername().isEmpty()) {
                descriptionText = String.format(resources.getString(StringResourceIds.entry_description),
                        entry.getUsername());
            }

            byte[] icon = entry.getIconData();
            if (icon != null) {
                iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            }

            // Uses the device's date and time formats from the user's settings, and the two parts
            // are joined by a space below. Without Times or a modification time both parts stay
            // "", so the view shows " ".
            if (entry.getTimes() != null && entry.getTimes().getLastModificationTime() != null) {
                Calendar cal = entry.getTimes().getLastModificationTime();
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
                dateText = dateFormat.format(cal.getTime());
                java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
                timeText = timeFormat.format(cal.getTime());
            }
        }

        holder.titleView.setText(titleText);
        holder.secondLineView.setText(descriptionText);
        holder.dateView.setText(dateText + " " + timeText);

        // Absent or undecodable icon data falls back to the default entry icon.
        if (iconBitmap != null) {
            holder.iconView.setImageBitmap(iconBitmap);
        } else {
            holder.iconView.setImageResource(DrawableRes.default_entry_icon_0);
        }

        return view;
    }
}
