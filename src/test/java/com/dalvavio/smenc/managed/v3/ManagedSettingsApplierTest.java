package com.dalvavio.smenc.managed.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.rest.StatusResponseParser;
import com.dalvavio.smsdkex.core.PolicyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The workspace settings of a management sync reach the app's preferences. */
@RunWith(RobolectricTestRunner.class)
public class ManagedSettingsApplierTest {

    @Test
    public void syncedWorkspaceSettingsAreApplied() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SdkTestState.reset();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
        Robolectric.buildActivity(MainActivity.class).setup();
        // the status the management server answers a sync with: one config command for the workspace
        JSONObject ssw = new JSONObject().put("passphraseMinimumLength", 9).put("allowScreenshots", false)
                .put("providers", new JSONArray());
        JSONObject config = new JSONObject().put("formatVersion", 1).put("configuration", new JSONObject().put("ssw", ssw));
        JSONObject command = new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", config.toString());
        StatusResponseParser status = new StatusResponseParser(app);
        status.parseBody(new JSONObject().put("device_managed", "true")
                .put("app_response", new JSONObject().put("commands", new JSONArray().put(command))));
        PolicyManager.getInstance(app).handleSyncResponse(status, true);
        for (int i = 0; i < 300 && ManagedPrefs.getPassphraseComplexity(app) != 9; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(9, ManagedPrefs.getPassphraseComplexity(app));
        assertFalse(ManagedPrefs.isScreenshotsAllowed(app));
    }
}
