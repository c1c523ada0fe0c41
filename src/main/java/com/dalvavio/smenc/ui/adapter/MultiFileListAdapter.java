/*
 * Lists files by name with a lock icon showing whether each file is encrypted. Rows reuse a
 * ViewHolder kept in the view tag. For any non-null file, the name, icon and tint are all set on
 * every bind, so a recycled row does not keep the previous file's look.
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
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;

import java.util.List;

public class MultiFileListAdapter extends ArrayAdapter<FileInfo> {

    public MultiFileListAdapter(final Context context, final List<FileInfo> files) {
        super(context, R.layout.multifile_list_item, files);
    }

    @Override
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (currentView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.multifile_list_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_filename);
            holder.encryptionIconView = (ImageView) view.findViewById(R.id.iv_encryption_state);

            view.setTag(holder);
        } else {
            view = currentView;
            holder = (ViewHolder) currentView.getTag();
        }

        FileInfo file = getItem(position);

        // A null entry leaves the row untouched, so a recycled row keeps its previous content.
        if (file != null) {
            String name = file.getName();
            boolean isEncrypted = file.isEncrypted();

            holder.nameView.setText(name);

            // An encrypted file gets a closed lock tinted dna_PMS_368; an unencrypted file gets an
            // open lock tinted with the alert colour.
            if (isEncrypted) {
                holder.encryptionIconView.setImageResource(R.drawable.ic_lock_closed_100dp);
                AppUtils.tintImageView(getContext(), holder.encryptionIconView, R.color.dna_PMS_368);
            } else {
                holder.encryptionIconView.setImageResource(R.drawable.ic_lock_open_100dp);
                AppUtils.tintImageView(getContext(), holder.encryptionIconView, R.color.intercept_x_item_alert);
            }
        }

        return view;
    }

    /**
     * Holds the row's name text and lock icon so that findViewById runs only at inflation.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView encryptionIconView;
    }
}
