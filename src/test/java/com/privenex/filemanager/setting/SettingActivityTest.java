package com.privenex.filemanager.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** The office settings, opened as the file-manager home opens them, lead to the legal pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    @Test
    public void eulaRowOpensTheEulaPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("key_interanl_mode", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ListView list = activity.findViewById(IdRes.cm_setting_list);
        String eula = activity.getString(StringIds.cm_setting_eula);
        com.dalvavio.smenc.Tap.on(row(list, eula));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(StringIds.po_url_eula), started.getDataString());
    }

    @Test
    public void unitIsPickedFromItsDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("key_interanl_mode", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        com.dalvavio.smenc.Tap.on(row(activity.findViewById(IdRes.cm_setting_list), activity.getString(StringIds.str_unit)));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView units = dialog.findViewById(IdRes.cm_menu_list);
        boolean picked = !com.privenex.common.preference.AppPreferences.getInstance().getBoolean(activity, 136, false);
        com.dalvavio.smenc.Tap.row(units, picked ? 1 : 0);
        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idle();
        assertEquals(picked, com.privenex.common.preference.AppPreferences.getInstance().getBoolean(activity, 136, !picked));
        assertEquals(false, dialog.isShowing());
    }

    /** The shown row whose title is the one given, scrolled into sight. */
    public static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = com.dalvavio.smenc.Tap.shownRow(list, i);
            if (title.contentEquals(((TextView) row.findViewById(ViewIds.settings_item_title)).getText()))
                return row;
        }
        throw new AssertionError(title + " is not listed");
    }
}
