/*
 * Reports whether mobile-data Data Saver leaves the app's background traffic alone. When it does
 * not, it sends the user to the system screen that exempts this package. The constructors supply
 * the title and description shown in the wizard. isGranted reads the current restriction status
 * from ConnectivityManager on every call, so nothing is stored between checks.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.resource.ids.DrawableIds;
import app.resource.ids.StringResourceIds;

/**
 * A {@link SettingsRequirement} that checks if our app is in the list of exceptions
 * for the system-wide "Data Saver" feature of mobile data.
 * <p>
 * Applies to API >= 24
 */
public class ExceptionDataSaverRequirement extends SettingsRequirement {

    private static final long serialVersionUID = 1L;

    public ExceptionDataSaverRequirement() {
        super(StringResourceIds.settings_exclude_data_saver_title, StringResourceIds.settings_exclude_data_saver_description);
    }

    public ExceptionDataSaverRequirement(int titleId, int descriptionId) {
        super(titleId, descriptionId);
    }

    @Override
    public int getRequirementID() {
        // Fixed identifier for this requirement; it differs from the ids the other requirements
        // shown here return (2, 34 and 35).
        return 33;
    }

    @Override
    public int getActionButtonStringId(Context ctx) {
        return StringResourceIds.button_allow;
    }

    @Override
    public Intent getActionIntent(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
        // The package: URI opens the settings screen for this app only, e.g.
        // package:com.example.app for that package name.
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        return intent;
    }

    @Override
    public Drawable getIcon(Context mCtx) {
        return ContextCompat.getDrawable(mCtx, DrawableIds.ic_refresh_black_32dp);
    }

    @Override
    public boolean isGranted(Context ctx) {
        // Starts as granted, so below API 24 and when no ConnectivityManager is returned the
        // requirement does not block.
        boolean grant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                int backgroundSTatus = cm.getRestrictBackgroundStatus();
                // Exempted (WHITELISTED) or Data Saver switched off (DISABLED) both count as
                // granted; only ENABLED, where background data is restricted for this app, gives
                // false.
                grant = backgroundSTatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED ||
                        backgroundSTatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
            }
        }
        return grant;
    }
}
