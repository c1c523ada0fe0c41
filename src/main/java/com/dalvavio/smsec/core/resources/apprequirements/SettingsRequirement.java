package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import app.resource.ids.StringResourceIds;

/**
 * a requirement that is fulfilled by changing a system setting
 */
public abstract class SettingsRequirement implements IRequirement {

    /**
     * Fixed so that serialized instances stay readable across builds of this class.
     */
    private static final long     serialVersionUID = 1L;

    private final int             mTitleResourceId;

    private final int             mDescriptionResourceId;

    private final Drawable        mIcon;

    /**
     * Sentinel meaning "no activation step text"; callers must check for it before using the value
     * as a string resource id.
     */
    public static final int       SETTING_REQUIREMENT_IGNORED_ACTIVATION_STEPS = -1;

    /**
     * constructor without icon
     *
     * @param titleResourceId
     *            resource id for the title
     * @param descriptionResourceId
     *            resource id for the description
     */
    SettingsRequirement(int titleResourceId, int descriptionResourceId) {
        // Delegates with a null icon, so getIcon returns null for requirements built this way
        // unless a subclass overrides it.
        this(titleResourceId, descriptionResourceId, null);
    }

    /**
     * constructor with icon
     *
     * @param titleResourceId
     *            resource id for the title
     * @param descriptionResourceId
     *            resource id for the description
     * @param drawable
     *            icon
     */
    public SettingsRequirement(int titleResourceId, int descriptionResourceId, Drawable drawable) {
        mTitleResourceId = titleResourceId;
        mDescriptionResourceId = descriptionResourceId;
        mIcon = drawable;
    }

    /**
     * Check if this SettingsRequirement is already granted.
     */
    public abstract boolean isGranted(Context context);

    /**
     * Additional description of the feature
     */
    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        // -1 means there is no additional description. It is not a valid resource id.
        return -1;
    }

    /**
     * The optional icon for the SettingsRequirement
     */
    public Drawable getIcon(Context context) {
        return mIcon;
    }

    /**
     * The title of this SettingsRequirement
     */
    @Override
    public String getTitle(Context context) {
        // Unlike the description, the title is resolved to text here. A title id that does not
        // exist throws Resources.NotFoundException.
        return context.getResources().getString(mTitleResourceId);
    }

    /**
     * The description of this SettingsRequirement.
     */
    @Override
    public int getDescription(Context context) {
        return mDescriptionResourceId;
    }

    /**
     * The text on the button for starting the required action.
     */
    public int getActionButtonStringId(Context context) {
        return StringResourceIds.wizard_action_button_change_setting;
    }

    /**
     * The instruction to ACTIVATE/create the feature, which is associated to the requirement.
     */
    public int getActivateStepDescriptionResourceId() {
        // Subclasses that have an activation instruction override this. The default is the
        // ignored-steps sentinel.
        return SETTING_REQUIREMENT_IGNORED_ACTIVATION_STEPS;
    }

    /**
     * The intent performing the action necessary to fulfill the requirement. It is launched after pressing the SettingsRequirement's associated button.
     */
    public abstract Intent getActionIntent(Context context);

    /**
     * The fallback intent performing the action necessary to fulfill the requirement. Is used if 'getActionIntent' cannot be started.
     */
    public Intent getActionIntentFallback(Context context) {
        // General settings screen. WelcomeActivity starts it when getActionIntent fails to launch.
        return new Intent(Settings.ACTION_SETTINGS);
    }

    /**
     * To differentiate several SettingsRequirements from each other, each SettingsRequirement has its own unique identifier.
     */
    public int getRequirementID() {
        // Shared default. Subclasses return their own fixed ids so that they can be told apart.
        return -1;
    }
}
