/*
 * Backs a list of storage providers that can be switched on or off. Each row shows the provider
 * name, a summary, an icon and a checkbox showing whether the provider is enabled in the managed
 * preferences. When the managed flag or SSW is set, getView greys out every child of each row and
 * isEnabled reports every row as not clickable, so the list becomes read-only. The adapter only
 * reads this state and never writes it.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.provider.StorageProviderEnum;

import java.util.List;

public class EnableAccountAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so changes to it show up after notifyDataSetChanged.
     */
    private final List<StorageProviderEnum> providers;
    private Context context;

    public EnableAccountAdapter(final List<StorageProviderEnum> providers, final Context context) {
        this.providers = providers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return providers.size();
    }

    @Override
    public Object getItem(final int position) {
        return providers.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        View view;
        ViewHolder holder;

        StorageProviderEnum provider = (StorageProviderEnum) getItem(position);

        if (currentView == null) {
            final LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.enable_account_list_entry, parent, false);

            holder = new ViewHolder();
            holder.headerView = (TextView) view.findViewById(R.id.accountListEntryHeaderText);
            holder.summaryView = (TextView) view.findViewById(R.id.accountListEntryText);
            holder.iconView = (ImageView) view.findViewById(R.id.enableAccountEntryImage);
            holder.checkBox = (CheckBox) view.findViewById(R.id.accountListCheckBox);

            view.setTag(holder);
        } else {
            view = currentView;
            holder = (ViewHolder) currentView.getTag();
        }

        // The same name fills the header and is also formatted into the placeholder of the
        // provider_enable_summary string.
        String providerName = provider.getCorrectWebDavNameString(parent.getContext());

        holder.headerView.setText(providerName);
        holder.summaryView.setText(String.format(parent.getContext().getString(R.string.provider_enable_summary), providerName));
        holder.iconView.setImageResource(provider.getIcon());

        // A provider without a preference key always shows unchecked, because there is no stored
        // setting to read.
        boolean providerEnabled = false;
        if (provider.getPreferenceKey() != null) {
            providerEnabled = ManagedPrefs.isProviderEnabled(context, provider);
        }
        holder.checkBox.setChecked(providerEnabled);

        // Runs on every bind, recycled rows included.
        disableEntryViews(view);

        return view;
    }

    /**
     * Greys out the header, summary, icon and checkbox when the managed flag or SSW is set, and
     * does nothing otherwise. It only ever disables views and never enables them again.
     */
    private void disableEntryViews(View view) {
        if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
            view.findViewById(R.id.accountListEntryHeaderText).setEnabled(false);
            view.findViewById(R.id.accountListEntryText).setEnabled(false);
            view.findViewById(R.id.enableAccountEntryImage).setEnabled(false);
            view.findViewById(R.id.accountListCheckBox).setEnabled(false);
        }
    }

    @Override
    public boolean isEnabled(int position) {

        // Matches the check in disableEntryViews so a greyed row also ignores taps; otherwise
        // BaseAdapter's default applies, which enables every row.
        if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    static class ViewHolder {
        public TextView headerView;
        public TextView summaryView;
        public ImageView iconView;
        public CheckBox checkBox;
    }
}
