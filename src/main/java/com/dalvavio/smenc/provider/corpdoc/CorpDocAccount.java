/*
 * Holds the connection data of a CorpDoc account as a WebDavConfig. The constructor parameters are
 * bound to named Simple XML elements, so a stored account can be rebuilt through this constructor.
 */
package com.dalvavio.smenc.provider.corpdoc;

import com.dalvavio.smenc.provider.webdav.WebDavConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data of a CorpDoc-Account
 * @see WebDavConfig
 */
@Root
public class CorpDocAccount extends WebDavConfig {

    public CorpDocAccount(@Element(name = "displayName") final String name, @Element(name = "host") final String host, @Element(name = "rootfolder") final String rootfolder, @Element(name = "port") final int port, @Element(name = "ssl") final boolean useSSL, @Element(name = "user") final String user, @Element(name = "password") final String password) {
        // Passes true as the final argument, where BoxAccount passes false.
        super(name, host, rootfolder, port, useSSL, user, password, true);
    }

    @Override
    public String getPreferenceKey() {
        // Key under which this account type identifies itself.
        return "corpdoc";
    }
}
