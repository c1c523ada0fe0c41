package com.dalvavio.smenc.apprequirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.ui.MainActivity;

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

    @Test
    public void launcherShowsWelcomeAndAcceptedEulaIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(SSWWelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        SSWEulaRequirement eula = new SSWEulaRequirement(new SSWEulaRequirementListener());
        eula.eulaAccepted(main);
        assertTrue(eula.isAccepted(main));
    }
}
