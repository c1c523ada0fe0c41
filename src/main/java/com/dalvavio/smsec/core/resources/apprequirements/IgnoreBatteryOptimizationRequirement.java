/*
 * Asks the user to exempt this app from battery optimizations on API 26 and above. A stored
 * counter decides when a missing exemption stops blocking the wizard. getActionIntent increments
 * checkedBatteryOpt each time it builds the request intent. isGranted reads the live PowerManager
 * exemption; when it is set, isGranted clears the counter and records batteryOptWasEnabledOnce.
 * Without the exemption, the counter must reach two before the requirement reports true.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import app.resource.ids.DrawableIds;
import app.resource.ids.StringResourceIds;
import app.sdk.SdkVersion;

/**
 * Asks the user to exclude the app from battery optimizations; relevant from SDK 26 on.
 */
public class IgnoreBatteryOptimizationRequirement extends SettingsRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * Same preference file name as the Huawei requirements, so these keys share one file with
     * checkedHuaweiProtectedApp.
     */
    protected static final String PREFS_NAME = "setting_requirement_prefs";

    public IgnoreBatteryOptimizationRequirement() {
        super(StringResourceIds.settings_ignore_battery_optimization_title, StringResourceIds.settings_ignore_battery_optimization_description);
    }

    public IgnoreBatteryOptimizationRequirement(int titleId, int descriptionId) {
        super(titleId, descriptionId);
    }

    /**
     * Clearing the counter once the exemption is seen means a later loss of the exemption needs
     * two more openings before it is accepted again.
     */
    private void resetBatteryOptCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("checkedBatteryOpt", 0);
        edit.apply();
    }

    /**
     * Live check without the counter: true below API 26 or when PowerManager reports the package
     * as exempt.
     */
    public static boolean isActive(Context ctx) {
        if (isRelevant(ctx)) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            return pm.isIgnoringBatteryOptimizations(ctx.getPackageName());
        }
        return true;
    }

    /**
     * Depends only on the SDK level; the context argument is not used.
     */
    public static boolean isRelevant(Context ctx) {
        return SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O);
    }

    @Override
    public int getRequirementID() {
        return 35;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.wizard_action_stay_connected_button;
    }

    @Override
    public Intent getActionIntent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Read, increment and write of the counter; after two calls it holds 2, the count
        // isGranted needs to accept a missing exemption.
        int checkedBatteryOptCnt = prefs.getInt("checkedBatteryOpt", 0);
        SharedPreferences.Editor edit = prefs.edit();
        checkedBatteryOptCnt++;
        edit.putInt("checkedBatteryOpt", checkedBatteryOptCnt);
        edit.apply();

        // Requests the exemption for this package directly through the package: URI.
        Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    @Override
    public int getActivateStepDescriptionResourceId() {
        return StringResourceIds.welcome_protection;
    }

    /**
     * A missing exemption only counts as final once the settings screen was opened at least twice.
     *
     * @param ctx context
     * @return true if the exemption is set or the answer is final
     */
    @Override
    public boolean isGranted(Context ctx) {
        return isGranted(ctx, true);
    }

    @Override
    public Drawable getIcon(Context mCtx) {
        return ContextCompat.getDrawable(mCtx, DrawableIds.ic_battery_std_black_32dp);
    }

    @SuppressLint("NewApi")
    public boolean isGranted(Context ctx, boolean returnFinalIfSteady) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int checkedBatteryOptCnt = prefs.getInt("checkedBatteryOpt", 0);

        if (isRelevant(ctx)) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            // An active exemption wins and also has side effects: it writes
            // batteryOptWasEnabledOnce and clears the counter.
            if (pm.isIgnoringBatteryOptimizations(ctx.getPackageName())) {
                prefs.edit().putBoolean("batteryOptWasEnabledOnce", true).apply();
                resetBatteryOptCount(ctx);
                return true;
            }
            // Both outcomes use the same test: with checkedBatteryOpt at 1 the result is false,
            // and at 2 or more with returnFinalIfSteady true it is true, whether or not the
            // exemption was ever set.
            if (prefs.getBoolean("batteryOptWasEnabledOnce", false)) {
                return returnFinalIfSteady && checkedBatteryOptCnt >= 2;
            }
            return returnFinalIfSteady && checkedBatteryOptCnt >= 2;
        } else {
            return true;
        }
    }

}
