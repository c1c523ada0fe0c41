/*
 * Optional counterpart of the Huawei check that picks the system manager screen by Android version
 * instead of stopping at API 24. getHuaweiProtectIntent builds the explicit intent.
 * getActionIntent stores the checkedHuaweiProtectedApp flag in the same preference file the
 * required variant uses and returns that intent. checkIfGranted reuses the intent to test whether
 * the screen exists on the device. Skipping the requirement has no side effect.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.resource.ids.StringResourceIds;

public class HuaweiRequirementOptional extends OptionalSettingsRequirement {

    private static final long serialVersionUID = 1L;

    protected static final String PREFS_NAME = "setting_requirement_prefs";

    /**
     * Uses the default Huawei title; onDenialTxt becomes the warning text for a skip.
     */
    public HuaweiRequirementOptional(int descriptionResourceId, int onDenialTxt) {
        super(StringResourceIds.requirement_huawei_protected_apps_title, descriptionResourceId, onDenialTxt);
    }

    public HuaweiRequirementOptional(int titleResourceId, int descriptionResourceId, int onDenialTxt) {
        super(titleResourceId, descriptionResourceId, onDenialTxt);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.button_protect;
    }

    public static final String HUAWEI_STRING = "huawei";

    @Override
    protected void onDenial(Context context) {
        // nothing
    }

    /**
     * Returns the Huawei system manager screen that matches the running Android version.
     */
    private static Intent getHuaweiProtectIntent(Context context) {
        Intent intent;
        // Three component targets: below 24 the protect list, 24 to 27 the startup app control
        // screen, 28 and above the startup normal app list. Example: API 26 fails SDK < N, passes
        // SDK < P (28), so StartupAppControlActivity is chosen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        }
        return intent;
    }

    @Override
    public Intent getActionIntent(Context context) {
        // Sets the flag that checkIfGranted reads; it is stored before the screen opens, so
        // building the intent alone marks the requirement as handled.
        context.getSharedPreferences("setting_requirement_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("checkedHuaweiProtectedApp", true)
                .apply();
        return getHuaweiProtectIntent(context);
    }

    @Override
    public Intent getActionIntentFallback(Context ctx) {
        return new Intent(android.provider.Settings.ACTION_SETTINGS);
    }

    @Override
    public boolean isGranted(Context context) {
        return checkIfGranted(context);
    }

    public static boolean checkIfGranted(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean checked = prefs.getBoolean("checkedHuaweiProtectedApp", false);
        if (HUAWEI_STRING.equalsIgnoreCase(Build.MANUFACTURER)) {
            // Exactly API 24 is granted here; every other level on a Huawei device goes through
            // the flag and resolve check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                if (!checked) {
                    Intent protectIntent = getHuaweiProtectIntent(ctx);
                    // Until the flag is set, granted only when no activity resolves for the chosen
                    // component. Example: Huawei on API 26 with StartupAppControlActivity present
                    // and no flag gives false; after getActionIntent stores the flag, true.
                    return protectIntent.resolveActivity(ctx.getPackageManager()) == null;
                } else {
                    return true;
                }
            }
            return true;
        } else {
            return true;
        }
    }
}
