/*
 * Renders EncryptionKey items as key_list_item rows, reusing recycled rows through a ViewHolder
 * kept in each row's tag, and draws the drop-down rows the same way. An entry whose name equals
 * the localized new_key_info string is shown as a disabled placeholder with no subtitle. Every
 * other key shows its base name over its full name, with an icon picked by whether the key is
 * local. A constructor flag picks one of two background selectors for all rows.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.smenc.R;

import java.util.List;

public class EncryptionKeyAdapter extends ArrayAdapter<EncryptionKey> {
    /**
     * Fixed at construction and applied to every row alike, not per position.
     */
    private final boolean highlightKeyItem;

    public EncryptionKeyAdapter(Context context, List<EncryptionKey> items, boolean highlightKeyItem) {
        super(context, R.layout.key_list_item, items);
        this.highlightKeyItem = highlightKeyItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. Inflating with attachToRoot
        // false leaves attaching to the list. The holder caches the child lookups so recycled rows
        // skip findViewById.
        if( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.key_list_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.entry_icon);
            holder.title = (TextView) convertView.findViewById(R.id.text1);
            holder.subtitle = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Lookup view for data population
        EncryptionKey user = getItem(position);
        if( user != null ) {
            // Populate the data into the template view using the data object
            final String keyname = user.getKeyName();
            final boolean localkey = user.isLocalKey();

            final String baseKeyName = EncryptedFile.baseName(keyname);
            // The match is on text, so any key whose name equals this localized string is drawn as
            // the placeholder.
            if (keyname.equals(getContext().getString(R.string.new_key_info))) {
                holder.icon.setImageResource(R.drawable.ic_mobile);
                // Both branches set enabled state and subtitle visibility explicitly, because a
                // recycled row still carries whatever the previous item set.
                holder.title.setEnabled(false);
                holder.title.setText(keyname);
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.icon.setImageResource(localkey ? R.drawable.ic_mobile : R.drawable.ic_sgn);
                holder.title.setEnabled(true);
                holder.title.setText(baseKeyName);
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(keyname);
            }
        }

        // Applied even when the item is null, so every returned row gets one of the two selectors.
        if(highlightKeyItem) {
            convertView.setBackgroundResource(R.drawable.dna_list_selector_holo_light_keyitem);
        } else {
            convertView.setBackgroundResource(R.drawable.dna_list_selector_holo_light);
        }
        // Return the completed view to render on screen
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Spinner popup rows reuse getView, so they get the same layout, icon logic and background
        // as the closed spinner.
        return getView(position, convertView, parent);
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
    }
}
