/*
 * Shows the linked Google Drive account in a home list row: account name and storage figures, or a
 * not-linked notice. The row is inflated from a ViewStub and starts hidden. onDetach shows it, or
 * saves the request in pendingShow until onInflate has run. onStart fills the labels from cached
 * values, falling back to the provider registered under id 4. The cache is written by onStart,
 * restored by onCreate, cleared by reload, and saved from the provider by onSaveState.
 */
package com.dalvavio.smenc.provider.googledrive;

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

public class GoogleDriveAccountProperties implements HomeListCallbacks {

    /**
     * Null until onInflate runs. Until then onStart, reload and isViewVisible do nothing or return
     * false.
     */
    private View rootView = null;
    /**
     * Set when a show is asked for before the view exists, or while it is already visible;
     * onInflate checks it and replays the show.
     */
    private boolean pendingShow = false;
    private String accountName;
    /**
     * These three cache fields hold the last shown values. Null means unknown and makes onStart
     * ask the provider instead.
     */
    private Long availableBytes;
    private Double percentageUsed;

    /**
     * The fragment argument is not kept.
     */
    public GoogleDriveAccountProperties(HomeListFragment fragment) {
    }

    /**
     * Returns null unless both values are present, which onStart shows as not available. Otherwise
     * the percentage and the formatted size of availableBytes are put into the space_format
     * string.
     */
    private String formatSpaceUsed(Context context, Long availableBytes, Double spaceUsedInPercent) {
        String text = null;

        if (availableBytes != null && spaceUsedInPercent != null) {
            String spaceUsed = FileListEntry.formatSize(availableBytes, context);
            text = String.format(context.getString(R.string.space_format), spaceUsedInPercent, spaceUsed);
        }

        return text;
    }

    /**
     * Acts as the show step. If any cached value is missing, reload clears all three before the
     * labels are filled.
     */
    @Override
    public void onDetach() {
        DalvavioTrace.debug("GoogleDriveAccountPropertiesView", "show() called");

        if (rootView != null && !isViewVisible()) {
            // If any cached value is missing, reload clears all three and asks the provider to
            // refresh. onStart then falls back to the provider's own values.
            if (accountName == null || availableBytes == null || percentageUsed == null) {
                DalvavioTrace.debug("GoogleDriveAccountPropertiesView", "provider properties cache is null");
                reload();
            }

            rootView.setVisibility(View.VISIBLE);
            onStart();
        } else {
            // Reached when the view is not yet inflated or is already visible.
            pendingShow = true;
        }

    }

