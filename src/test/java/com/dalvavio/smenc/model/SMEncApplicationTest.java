/*
 * Checks what the Application's onCreate leaves behind at the first start under Robolectric: its
 * static instance, the default night mode, the notification channel and the share target's enabled
 * state.
 */
package com.dalvavio.smenc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalvavio.smenc.ui.ReceiveFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's Application runs its whole onCreate under the host. */
@RunWith(RobolectricTestRunner.class)
public class SMEncApplicationTest {

    @Test
    public void firstStartSetsUpChannelAndKeepsShareTargetOffUntilEula() {
        Context app = RuntimeEnvironment.getApplication();
        // The Application publishes itself in a static field, which must be the runtime's
        // application object.
        assertSame(app, SMEncApplication.instance);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel with the id main must exist once the app has started.
        assertNotNull(nm.getNotificationChannel("main"));
        // ReceiveFileActivity is disabled in the package manager at the first start.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ReceiveFileActivity.class)));
    }
}
