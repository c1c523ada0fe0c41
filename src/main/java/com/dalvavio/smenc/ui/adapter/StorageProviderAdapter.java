/*
 * Shows storage providers as rows with an icon and a name. The ArrayAdapter is backed by the
 * string list, which sets the row count, while each row's icon and name come from the provider at
 * the same index. The provider list must therefore have at least as many entries as the string
 * list.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.MainActivity;

import java.util.List;

public class StorageProviderAdapter extends ArrayAdapter<String> {

    private ViewHolder holder;
    private final List<StorageProviderEnum> providers;

    public StorageProviderAdapter(List<StorageProviderEnum> providers, List<String> list) {
        // Built on the application context from MainActivity, while row inflation below uses the
        // parent's context.
        super(MainActivity.getAppContext(), R.layout.li_icon_plus_text, list);
        this.providers = providers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position

        StorageProviderEnum storageProvider = providers.get(position);
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.li_icon_plus_text, parent, false);

            // The holder field is reassigned on every call and used only within that call; each
            // row keeps its own holder in its tag.
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.image);
            holder.textView = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.iconView.setImageResource(storageProvider.getIcon());
        // The displayed name comes from getCorrectWebDavNameString, not from the string at this
        // position in the adapter's list.
        String accountText = storageProvider.getCorrectWebDavNameString(parent.getContext());
        holder.textView.setText(accountText);

        return convertView;

    }

    private class ViewHolder {

        private ImageView iconView;
        private TextView textView;

    }
}
