/*
 * Optional settings requirement for access to app usage statistics. It counts as granted only when
 * the usage-stats app op is MODE_ALLOWED for this app's uid and package. The check uses
 * unsafeCheckOpNoThrow from Android 10 on and checkOpNoThrow before that. The action opens the
 * usage-access settings screen when some activity handles it and the general settings screen
 * otherwise. WelcomeActivity switches to the security-settings fallback only when starting the
 * action intent throws.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.resource.ids.StringResourceIds;

/**
 * OptionalSettingsRequirement for usage stats.
 */
public class UsageStatsSettingsRequirement extends OptionalSettingsRequirement {

    private static final long serialVersionUID = 1L;

    public UsageStatsSettingsRequirement(int titleResourceId, int activationStepResourceId, int
            additionalDescriptionResourceId) {
        super(titleResourceId, activationStepResourceId, additionalDescriptionResourceId);
    }

    /**
     * This form fixes the title to the standard usage-stats title string.
     */
    public UsageStatsSettingsRequirement(int activationStepResourceId, int additionalDescriptionResourceId) {
        super(StringResourceIds.settings_permission_usage_stats_title, activationStepResourceId,
                additionalDescriptionResourceId);
    }

    /**
     * The annotation only marks the API level; the caller ensures this runs only on Android 10 or
     * later.
     */
    @TargetApi(29)
    private static int checkUsageStatsOpUnsafe(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The app op is checked for this process's uid together with the app's own package name.
        return appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
    }

    private static int checkUsageStatsOp(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
    }

    /**
     * @return true, if the app is allowed to access the usage stats
     */
    public static boolean checkUsageStatsPermission(Context context) {
        int permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = checkUsageStatsOpUnsafe(context);
        } else {
            permission = checkUsageStatsOp(context);
        }
        // Only MODE_ALLOWED counts. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all make the
        // requirement not granted.
        return permission == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onDenial(Context context) {
    }

    @Override
    public int getRequirementID() {
        return 345;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.button_permit;
    }

    @Override
    public int getActivateStepDescriptionResourceId() {
        // The fixed string is returned regardless of the activation-step id passed to the
        // constructor.
        return StringResourceIds.welcome_usage_access;
    }

    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        // The fixed string is returned regardless of the additional-description id passed to the
        // constructor.
        return StringResourceIds.settings_permission_usage_stats_description2;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_lock_lock);
    }

    @Override
    public boolean isGranted(Context context) {
        return checkUsageStatsPermission(context);
    }

    /**
     * Tries to find an activity for managing the usage access, returns settings otherwise
     */
    @Override
    public Intent getActionIntent(Context context) {
        final Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // resolveActivity returns null when no installed activity handles usage-access settings.
        if (usageAccessIntent.resolveActivity(context.getPackageManager()) != null) {
            return usageAccessIntent;
        }
        return new Intent(Settings.ACTION_SETTINGS);
    }

    @Override
    public Intent getActionIntentFallback(Context context) {
        // WelcomeActivity uses this only when starting getActionIntent's result throws.
        return new Intent(Settings.ACTION_SECURITY_SETTINGS);
    }
}
