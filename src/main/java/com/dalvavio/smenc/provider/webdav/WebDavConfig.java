package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.utils.AccountData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Configuration to access a webdav server.
 *
 */
@Root
public class WebDavConfig extends AccountData {
    
    @Element(name = "displayName")
    private final String displayName;

    @Element(name = "host")
    private String host;

    @Element(name = "port")
    private int port;

    @Element(name = "rootfolder")
    private String rootFolder;

    @Element(name = "ssl")
    private boolean ssl;

    @Element(name = "user")
    private String user;

    @Element(name = "password")
    private String password;

    @Element(name = "serverConfigured", required = false)
    private boolean serverConfigured = false;

    /**
     * Create a new instance. Used by the serializer.
     * 
     * @param displayName
     *            name of the this config
     * @param host
     *            server name or IP address
     * @param rootFolder
     *            is the Folder beneath the server host to be used
     * @param port
     *            used for accessing the server.
     * @param ssl
     *            if true, use "https", else use "http" for accessing the server
     * @param user
     *            account information
     * @param password
     *            account information
     * @param serverConfigured
     *            whether the server is configured
     */
    public WebDavConfig(@Element(name = "displayName") final String displayName, @Element(name = "host") final String host,
            @Element(name = "rootfolder") final String rootFolder, @Element(name = "port") final int port, @Element(name = "ssl") final boolean ssl,
            @Element(name = "user") final String user, @Element(name = "password") final String password,
            @Element(name = "serverConfigured", required = false) boolean serverConfigured) {
        super();
        this.displayName = displayName;
        this.host = host;
        this.rootFolder = rootFolder;
        this.port = port;
        this.ssl = ssl;
        this.user = user;
        this.password = password;
        this.serverConfigured = serverConfigured;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        if (isSsl()) {
            return "https";
        } else {
            return "http";
        }
    }

    public String getRootFolder() {
        return rootFolder;
    }

    public String getUser() {
        return user;
    }

    public boolean isServerConfigured() {
        return serverConfigured;
    }

    public boolean isSsl() {
        return ssl;
    }

    @Override
    public String getPreferenceKey() {
        return "webdav";
    }
}
