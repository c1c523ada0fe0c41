package com.dalvavio.smsec.core.resources.apprequirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.resource.ids.ViewIds;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** First-run wizard: a missing permission is asked for, and the wizard ends once it is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequirementWizardActivityTest {

    @Test
    public void wizardAsksForTheMissingPermission() {
        Application app = RuntimeEnvironment.getApplication();
        AppRequirementWizard wizard = new AppRequirementWizard(R.string.welcome_to_myapp);
        wizard.addRequirement(new PermissionRequirement(Manifest.permission.CAMERA, R.string.welcome_storage));
        wizard.show(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RequirementWizardActivity.class.getName(), intent.getComponent().getClassName());

        RequirementWizardActivity activity = Robolectric.buildActivity(RequirementWizardActivity.class, intent).setup().get();
        Tap.on(activity.findViewById(ViewIds.wizard_start));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }
}
