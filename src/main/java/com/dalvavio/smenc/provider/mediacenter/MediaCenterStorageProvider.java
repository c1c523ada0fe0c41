/*
 * Configures the WebDAV provider for provider ID 5: it loads MediaCenterAccount objects under the
 * shared account key, maps provider messages to string resources, and chooses how to link an
 * account. Tablet layouts show the link form as a dialog fragment; other layouts open
 * MediaCenterLinkActivity. Both use the KEY_INPUT_WEBDAV tag.
 */
package com.dalvavio.smenc.provider.mediacenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;

public class MediaCenterStorageProvider extends WebDavStorageProvider {

	public static final String KEY_PROVIDER_PINKCLOUD = "mediacenter";
	static final String KEY_INPUT_WEBDAV = "input_webdav";

	@Override
	protected String getAccountKey() {
		return KEY_PROVIDER_PINKCLOUD;
	}

	@Override
	protected WebDavConfig loadAccount(Context context) throws Exception {
		// The class argument tells AccountData which type to rebuild, so it must match the type
		// that was saved under this key.
		return (WebDavConfig) AccountData.load(context, getAccountKey(), MediaCenterAccount.class);
	}

	@Override
	public int getMaxUploadSize() {

		return R.string.mediacenter_provider_name;
	}

	@Override
	public int getProviderId() {
		return 5;
	}

	@Override
	public int getMessageResId(StorageProviderMessage type) {
		// Message types without a case here fall to the default and yield 0.
		int resourceId = 0;
		switch (type) {
			case ProviderMessageConfirmDisconnect:
				resourceId = R.string.mediacenter_unlink_question;
				break;
			case ProviderMessageConfirmDisconnectTitle:
				resourceId = R.string.confirm_unlink_title;
				break;
			case ProviderMessageRemoteDisconnected:
				resourceId = R.string.mediacenter_error401;
				break;
			case ProviderMessageNotConnected:
				resourceId = R.string.link_no_account_linked;
				break;
			case ProviderMessageConfirmHideTitle:
				resourceId = R.string.confirm_hide_title;
				break;
			case ProviderMessageConfirmHide:
				resourceId = R.string.mediacenter_hide_question;
				break;

			default:
				break;
		}

		return resourceId;
	}

	@Override
	public int getRootType() {
		return R.drawable.ic_mediacenter_wp_no_doc;
	}

	@Override
	public boolean isSessionValid() {
		return false;
	}

	@Override
	public void linkAccount() {

		Activity activity = getMainActivity();
		if (MainActivity.isTabletLayoutActive()) {
			MediaCenterLinkFragment mediacenterInput = new MediaCenterLinkFragment();
			mediacenterInput.show(getFragmentManager(), KEY_INPUT_WEBDAV);
		} else {
			Intent intent = new Intent(MainActivity.getAppContext(), MediaCenterLinkActivity.class);
			activity.startActivity(intent);
		}
	}

}
