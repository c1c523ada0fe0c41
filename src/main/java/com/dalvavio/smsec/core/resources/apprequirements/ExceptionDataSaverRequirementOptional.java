/*
 * Optional variant of the Data Saver exemption check that the user may skip. On a skip, the denial
 * text given at construction is used as the warning and onDenial does nothing. The grant test
 * lives in the static checkIfGranted, which can be called without an instance, and isGranted
 * simply delegates to it.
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

public class ExceptionDataSaverRequirementOptional extends OptionalSettingsRequirement {

    private static final long serialVersionUID = 1L;

    public ExceptionDataSaverRequirementOptional() {
        // Uses the same Data Saver title and description as the required variant plus a dedicated
        // denial text; the warning title is the superclass default.
        super(StringResourceIds.settings_exclude_data_saver_title, StringResourceIds.settings_exclude_data_saver_description,
                StringResourceIds.settings_exclude_data_saver_denial);
    }

    public ExceptionDataSaverRequirementOptional(int titleId, int descriptionId, int denialId) {
        super(titleId, descriptionId, denialId);
    }

    @Override
    public int getActionButtonStringId(Context ctx) {
        return StringResourceIds.button_allow;
    }

    @Override
    public Intent getActionIntent(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        return intent;
    }

    @Override
    public Drawable getIcon(Context mCtx) {
        return ContextCompat.getDrawable(mCtx, DrawableIds.ic_refresh_black_32dp);
    }

    @Override
    protected void onDenial(Context context) {
        //nothing
    }

    @Override
    public boolean isGranted(Context context) {
        return checkIfGranted(context);
    }

    public static boolean checkIfGranted(Context context) {
        // Below API 24 the result stays true. From API 24 on, only
        // RESTRICT_BACKGROUND_STATUS_ENABLED returns false, while WHITELISTED (app exempted) and
        // DISABLED (Data Saver off) both return true.
        boolean grant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            int backgroundSTatus = cm.getRestrictBackgroundStatus();
            grant = backgroundSTatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED ||
                    backgroundSTatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
        }
        return grant;
    }

}
