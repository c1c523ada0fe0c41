/*
 * Account record stored as XML through Simple XML, with the user name under the element "user" and
 * a connected flag under "connected". The constructor parameters carry the same element
 * annotations, so the serializer can rebuild the object through it. The record is kept under the
 * fixed key returned by getPreferenceKey.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.utils.AccountData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class SkyDriveAccountData extends AccountData {
    @Element(name = "user")
    private String userName;

    @Element(name = "connected")
    private boolean connected;

    public SkyDriveAccountData(@Element(name = "user") String name, @Element(name = "connected") boolean isConnected) {
        this.userName = name;
        this.connected = isConnected;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPreferenceKey() {
        return "skydrive_account_data";
    }
}
