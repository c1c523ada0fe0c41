/*
 * One Robolectric test checks that AccountStorage writes a secret to the "prefs" shared
 * preferences in a form that does not contain its plaintext, and reads it back unchanged. Before
 * the round trip, the test points MainActivity and the DeviceKeyCipher singleton at the current
 * application and sets the device id the write uses.
 */
package com.dalvavio.smenc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Cloud-account data is kept only encrypted with the enrolment's device key. */
@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {

    @Test
    public void accountDataRoundTripsEncrypted() {
        Context app = RuntimeEnvironment.getApplication();
        // MainActivity's static app context is set to this test's application, so code reading it
        // sees the current one.
        MainActivity.setAppContext(app);
        DeviceKeyCipher.getInstance().setContext(app); // the singleton outlives earlier tests' applications
        byte[] secret = "user:pass".getBytes(StandardCharsets.UTF_8);

        // The device id is stored before writing, so both the write and the read run with it set.
        SdkPreferences.setSmcDeviceId(app, "device-42");
        AccountStorage.writeEncrypted(app, secret, "acc");
        // The raw stored value is read straight from the preferences file under the same key "acc"
        // that was written.
        String stored = app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("acc", "");
        assertFalse(stored.contains("user"));
        // The round trip proves that something was stored and can be read back. It complements the
        // check above, which alone would also pass on an empty default.
        assertArrayEquals(secret, AccountStorage.readEncrypted(app, "acc", false));
    }
}
