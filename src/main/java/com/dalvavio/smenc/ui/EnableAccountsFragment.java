/*
 * Lists the storage providers that can be enabled and toggles them on tap. The adapter is built in
 * onCreateView from every provider that has a preference key and whose id is not 1, 8, 9 or 10. A
 * click flips the row's check box, stores the new state through ManagedPrefs and, when the
 * provider is now enabled, connects to it.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.adapter.EnableAccountAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabling storage provider accounts shown in a list
 */

public class EnableAccountsFragment extends ListFragment {
    /**
     * Set in onCreateView; onListItemClick reads items from it, so clicks rely on the view having
     * been created first.
     */
    private EnableAccountAdapter adapter = null;

    private EnableAccountAdapter createAdapter(){
        final List<StorageProviderEnum> enableAccounts = new ArrayList<>();
        for (final StorageProviderEnum storageProvider : StorageProviderEnum.values()) {
            // Filter storage providers, which should not be visible
            if (storageProvider.getPreferenceKey() != null
                    && storageProvider.getProviderId() != 1
                    && storageProvider.getProviderId() != 8
                    && storageProvider.getProviderId() != 9
            && storageProvider.getProviderId() != 10) {
                enableAccounts.add(storageProvider);
            }
        }
        // Needs the fragment to be attached, because getActivity() supplies the application
        // context.
        return new EnableAccountAdapter(enableAccounts, getActivity().getApplicationContext());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.accountListCheckBox);
        // The box is flipped before the preference is written, so the stored value is the state
        // after the tap.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        final StorageProviderEnum enableAccount = (StorageProviderEnum) adapter.getItem(position);
        ManagedPrefs.setProviderEnabled(getActivity(), enableAccount, checkBox.isChecked());
        // Connect to the provider
        if (checkBox.isChecked()) {
            // Only a newly checked provider connects; unchecking just stores the disabled flag and
            // does not disconnect here.
            final StorageProvider storageProvider = StorageProvider.getProvider((enableAccount.getProviderId()));
            storageProvider.connect(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_enable_accounts, container, false);
        adapter = createAdapter();
        setListAdapter(adapter);
        return root;
    }

    /**
     * Lets SettingsActivity create this fragment on demand.
     */
    public static class EnableAccountsFragmentFactory implements SettingsActivity.FragmentFactory{

        @Override
        public Fragment createFragment() {
            return new EnableAccountsFragment();
        }
    }
}