    /**
     * Expects a non-null bundle with the keys written by onSaveState. containsKey guards the
     * numeric keys, because getLong and getDouble would return 0 for a missing key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String accountName = savedInstanceState.getString("googledriveuser");
        if (accountName != null) {
            this.accountName = accountName;
        }

        if (savedInstanceState.containsKey("googledriveavailable")) {
            this.availableBytes = savedInstanceState.getLong("googledriveavailable");
        }

        if (savedInstanceState.containsKey("googledrivepercentageused")) {
            this.percentageUsed = savedInstanceState.getDouble("googledrivepercentageused");
        }
    }

    /**
     * Does nothing unless the row is inflated and visible. The labels follow one of three provider
     * states: loading, linked, or not linked.
     */
    @Override
    public void onStart() {
        if (rootView != null && isViewVisible()) {
            TextView notConnectedLabel = rootView
                    .findViewById(R.id.li_google_drive_not_connected_label);
            TextView userLabel = rootView
                    .findViewById(R.id.li_google_drive_user_label);
            TextView userName = rootView
                    .findViewById(R.id.li_google_drive_user_name);
            TextView spaceLabel = rootView
                    .findViewById(R.id.li_google_drive_space_label);
            TextView spaceUsed = rootView
                    .findViewById(R.id.li_google_drive_space_used);
            GoogleDriveStorageProvider provider = (GoogleDriveStorageProvider) StorageProvider
                    .getProvider(4);

            // While loading, the space cache is cleared and loading text is shown. The account
            // name is still shown, from the cache or the provider.
            if (provider.isLoading()) {
                availableBytes = null;
                percentageUsed = null;
                notConnectedLabel.setText(R.string.loading);

                userLabel.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);

                String name = accountName;
                if (name == null) {
                    name = provider.getAccountName();
                }

                if (name == null || name.length() == 0) {
                    userName.setText(R.string.not_available);
                } else {
                    userName.setText(name);
                    accountName = name;
                }

                spaceLabel.setVisibility(View.VISIBLE);
                spaceUsed.setVisibility(View.VISIBLE);
                spaceUsed.setText(R.string.loading);

                notConnectedLabel.setVisibility(View.GONE);
            } else if (provider.isLinked()) {
                // In the linked state each cached value is preferred, and the provider is asked
                // only for values that are missing.
                userLabel.setVisibility(View.VISIBLE);

                String name = accountName;
                if (name == null) {
                    name = provider.getAccountName();
                }

                if (name == null || name.length() == 0) {
                    userName.setText(R.string.not_available);
                } else {
                    userName.setText(name);
                    accountName = name;
                }

                Long available = availableBytes;
                if (available == null) {
                    available = provider.getAvailableBytes();
                }

                Double percentage = percentageUsed;
                if (percentage == null) {
                    percentage = provider.getPercentageUsed();
                }

                String formattedSpaceUsed = formatSpaceUsed(rootView
                        .getContext(), available, percentage);

                // The space values are written back to the cache only when text could be
                // formatted, so a missing value is asked for again on the next call.
                if (formattedSpaceUsed == null || formattedSpaceUsed.length() == 0) {
                    spaceUsed.setText(R.string.not_available);
                } else {
                    spaceUsed.setText(formattedSpaceUsed);

                    availableBytes = available;
                    percentageUsed = percentage;
                }

                userName.setVisibility(View.VISIBLE);
                spaceLabel.setVisibility(View.VISIBLE);
                spaceUsed.setVisibility(View.VISIBLE);
                notConnectedLabel.setVisibility(View.GONE);
            } else {
                // Without a linked account every cached value is dropped, so stale data cannot
                // show after a later link.
                accountName = null;
                availableBytes = null;
                percentageUsed = null;
                notConnectedLabel.setVisibility(View.VISIBLE);
                notConnectedLabel.setText(R.string.link_no_account_linked);
                userLabel.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
                spaceLabel.setVisibility(View.GONE);
                spaceUsed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row is inflated hidden. A show asked for earlier is replayed through onDetach and the
     * flag is cleared first.
     */
    @Override
    public void onInflate(ViewStub stub) {
        stub.setLayoutResource(R.layout.li_google_drive);
        stub.setInflatedId(R.id.li_google_drive_root);

        rootView = stub.inflate();
        rootView.setVisibility(View.GONE);

        if (pendingShow) {
            pendingShow = false;
            onDetach();
        }
    }

    /**
     * Saves the provider's current values, not this object's cache, and only for a linked account.
     * Null numbers are left out so onCreate's containsKey checks skip them.
     */
    @Override
    public void onSaveState(Bundle outState) {
        GoogleDriveStorageProvider provider = (GoogleDriveStorageProvider) StorageProvider
                .getProvider(4);

        if (provider.isLinked()) {
            outState.putString("googledriveuser", provider.getAccountName());
            if (provider.getAvailableBytes() != null) {
                outState.putLong("googledriveavailable", provider.getAvailableBytes());
            }
            if (provider.getPercentageUsed() != null) {
                outState.putDouble("googledrivepercentageused", provider.getPercentageUsed());
            }
        }

    }

    /**
     * False before inflation as well as while the row is hidden.
     */
    public boolean isViewVisible() {
        return (rootView != null && rootView.getVisibility() == View.VISIBLE);
    }

    /**
     * Does nothing before inflation. Otherwise it drops the cache and asks a linked provider to
     * refresh, so the next onStart reads fresh provider values.
     */
    public void reload() {
        DalvavioTrace.debug("GoogleDriveAccountPropertiesView", "reload() called");

        if (rootView != null) {
            accountName = null;
            availableBytes = null;
            percentageUsed = null;

            GoogleDriveStorageProvider provider = (GoogleDriveStorageProvider) StorageProvider
                    .getProvider(4);

            if (provider.isLinked()) {
                provider.refreshAccountInfo();
            }
        }
    }


    /**
     * Gives each home list fragment its own GoogleDriveAccountProperties instance.
     */
    public static class GoogleDriveViewFactory implements HomeListCallbacksFactory {
        @Override
        public HomeListCallbacks createCallbacks(HomeListFragment fragment) {
            return new GoogleDriveAccountProperties(fragment);
        }
    }
}
