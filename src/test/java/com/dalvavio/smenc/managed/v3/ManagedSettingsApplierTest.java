/*
 * Runs one management sync against a stub server and checks that its workspace settings land in
 * the app. The companion app is installed, the server gets an enrolled device and an ApplyConfig
 * command, and activation enrolls the app. The launched home screen then syncs. ManagedPrefs must
 * show the passphrase length and the screenshot flag, the home list must drop the disabled
 * provider, and the window must be secure.
 */
package com.dalvavio.smenc.managed.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService;
import com.dalvavio.smsdkex.stub.ManagementServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The workspace settings of a management sync reach the app's preferences. */
@RunWith(RobolectricTestRunner.class)
public class ManagedSettingsApplierTest {

    /**
     * Enrolled by the companion app, the app opened from the launcher syncs; the server's config command sets the workspace:
     * the home list drops the provider it disables, and the home screen is kept out of screenshots.
     */
    @Test
    public void syncedWorkspaceSettingsAreApplied() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SdkTestState.reset();
        SdkTestState.installCompanion(app);
        ManagementServer server = new ManagementServer();
        try {
            server.devices.put("dev7", new JSONObject());
            // The workspace config asks for a minimum passphrase length of 9, turns screenshots
            // off and disables the googledrive provider.
            JSONObject ssw = new JSONObject().put("passphraseMinimumLength", 9).put("allowScreenshots", false)
                    .put("providers", new JSONArray().put(new JSONObject().put("identifier", "googledrive").put("enable", false)
                            .put("offline", true).put("clipboard", false).put("openWithPlain", false).put("openWithEncrypted", false)));
            JSONObject config = new JSONObject().put("formatVersion", 1)
                    .put("configuration", new JSONObject().put("general", new JSONObject()).put("ssw", ssw));
            server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                    .put("command_payload", config.toString()));
            // The bound service is kept in a variable so the reachabilityFence at the end can keep
            // it reachable through the test.
            ActivationDataSyncService bound = SdkTestState.activate(app, server);
            HomeListSteps.await(() -> SdkPreferences.isEnrolled(app));
            com.dalvavio.smenc.ui.MainActivity main = HomeListSteps.launch();
            // The sync applies the config asynchronously, so the test polls until the new length
            // is seen.
            HomeListSteps.await(() -> ManagedPrefs.getPassphraseComplexity(app) == 9);
            assertEquals(9, ManagedPrefs.getPassphraseComplexity(app));
            assertFalse(ManagedPrefs.isScreenshotsAllowed(app));
            // Draining the main looper lets the home list and the window flags take up the applied
            // settings before they are checked.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(((com.dalvavio.smenc.ui.adapter.HomeListAdapter) HomeListSteps.home(main).getListAdapter()).getItems()
                    .contains(new com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo(0, 4, 0, null)));
            // Masking with FLAG_SECURE isolates that bit, so it must equal the flag itself.
            assertEquals(android.view.WindowManager.LayoutParams.FLAG_SECURE,
                    main.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE);
            java.lang.ref.Reference.reachabilityFence(bound); // held as the system holds a bound service
        } finally {
            // The stub server is stopped in finally so it is shut down even when an assertion
            // fails.
            server.stop();
        }
    }
}
