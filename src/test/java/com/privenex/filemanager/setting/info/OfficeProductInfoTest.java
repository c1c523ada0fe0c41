package com.privenex.filemanager.setting.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.filemanager.setting.SettingActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The settings' Information row opens the product info screen, which shows the app version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeProductInfoTest {

    @Test
    public void informationRowShowsTheVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("key_interanl_mode", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ListView list = settings.findViewById(IdRes.cm_setting_list);
        String title = settings.getString(StringIds.cm_information);
        com.dalvavio.smenc.Tap.on(com.privenex.filemanager.setting.SettingActivityTest.row(list, title));
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(OfficeProductInfo.class.getName(), started.getComponent().getClassName());
        OfficeProductInfo info = Robolectric.buildActivity(OfficeProductInfo.class, started).setup().get();
        String version = ((TextView) info.findViewById(ViewIds.tv_about_version)).getText().toString();
        assertTrue(version, version.startsWith(info.getString(StringIds.app_string_ver)));
    }

    @Test
    public void rotatingRelaysTheTitleBar() {
        org.robolectric.android.controller.ActivityController<OfficeProductInfo> c = Robolectric.buildActivity(OfficeProductInfo.class).setup();
        View bar = c.get().findViewById(ViewIds.cm_title_bar);
        float dp = c.get().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(48 * dp), bar.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(c.get().getResources().getConfiguration());
        assertEquals(Math.round(40 * dp), bar.getLayoutParams().height);
    }
}
