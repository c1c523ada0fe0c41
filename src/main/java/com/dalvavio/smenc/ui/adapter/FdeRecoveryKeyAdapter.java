/*
 * Shows FdeRecoveryKey entries in key_list_item rows, reusing recycled rows through a ViewHolder
 * kept in the row's tag. The machine string becomes the title. The recovery ID becomes the
 * subtitle only when it is non-empty. The icon is picked by protection type. No background is set
 * here, and drop-down rows use the ArrayAdapter default.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.jbase.FdeRecoveryKey;
import com.dalvavio.smenc.R;

import java.util.List;

public class FdeRecoveryKeyAdapter extends ArrayAdapter<FdeRecoveryKey> {

    public FdeRecoveryKeyAdapter(Context context, List<FdeRecoveryKey> items) {
        super(context, R.layout.key_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflate and cache child views only when no recycled row is supplied. Otherwise the
        // holder comes back from the tag set at creation.
        if( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.key_list_item, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text1);
            holder.subtitle = (TextView) convertView.findViewById(R.id.text2);
            holder.icon = (ImageView) convertView.findViewById(R.id.entry_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        FdeRecoveryKey fdeKey = getItem(position);

        final String recoveryId = fdeKey.getRecoveryId();
        final String machineName = fdeKey.getMachineString();

        holder.title.setText(machineName);
        // A null or empty recovery ID hides the subtitle with GONE, which removes its space from
        // the row. Both branches set visibility because recycled rows keep the previous item's
        // state.
        if (recoveryId != null && !recoveryId.isEmpty()) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(recoveryId);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // Only BITLOCKER gets the Windows icon. Any other protection type falls through to the
        // macOS icon.
        if (fdeKey.getProtectionType() == FdeRecoveryKey.ProtectionType.BITLOCKER) {
            holder.icon.setImageResource(R.drawable.ic_windows);
        } else {
            holder.icon.setImageResource(R.drawable.ic_osx);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
    }
}
