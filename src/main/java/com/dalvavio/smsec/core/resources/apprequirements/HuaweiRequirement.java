/*
 * Sends users of Huawei devices below API 24 to the vendor's protected-apps screen and records in
 * shared preferences that this screen was offered. isGranted combines the manufacturer, the SDK
 * level, that stored flag and whether the Huawei system manager package is installed.
 * getActionIntent is the only method here that sets the flag, so once the action intent has been
 * built the requirement counts as granted.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.resource.ids.StringResourceIds;

/**
 * A special requirement checking for Huawei devices with API < 24 (Nougat) only.
 * It opens the "Protected apps" screen of the Huawei system manager (com.huawei.systemmanager).
 */
public class HuaweiRequirement extends SettingsRequirement {

    /**
     * Same preference file name that HuaweiRequirementOptional and
     * IgnoreBatteryOptimizationRequirement use; the checkedHuaweiProtectedApp key is also shared
     * with the optional Huawei variant.
     */
    protected static final String PREFS_NAME = "setting_requirement_prefs";

    private static final long serialVersionUID = 1L;

    public HuaweiRequirement(int descriptionResourceId) {
        super(StringResourceIds.requirement_huawei_protected_apps_title, descriptionResourceId);
    }

    public HuaweiRequirement(int titleResourceId, int descriptionResourceId) {
        super(titleResourceId, descriptionResourceId);
    }

    @Override
    public int getRequirementID() {
        return 34;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.button_protect;
    }

    public static final String HUAWEI_STRING = "huawei";

    @Override
    public Intent getActionIntent(Context context) {
        // The flag is written when the intent is built, before it is launched, so it records that
        // the screen was offered, not that the app was protected.
        context.getSharedPreferences("setting_requirement_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("checkedHuaweiProtectedApp", true)
                .apply();
        Intent intent = new Intent();
        // Explicit component inside the Huawei system manager; getActionIntentFallback offers the
        // general settings screen as the alternative target.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        return intent;
    }

    @Override
    public Intent getActionIntentFallback(Context ctx) {
        return new Intent(android.provider.Settings.ACTION_SETTINGS);
    }

    @Override
    public boolean isGranted(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean checked = prefs.getBoolean("checkedHuaweiProtectedApp", false);

        // Case-insensitive match on Build.MANUFACTURER, so HUAWEI and Huawei both match; any other
        // maker is granted at once.
        if (HUAWEI_STRING.equalsIgnoreCase(Build.MANUFACTURER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return true;
            } else if (!checked) {
                // Not yet offered on a pre-24 Huawei device: granted only when the system manager
                // package is reported as not installed by
                // Samsung5xRequirement.isApplicationInstalled.
                return !Samsung5xRequirement.isApplicationInstalled(ctx, "com.huawei.systemmanager");
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
