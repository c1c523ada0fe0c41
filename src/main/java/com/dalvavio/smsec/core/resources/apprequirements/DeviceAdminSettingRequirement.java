/*
 * A settings requirement that is met when the given DeviceAdminReceiver subclass is an active
 * device administrator. getActionIntent builds the system add-device-admin request naming that
 * receiver, with an explanation text, and isGranted asks DevicePolicyManager about the same
 * component.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.resource.ids.StringResourceIds;

public final class DeviceAdminSettingRequirement extends SettingsRequirement {
    private static final long serialVersionUID = 1L;
    /**
     * A Class object is serializable, so the requirement can travel inside the wizard's Intent
     * extra.
     */
    private final Class<? extends DeviceAdminReceiver> mReceiver;

    public DeviceAdminSettingRequirement(final Class<? extends DeviceAdminReceiver> deviceAdminReceiverClass) {
        super(StringResourceIds.settings_permission_device_admin_title, StringResourceIds.settings_permission_device_admin_description);
        mReceiver = deviceAdminReceiverClass;
    }

    @Override
    public Intent getActionIntent(final Context c) {
        final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(c, mReceiver));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, c.getString(StringResourceIds.explain_device_admin));
        return intent;
    }

    @Override
    public boolean isGranted(final Context c) {
        final DevicePolicyManager manager = (DevicePolicyManager) c.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Becomes true only after the user confirms the system dialog; the receiver also has to be
        // declared in the manifest as a device admin for that dialog to accept it.
        return manager.isAdminActive(new ComponentName(c, mReceiver));
    }

    @Override
    public int getRequirementID() {
        // 32 is the key for this requirement's step in AppRequirementWizard.
        return 32;
    }
}
