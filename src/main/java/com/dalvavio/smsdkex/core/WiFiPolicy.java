/*
 * Checks, only when the rules require it, that the device is on a Wi-Fi network. When a list of
 * network names is also set, the current network must be on that list. A failed check shows the
 * block dialog and throws.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.Wifi;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * Wi-Fi fencing: when required, the app may only be used on Wi-Fi, and, if company networks are
 * listed, only on one of them.
 */
public final class WiFiPolicy extends Policy {

    private Wifi mWifi;

    public WiFiPolicy(Context context, ContainerConfig config) throws ParseException {
        super(context, 45);
        parse(config.getConfiguration());
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        if (!mWifi.isRequired()) {
            return;
        }
        // Taken from the application context so that the system service does not hold on to the
        // caller's context.
        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // A network id of -1 means no network is connected; a missing service or missing
        // connection info blocks the same way.
        if (info == null || info.getNetworkId() == -1) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.WIFI_REQUIRED,
                    getContext().getString(R.string.smsdk_locked_wifi)));
        }
        // A null list skips the name check, while an empty list blocks every network.
        if (mWifi.getCorporateNetworkSsids() != null) {
            // The platform reports the network name wrapped in double quotes, so all quotes are
            // removed before the lookup.
            String ssid = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
            if (!mWifi.getCorporateNetworkSsids().contains(ssid)) {
                throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.CORP_WIFI_REQUIRED,
                        getContext().getString(R.string.smsdk_locked_wifi)));
            }
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        mWifi = configuration.getGeneral().getWifi();
    }
}
