/*
 * Updates the status rows of the Box entry in the home list each time the entry starts. It looks
 * up the registered Box provider and shows either the linked user or a not-linked label.
 */
package com.dalvavio.smenc.provider.box;

import android.view.View;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavHomeEntry;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;
import com.dalvavio.smenc.ui.HomeListFragment;

/**
 * Home list entry for Box provider
 */
public class BoxHomeListEntry extends WebDavHomeEntry {

    public BoxHomeListEntry(final HomeListFragment fragment) {
        super(fragment);
    }

    @Override
    public void onStart() {
        final View view = this.getView();
        // With no view or an invisible entry, nothing is updated.
        if (view != null && this.isVisible()) {

            final TextView state = view.findViewById(R.id.li_webdav_not_connected_label);
            final TextView userLabel = view.findViewById(R.id.li_webdav_user_label);
            final TextView userName = view.findViewById(R.id.li_webdav_user_name);
            final TextView serverLabel = view.findViewById(R.id.li_webdav_server_label);
            final TextView serverUrl = view.findViewById(R.id.li_webdav_server);
            // 11 is the id BoxStorageProvider.getProviderId returns; a different provider
            // registered under 11 would fail this cast.
            final BoxStorageProvider sp = (BoxStorageProvider) StorageProvider.getProvider(11);
            // Caching being enabled is taken to mean an account is linked; otherwise the
            // not-linked label is shown instead of the user rows.
            if (sp.isCachingEnabled()) {
                final String user = sp.getAccount().getUser();
                // A null or empty user shows the not-available text. The host is written to the
                // server field, but that field is hidden below in every case.
                if (user == null || user.length() == 0) {
                    userName.setText(R.string.not_available);
                    serverUrl.setText(sp.getAccount().getHost());
                } else {
                    userName.setText(user);
                }
                state.setVisibility(View.GONE);
                userLabel.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
            } else {
                state.setVisibility(View.VISIBLE);
                state.setText(R.string.link_no_account_linked);
                userLabel.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            }
            // Server label and URL are hidden on both branches, so only the user or the state
            // label is visible.
            serverLabel.setVisibility(View.GONE);
            serverUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Create a new instance of this class.
     */
    public static class BoxHomeListEntryFactory implements HomeListCallbacksFactory {

        /**
         * Each home list fragment gets its own entry instance.
         */
        @Override
        public HomeListCallbacks createCallbacks(final HomeListFragment homeListFragment) {
            return new BoxHomeListEntry(homeListFragment);
        }
    }
}
