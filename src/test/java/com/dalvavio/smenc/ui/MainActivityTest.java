package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.adapter.HomeListAdapter;
import com.dalvavio.smenc.ui.homelist.info.HomeListInfo;
import com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo;
import com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** The home screen after the first run: providers and the secure browser listed, a provider opened. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void firstRunDone() {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void homeListsProvidersAndOpensOne() {
        ManagedStatus.setSsbEnabled(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeListFragment home = (HomeListFragment) main.getSupportFragmentManager().findFragmentById(R.id.homelist_frag);
        HomeListAdapter adapter = (HomeListAdapter) home.getListAdapter();
        assertTrue(adapter.getItems().contains(new SecureBrowserInfo(0, 0, 0)));
        StorageProviderInfo provider = null;
        for (HomeListInfo info : adapter.getItems()) {
            if (info instanceof StorageProviderInfo && ((StorageProviderInfo) info).getProviderId() == 1) {
                provider = (StorageProviderInfo) info;
            }
        }
        assertFalse(main.isFileListShown());
        home.selectItem(main, provider);
        assertTrue(main.isFileListShown());
    }

    @Test
    public void lockedAppAsksForItsPasswordFirst() {
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2(JBPreferences.Preferences.APP_PASSWORD_ENABLED, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorizeAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.PasswordDialogState.VISIBLE, MainActivity.getPasswordDialogState());
    }
}
