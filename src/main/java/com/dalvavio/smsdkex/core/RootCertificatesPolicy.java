/*
 * Holds the root and intermediate certificate array that parse takes from the container
 * configuration and hands it out through getJSONConfig. Its check imposes no condition, so this
 * policy never blocks.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * policy class to cover root and intermediate certificates
 *
 */
public class RootCertificatesPolicy extends Policy {

    private JSONArray mJsonObject;

    public RootCertificatesPolicy(Context context, ContainerConfig config) throws ParseException {
        super(context, 20);
        // parse runs inside the constructor, so the array is in place before any caller can reach
        // the object.
        parse(config.getConfiguration());
    }

    public JSONArray getJSONConfig() throws JSONException {
        return mJsonObject;
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        mJsonObject = configuration.getRootCertifactes();
    }

    /**
     * Left empty: no certificate condition is enforced here.
     */
    @Override
    void check(PolicyUi ui) throws PolicyException {

    }
}
