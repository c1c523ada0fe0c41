/*
 * Blocks the container on a rooted device unless the configuration allows root. The constructor
 * parses getJailbreakOrRoot().isAllowed() into mRootAllowed, and check calls RootDetectorBase only
 * when root is disallowed.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.cloud.core.device.RootDetectorBase;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * Root policy
 *
 */
public final class RootPolicy extends Policy {

    /**
     * Defaults to allowed and is overwritten by parse during construction.
     */
    private boolean mRootAllowed = true;

    public RootPolicy(Context context, ContainerConfig config) throws ParseException, PolicyException {
        super(context, 38);
        parse(config.getConfiguration());
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        if (mRootAllowed) {
            return; // root is allowed
        }

        RootDetectorBase.RootStatus rootStatus = RootDetectorBase.getRootStatus(getContext());
        // Only the rooted status blocks; any other status the detector returns lets the check
        // pass.
        if (rootStatus == RootDetectorBase.RootStatus.rooted) {
            PolicyException exception = new PolicyException(PolicyException.ErrorCode.ROOT_DETECTED,
                    getContext().getString(R.string.smsdk_locked_root));
            // showBlockDialog's result is thrown, so check ends with a ROOT_DETECTED exception
            // whenever root is detected.
            throw showBlockDialog(ui, exception);
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException, PolicyException {
        mRootAllowed = configuration.getGeneral().getJailbreakOrRoot().isAllowed();
    }
}
