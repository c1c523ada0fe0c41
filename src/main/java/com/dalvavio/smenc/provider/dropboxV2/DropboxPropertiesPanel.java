package com.dalvavio.smenc.provider.dropboxV2;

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

/**
 * The dropbox properties panel.
 */
public class DropboxPropertiesPanel implements HomeListCallbacks {
    
    /**
     * Formats space provided in bytes and percentage used on Dropbox drive for label.
     * @param context The context for string resources
     * @param space   The space in bytes
     * @param percent The consumed percentage
     * @return        The formatted string
     */
    private String formatSpaceLabel(Context context, Long space, Double percent) {
        // Returns null unless both values are present, and onStart shows "not available" for null.
        String formatted = null;
        if (null != space && null != percent) {
            String localizedSize = FileListEntry.formatSize(space.longValue(), context);
            formatted = String.format(context.getString(R.string.space_format), percent, localizedSize);
        }
        return formatted;
    }

    /**
     * The panel view, inflated on demand from a stub.
     */
    private View panelView = null;

    /**
     * True if show must be called after inflate.
     */
    private boolean pendingShow = false;
    
    /**
     * The account display name.
     */
    private String userName = null;
    
    /**
     * Available space.
     */
    private Long spaceAvailable = null;

    /**
     * Percentage of account space already occupied.
     */
    private Double percentageUsed = null;

    /**
     * Inflates the panel.
     */
    @Override
    public void onInflate(ViewStub stub) {
        stub.setLayoutResource(R.layout.dropbox_properties);
        stub.setInflatedId(R.id.dropboxProperties);
        panelView = stub.inflate();

        // the panel stays hidden until it is shown
        panelView.setVisibility(View.GONE);

        // show the panel if this was requested before the stub was inflated
        if (pendingShow) {
            pendingShow = false;
            // The panel was just set to GONE, so onDetach takes its show branch instead of setting
            // pendingShow again.
            onDetach();
        }
    }
    
    @Override
    public void onSaveState(Bundle outState) {
        // Provider slot 2 must hold a DropboxStorageProvider, or the cast fails.
        DropboxStorageProvider provider = (DropboxStorageProvider) StorageProvider.getProvider(2);
        if (provider.isCachingEnabled()) {
            // State is saved only while caching is enabled. The two numeric entries are written
            // only when non-null, which matches the containsKey checks in onCreate.
            outState.putString("dropboxuser", provider.getAccessToken());
            if (provider.getAccountId() != null) {
                outState.putLong("dropboxspaceavailable", provider.getAccountId());
            }
            if (provider.getTokenLifetime() != null) {
                outState.putDouble("dropboxpercentageused", provider.getTokenLifetime());
            }
        }
    }

