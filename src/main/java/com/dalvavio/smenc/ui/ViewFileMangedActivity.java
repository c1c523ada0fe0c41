/*
 * Adds to the unmanaged view activity only a static switch that enables or disables this activity
 * component through the package manager.
 */
package com.dalvavio.smenc.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ViewFileMangedActivity extends ViewFileUnmangedActivity {

    /**
     * DONT_KILL_APP keeps the running app alive while the component state changes.
     */
    public static void setManagedActivityEnabled( final Context ctx, final boolean enabled ) {
        if( enabled ) {
            ctx.getPackageManager().setComponentEnabledSetting( new ComponentName(ctx, ViewFileMangedActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            ctx.getPackageManager().setComponentEnabledSetting( new ComponentName(ctx, ViewFileMangedActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
