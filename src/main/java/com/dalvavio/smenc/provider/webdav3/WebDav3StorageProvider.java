package com.dalvavio.smenc.provider.webdav3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;

public class WebDav3StorageProvider extends WebDavStorageProvider {

	@Override
	public int getMaxUploadSize() {
		return R.string.webdav3;
	}

	@Override
	public void linkAccount() {
		Activity mainActivity = getMainActivity();
		if (MainActivity.isTabletLayoutActive()) {
			WebDav3LinkDialogFragment frag = new WebDav3LinkDialogFragment();
			frag.show(getFragmentManager(), "");
		} else {
			Intent intent = new Intent(mainActivity.getApplicationContext(), WebDavLinkActivity3.class);
			mainActivity.startActivity(intent);
		}
	}

	@Override
	protected WebDavConfig loadAccount(Context context) throws Exception {
		return (WebDavConfig) AccountData.load(context, getAccountKey(), WebDav3AccountConfig.class);
	}

	@Override
	protected String getAccountKey() {
		return "";
	}

	@Override
	public int getProviderId() {
		return 10;
	}
}
