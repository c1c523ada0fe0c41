/*
 * Static helpers that save, read back and clear a container config profile and a status-response
 * JSON through SdkPreferences, giving callers one entry point for both.
 */
package com.dalvavio.smsdkex.communication;

import android.content.Context;

import app.rest.client.CommandInfo;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonProfileHandler {

    /**
     * Only the command's payload is stored as the config, not the rest of the CommandInfo.
     */
    public static void storeConfigProfile(Context context, CommandInfo commandInfo) {
        SdkPreferences.setContainerConfig(context, commandInfo.getCommandPayload());
    }

    public static ContainerConfig loadConfigProfile(Context context) throws JSONException {
        return SdkPreferences.getContainerConfig(context);
    }

    public static void storeStatusResponseJson(Context context, JSONObject response) {
        SdkPreferences.setStatusResponseJson(context, response);
    }

    /**
     * Parses the stored string on every call, returning a new object each time; a JSONException
     * propagates if the saved text does not parse.
     */
    public static JSONObject loadStatusResponseJson(Context context) throws JSONException {
        return new JSONObject(SdkPreferences.getStatusResponseJson(context));
    }

    public static void clearStatusResponseJson(Context context) {
        SdkPreferences.clearStatusResponseJson(context);
    }
}
