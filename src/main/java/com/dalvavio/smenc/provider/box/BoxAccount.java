/*
 * Holds the connection data of a Box account as a WebDavConfig. The constructor parameters are
 * bound to named Simple XML elements, so a stored account can be rebuilt through this constructor.
 */
package com.dalvavio.smenc.provider.box;

import com.dalvavio.smenc.provider.webdav.WebDavConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data of a Box-Account
 * @see WebDavConfig
 */
@Root
public class BoxAccount extends WebDavConfig {

    public BoxAccount(@Element(name = "displayName") final String name, @Element(name = "host") final String host, @Element(name = "rootfolder") final String rootfolder, @Element(name = "port") final int port, @Element(name = "ssl") final boolean useSSL, @Element(name = "user") final String user, @Element(name = "password") final String password) {
        // The final false argument is where this class differs from CorpDocAccount, which passes
        // true.
        super(name, host, rootfolder, port, useSSL, user, password, false);
    }

    /**
     * Same string as BoxStorageProvider.getAccountKey.
     */
    @Override
    public String getPreferenceKey() {
        return "box";
    }
}
