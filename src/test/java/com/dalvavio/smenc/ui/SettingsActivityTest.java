package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.dialog.PasswordEnterDialogActivity;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

/** The settings screen: its pages, the grace period choice, the certificate list and its details. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The preferences singleton outlives earlier tests' applications. */
    @org.junit.Before
    public void freshPreferences() throws Exception {
        java.lang.reflect.Field f = JBPreferences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static SettingsActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                ShadowEnvironment.addExternalDir("sdcard"), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void showsSettingsAndAccounts() {
        SettingsActivity settings = open();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings_page) instanceof SettingsFragment);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.accounts_page) instanceof EnableAccountsFragment);
    }

    /** From the launcher: the drawer's Settings item opens the settings, whose app lock row asks for a password. */
    @Test
    public void settingsFromTheDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        com.dalvavio.smenc.DeviceState.ready(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView items = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(0);
        items.scrollToPosition(items.getAdapter().getItemCount() - 1); // the user scrolls down to it
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        main.findViewById(R.id.nav_view).findViewsWithText(found, main.getString(R.string.menu_settings), android.view.View.FIND_VIEWS_WITH_TEXT);
        Tap.on(found.get(0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        Tap.on(settings.findViewById(R.id.setting_lock_screen));
        assertEquals(PasswordEnterDialogActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The accounts page: a tap on a provider's row (its check box) switches the provider on or off. */
    @Test
    public void accountRowSwitchesTheProvider() {
        SettingsActivity settings = open();
        ListView accounts = settings.findViewById(R.id.accounts_page).findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = accounts.getChildAt(0);
        com.dalvavio.smenc.provider.StorageProviderEnum provider = (com.dalvavio.smenc.provider.StorageProviderEnum) accounts.getItemAtPosition(0);
        boolean before = com.dalvavio.smenc.managed.ManagedPrefs.isProviderEnabled(settings, provider);
        Tap.on(row.findViewById(R.id.accountListCheckBox));
        assertEquals(!before, com.dalvavio.smenc.managed.ManagedPrefs.isProviderEnabled(settings, provider));
        assertEquals(!before, ((android.widget.CheckBox) row.findViewById(R.id.accountListCheckBox)).isChecked());
    }

    @Test
    public void gracePeriodChoiceIsStored() {
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2(JBPreferences.Preferences.PROTECTION_PASSWORD, "Tq9#vLm2!pXz");
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2(JBPreferences.Preferences.APP_PASSWORD_ENABLED, true);
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.setting_grace_period));
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        GracePeriodChooserActivity chooser = Robolectric.buildActivity(GracePeriodChooserActivity.class, choose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        Tap.on(items.getChildAt(3));
        shadowOf(settings).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(JBPreferences.GracePeriod.posToGracePeriod(3).getValue(),
                JBPreferences.getInstance(settings).getInt2(JBPreferences.Preferences.GRACE_PERIOD));
        assertEquals("10 minutes", ((TextView) settings.findViewById(R.id.grace_period_summary)).getText().toString());
    }

    @Test
    public void certificateListShowsDetails() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=Test Root");
        byte[] der = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
        BrowserDatabase.getInstance(RuntimeEnvironment.getApplication()).insertRootCert("test", "root.cer", Base64.encodeToString(der, Base64.NO_WRAP));

        // the certificates row is offered on a managed device only
        MainActivity.setAppContext(RuntimeEnvironment.getApplication());
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(RuntimeEnvironment.getApplication(), true);
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.settings_certificate));
        Intent list = shadowOf(settings).getNextStartedActivity();
        CertificateListActivity certs = Robolectric.buildActivity(CertificateListActivity.class, list).setup().get();
        ListView entries = certs.findViewById(android.R.id.list);
        assertEquals(1, entries.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(entries.getChildAt(0));
        DialogFragment details = (DialogFragment) certs.getSupportFragmentManager().getFragments().get(1);
        assertTrue(((TextView) details.getDialog().findViewById(R.id.tv_subject)).getText().toString().contains("Test Root"));
    }

    /** The keyring page: the key store must be unlocked first (device lock screen); when it is, the keyring is on. */
    @Test
    public void keyringAsksToUnlockTheKeyStoreFirst() {
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.setting_enable_keyring));
        Intent unlock = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.credentials.UNLOCK", unlock.getAction());
        shadowOf(settings.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        shadowOf(settings).receiveResult(unlock, android.app.Activity.RESULT_OK, null);
        assertTrue(((android.widget.CheckBox) settings.findViewById(R.id.enable_keyring)).isChecked());
        assertTrue(JBPreferences.getInstance(settings).getBoolean2(JBPreferences.Preferences.ENABLE_KEYRING));
    }

    /** The app lock page asks for a password; cancelling it switches the lock off again. */
    @Test
    public void appLockCancelledSwitchesOff() {
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.lock_screen)); // the row's check box
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(PasswordEnterDialogActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(settings).receiveResult(ask, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(false, ((android.widget.CheckBox) settings.findViewById(R.id.lock_screen)).isChecked());
        assertEquals(false, JBPreferences.getInstance(settings).getBoolean2(JBPreferences.Preferences.APP_PASSWORD_ENABLED));
    }

    /** The managed-info dialog from the main drawer shows the management server and the offline counters. */
    @Test
    public void managedInfoShowsTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        new com.dalvavio.smenc.apprequirements.SSWEulaRequirement(null).eulaAccepted(app);
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        open().finish();
        // the state an enrolment leaves, set once the home screen's policy check is done (no server here to sync with)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(app, true);
        com.dalvavio.smsdkex.communication.SdkPreferences.setEnrolled(app, true);
        com.dalvavio.smsdkex.communication.SdkPreferences.setSmcSyncUrl(app, "https://127.0.0.1:9/d/dev7/ssw");
        main.showManagedInfo();
        shadowOf(Looper.getMainLooper()).idle();
        TextView server = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_managed_info_server);
        assertTrue(server.getText().toString().contains("https://127.0.0.1"));
    }
}
