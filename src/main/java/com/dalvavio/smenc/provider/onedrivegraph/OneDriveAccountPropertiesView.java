/*
 * Shows the OneDrive account panel in the home list, with the signed-in user name and a storage
 * line, or a not-connected message instead. onInflate inflates the stub hidden, onDetach makes it
 * visible or defers that until inflation, and onStart fills the labels from provider 7. User and
 * quota values are cached both in fields and in the saved-state Bundle, so a restored panel can
 * show them before the provider has them again.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileListEntry;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class OneDriveAccountPropertiesView implements HomeListCallbacks {
    private View rootView;
    /**
     * Set by onDetach when it cannot show the panel immediately; onInflate checks it once the view
     * exists.
     */
    private boolean showPending;
    private String cachedUser;
    private Long cachedAvailable;
    private Double cachedPercentUsed;

    public OneDriveAccountPropertiesView(HomeListFragment fragment) {
    }

    /**
     * Returns null unless both values are present. Otherwise it fills space_format with the
     * percentage first and the formatted byte count second.
     */
    private String formatSpace(Context context, Long availabe, Double percentUsed) {
        String formated = null;
        if (availabe != null && percentUsed != null) {
            String available = FileListEntry.formatSize(availabe.longValue(), context);
            formated = String.format(context.getString(R.string.space_format), new Object[]{percentUsed, available});
        }

        return formated;
    }

    public static class AccountPropertiesViewFactory implements HomeListCallbacksFactory {
        @Override
        public HomeListCallbacks createCallbacks(HomeListFragment baseFragment) {
            return new OneDriveAccountPropertiesView(baseFragment);
        }
    }

    @Override
    public void onInflate(ViewStub stub) {
        stub.setLayoutResource(R.layout.li_skydrive);
        stub.setInflatedId(R.id.li_skydrive_root);
        this.rootView = stub.inflate();
        this.rootView.setVisibility(View.GONE);
        // A show request that arrived before inflation is replayed once, now that rootView is set.
        if (this.showPending) {
            this.showPending = false;
            onDetach();
        }
    }

    @Override
    public void onDetach() {
        DalvavioTrace.debug("OneDriveAccountPropertiesView", "show() called");
        // Only an inflated, hidden view is shown and then refreshed by onStart; any other call
        // records showPending. Missing cached values are only logged, because onStart falls back
        // to the provider.
        if (this.rootView != null && !isShowing()) {
            if (this.cachedUser == null || this.cachedAvailable == null || this.cachedPercentUsed == null) {
                DalvavioTrace.debug("OneDriveAccountPropertiesView", "provider properties cache is null");
            }
            this.rootView.setVisibility(View.VISIBLE);
            onStart();
        } else {
            this.showPending = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the cache written by onSaveState; absent keys leave the current field values
        // unchanged.
        String user = savedInstanceState.getString("skydriveuser");
        if (user != null) {
            this.cachedUser = user;
        }

        if (savedInstanceState.containsKey("skydriveavailable")) {
            this.cachedAvailable = Long.valueOf(savedInstanceState.getLong("skydriveavailable"));
        }

        if (savedInstanceState.containsKey("skydrivepercentageused")) {
            this.cachedPercentUsed = Double.valueOf(savedInstanceState.getDouble("skydrivepercentageused"));
        }

    }

    @Override
    public void onSaveState(Bundle outState) {
        OneDriveGraphStorageProvider provider = (OneDriveGraphStorageProvider) StorageProvider.getProvider(7);
        // Nothing is saved when caching is disabled, and quota values are stored only when
        // non-null, which lets onCreate tell absence from zero through containsKey.
        if (provider.isCachingEnabled()) {
            outState.putString("skydriveuser", provider.getUserName());
            if (provider.getTotalQuota() != null) {
                outState.putLong("skydriveavailable", provider.getTotalQuota().longValue());
            }

            if (provider.getQuotaPercent() != null) {
                outState.putDouble("skydrivepercentageused", provider.getQuotaPercent().doubleValue());
            }
        }

    }

    @Override
    public void onStart() {
        // Only an inflated, visible panel is refreshed.
        if (this.rootView != null && isShowing()) {
            TextView notConnectedLabel = (TextView) this.rootView.findViewById(R.id.li_skydrive_not_connected_label);
            TextView userLabel = (TextView) this.rootView.findViewById(R.id.li_skydrive_user_label);
            TextView user = (TextView) this.rootView.findViewById(R.id.li_skydrive_user_name);
            TextView spaceLabel = (TextView) this.rootView.findViewById(R.id.li_skydrive_space_label);
            TextView space = (TextView) this.rootView.findViewById(R.id.li_skydrive_space_used);
            OneDriveGraphStorageProvider p = (OneDriveGraphStorageProvider) StorageProvider.getProvider(7);
            if (p.isCachingEnabled()) {
                userLabel.setVisibility(View.VISIBLE);
                // Cached values take priority over the provider's. A value is cached only after it
                // produces non-empty text, so a missing name or quota is read from the provider
                // again on the next refresh.
                String username = this.cachedUser != null ? this.cachedUser : p.getUserName();
                if (username != null && username.length() != 0) {
                    user.setText(username);
                    this.cachedUser = username;
                } else {
                    user.setText(R.string.not_available);
                }

                Long availabe = this.cachedAvailable != null ? this.cachedAvailable : p.getTotalQuota();
                Double percentUsed = this.cachedPercentUsed != null ? this.cachedPercentUsed : p.getQuotaPercent();
                String spaceTest = this.formatSpace(this.rootView.getContext(), availabe, percentUsed);
                if (spaceTest != null && spaceTest.length() != 0) {
                    space.setText(spaceTest);
                    this.cachedAvailable = availabe;
                    this.cachedPercentUsed = percentUsed;
                } else {
                    space.setText(R.string.not_available);
                }

                user.setVisibility(View.VISIBLE);
                spaceLabel.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                notConnectedLabel.setVisibility(View.GONE);
            } else {
                // When caching is disabled the cache is cleared, so later refreshes read from the
                // provider again.
                this.cachedUser = null;
                this.cachedAvailable = null;
                this.cachedPercentUsed = null;
                notConnectedLabel.setVisibility(View.VISIBLE);
                notConnectedLabel.setText(R.string.link_no_account_linked);
                userLabel.setVisibility(View.GONE);
                user.setVisibility(View.GONE);
                spaceLabel.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
            }
        }

    }

    public boolean isShowing() {
        // 0 is View.VISIBLE, so INVISIBLE and GONE both count as not showing.
        return this.rootView != null && this.rootView.getVisibility() == 0;
    }
}
