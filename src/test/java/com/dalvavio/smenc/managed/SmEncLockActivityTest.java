package com.dalvavio.smenc.managed;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.stubs.smc.SmcServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Management lock: the lock screen asks the loopback SmC for its commands. */
@RunWith(RobolectricTestRunner.class)
public class SmEncLockActivityTest {

    @Before
    public void primaryStorage() {
        // the device's shared storage, as every phone has one
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
    }

    private SmcServer enroll(Context app) throws Exception {
        SmcServer smc = new SmcServer();
        smc.enroll("7", "token");
        Robolectric.buildActivity(MainActivity.class).setup(); // the app is open behind the lock
        ManagedPrefs.setManaged(app, true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SmEncManagedSettings.SMC_URL.toString(), smc.url())
                .putInt(SmEncManagedSettings.SMC_DEVICE_ID.toString(), 7)
                .putString(SmEncManagedSettings.SMC_AUTH_TOKEN.toString(), "token").commit();
        return smc;
    }

    @Test
    public void adminLockIsShownAndLiftedByTheConsole() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (SmcServer smc = enroll(app)) {
            smc.setCommands("7", true, false, false, 1);
            Intent intent = new Intent(app, SmEncLockActivity.class)
                    .putExtra(SmEncCommands.CMD_LOCK_REASON.toString(), SmcLockReason.ADMIN_LOCK);
            ActivityController<SmEncLockActivity> c = Robolectric.buildActivity(SmEncLockActivity.class, intent).setup();
            TextView reason = c.get().findViewById(R.id.locked_by_smc_failed_attempts);
            assertEquals(app.getString(R.string.locked_by_admin), reason.getText().toString());
            assertFalse(c.get().isFinishing());

            smc.setCommands("7", false, false, false, 0);
            Tap.on(c.get().findViewById(R.id.try_unlocking_by_smc));
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void unmanageCommandClearsTheManagedState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (SmcServer smc = enroll(app)) {
            smc.setCommands("7", false, false, true, 0);
            Robolectric.buildActivity(SmEncLockActivity.class, new Intent(app, SmEncLockActivity.class)).setup();
            assertFalse(ManagedPrefs.isManaged(app));
        }
    }

    @Test
    public void resetCommandRemovesTheAppPassword() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (SmcServer smc = enroll(app)) {
            com.dalvavio.jbase.JBPreferences prefs = com.dalvavio.jbase.JBPreferences.getInstance(app);
            prefs.putString2(com.dalvavio.jbase.JBPreferences.Preferences.PROTECTION_PASSWORD, "hash");
            smc.setCommands("7", false, true, false, 0);
            Robolectric.buildActivity(SmEncLockActivity.class, new Intent(app, SmEncLockActivity.class)).setup();
            assertEquals(null, prefs.getStringOr(com.dalvavio.jbase.JBPreferences.Preferences.PROTECTION_PASSWORD, null));
        }
    }

    @Test
    public void unreachableConsoleCountsAFailedSync() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SmcServer smc = enroll(app);
        smc.close();
        Robolectric.buildActivity(SmEncLockActivity.class, new Intent(app, SmEncLockActivity.class)).setup();
        assertEquals(1, ManagedPrefs.getNoSyncNumber(app));
    }
}
