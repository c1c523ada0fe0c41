/*
 * Controls the Egnyte row on the home list: an inflated row that starts hidden, is revealed
 * through onDetach, and shows either the linked account's domain or a not-linked message.
 * onInflate builds the row and replays a show request that arrived before the view existed, which
 * pendingShow tracks. onStart fills the labels from EgnyteStorageProvider, preferring a domain
 * that onCreate restored from the bundle key written by onSaveState.
 */
package com.dalvavio.smenc.provider.egnyte;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;
import com.dalvavio.smenc.ui.HomeListFragment;

/**
 * This class implements the Egnyte Home List Item, that indicates if Egnyte is linked
 */
public class EgnyteHomeItem implements HomeListCallbacks
{
    private View rootView = null;
    private String userName;
    /**
     * Set when onDetach runs before the row is inflated or while it is already visible; onInflate
     * consumes it.
     */
    private boolean pendingShow = false;

    /**
     * Factory to create {@link EgnyteHomeItem}s
     */
    public static class EgnyteHomeItemFactory implements HomeListCallbacksFactory
    {
        @Override
        public HomeListCallbacks createCallbacks(HomeListFragment hosting)
        {
            return new EgnyteHomeItem(hosting);
        }
    }

    /**
     * Create a new {@link EgnyteHomeItem}
     */
    public EgnyteHomeItem(HomeListFragment hosting)
    {
        // nothing to do here
    }

    @Override
    public void onDetach()
    {
        // If nothing is inflated yet or the row is already visible, only the request is
        // remembered; otherwise the hidden row is shown and filled at once.
        if(rootView == null || isRootVisible())
        {
            pendingShow = true;
        }
        else
        {
            if(userName == null)
            {
                clearUserName();
            }
            rootView.setVisibility(View.VISIBLE);
            onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Restores the domain that onSaveState stored under the same key; a missing value keeps
        // the current userName.
        String loadedUserName = savedInstanceState.getString("egnyte_user_bundle_key");
        if(loadedUserName != null) {
            userName = loadedUserName;
        }
    }

    @Override
    public void onStart()
    {
        // There is nothing to fill until the row exists and is visible, so onStart on a hidden row
        // does nothing.
        if(rootView == null || !isRootVisible())
        {
            return;
        }
        TextView content        = (TextView)rootView.findViewById(R.id.li_egnyte_not_connected_label);
        TextView accountLabel   = (TextView)rootView.findViewById(R.id.li_egnyte_user_label);
        accountLabel.setVisibility(View.GONE);
        TextView accountName    = (TextView)rootView.findViewById(R.id.li_egnyte_user_name);
        EgnyteStorageProvider egnyteStorageProvider = (EgnyteStorageProvider) StorageProvider.getProvider(3);
        // isCachingEnabled decides between showing the account domain and the not-linked message.
        if (egnyteStorageProvider.isCachingEnabled()){
            // A restored userName takes precedence; otherwise the stored account domain is used,
            // and a non-empty domain is kept in userName for later calls. A null or empty domain
            // shows not_available.
            String domain = userName;
            if(domain == null) {
                domain = egnyteStorageProvider.getAccountData().getDomainValue();
            }
            if(domain == null || domain.length() == 0)
            {
                accountName.setText(R.string.not_available);
            }
            else
            {
                accountName.setText(domain);
                userName = domain;
            }
            accountName.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(R.string.link_no_account_linked);
            accountName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInflate(ViewStub itemStub)
    {
        itemStub.setLayoutResource(R.layout.li_egnyte);
        itemStub.setInflatedId(R.id.li_egnyte_root);
        rootView = itemStub.inflate();
        rootView.setVisibility(View.GONE);
        // The replayed onDetach now finds an inflated row that is GONE, so it takes the show
        // branch: the row becomes visible and onStart fills its labels.
        if(pendingShow)
        {
            pendingShow = false;
            onDetach();
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        EgnyteStorageProvider egnyteStorageProvider = (EgnyteStorageProvider) StorageProvider.getProvider(3);
        if (egnyteStorageProvider.isCachingEnabled()){
            // Saved only when isCachingEnabled is true; otherwise the bundle lacks the key and
            // onCreate leaves userName unchanged.
            outState.putString("egnyte_user_bundle_key", egnyteStorageProvider.getAccountData().getDomainValue());
        }
    }

    public boolean isRootVisible( )
    {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void clearUserName() {
        // userName is cleared only once the row has been inflated.
        if( rootView != null ) {
            userName = null;
        }
    }
}
