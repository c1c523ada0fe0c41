package com.dalvavio.smenc.apprequirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.ReceiveFileActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** First run: the launcher sends the user to the welcome screen until the EULA is accepted. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunGateTest {

    @Before
    public void primaryStorage() {
        // the device's shared storage, as every phone has one
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
    }

    /**
     * The launcher sends the user to the welcome screen, whose Accept stores the EULA and turns the share target on at once:
     * another app's SEND finds it in the same run.
     */
    @Test
    public void launcherShowsWelcomeWhoseAcceptIsStoredAndTurnsTheShareTargetOn() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the all-files access step after the EULA reads it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(main.getPackageName());
        assertTrue(main.getPackageManager().queryIntentActivities(send, 0).isEmpty());
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(SSWWelcomeActivity.class.getName(), shown.getComponent().getClassName());
        SSWWelcomeActivity welcome = Robolectric.buildActivity(SSWWelcomeActivity.class, shown).setup().get();
        Tap.on(welcome.findViewById(R.id.button_accept));
        assertTrue(new SSWEulaRequirement(new SSWEulaRequirementListener()).isAccepted(main));
        List<ResolveInfo> targets = main.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(1, targets.size());
        assertEquals(ReceiveFileActivity.class.getName(), targets.get(0).activityInfo.name);
    }
}
