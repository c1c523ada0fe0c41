/*
 * Backs a folder picker in which only folders and SD entries can be chosen. Other entries are
 * drawn with disabled names, and isEnabled reports them as not clickable. Each row shows the
 * entry's icon, an icon background tinted to switch colour when the row is activated, overlays
 * marking shared folders or shared files, and the provider's display name. addFile inserts a new
 * entry and keeps the list sorted.
 */
package com.dalvavio.smenc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderListAdapter extends ArrayAdapter<FileInfo> {

    private LayoutInflater inflater;
    private ArrayList<FileInfo> items;

    public FolderListAdapter(Context context, int resource, int textViewResourceId,
            List<FileInfo> items) {
        super(context, resource, textViewResourceId, items);
        // The list must be an ArrayList or this cast throws. The same instance backs ArrayAdapter,
        // so the changes addFile makes are what the adapter displays.
        this.items = (ArrayList<FileInfo>) items;
        inflater = LayoutInflater.from(context);
    }

    public void addFile(FileInfo file) {
        items.add(file);
        // Re-sorting after each insert keeps the entries in FileInfo's natural order, whatever
        // position the new entry was added at.
        Collections.sort(items);
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, final View currentView, final ViewGroup parent) {

        View view;
        ViewHolder holder;

        if (currentView != null) {
            view = currentView;
            holder = (ViewHolder) view.getTag();
        } else {
            // Inflated without a parent, hence the lint suppression, so the layout params of the
            // row's XML root are not applied.
            view = inflater.inflate(R.layout.folderlist_entry, null);

            holder = new ViewHolder();

            holder.iconView = (ImageView) view.findViewById(R.id.folder_list_entry_icon);
            holder.nameView = (TextView) view.findViewById(R.id.folder_list_entry_text);
            holder.sharedFolderOverlay = (ImageView) view
                    .findViewById(R.id.uploadSelectionOverlayIconSharedFolder);
            holder.sharedFileOverlay = (ImageView) view
                    .findViewById(R.id.uploadSelectionOverlayIconSharedFile);

            view.setTag(holder);
        }

        FileInfo entry = getItem(position);

        holder.iconView.setImageResource(entry.getIconId());

        ImageView iconBackground = (ImageView) view.findViewById(R.id.entry_icon_bkg);

        int standardColorId = entry.getColorResourceID();
        int standardColor = ContextCompat.getColor(getContext(), standardColorId);
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.icon_background_selected);

        // ColorStateList picks the first matching state set. A row that is not activated gets the
        // entry's own colour, and an activated, enabled row gets the selected background colour.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_activated },
                new int[] { android.R.attr.state_enabled }
        };

        int[] colors = new int[] {
                standardColor,
                backgroundColor
        };

        // setImageTintList exists only from API 21, so older devices keep the untinted background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconBackground.setImageTintList(new ColorStateList(states, colors));
        }

        // A shared folder shows only the folder overlay, a shared file shows only the file
        // overlay, and an unshared entry shows neither. Both overlays are set on every bind, so
        // recycled rows drop stale overlays.
        if (entry.isShared()) {
            if (entry.isFolder()) {
                holder.sharedFolderOverlay.setVisibility(View.VISIBLE);
                holder.sharedFileOverlay.setVisibility(View.GONE);
            } else {
                holder.sharedFolderOverlay.setVisibility(View.GONE);
                holder.sharedFileOverlay.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sharedFolderOverlay.setVisibility(View.GONE);
            holder.sharedFileOverlay.setVisibility(View.GONE);
        }

        String name = StorageProvider.getDisplayName(getContext(), entry);

        if (!entry.isFolderOrSD()) {
            holder.nameView.setEnabled(false);
        } else {
            holder.nameView.setEnabled(true);
        }

        holder.nameView.setText(name);

        return view;
    }

    @Override
    public boolean isEnabled(final int position) {
        FileInfo fileInfo = getItem(position);
        // A null entry counts as not clickable.
        return fileInfo != null && fileInfo.isFolderOrSD();
    }

    static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView sharedFolderOverlay;
        public ImageView sharedFileOverlay;
    }
}
