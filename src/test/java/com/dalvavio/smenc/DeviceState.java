/*
 * Prepares a Robolectric application for the container's screens with one static call, ready,
 * which changes only state held by Robolectric's shadows for app. Call it before building an
 * activity that checks these conditions.
 */
package com.dalvavio.smenc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** What the container's screens need of the device in tests: the EULA accepted, a primary storage volume and all-files access. */
public final class DeviceState {

    private DeviceState() { }

    public static void ready(Context app) {
        // The requirement is made with null and serves only to record the acceptance against app.
        new SSWEulaRequirement(null).eulaAccepted(app);
        // The volume is rooted at a fresh external directory named sdcard and is marked both
        // primary and mounted.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                ShadowEnvironment.addExternalDir("sdcard"), "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // All-files access is granted as an app op for this app's own uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }
}
