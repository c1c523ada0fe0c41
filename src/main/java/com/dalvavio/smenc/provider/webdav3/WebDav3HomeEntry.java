package com.dalvavio.smenc.provider.webdav3;

import android.view.View;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavHomeEntry;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;
import com.dalvavio.smenc.ui.HomeListFragment;

public class WebDav3HomeEntry extends WebDavHomeEntry {

  public static class WebDav3HomeEntryFactory implements HomeListCallbacksFactory {
    @Override
    public HomeListCallbacks createCallbacks(HomeListFragment homeList) {
      return new WebDav3HomeEntry(homeList);
    }
  }
  
	public WebDav3HomeEntry(HomeListFragment homeList) {
		super(homeList);
	}

	@Override
	public void onStart() {
		View entryView = getView();
		if (entryView != null && isVisible()) {
			TextView notConnectedText = (TextView) entryView.findViewById(R.id.li_webdav_not_connected_label);
			TextView userLabel = (TextView) entryView.findViewById(R.id.li_webdav_user_label);
			TextView userName = (TextView) entryView.findViewById(R.id.li_webdav_user_name);
			TextView serverNameLabel = (TextView) entryView.findViewById(R.id.li_webdav_server_label);
			TextView serverName = (TextView) entryView.findViewById(R.id.li_webdav_server);

			WebDavStorageProvider storageProvider = (WebDav3StorageProvider) StorageProvider.getProvider(10);

			if (storageProvider.isCachingEnabled()) {
				String user = storageProvider.getAccount().getUser();
				if (user == null || user.length() == 0) {
					userName.setText(R.string.not_available);
					// for webdav show server/url instead of user name
					serverName.setText(storageProvider.getAccount().getHost());
				} else {
					userName.setText(user);
				}

				serverName.setText(storageProvider.getAccount().getHost());

				notConnectedText.setVisibility(View.GONE);
				userLabel.setVisibility(View.VISIBLE);
				userName.setVisibility(View.VISIBLE);
				serverNameLabel.setVisibility(View.VISIBLE);
				serverName.setVisibility(View.VISIBLE);
				
				View homeListEntry = ((View) entryView.getParent().getParent().getParent().getParent());
				TextView tv = (TextView) homeListEntry.findViewById(R.id.homeListEntryText);
				
				
				String displayName = storageProvider.getAccount().getDisplayName();
				if(displayName != null && !displayName.isEmpty()) {
					tv.setText(displayName);
				}
				
				
			} else {
				notConnectedText.setVisibility(View.VISIBLE);
				notConnectedText.setText(R.string.link_no_account_linked);
				userLabel.setVisibility(View.GONE);
				userName.setVisibility(View.GONE);
				serverNameLabel.setVisibility(View.GONE);
				serverName.setVisibility(View.GONE);
			}
		}
	}
}
