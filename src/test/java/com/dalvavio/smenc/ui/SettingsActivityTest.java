/*
 * Drives SettingsActivity, opened through the launcher drawer by open, through its rows. Each test
 * checks both what the screens show and what ends up in JBPreferences or ManagedPrefs. Where a row
 * starts another screen for a result, the test builds that screen from the started intent and
 * hands its result back with receiveResult, because separately built activities are not linked.
 * One keyring test recreates the screen under changed orientation qualifiers to check that an
 * answered warning survives the turn. The last test checks the drawer's Managed dialog instead of
 * a settings row.
 */
package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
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
        // JBPreferences keeps its instance in a private static field named instance; setting it to
        // null through reflection makes the next getInstance build one for the current test's
        // application.
        java.lang.reflect.Field f = JBPreferences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** From the launcher: the drawer's Settings; the settings screen the app starts. */
    static SettingsActivity open() {
        MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, R.string.menu_settings);
        // The settings screen is built from the intent the drawer's Settings entry started, so it
        // carries whatever MainActivity put in that intent.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The accounts page: a tap on a provider's row (its check box) switches the provider on or off. */
    @Test
    public void accountRowSwitchesTheProvider() {
        SettingsActivity settings = open();
        assertEquals("Settings", settings.getSupportActionBar().getTitle()); // the bar names the screen, not the app
        // The provider list is the standard android.R.id.list inside the accounts page view.
        ListView accounts = settings.findViewById(R.id.accounts_page).findViewById(android.R.id.list);
        // Idling lets the list lay out its rows, so getChildAt(0) returns a view rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = accounts.getChildAt(0);
        com.dalvavio.smenc.provider.StorageProviderEnum provider = (com.dalvavio.smenc.provider.StorageProviderEnum) accounts.getItemAtPosition(0);
        // The stored state is read before the tap, so the test holds whether the first provider
        // starts on or off.
        boolean before = com.dalvavio.smenc.managed.ManagedPrefs.isProviderEnabled(settings, provider);
        Tap.on(row.findViewById(R.id.accountListCheckBox));
        // The tap must flip both the stored setting and the row's check box.
        assertEquals(!before, com.dalvavio.smenc.managed.ManagedPrefs.isProviderEnabled(settings, provider));
        assertEquals(!before, ((android.widget.CheckBox) row.findViewById(R.id.accountListCheckBox)).isChecked());
    }

    @Test
    public void gracePeriodChoiceIsStored() {
        // A password is stored and the app lock turned on before the screen opens, the state in
        // which the grace period row is expected to start the chooser for a result.
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putString(JBPreferences.Preferences.PROTECTION_PASSWORD, "Tq9#vLm2!pXz");
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED, true);
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.setting_grace_period));
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        GracePeriodChooserActivity chooser = Robolectric.buildActivity(GracePeriodChooserActivity.class, choose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser shows its choices as the list of an AlertDialog, the latest dialog shown.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row index 3 is the fourth choice; the checks below expect it to be stored as
        // posToGracePeriod(3)'s value and summarised as "10 minutes".
        Tap.on(items.getChildAt(3));
        // The chooser's result does not reach settings on its own; receiveResult delivers its code
        // and intent for the same request.
        shadowOf(settings).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(JBPreferences.GracePeriod.posToGracePeriod(3).getValue(),
                JBPreferences.getInstance(settings).getInt(JBPreferences.Preferences.GRACE_PERIOD));
        assertEquals("10 minutes", ((TextView) settings.findViewById(R.id.grace_period_summary)).getText().toString());
    }

    @Test
    public void certificateListShowsDetails() throws Exception {
        // An RSA key pair signs a self-signed certificate: issuer and subject are both CN=Test
        // Root, the serial is 1, and it is valid from now for 86,400,000 ms, one day.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=Test Root");
        byte[] der = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
        // The certificate's DER bytes are stored as Base64 without line breaks (NO_WRAP), under
        // the name test and the file name root.cer.
        BrowserDatabase.getInstance(RuntimeEnvironment.getApplication()).insertRootCert("test", "root.cer", Base64.encodeToString(der, Base64.NO_WRAP));

        // the certificates row is offered on a managed device only
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(RuntimeEnvironment.getApplication(), true);
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.settings_certificate));
        Intent list = shadowOf(settings).getNextStartedActivity();
        CertificateListActivity certs = Robolectric.buildActivity(CertificateListActivity.class, list).setup().get();
        ListView entries = certs.findViewById(android.R.id.list);
        // The one stored certificate must yield exactly one entry.
        assertEquals(1, entries.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(entries.getChildAt(0));
        // The test takes fragment index 1, so the details dialog must be the second fragment on
        // the list screen.
        DialogFragment details = (DialogFragment) certs.getSupportFragmentManager().getFragments().get(1);
        assertTrue(((TextView) details.getDialog().findViewById(R.id.tv_subject)).getText().toString().contains("Test Root"));
    }

    /** The keyring page: the key store must be unlocked first (device lock screen); when it is, the keyring is on. */
    @Test
    public void keyringAsksToUnlockTheKeyStoreFirst() {
        SettingsActivity settings = open();
        Tap.on(settings.findViewById(R.id.setting_enable_keyring));
        // The keyring row starts the system credentials unlock action for a result instead of
        // turning the keyring on directly.
        Intent unlock = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.credentials.UNLOCK", unlock.getAction());
        // The shadow keyguard reports a secure device before the OK result is handed back; after
        // that, the check box and the stored preference must both be on.
        shadowOf(settings.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        shadowOf(settings).receiveResult(unlock, android.app.Activity.RESULT_OK, null);
        assertTrue(((android.widget.CheckBox) settings.findViewById(R.id.enable_keyring)).isChecked());
        assertTrue(JBPreferences.getInstance(settings).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING));
    }

    /** Turned while the keyring's warning shows, its OK turns the keyring off; turned again, the answered warning stays gone. */
    @Test
    public void keyringWarningAnsweredStaysGoneAfterATurn() {
        // The keyring starts on, so the test expects the row's tap to bring up the warning rather
        // than the unlock request.
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, true);
        MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, R.string.menu_settings);
        org.robolectric.android.controller.ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Tap.on(settings.get().findViewById(R.id.setting_enable_keyring));
        // Landscape plus recreate acts as a rotation with the warning open, and idling lets the
        // warning show again.
        RuntimeEnvironment.setQualifiers("+land");
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the re-shown warning must turn the keyring off in the preferences.
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(false, JBPreferences.getInstance(settings.get()).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING));
        // Turning back to portrait must not bring the answered warning back, and the check box
        // must stay off.
        RuntimeEnvironment.setQualifiers("+port");
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, ((android.widget.CheckBox) settings.get().findViewById(R.id.enable_keyring)).isChecked());
    }

    /** The app lock row asks for a password; its dialog's Cancel leaves the lock off. */
    @Test
    public void appLockCancelledStaysOff() {
        // The returned value holds the settings screen and the password activity it started.
        AppLockTest.Opened opened = AppLockTest.lockFromSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel is the negative button of the dialog that the password activity shows.
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        // The password activity's result code goes back to settings without data; after that, both
        // the check box and APP_PASSWORD_ENABLED must be false.
        shadowOf(opened.settings).receiveResult(opened.dialog.getIntent(), shadowOf(opened.dialog).getResultCode(), null);
        assertEquals(false, ((android.widget.CheckBox) opened.settings.findViewById(R.id.lock_screen)).isChecked());
        assertEquals(false, JBPreferences.getInstance(opened.settings).getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED));
    }

    /** The drawer's Managed entry of a managed device shows the management server. */
    @Test
    public void managedInfoShowsTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // The device is marked managed and given a sync URL before the launcher starts; the
        // Managed entry's dialog must show that URL's scheme and host in its server field.
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(app, true);
        com.dalvavio.smsdkex.communication.SdkPreferences.setSmcSyncUrl(app, "https://127.0.0.1:9/d/dev7/ssw");
        MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, R.string.menu_managed);
        TextView server = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_managed_info_server);
        assertTrue(server.getText().toString().contains("https://127.0.0.1"));
    }
}
