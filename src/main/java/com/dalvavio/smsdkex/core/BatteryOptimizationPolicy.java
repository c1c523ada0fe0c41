/*
 * Blocks use of the app until the device exempts it from battery optimization. Each check builds a
 * new requirement object and asks whether it is granted for the policy's context. If it is not
 * granted, a PolicyException carrying the localized description goes through showBlockDialog.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;
import com.dalvavio.smsec.core.resources.apprequirements.IgnoreBatteryOptimizationRequirement;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class BatteryOptimizationPolicy extends Policy {

    private static final String TAG = "BatteryOptimizationPol";

    BatteryOptimizationPolicy(Context context) {
        super(context, 60);
    }

    @Override
    void check(PolicyUi policyUi) throws PolicyException {
        IgnoreBatteryOptimizationRequirement requirement = new IgnoreBatteryOptimizationRequirement();
        if (!requirement.isGranted(getContext())) {
            DalvavioTrace.debug(TAG, "check: IgnoreBatteryOptimization= FALSE");
            String message = getContext().getString(R.string.smsdk_ignore_battery_optimization_description);
            // The object thrown is showBlockDialog's return value, so the dialog call happens
            // before check exits.
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.BATTERY_OPTIMIZATION, message));
        } else {
            DalvavioTrace.debug(TAG, "check: IgnoreBatteryOptimization= TRUE");
        }

    }

    /**
     * Left empty because this policy reads nothing from the configuration; its result depends only
     * on device state.
     */
    @Override
    protected void parse(ContainerConfig.Configuration configuration) {
    }
}
