package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.resource.ids.StringResourceIds;

/**
 * Asks for configuration options that are not obligatory but make usage of an app more convenient for the user.
 */
public abstract class OptionalSettingsRequirement extends SettingsRequirement {

    /**
     * Bump this if the serialized fields change.
     */
    private static final long serialVersionUID = 1L;

    private final int mDenialWarningTextResourceId;
    private final int mDenialWarningTitleResourceId;

    /**
     * Use this variant for a custom warning title or an explicit icon.
     */
    public OptionalSettingsRequirement(int title, int description, int denialWarning, int denialWarningTitleResourceId, Drawable icon) {
        super(title, description, icon);
        mDenialWarningTextResourceId = denialWarning;
        mDenialWarningTitleResourceId = denialWarningTitleResourceId;
    }

    /**
     * Defaults the warning title to StringResourceIds.wizard_deny_warning_title.
     */
    public OptionalSettingsRequirement(int title, int description, int denialWarningTextResourceId) {
        super(title, description);
        mDenialWarningTextResourceId = denialWarningTextResourceId;
        mDenialWarningTitleResourceId = StringResourceIds.wizard_deny_warning_title;
    }

    /**
     * Returns local mDenialWarningTitleResourceId (the title of the dialog).
     * Use mDenialWarningTitleResourceId=StringResourceIds.wizard_deny_warning_title for "Warning"
     */
    protected int getOnDenialWarningTitle() {
        return mDenialWarningTitleResourceId;
    }

    /**
     * Can be overridden to return a different warning
     * @param context Context to access resources, settings, ...
     * @return a resId of the string containing the warning. Falls back to the mDenialWarningText defined while construction
     */
    protected int getOnDenialWarning(Context context) {
        return mDenialWarningTextResourceId;
    }

    /**
     * Called when the user chooses to skip this requirement.
     *
     * @param context the calling context
     */
    protected abstract void onDenial(Context context);

    /**
     * Resource id of the button text that confirms skipping this requirement.
     */
    public final int getOnDenialOkButtonResourceId() {
        // Final so that every optional setting confirms skipping with the same "skip" button text.
        return StringResourceIds.button_skip;
    }

    /**
     * @param context Context
     * @return true if this requirement is already granted. false is this requirement is not fulfilled
     */
    @Override
    public abstract boolean isGranted(Context context);
}
