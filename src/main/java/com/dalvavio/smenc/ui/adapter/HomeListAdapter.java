/*
 * Drives the home list, which mixes storage-provider entries (type 0) and secure-browser entries
 * (type 1). Each row shows a name and an icon. Provider rows can also host an inline properties
 * view inflated from a ViewStub, show an optional hint, and show an indicator when they match the
 * fragment's selected provider while indicators are enabled. Browser rows always show their hint.
 * items must be set through setItems before the list asks for its count, because getCount reads it
 * without a null check.
 */
package com.dalvavio.smenc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.homelist.info.HomeListInfo;
import com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo;
import com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

    private ArrayList<HomeListInfo> items;
    private final HomeListFragment fragment;
    private final MainActivity activity;
    /**
     * Changed by setIndicatorEnabled and takes effect on the next getView, since the setter does
     * not call notifyDataSetChanged.
     */
    private boolean showIndicator = false;
    private final LayoutInflater inflater;

    public HomeListAdapter(final MainActivity activity, final HomeListFragment fragment) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.fragment = fragment;
    }

    public ArrayList<HomeListInfo> getItems() {
        return items;
    }

    public void setItems(final ArrayList<HomeListInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setIndicatorEnabled(final boolean enable) {
        showIndicator = enable;
    }

    /**
     * A negative id is ignored. For a provider row that has a properties view, this calls that
     * view's onStart; other rows are left alone.
     */
    public void releaseProviderProperties(int id) {
        if (id >= 0 && items.get(id).getType() == 0) {
            StorageProviderInfo providerInfo = (StorageProviderInfo) items.get(id);
            if (providerInfo.getProviderPropertiesView() != null) {
                providerInfo.getProviderPropertiesView().onStart();
            }
        }
    }

    /**
     * Detaches the provider row's properties view, then starts it again through
     * releaseProviderProperties, so the view restarts against the freshly bound row.
     */
    private void refreshProviderProperties(int id) {
        // Is storage provider?
        if (items.get(id).getType() == 0) {
            HomeListCallbacks test = ((StorageProviderInfo) items.get(id)).getProviderPropertiesView();
            if (test != null) {
                test.onDetach();
            }
        }

        releaseProviderProperties(id);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    @Override
    public Object getItem(final int position) {
        if (position >= 0 && items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    /**
     * The name value, which getView passes to setText as a string resource, doubles as the row id;
     * out-of-range positions give 0.
     */
    @Override
    public long getItemId(final int position) {
        if (position >= 0 && items.size() > position) {
            return items.get(position).getName();
        }

        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        // Every call inflates a new row and ignores currentView, so each bind starts from an
        // untouched layout that still contains accountPropertiesStub.
        View view = inflater.inflate(R.layout.home_list_entry, parent,false);

        TextView nameView = (TextView) view.findViewById(R.id.homeListEntryText);
        ImageView iconView = (ImageView) view.findViewById(R.id.homeListEntryImage);
        ImageView indicatorView = (ImageView) view.findViewById(R.id.homeListEntryIndicator);
        TextView hintView = (TextView) view.findViewById(R.id.homeListEntryHintText);

        nameView.setText(items.get(position).getName());
        iconView.setImageResource(items.get(position).getIcon());

        indicatorView.setVisibility(View.INVISIBLE);

        if (items.get(position).getType() == 0) {
            StorageProviderInfo providerInfo = (StorageProviderInfo) items.get(position);

            if (providerInfo.getProviderPropertiesView() != null) {
                ViewStub stub = (ViewStub) view.findViewById(R.id.accountPropertiesStub);

                if (stub != null) {
                    providerInfo.getProviderPropertiesView().onInflate(stub);
                }
                // Runs right after onInflate, so the properties view is detached and restarted
                // against this row.
                refreshProviderProperties(position);
            }

            // Show hint below name of storage providers.
            StorageProviderEnum storageProvider = StorageProviderEnum.getStorageProviderById(providerInfo.getProviderId());
            // A hint id of -1 marks a provider without a hint. An unknown provider id returns null
            // and also hides the hint.
            if (storageProvider == null || storageProvider.getHint() == -1) {
                hintView.setVisibility(View.GONE);
            } else {
                String hint = null;
                try {
                    hint = activity.getString(storageProvider.getHint());
                } catch (Resources.NotFoundException e) {
                    DalvavioTrace.info("HomeListAdapter", "getView: hint for storageProvider: " + storageProvider.getNameString() + " not found");
                }

                if (hint == null) {
                    hintView.setVisibility(View.GONE);
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(hint);
                }
            }

            // Only the provider whose id equals fragment.selectedProviderId gets the indicator,
            // and only while showIndicator is true.
            if (providerInfo.getProviderId() == fragment.selectedProviderId && showIndicator) {
                indicatorView.setVisibility(View.VISIBLE);
                // hint for screen readers for the selected account.
                indicatorView.setContentDescription(activity
                        .getString(R.string.entry_indicator));
            } else {
                indicatorView.setVisibility(View.INVISIBLE);
            }
        } else if (items.get(position).getType() == 1) {
            SecureBrowserInfo browserInfo = (SecureBrowserInfo) items.get(position);

            hintView.setVisibility(View.VISIBLE);
            hintView.setText(browserInfo.getHint());
        }

        return view;
    }
}
