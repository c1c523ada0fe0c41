package com.privenex.office.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** The licence gate: a key the licence server refuses leaves the office unlicensed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseCheckActivityTest {

    @Test
    public void refusedKeyKeepsTheGateClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseCheckActivity.class);
        intent.putExtra("MI_LICENSEKEY", "ABCD-1234");
        LicenseCheckActivity activity = Robolectric.buildActivity(LicenseCheckActivity.class, intent).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        com.dalvavio.smenc.Tap.on(root.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(0, LicenseManager.getInstance().getLicenseStatus());
        assertEquals("ABCD-1234", LicenseManager.getInstance().getLicenseKey());
    }
}
