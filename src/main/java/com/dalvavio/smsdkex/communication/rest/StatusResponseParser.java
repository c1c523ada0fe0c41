/*
 * Parses the reply to a status request. parseBody lets the base class process the body and then
 * stores the whole JSON body through JsonProfileHandler. When readCustomizedAppResponse is called,
 * it reads the container lock flag from the server information node. isContainerLocked reports
 * that flag.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;

import app.rest.client.RestResponse;

import com.dalvavio.smsdkex.communication.JsonProfileHandler;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the response when the app made a status request
 */
public class StatusResponseParser extends RestResponse {
    public static final String TAG_FEATURE_KEYRING = "request_sgn_keyring";

    private static final String NODE_SERVER_INFORMATION = "server_device_information";
    private static final String TAG_CONTAINER_LOCKED = "container_locked";

    private final Context mContext;

    /**
     * Starts as false and is only set when a body contains the server information node; if that
     * node lacks the lock key, the flag becomes false.
     */
    private boolean mContainerLockedState = false;

    /**
     * Creates an instance for the given context
     *
     * @param context the context
     */
    public StatusResponseParser(Context context) {
        super(context);
        mContext = context;
    }

    private void storeStatusResponse(JSONObject jsonObject) {
        JsonProfileHandler.storeStatusResponseJson(mContext, jsonObject);
    }

    @Override
    public String getAppRestId() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public List<String> getSupportedProtocolVersions() {
        // Only protocol version "v3" is offered.
        return Arrays.asList(new String[]{"v3"});
    }

    public boolean isContainerLocked() {
        return mContainerLockedState;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        // Storage happens after the base parse, so if super.parseBody throws a JSONException the
        // body is not stored.
        storeStatusResponse(body);
    }

    @Override
    public void readCustomizedAppResponse(JSONObject body) {
        JSONObject infoNode = body.optJSONObject(NODE_SERVER_INFORMATION);
        if (infoNode != null) {
            mContainerLockedState = infoNode.optBoolean(TAG_CONTAINER_LOCKED, false);
        }
    }
}
