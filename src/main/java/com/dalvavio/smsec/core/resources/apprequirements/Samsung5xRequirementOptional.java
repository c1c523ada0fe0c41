/*
 * Optional counterpart of Samsung5xRequirement. The same manufacturer check and API 21–22 check
 * decide whether the package must be installed, and the install intents and label are the same.
 * Grant status is computed by the static checkIfGranted, which can be queried without an instance.
 * onDenial does nothing when the user declines.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import app.resource.ids.StringResourceIds;

public class Samsung5xRequirementOptional extends OptionalSettingsRequirement {

    private static final long serialVersionUID = 1L;

    public Samsung5xRequirementOptional(int title, int description, int denialWarning) {
        super(title, description, denialWarning);
    }

    public Samsung5xRequirementOptional() {
        super(StringResourceIds.requirement_samsung_appguard_title, StringResourceIds.requirement_samsung_appguard_description, StringResourceIds.requirement_samsung_appguard_denial_warning);
    }

    /**
     * Returns true unless the manufacturer matches (ignoring case) and SDK_INT is exactly 21 or
     * 22, in which case the install check decides. A matching device on API 20 or 23 therefore
     * returns true.
     */
    public static boolean checkIfGranted(android.content.Context context) {
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                return isApplicationInstalled(context, "com.example.securitymonitor");

            }
        }

        return true;
    }

    /**
     * A missing package raises NameNotFoundException and yields false. Any package that is found
     * yields true.
     */
    public static boolean isApplicationInstalled(android.content.Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            installed = pm.getApplicationInfo(appName,
                    PackageManager.GET_META_DATA) != null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    @Override
    public int getActionButtonStringId(android.content.Context context) {
        return StringResourceIds.button_install;
    }

    @Override
    public Intent getActionIntent(android.content.Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=com.example.securitymonitor"));
    }

    /**
     * Empty, so declining this requirement has no side effects of its own.
     */
    @Override
    protected void onDenial(android.content.Context context) {

    }

    @Override
    public Intent getActionIntentFallback(android.content.Context context) {
        return new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.securitymonitor"));
    }

    /**
     * Delegates to checkIfGranted, so the static check and the instance check always agree.
     */
    @Override
    public boolean isGranted(android.content.Context context) {
        return checkIfGranted(context);
    }
}
