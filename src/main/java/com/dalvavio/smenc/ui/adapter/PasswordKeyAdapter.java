/*
 * Lists PasswordKey entries by file name with one fixed logo, reusing recycled rows through a
 * ViewHolder kept in the row's tag. The subtitle says how the password is held, chosen by a fixed
 * order of checks. A remembered key shows the auto-login text. A key with no password but a
 * keyfile path shows the keyfile text. Everything else shows the fingerprint text.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.smenc.R;

import java.util.List;

public class PasswordKeyAdapter extends ArrayAdapter<PasswordKey> {
    public PasswordKeyAdapter(Context context, List<PasswordKey> items) {
        super(context, R.layout.key_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row. Later recycled rows read the holder back from
        // the tag.
        if( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.key_list_item, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text1);
            holder.subtitle = (TextView) convertView.findViewById(R.id.text2);
            holder.icon = (ImageView)convertView.findViewById(R.id.entry_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        PasswordKey passwordKey = getItem(position);
        if( passwordKey != null ) {

            // Populate the data into the template view using the data object


            final boolean remembered = passwordKey.isRemembered();
            final String fileName = passwordKey.getFileName();
            holder.icon.setImageResource(R.drawable.ic_viewer_logo);
            holder.title.setText(fileName);

            // Remembered is checked first, so it wins even if a keyfile path is set. Examples: not
            // remembered, password null, keyfile path set gives the keyfile text. Not remembered,
            // password null, keyfile path null gives the fingerprint text. Not remembered with a
            // password present also gives the fingerprint text.
            if (remembered) {
                holder.subtitle.setText(getContext().getString(R.string.auto_login_password_safe_password));
            } else {
                if(passwordKey.getPassword() == null && passwordKey.getKeyfilePath() != null) {
                    // The setText(int) overload resolves the string resource itself, so the result
                    // matches the getString calls in the other branches.
                    holder.subtitle.setText(R.string.keyfile_password_safe_location);
                } else {
                    holder.subtitle.setText(getContext().getString(R.string.fingerprint_password_safe_password));
                }
            }
        }

        // Same background for every row, whether or not the item was null.
        convertView.setBackgroundResource(R.drawable.dna_list_selector_holo_light);
        // Return the completed view to render on screen
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
    }
}
