/*
 * Applies one server command, given as a CommandInfo, to the SDK's stored state. The constructor
 * parses the command straight away: lock and unlock update preferences, keyring sync and policy
 * sync there, while a password reset is only flagged. check later acts on those flags. It clears
 * credentials and the stored reset command, reports the lock status, and blocks through a dialog
 * when locked. An unknown command string leaves both flags false, so check then only reports an
 * unlocked status.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;
import android.content.Intent;

import app.rest.client.CommandInfo;

import com.dalvavio.smsdkex.communication.JsonProfileHandler;
import com.dalvavio.smsdkex.communication.SdkCommands;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.rest.KeyRingAuthCommandHandler;
import com.dalvavio.smsdkex.communication.rest.KeyRingCommandHandler;
import com.dalvavio.smsdkex.ui.PolicyUi;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Policy executing commands sent by the server.
 */
public class CommandPolicy extends Policy {
    private static final String TAG = "CommandPolicy";

    /**
     * Set by CMD_LOCK and cleared by CMD_UNLOCK in parse; check reports it and blocks when it is
     * true.
     */
    private boolean mLock = false;
    /**
     * Set only by CMD_RESET_APP_PASSWORD; the reset itself waits until check runs.
     */
    private boolean mResetAppPassword = false;

    /**
     * Create command policy.
     *
     * @param context
     * @param commandInfo
     * @param onStartup  do not update the lock time on startup
     */
    public CommandPolicy(Context context, CommandInfo commandInfo, boolean onStartup) {
        super(context, 30);

        parse(commandInfo, onStartup);

    }

    /**
     * Rewrites the stored status response so app_response.commands keeps every entry except
     * reset-password ones, e.g. [lock, reset, unlock] becomes [lock, unlock]. Missing keys raise
     * JSONException, which check catches and logs.
     */
    private void removeResetPasswordCommand() throws JSONException {
        DalvavioTrace.debug(TAG, "removeResetPasswordCommand");
        JSONObject jsonObject = JsonProfileHandler.loadStatusResponseJson(getContext());
        JSONObject appResponse = jsonObject.getJSONObject("app_response");
        JSONArray jsonArray = appResponse.getJSONArray("commands");
        JSONArray jsonArrayNew = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectInArray = jsonArray.getJSONObject(i);
            String command = jsonObjectInArray.getString("command");
            if (!command.equals(SdkCommands.CMD_RESET_APP_PASSWORD.toString())) {
                jsonArrayNew.put(jsonArray.get(i));
            }
        }
        appResponse.remove("commands");
        appResponse.put("commands", jsonArrayNew);
        JsonProfileHandler.storeStatusResponseJson(getContext(), jsonObject);
    }

    @Override
    void check(PolicyUi policyUi) throws PolicyException {
        if (mResetAppPassword) {
            try {
                // The failed-login counter and the credentials are cleared before the command is
                // removed. If Credentials.load throws IOException, the later steps, including
                // removing the command, are skipped and only logged.
                SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
                Credentials credentials = Credentials.load(getContext());
                credentials.reset();
                if (PolicyManager.getPasswordHandler() != null)
                    PolicyManager.getPasswordHandler().setAuthTimeZero();
                removeResetPasswordCommand();
            } catch (IOException | JSONException e) {
                DalvavioTrace.error(TAG, "Exception", e);
            }

        }
        // The lock status is reported on every check, even when unlocked, before any dialog is
        // shown.
        PolicyManager.getInstance(getContext()).fireLockStatusChanged(mLock);
        if (mLock) {
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.APP_LOCKED,
                    getContext().getString(R.string.smsdk_locked_admin)));
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        // Not used.
    }

    /**
     * Side effects happen here during construction, not in check. When onStartup is true, the
     * stored lock time is left unchanged.
     */
    protected void parse(CommandInfo commandInfo, boolean onStartup) {
        SdkCommands sdkCommand =null;
        try {
            sdkCommand = SdkCommands.fromString(commandInfo.getCommand());
        }catch (IllegalArgumentException e){
            // Unrecognized command strings are ignored, so the policy does nothing.
            return;
        }

        switch (sdkCommand) {
            case CMD_RESET_APP_PASSWORD:
                mResetAppPassword = true;
                break;
            case CMD_LOCK:
                SdkPreferences.setContainerLocked(getContext(), true);
                if (!onStartup)
                    SdkPreferences.setContainerLockedTime(getContext(), System.currentTimeMillis());
                SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
                PolicySyncer.getInstance(getContext()).sync();
                mLock = true;
                break;
            case CMD_UNLOCK:
                SdkPreferences.setContainerLocked(getContext(), false);
                if (!onStartup)
                    SdkPreferences.setContainerLockedTime(getContext(), System.currentTimeMillis());
                SdkPreferences.setSgnKeyringSyncBlocked(getContext(), false);
                // On unlock, receivers holding the keysync permission are asked to resync, the
                // last sync time is cleared and the keyring user is reauthorized.
                getContext().sendBroadcast(new Intent("com.dalvavio.sdk.RESYNC_KEYRING"), "com.dalvavio.smenc.permission.KEYSYNC");
                PolicySyncer.getInstance(getContext()).sync();
                KeyRingCommandHandler.clearLastSyncTime();
                KeyRingAuthCommandHandler.authorizeKeyRingUser(getContext(),null);
                mLock = false;
                break;
            // Decommission is only logged, and no state changes.
            case CMD_DECOMMISSION:
                DalvavioTrace.debug(TAG, "CMD_DECOMMISSION");
                break;
        }
    }
}
