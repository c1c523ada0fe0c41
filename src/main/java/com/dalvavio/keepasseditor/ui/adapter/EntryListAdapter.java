/*
 * Binds list items (an entry, a group or a navigate-up row) into rows that show an icon, a title
 * and a second line, and keeps the backing list sorted. getView reuses a holder kept in the row's
 * tag and resets every visual property it may change, because Android recycles rows across items.
 * The optional fragment supplies two things: the list view whose checked state an icon tap
 * toggles, and the cut/copied state that greys titles. notifyDataSetChanged sorts before each
 * notification, so the list order is set again whenever callers notify.
 */
package com.dalvavio.keepasseditor.ui.adapter;

import keepass.icons.standard.data.StandardIcons;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvavio.keepasseditor.ColorRes;
import com.dalvavio.keepasseditor.DrawableRes;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.model.ListItem;
import com.dalvavio.keepasseditor.ui.EntryListFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;

import java.util.Comparator;
import java.util.List;

public class EntryListAdapter extends ArrayAdapter<ListItem> {

    /**
     * Caches the three child views, looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    static class EntryViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView secondLineView;
    }

    /**
     * May be null; then icon taps do nothing and no title is greyed as cut or copied.
     */
    private final EntryListFragment listFragment;

    public EntryListAdapter(Context context, List<ListItem> items, EntryListFragment listFragment) {
        super(context, LayoutResources.entrylist_entry, items);
        this.listFragment = listFragment;
    }

    @SuppressLint("PrivateResource")
    @Override
    public View getView(final int position, View recycledView, ViewGroup parent) {
        final View view;
        EntryViewHolder holder;
        if (recycledView == null) {
            view = LayoutInflater.from(getContext()).inflate(LayoutResources.entrylist_entry, parent, false);
            holder = new EntryViewHolder();
            holder.iconView = view.findViewById(ViewIds.iv_entry_image);
            holder.titleView = view.findViewById(ViewIds.tv_title);
            holder.secondLineView = view.findViewById(ViewIds.tv_second_line);
            view.setTag(holder);
        } else {
            view = recycledView;
            holder = (EntryViewHolder) view.getTag();
        }

        final ListItem item = getItem(position);
        // A null item returns the row as inflated or recycled, without binding any text, icon or
        // listener.
        if (item == null) {
            DalvavioTrace.error("EntryListAdapter", "getView: item is null");
            return view;
        }

        Resources resources = getContext().getResources();

        Bitmap iconBitmap = null;
        String titleText = "";
        String secondLineText = "";

        Entry entry = item.getEntry();
        Group group = item.getGroup();
        boolean isBack = item.isBack();

        // recycled views may still carry the strike-through of an expired entry
        holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.secondLineView.setPaintFlags(holder.secondLineView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Cleared so that only the back row, which sets it below, carries a content description.
        holder.titleView.setContentDescription(null);

        if (entry != null) {
            titleText = entry.getTitle();
            // The second line is filled only for a non-empty username; otherwise it stays "".
            if (entry.getUsername() != null && !entry.getUsername().isEmpty()) {
                secondLineText = String.format(resources.getString(StringResourceIds.entry_description),
                        entry.getUsername());
            }

            byte[] icon;

            // All three checks must hold: Times present, expiry enabled and the entry expired. An
            // entry with expires() false keeps its own icon whatever isExpired returns.
            if (entry.getTimes() != null && entry.getTimes().expires() && entry.isExpired()) {
                icon = StandardIcons.getIconData(45); // expired entries get a dedicated icon and struck-through text
                holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.secondLineView.setPaintFlags(holder.secondLineView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                icon = entry.getIconData();
            }

            if (icon != null) {
                // decodeByteArray returns null for data it cannot decode, which falls through to
                // the default icons below.
                iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            }
        } else if (group != null) {
            titleText = group.getName();
            // Fills the group format with the subgroup count, then the entry count. For example, a
            // group holding three groups and twelve entries passes 3 and 12.
            secondLineText = String.format(resources.getString(StringResourceIds.group_description),
                    group.getGroups().size(), group.getEntries().size());
            byte[] icon = group.getIconData();
            if (icon != null) {
                iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            }
        } else if (isBack){
            String backString = view.getContext().getString(StringResourceIds.kp_navigate_up);
            titleText = "..";
            holder.titleView.setContentDescription(backString);
        }

        holder.titleView.setText(titleText);
        holder.secondLineView.setText(secondLineText);

        // Fallback order: a group gets the default group icon and the back row gets the up-folder
        // icon. Everything else gets the default entry icon, including entries with missing or
        // undecodable icon data.
        if (iconBitmap != null) {
            holder.iconView.setImageBitmap(iconBitmap);
        } else {
            if (group != null) {
                holder.iconView.setImageResource(DrawableRes.default_group_icon_48);
            } else if (isBack) {
                holder.iconView.setImageResource(DrawableRes.ic_folder_up);
            } else {
                holder.iconView.setImageResource(DrawableRes.default_entry_icon_0);
            }
        }

        if (listFragment != null && !isBack) {
            // click on the icon should select / deselect the item
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling is ignored while the fragment holds cut or copied items; position
                    // is the one captured when this row was last bound.
                    if (listFragment.getCutItems() == null && listFragment.getCopiedItems() == null) {
                        if (listFragment.getListView().isItemChecked(position)) {
                            listFragment.getListView().setItemChecked(position, false);
                        } else {
                            listFragment.getListView().setItemChecked(position, true);
                        }
                    }
                }
            });
        } else {
            // Cleared because a recycled row may still hold the listener from an earlier entry or
            // group.
            holder.iconView.setOnClickListener(null);
            holder.iconView.setClickable(false);
        }

