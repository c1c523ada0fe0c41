/*
 * Blocks the app while the container is locked, reading the lock flag from preferences once at
 * construction. Each check reports that flag to listeners and, if locked, throws APP_LOCKED after
 * asking the UI to show a block dialog.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * Persisted corporate commands are evaluated by this policy.
 *
 */
public class PersistedCommandsPolicy extends Policy {

    /** Indicates whether container is locked */
    private boolean mLock = false;

    PersistedCommandsPolicy(Context context) {
        super(context, 31);
        parse();
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        // Listeners hear the status on every check, locked or not, before any exception is thrown.
        PolicyManager.getInstance(getContext()).fireLockStatusChanged(mLock);

        if (mLock) {
            // The dialog appears only for a BlockUi.
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.APP_LOCKED,
                    getContext().getString(R.string.smsdk_locked_admin)));
        }
    }

    /**
     * Get corp commands from preferences.
     */
    private void parse() {
        mLock = SdkPreferences.isContainerLocked(getContext());
    }
}
