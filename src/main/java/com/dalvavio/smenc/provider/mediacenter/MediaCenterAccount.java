/*
 * A WebDAV account configuration that Simple XML can rebuild from stored elements, with the remote
 * root path fixed to "/".
 */
package com.dalvavio.smenc.provider.mediacenter;

import com.dalvavio.smenc.provider.webdav.WebDavConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MediaCenterAccount extends WebDavConfig {

	public MediaCenterAccount(@Element(name="displayName") final String displayName, @Element(name="host") final String host, @Element(name="port") final int port,
			@Element(name="ssl") final boolean ssl,  @Element(name="user") final String user, @Element(name="password") final String password) {
		super(displayName, host, "/", port, ssl, user, password, false);
	}

	@Override
	public String getPreferenceKey() {
		// The same key that MediaCenterStorageProvider uses as its account key.
		return MediaCenterStorageProvider.KEY_PROVIDER_PINKCLOUD;
	}
}
