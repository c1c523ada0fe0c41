package com.dalvavio.smenc.provider.webdav;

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
 * Home list entry showing the linked WebDav account.
 */
public class WebDavHomeEntry implements HomeListCallbacks {
	
	/** webdav home entry base layout */
	private View view = null;
	
	/** 
	 * pendingRefresh signalizes that a refresh should be triggered, after inflate was completed.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Factory class for creating webdav home entries.
	 * 
	 */
	public static class WebDavHomeEntryFactory implements HomeListCallbacksFactory {

		@Override
		public HomeListCallbacks createCallbacks(final HomeListFragment homeListFragment) {
			return new WebDavHomeEntry(homeListFragment);
		}
	}

	public WebDavHomeEntry(final HomeListFragment homeListFragment) {
	}

	@Override
    public void onCreate(final Bundle savedState) {
	}
	
	/**
	 * Tells whether WebDav entry is visible.
	 * @return true when visible.
	 */
	public boolean isVisible() {
	    return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows and refreshes the entry, or defers this until it is inflated.
	 */
	@Override
    public void onDetach() {
		if (view != null && !isVisible()) {
			// do it now
			view.setVisibility(View.VISIBLE);
			onStart();
		} else {
			// delay until inflated
			pendingRefresh = true;
		}
	}

	@Override
	public void onStart() {
	    if (view != null && isVisible()) {
	        final TextView notConnected = (TextView) view.findViewById(R.id.li_webdav_not_connected_label);
	        final TextView userLabel = (TextView) view.findViewById(R.id.li_webdav_user_label);
	        final TextView userName = (TextView) view.findViewById(R.id.li_webdav_user_name);
	        final TextView serverLabel = (TextView) view.findViewById(R.id.li_webdav_server_label);
	        final TextView server = (TextView) view.findViewById(R.id.li_webdav_server);

	        final WebDavStorageProvider webDavStorageProvider = (WebDavStorageProvider) StorageProvider.getProvider(6);
	        if (webDavStorageProvider.isCachingEnabled()) {
	            final String user = webDavStorageProvider.getAccount().getUser();
	            if (user == null || user.length() == 0) {
	                userName.setText(R.string.not_available);
	            } else {
	                userName.setText(user);
	            }
	            server.setText(webDavStorageProvider.getAccount().getHost());

	            userLabel.setVisibility(View.VISIBLE);
	            userName.setVisibility(View.VISIBLE);
	            serverLabel.setVisibility(View.VISIBLE);
	            server.setVisibility(View.VISIBLE);
	            notConnected.setVisibility(View.GONE);
	            // set item Text
	            final TextView entryText = (TextView) ((View) view.getParent().getParent().getParent().getParent()).findViewById(R.id.homeListEntryText);
	            final String displayName = webDavStorageProvider.getAccount().getDisplayName();
	            if ((displayName != null) && (!displayName.isEmpty())) {
	                entryText.setText(displayName);
	            }
	        } else {
	            // show that no account is linked
	            notConnected.setVisibility(View.VISIBLE);
	            notConnected.setText(R.string.link_no_account_linked);
	            userLabel.setVisibility(View.GONE);
	            userName.setVisibility(View.GONE);
	            serverLabel.setVisibility(View.GONE);
	            server.setVisibility(View.GONE);
	        }
	    }
	}

	@Override
	public void onSaveState(final Bundle saveState) {
	}

	@Override
	public void onInflate(final ViewStub stub) {
		stub.setLayoutResource(R.layout.li_webdav);
		stub.setInflatedId(R.id.li_webdav_root);

		view = stub.inflate();
		view.setVisibility(View.GONE);
		
		if (pendingRefresh) {
		    pendingRefresh = false;
		    onDetach();
		}
	}
	
	/**
	 * Returns base View or null if not inflated.
	 * @return base View
	 */
	protected View getView() {
		return view;
	}
}
