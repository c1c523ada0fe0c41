/*
 * Policy that keeps the SSE section of the container configuration as a JSON object. parse fills
 * it once from the constructor, and getJSONConfig hands it out unchanged. Its check imposes no
 * rule.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * policy class for the SSE app configuration
 */
public class MailPolicy extends Policy {

    private JSONObject mJsonObject;

    public MailPolicy(Context context, ContainerConfig config) throws ParseException {
        super(context, 20);
        parse(config.getConfiguration());
    }

    public JSONObject getJSONConfig() throws JSONException {
        return mJsonObject;
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        // Replaced on each parse call; getJSONConfig returns this same object, not a copy.
        mJsonObject = configuration.getSSE().getJSONObject();
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {

    }
}
