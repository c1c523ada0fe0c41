/*
 * Requires all-files access on API 30 and above and opens the system list where that access is
 * granted; below API 30 it is always satisfied.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import app.sdk.SdkVersion;

/**
 * Requests the all files access needed by API30+
 *
 */
public class ManageExternalStoragePermissionRequirement extends SettingsRequirement {

    public ManageExternalStoragePermissionRequirement(int titleResourceId, int descriptionResourceId) {
        super(titleResourceId, descriptionResourceId, null);
    }

    @Override
    public Intent getActionIntent(Context context) {
        Intent allFilesIntent = new Intent();
        // No package URI is attached, so the general all-files-access list opens rather than a
        // page for this app.
        allFilesIntent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        return allFilesIntent;
    }

    @Override
    public boolean isGranted(Context ctx) {
        // Environment.isExternalStorageManager exists only from API 30, hence the version guard.
        if (SdkVersion.isSdkAtLeast(30)) {
            return Environment.isExternalStorageManager();
        }
        return true;
    }
}
