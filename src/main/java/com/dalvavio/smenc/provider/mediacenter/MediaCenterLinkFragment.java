/*
 * Reuses the WebDAV link dialog with a preset server address and builds a MediaCenterAccount from
 * the URL and credentials the user enters.
 */
package com.dalvavio.smenc.provider.mediacenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;

import java.net.URL;

public class MediaCenterLinkFragment extends WebDavLinkDialogFragment {

	private static final String MEDIACENTER_SERVER_NAME = "https://webdav.magentacloud.de";

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (getDialog() != null) {

			getDialog().setTitle(getResources().getString(R.string.mediacenter_link_with_mediacenter));
		}

		// The fragment is detached as the server field's text watcher before prefilling, so the
		// preset text does not trigger it, and it stays detached afterwards.
		serverField.removeTextChangedListener(this);

		// initial server name
		serverField.setText(MEDIACENTER_SERVER_NAME);
		userField.setEnabled(true);
		userField.setText("");

		return view;
	}

	@Override
	protected WebDavConfig createConnectionInfo(final URL url, final String username, final String password) {
		return new MediaCenterAccount(getString(StorageProviderEnum.PROVIDER_MEDIACENTER.getName()), url.getHost(), url.getPort(), url.getProtocol().equalsIgnoreCase(
				"https"), username, password);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_link_username_password;
	}

	@Override
	protected int getProviderId() {
		return 5;
	}

}
