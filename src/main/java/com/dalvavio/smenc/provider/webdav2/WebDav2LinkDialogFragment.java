package com.dalvavio.smenc.provider.webdav2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.URL;

public class WebDav2LinkDialogFragment extends
		WebDavLinkDialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// set title
		if (getDialog() != null) {
			getDialog().setTitle(getResources().getString(R.string.webdav_link_with_webdav));
		}

		// check for managed defaults
		if (ManagedStatus.isSswEnabled()) {
			try {
				// try to get pre-defined account data
				WebDavConfig defaultCfg = (WebDav2AccountConfig) AccountData
						.load(getActivity(), "", WebDav2AccountConfig.class);

				// if pre-defined account data exists set them in ui and disable edit functions
				int port = defaultCfg.getPort();
				String protocol = defaultCfg.getScheme();
				String hostname = defaultCfg.getHost();
				String path = defaultCfg.getRootFolder();
				URL url = new URL(protocol, hostname, port, path);
				serverField.setText(url.toExternalForm());
				serverField.setEnabled(false);
				userField.setText(defaultCfg.getUser());
				userField.setEnabled(false);
			} catch (Exception e) {
				DalvavioTrace.warn("WebDavLinkDialogFragment2", "", e);
			}
		}

		return v;
	}

	@Override
	protected WebDavConfig createConnectionInfo(URL url, String user, String password) {
		return new WebDav2AccountConfig(getString(StorageProviderEnum.PROVIDER_WEBDAV2.getName()), url.getHost(), url.getPath(), url.getPort(), url.getProtocol().equalsIgnoreCase("https"), user, password, true);
	}

	@Override
	protected int getProviderId() {
		return 9;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_link_webdav;
	}
}
