/*
 * Tests the app's side of its exchange with the companion app. A Messenger on PolicySyncService's
 * binder sends an update Bundle, which is checked through SdkPreferences, then a query whose reply
 * Bundle carries the same values. Two broadcasts are also tested: one stores a SafetyNet integrity
 * flag, and one makes the app copy its log into a given folder. Every step that sends something
 * idles the main looper before checking, because the handlers run there.
 */
package com.dalvavio.smsdkex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The companion app exchanges the policy state with the bound PolicySyncService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicySyncServiceTest {

    @Test
    public void companionUpdatesAndQueriesThePolicyState() throws Exception {
        SdkTestState.reset();
        Context app = RuntimeEnvironment.getApplication();
        // The bound service's binder, wrapped in a Messenger, plays the companion's end of the
        // connection.
        Messenger service = new Messenger(Robolectric.setupService(PolicySyncService.class)
                .onBind(new Intent(PolicySyncService.class.getName())));

        Bundle update = new Bundle();
        update.putInt("sdk_version", 1);
        // The keys are the policy's own preference names, so the update lands under the names
        // SdkPreferences reads at the checks below.
        update.putInt(PolicyPreference.PWD_FAILED_LOGINS.getName(), 2);
        update.putBoolean(PolicyPreference.CONTAINER_LOCKED.getName(), true);
        Message msg = Message.obtain(null, PolicySyncService.MSG_UPDATE_DATA);
        msg.setData(update);
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SdkPreferences.getInt(app, PolicyPreference.PWD_FAILED_LOGINS.getName(), 0));
        assertTrue(SdkPreferences.isContainerLocked(app));

        Bundle[] reply = new Bundle[1];
        Message query = Message.obtain(null, PolicySyncService.MSG_QUERY_DATA);
        // The reply comes to a main-looper handler, so reply[0] is only set after the idle below;
        // the one-slot array lets the lambda write it.
        query.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            reply[0] = m.getData();
            return true;
        }));
        service.send(query);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reply[0].getInt(PolicyPreference.PWD_FAILED_LOGINS.getName()));
        assertTrue(reply[0].getBoolean(PolicyPreference.CONTAINER_LOCKED.getName()));
    }

    /** The companion's SafetyNet result, broadcast to the app, is kept for the root check. */
    @Test
    public void safetyNetAttestationIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        // Before any broadcast has arrived, basic integrity reads as true.
        assertTrue(com.dalvavio.cloud.core.device.AttestationStore.isBasicIntegrity(app));
        app.sendBroadcast(new Intent("com.dalvavio.mobilecontrol.client.android.action.SAFETY_NET_ATTESTATION")
                .putExtra("ATT_BASIC_INTEGRITY", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, com.dalvavio.cloud.core.device.AttestationStore.isBasicIntegrity(app));
    }

    /** The companion asks for the logs into its folder; the app copies its logs there. */
    @Test
    public void companionCollectsTheLogs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SdkTestState.installCompanion(app);
        java.io.File dir = new java.io.File(app.getCacheDir(), "collect");
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "sse.log").toPath(), "line".getBytes());
        app.sendBroadcast(new Intent("com.dalvavio.SYNC_COLLECT_LOG").putExtra("LOG_PATH", dir.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        // The copy inserts "dalvavio" before the extension, so sse.log becomes sse.dalvavio.log in
        // the given folder.
        assertTrue(new java.io.File(dir, "sse.dalvavio.log").exists());
    }
}
