package com.dalvavio.smenc.provider.webdav2;

import com.dalvavio.smenc.provider.webdav.WebDavConfig;

import org.simpleframework.xml.Element;

public class WebDav2AccountConfig extends WebDavConfig {
	
	public WebDav2AccountConfig(@Element(name = "displayName") String displayName, 
			@Element(name = "host") String host,
			@Element(name = "rootfolder") String rootfolder,
			@Element(name = "port") int port, 
			@Element(name = "ssl") boolean ssl, 
			@Element(name = "user") String user, 
			@Element(name = "password") String password, 
			@Element(name = "serverConfigured", required = false) boolean serverConfigured) {
		super(displayName, host, rootfolder, port, ssl, user, password, serverConfigured);
	}

	@Override
	public String getPreferenceKey() {
		return "";
	}
}
