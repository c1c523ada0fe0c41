package com.dalvavio.smenc.apprequirements;

import android.content.Context;
import android.os.Build;

import app.sdk.SdkVersion;

import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.ManageExternalStoragePermissionRequirement;
import com.dalvavio.smsec.core.resources.ui.EulaListener;

/**
 * provides a {@link AppRequirementWizard} which can be requested to ensure that certain prerequisites,
 * so called application requirements, are fulfilled before the main UI can be opened.
 */
public class AppRequirementGate {

    private final AppRequirementWizard wizard;

    public AppRequirementGate(Context context, EulaListener eulaAcceptedListener) {
        wizard = new AppRequirementWizard(context.getString(
                R.string.app_title), R.drawable.ic_ssw_white, "");
        // The EULA requirement is added before the storage permission requirement.
        wizard.addRequirement(new SSWEulaRequirement(eulaAcceptedListener));
        // the manage external storage permission is only required from Android 11 (API 30) on
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.R)) {
            wizard.addRequirement(new ManageExternalStoragePermissionRequirement(
                    /* Requirement title*/ R.string.requirement_manage_external_storage_title,
                    /* Requirement description*/ R.string.requirement_manage_external_storage_description));
        }
    }

    /**
     * use this method to check if the {@link AppRequirementWizard} should be shown.
     *
     * @param context the Android context
     * @return true if the {@link AppRequirementWizard} is being shown, false otherwise
     */
    public boolean showWelcomeIfNeeded(Context context) {
        // The EULA is checked first, and both branches open the same welcome screen. A true result
        // means the caller must not open the main UI yet.
        if (!wizard.isEulaRequirementFulfilled(context)) {
            // The wizard is marked as showing before the welcome activity is started.
            wizard.setWelcomeBeingShown(true);
            wizard.showWelcomeWithOutChecking(context, SSWWelcomeActivity.class.getName());
            return true;
        }
        if (!wizard.welcomeRequirementsMet(context)) {
            wizard.setWelcomeBeingShown(true);
            wizard.showWelcomeWithOutChecking(context, SSWWelcomeActivity.class.getName());
            return true;
        }
        return false;
    }
}
