/*
 * Holds the client certificate array from the container configuration so callers can fetch it. The
 * constructor parses it at once, and check is empty, so this policy never blocks.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Client certificates configuration policy.
 */
public class ClientCertificatesPolicy extends Policy {

    private JSONArray mJsonObject;

    public ClientCertificatesPolicy(Context context, ContainerConfig configuration) throws ParseException {
        super(context, 20);
        parse(configuration.getConfiguration());
    }
    /**
     * Returns the array captured when the object was built; the configuration is not read again.
     */
    public JSONArray getJSONConfig() throws JSONException {
        return mJsonObject ;
    }

    @Override
    void check(PolicyUi policyUi) throws PolicyException
    {

    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        // Keep JSONArray object
        mJsonObject = configuration.getClientCertifactes();
    }

}
