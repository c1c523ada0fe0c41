/*
 * Fills the home-list row for provider 5 when it starts, showing the linked user name or a "no
 * account linked" label. A factory lets HomeListFragment create the item without knowing its type.
 */
package com.dalvavio.smenc.provider.mediacenter;

import android.view.View;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavHomeEntry;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;

public class MediaCenterHomeItem extends WebDavHomeEntry {


	public static class MediaCenterHomeItemFactory implements HomeListCallbacksFactory {
		@Override
		public HomeListCallbacks createCallbacks(HomeListFragment parent) {
			return new MediaCenterHomeItem(parent);
		}
	}

	public MediaCenterHomeItem(HomeListFragment parent) {
		super(parent);
	}

	@Override
	public void onStart() {
		View view = getView();
		if (view == null || !isVisible()) {
			return;
		}
		TextView notConnectedLabel = (TextView) view.findViewById(R.id.li_webdav_not_connected_label);
		TextView accountLabel = (TextView) view.findViewById(R.id.li_webdav_user_label);
		TextView accountText = (TextView) view.findViewById(R.id.li_webdav_user_name);
		TextView serverAddressTitle = (TextView) view.findViewById(R.id.li_webdav_server_label);
		TextView serverAddressText = (TextView) view.findViewById(R.id.li_webdav_server);

		// The cast relies on provider ID 5 being a MediaCenterStorageProvider, the ID that class
		// returns from getProviderId.
		MediaCenterStorageProvider provider = (MediaCenterStorageProvider) StorageProvider.getProvider(5);
		if (provider.isCachingEnabled()) {
			String userName = provider.getAccount().getUser();
			// An empty or missing user name shows the not_available text in place of a name.
			if (userName == null || userName.length() == 0) {
				accountText.setText(R.string.not_available);
				serverAddressText.setText(provider.getAccount().getHost());
			} else {
				accountText.setText(userName);
			}
			notConnectedLabel.setVisibility(View.GONE);
			accountLabel.setVisibility(View.VISIBLE);
			accountText.setVisibility(View.VISIBLE);
		} else {
			notConnectedLabel.setVisibility(View.VISIBLE);
			notConnectedLabel.setText(R.string.link_no_account_linked);
			accountLabel.setVisibility(View.GONE);
			accountText.setVisibility(View.GONE);
		}
		serverAddressTitle.setVisibility(View.GONE);
		serverAddressText.setVisibility(View.GONE);
	}
}