    /**
     * Updates the labels of the visible panel from the cached or provided account info.
     */
    @Override
    public void onStart() {
        // Nothing is updated while the panel is absent or hidden. onDetach makes it visible before
        // calling this.
        if (null == panelView || !isPanelVisible()) {
            return;
        }

        TextView notConnectedView = (TextView) panelView.findViewById(R.id.dropboxNotConnectedLabel);
        TextView userLabelView = (TextView) panelView.findViewById(R.id.dropboxUserLabel);
        TextView userView = (TextView) panelView.findViewById(R.id.dropboxUserName);
        TextView spaceLabelView = (TextView) panelView.findViewById(R.id.dropboxSpaceLabel);
        TextView spaceView = (TextView) panelView.findViewById(R.id.dropboxSpaceUsed);
        DropboxStorageProvider provider =
                (DropboxStorageProvider) StorageProvider.getProvider(2);

        if(provider.isAuthenticating()){
            // account info is being loaded
            userName = null;
            spaceAvailable = null;
            percentageUsed = null;

            notConnectedView.setText(R.string.loading);

            userLabelView.setVisibility(View.VISIBLE);
            userView.setVisibility(View.VISIBLE);
            userView.setText(R.string.loading);

            spaceLabelView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            spaceView.setText(R.string.loading);
            notConnectedView.setVisibility(View.GONE);
        } else if (provider.isCachingEnabled()) {

            userLabelView.setVisibility(View.VISIBLE);
            // Field values take precedence over provider values. They are stored back only when
            // something displayable was found.
            String infoUser = userName != null ? userName : provider.getAccessToken();
            if (null == infoUser || 0 == infoUser.length()) {
                userView.setText(R.string.not_available);
            } else {
                userView.setText(infoUser);
                userName = infoUser;
            }

            Long infoSpaceAvailable = spaceAvailable != null ? spaceAvailable : provider.getAccountId();
            Double percentageUsedNow = percentageUsed != null ? percentageUsed : provider.getTokenLifetime();
            String spaceStr = formatSpaceLabel(panelView.getContext(), infoSpaceAvailable, percentageUsedNow);
            if (null == spaceStr || 0 == spaceStr.length()) {
                spaceView.setText(R.string.not_available);
            } else {
                spaceView.setText(spaceStr);
                // Both values are kept together, and only when the label could be formatted.
                spaceAvailable = infoSpaceAvailable;
                percentageUsed = percentageUsedNow;
            }

            userView.setVisibility(View.VISIBLE);
            spaceLabelView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            notConnectedView.setVisibility(View.GONE);
        } else {
            // no account linked
            notConnectedView.setVisibility(View.VISIBLE);
            notConnectedView.setText(R.string.link_no_account_linked);

            userLabelView.setVisibility(View.GONE);
            userView.setVisibility(View.GONE);

            spaceLabelView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Called when a previous saved state was restored.
     * @param state  The saved state.
     */
    @Override
    public void onCreate(Bundle state) {
        String savedUserName = state.getString("dropboxuser");
        if (savedUserName != null) {
            userName = savedUserName;
        }
        
        // The containsKey checks leave the fields null when an entry is absent, where getLong and
        // getDouble would return 0.
        if (state.containsKey("dropboxspaceavailable")) {
            spaceAvailable = state.getLong("dropboxspaceavailable");
        }
        
        if (state.containsKey("dropboxpercentageused")) {
            percentageUsed = state.getDouble("dropboxpercentageused");
        }
    }
    
    /**
     * Shows the dropbox properties panel.
     */
    @Override
    public void onDetach() {
        if (null != panelView && !isPanelVisible()) {
            // If any of the three values is missing, all are cleared and a fresh fetch is
            // requested.
            if (userName == null || spaceAvailable == null || percentageUsed == null) {
                clearCachedInfo();
            }

            // Visibility must be set first, because onStart returns early for a hidden panel.
            panelView.setVisibility(View.VISIBLE);
            onStart();
        } else {
            // the panel will be shown when onInflate is called
            pendingShow = true;
        }
    }

    /**
     * Gets the panel visibility.
     * @return  True if the panel is visible, otherwise false.
     */
    public boolean isPanelVisible() {
        return null != panelView && panelView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Clears the cached user info and requests it again from the provider.
     */
    public void clearCachedInfo() {
        // Without an inflated panel nothing is cleared or fetched.
        if (null != panelView) {
            userName = null;
            spaceAvailable = null;
            percentageUsed = null;

            DropboxStorageProvider provider = (DropboxStorageProvider) StorageProvider.getProvider(2);
            if (provider.isCachingEnabled()) {
                provider.fetchAccountInfo();
            }
        }
    }

    /**
     * Factory class that creates a DropboxPropertiesPanel instance.
     */
    public static class DropboxPropertiesPanelFactory implements HomeListCallbacksFactory {
        @Override
        public HomeListCallbacks createCallbacks(HomeListFragment fragment) {
            // The constructor ignores the fragment.
            return new DropboxPropertiesPanel(fragment);
        }
    }

    /**
     * Private constructor.
     * @param fragment *unused*
     */
    private DropboxPropertiesPanel(HomeListFragment fragment) {}
}
