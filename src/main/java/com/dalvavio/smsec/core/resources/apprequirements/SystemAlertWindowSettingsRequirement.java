/*
 * Optional settings requirement for permission to draw over other apps. Settings.canDrawOverlays
 * reports whether it is granted, and the action opens the system overlay-permission screen. If
 * that screen cannot be started, the base class fallback opens the general settings screen.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.resource.ids.StringResourceIds;

/**
 * OptionalSettingsRequirement for SYSTEM_ALERT_WINDOW
 */
public class SystemAlertWindowSettingsRequirement extends OptionalSettingsRequirement {

    protected static final long serialVersionUID = 1L;

    public SystemAlertWindowSettingsRequirement(int description, int additionalDescription, int activateStepDescription, int title, Drawable icon) {
        super(description, additionalDescription, activateStepDescription, title, icon);
    }

    public SystemAlertWindowSettingsRequirement(int title, int description, int additionalDescription) {
        super(title, description, additionalDescription);
    }

    /**
     * Denying this requirement triggers no action here.
     */
    @Override
    protected void onDenial(Context context) {}

    @Override
    public int getRequirementID() {
        // The fixed identifier distinguishes this requirement from others, such as the usage-stats
        // requirement's 345.
        return 3456781;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.button_permit;
    }

    @Override
    public Intent getActionIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    @Override
    public Intent getActionIntentFallback(Context context) {
        return super.getActionIntentFallback(context);
    }

    @Override
    public int getDescription(Context context) {
        return super.getDescription(context);
    }

    @Override
    public Drawable getIcon(Context context) {
        // The platform alert icon is returned in place of any icon given to the constructor.
        return ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert);
    }

    @Override
    public String getTitle(Context context) {
        return super.getTitle(context);
    }

    @Override
    public boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
