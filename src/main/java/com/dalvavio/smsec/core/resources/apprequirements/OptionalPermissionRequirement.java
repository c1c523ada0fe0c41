package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;

import app.resource.ids.StringResourceIds;

/**
 * Asks for Permissions that are not necessary but make usage of an app more convenient for the user.
 */
public abstract class OptionalPermissionRequirement extends PermissionRequirement {

    /**
     * Bump this if the serialized fields change.
     */
    private static final long serialVersionUID = 1L;

    private final int mDenialWarningTextResourceId;
    private final int mDenialWarningTitleResourceId;

    /**
     * @param permissionKey                  the permission to ask the user for
     * @param description                    description text of the requirement
     * @param denialWarning                  warning text shown when the user denies
     * @param denialWarningTitleResourceId   title of that warning
     */
    public OptionalPermissionRequirement(String permissionKey, int description, int denialWarning, int denialWarningTitleResourceId) {
        super(permissionKey, description);
        mDenialWarningTextResourceId = denialWarning;
        mDenialWarningTitleResourceId = denialWarningTitleResourceId;
    }

    /**
     * Convenience constructor that uses {@link StringResourceIds#wizard_deny_warning_title} for the warning title.
     *
     * @param permissionKey   the permission to ask the user for
     * @param description     description text of the requirement
     * @param denialWarning   warning text shown when the user denies
     */
    public OptionalPermissionRequirement(String permissionKey, int description, int denialWarning) {
        // Uses the standard warning title resource.
        this(permissionKey, description, denialWarning, StringResourceIds.wizard_deny_warning_title);
    }

    protected int getOnDenialWarning() {
        return mDenialWarningTextResourceId;
    }

    /**
     * Called when the user chooses to skip this requirement.
     *
     * @param context the calling context
     */
    protected abstract void onDenial(Context context);

    /**
     * Resource id of the button text that confirms the denial.
     */
    protected final int getOnDenialOkButtonResourceId() {
        // Final so that every optional permission confirms denial with the same "disable" button
        // text.
        return StringResourceIds.button_disable;
    }

    protected int getOnDenialWarningTitle() {
        return mDenialWarningTitleResourceId;
    }

    /**
     * @param ctx Context
     * @return true if this requirement is already granted. false is this requirement is not fulfilled
     */
    @Override
    public abstract boolean isGranted(Context ctx);
}
