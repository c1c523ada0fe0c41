/*
 * Parses the activation reply through BaseServerResponse. It reads no extra application data,
 * reports the SDK app identifier, and lists only protocol version v3 as supported.
 */
package com.dalvavio.smsdkex.communication.rest;

import app.rest.client.BaseServerResponse;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationResponseParser extends BaseServerResponse {

    @Override
    public String getAppRestId() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public void parseApplicationData(JSONObject responseObj) throws JSONException {
    }

    @Override
    public List<String> getSupportedProtocolVersions() {
        return Arrays.asList("v3");
    }
}
