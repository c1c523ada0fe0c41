/*
 * Blocks the app when either of two counters exceeds its limit in the offline access rules: whole
 * minutes since the last server sync, or the stored number of syncs without the server. The
 * constructor parses the rules from the container config. check reads both counters from
 * SdkPreferences, tests them in that order, and on the first limit broken shows the block dialog
 * and throws.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.OfflineAccessRules;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

/**
 * Offline access rules: the app is blocked after too long or too many syncs without the server.
 * A limit of 0 is no limit.
 */
public final class SyncPolicy extends Policy {

    private OfflineAccessRules mRules;

    public SyncPolicy(Context context, ContainerConfig config) throws ParseException {
        super(context, 40);
        parse(config.getConfiguration());
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        long lastSync = SdkPreferences.getSmcLastSyncTime(getContext());
        // Rounded down to whole minutes: 90 seconds since the last sync gives 1.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastSync);
        // Strictly greater, so with a limit of 60, 60 minutes still passes and 61 blocks.
        if (mRules.getMaxNoSyncMinutes() > 0 && minutes > mRules.getMaxNoSyncMinutes()) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.MAX_NO_SYNC_MINUTES,
                    getContext().getString(R.string.smsdk_locked_no_sync)));
        }
        // Same rule for the count: with a limit of 3, a stored count of 3 passes and 4 blocks.
        if (mRules.getMaxNoSyncNumber() > 0 && SdkPreferences.getSmcNoSyncNumber(getContext()) > mRules.getMaxNoSyncNumber()) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.MAX_NO_SYNC_NUMBER,
                    getContext().getString(R.string.smsdk_locked_no_sync)));
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        mRules = configuration.getGeneral().getOfflineAccessRules();
    }
}
