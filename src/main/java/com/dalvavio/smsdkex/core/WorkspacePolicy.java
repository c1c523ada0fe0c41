/*
 * Keeps the app configuration JSON read from the container config and hands it out through
 * getJSONConfig. Its check places no restriction and never blocks.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * policy class for the SSW app configuration
 */
public class WorkspacePolicy extends Policy {

    private JSONObject mJsonObject;

    public WorkspacePolicy(Context context, ContainerConfig config) throws ParseException {
        super(context, 20);
        parse(config.getConfiguration());
    }

    /**
     * Returns the object read at construction; the declared JSONException is never thrown here.
     */
    public JSONObject getJSONConfig() throws JSONException {
        return mJsonObject;
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        mJsonObject = configuration.getSSW().getJSONObject();
    }

    /**
     * Empty on purpose, because this policy only carries configuration.
     */
    @Override
    void check(PolicyUi ui) throws PolicyException {

    }
}
