/*
 * Lists certificates, one row per CertificateInfo, showing its subject, a localised type label and
 * a fixed certificate icon. Rows are recycled through a ViewHolder stored as the view tag, so
 * findViewById runs only when a row is first inflated.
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
import com.dalvavio.smenc.securebrowser.model.CertificateInfo;

import java.util.List;

public class CertificateAdapter extends ArrayAdapter<CertificateInfo> {

    /**
     * ArrayAdapter keeps the given list and layout resource, but getView inflates the
     * key_list_item layout itself.
     */
    public CertificateAdapter(final Context context, final List<CertificateInfo> certs) {
        super(context, R.layout.key_list_item, certs);
    }

    @Override
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        View view;
        ViewHolder holder;

        final Context context = getContext();

        // A null currentView means no row is available for reuse, so a new one is inflated and its
        // child views are cached in the holder.
        if (currentView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.key_list_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.text1);
            holder.typeView = (TextView) view.findViewById(R.id.text2);
            holder.iconView = (ImageView) view.findViewById(R.id.entry_icon);

            view.setTag(holder);
        } else {
            view = currentView;
            holder = (ViewHolder) currentView.getTag();
        }

        CertificateInfo certificate = getItem(position);
        String type = "";

        holder.nameView.setText(certificate.getSubject());

        // CLIENT, SMC and SERVER each map to their own string. Any other type keeps the empty
        // default, so the type line shows blank.
        switch (certificate.getType()) {
            case CLIENT:
                type = context.getString(R.string.cert_clientcert_label);
                break;
            case SMC:
                type = context.getString(R.string.cert_smccert_label);
                break;
            case SERVER:
                type = context.getString(R.string.cert_servercert_label);
                break;
        }

        holder.typeView.setText(type);

        holder.iconView.setImageResource(R.drawable.ic_cert);
        return view;
    }

    /**
     * Caches the three child views of a row so that rebinding a recycled row skips the view
     * lookups.
     */
    static class ViewHolder {
        TextView nameView;
        TextView typeView;
        ImageView iconView;
    }
}
