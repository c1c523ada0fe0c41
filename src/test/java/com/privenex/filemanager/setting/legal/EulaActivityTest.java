package com.privenex.filemanager.setting.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.core.AppInitApplication;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An office base screen (the licence page) opens, rotates and closes when its storage goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppInitApplication.class)
public class EulaActivityTest {

    @Test
    public void opensRotatesAndClosesOnUnmount() {
        ActivityController<EulaActivity> controller = Robolectric.buildActivity(EulaActivity.class).setup();
        EulaActivity activity = controller.get();
        TextView title = activity.findViewById(ViewIds.view_eula_title);
        assertEquals(activity.getString(StringIds.cm_setting_eula), title.getText().toString());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(activity == controller.get());
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("SdCardUnMounted", false));
    }
}
