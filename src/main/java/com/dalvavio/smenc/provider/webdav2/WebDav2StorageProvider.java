package com.dalvavio.smenc.provider.webdav2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;

public class WebDav2StorageProvider extends WebDavStorageProvider {

	@Override
	public int getMaxUploadSize() {
		return R.string.webdav2;
	}

	@Override
	public void linkAccount() {
		Activity mainActivity = getMainActivity();
		if (MainActivity.isTabletLayoutActive()) {
			WebDav2LinkDialogFragment frag = new WebDav2LinkDialogFragment();
			frag.show(getFragmentManager(), "");
		} else {
			mainActivity.startActivity(new Intent(MainActivity.getAppContext(), WebDavLinkActivity2.class));
		}
	}

	@Override
	protected WebDavConfig loadAccount(Context context) throws Exception {
		return (WebDavConfig) AccountData.load(context, getAccountKey(), WebDav2AccountConfig.class);
	}

	@Override
	protected String getAccountKey() {
		return "";
	}

	@Override
	public int getProviderId() {
		return 9;
	}
}
