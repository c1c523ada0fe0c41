/*
 * A settings requirement that counts as met on every device except those whose Build.MANUFACTURER
 * equals the checked name (ignoring case) and that run API level 21 or 22. On those devices it is
 * met only while one specific package is installed. Its action installs that package through a
 * store app's market URI, with a web store page as the fallback intent.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import app.resource.ids.StringResourceIds;

public class Samsung5xRequirement extends SettingsRequirement {

    private static final long serialVersionUID = 1L;

    public Samsung5xRequirement(int titleResourceId, int descriptionResourceId) {
        super(titleResourceId, descriptionResourceId);
    }

    public Samsung5xRequirement() {
        super(StringResourceIds.requirement_samsung_appguard_title, StringResourceIds.requirement_samsung_appguard_description);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * this method turns that into false.
     */
    public static boolean isApplicationInstalled(Context context, String appName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            installed = packageManager.getApplicationInfo(appName, PackageManager.GET_META_DATA) != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.button_install;
    }

    @Override
    public Intent getActionIntent(Context context) {
        // The market scheme needs a store app to handle it. If starting this intent throws,
        // showSettingsRequirement falls back to the https page from getActionIntentFallback.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.securitymonitor"));
    }

    @Override
    public Intent getActionIntentFallback(Context context) {
        return new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.securitymonitor"));
    }

    @Override
    public int getRequirementID() {
        return 37;
    }

    /**
     * Example: a matching device on API 22 counts as granted only with the package installed. The
     * same device on API 23, or any device from another maker on API 22, always counts as granted.
     */
    @Override
    public boolean isGranted(android.content.Context context) {
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {

                return isApplicationInstalled(context, "com.example.securitymonitor");

            }
        }

        return true;
    }
}