        view.setBackgroundResource(DrawableRes.dna_list_selector_holo_light);

        // Set in both branches because a recycled row keeps its last text color.
        if (listFragment != null && (listFragment.isItemCut(item) || listFragment.isCopied(item))) {
            holder.titleView.setTextColor(Color.LTGRAY);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), ColorRes.dalvavioPrimaryText));
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // ArrayAdapter.sort notifies when notify-on-change is on, which would call this override
        // again and recurse. Turning it off keeps the sort silent, and the single notification
        // comes from the super call below.
        setNotifyOnChange(false);
        super.sort(new Comparator<ListItem>() {
            @Override
            public int compare(ListItem o1, ListItem o2) {
                String title1 = "";
                String title2 = "";

                try {
                    Entry entry1 = o1.getEntry();
                    Group group1 = o1.getGroup();
                    boolean isBack1 = o1.isBack();

                    Entry entry2 = o2.getEntry();
                    Group group2 = o2.getGroup();
                    boolean isBack2 = o2.isBack();

                    if (entry1 != null) {
                        title1 = entry1.getTitle();
                    } else if (group1 != null) {
                        title1 = group1.getName();
                    }

                    if (entry2 != null) {
                        title2 = entry2.getTitle();
                    } else if (group2 != null) {
                        title2 = group2.getName();
                    }

                    if (entry1 != null && group2 != null) {
                        return 1;
                    } else if (group1 != null && entry2 != null) {
                        return -1;
                    } else if (isBack1) {
                        return -1;
                    } else if (isBack2) {
                        return 1;
                    } else if (title1 != null && title2 != null) {
                        return title1.compareToIgnoreCase(title2);
                    } else if (title1 == null && title2 == null) {
                        return 0;
                    } else {
                        return title1 == null ? -1 : 1;
                    }
                } catch (IllegalArgumentException e) {
                    boolean nullO1 = (o1 == null);
                    boolean missingE1 = (nullO1 || o1.getEntry() == null);
                    boolean missingG1 = (nullO1 || o1.getGroup() == null);
                    boolean back1 = (nullO1 || o1.isBack());
                    boolean nullO2 = (o2 == null);
                    boolean missingE2 = (nullO2 || o2.getEntry() == null);
                    boolean missingG2 = (nullO2 || o2.getGroup() == null);
                    boolean back2 = (nullO2 || o2.isBack());
                    IllegalArgumentException exception = new IllegalArgumentException(
                            "EntryListAdapter comparator, size=" + getCount() + " " +
                                    nullO1 + " " + missingE1 + " " + missingG1 + " " + back1 +
                                    " " + nullO2 + " " + missingE2 + " " + missingG2 + " " + back2 +
                                    " " + title1 + " " + title2);
                    exception.setStackTrace(e.getStackTrace());
                    throw exception;
                }
            }
        });
        // Restores automatic notification before the one explicit notify.
        setNotifyOnChange(true);
        super.notifyDataSetChanged();
    }
}
