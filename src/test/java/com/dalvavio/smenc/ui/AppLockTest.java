package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.dialog.PasswordEnterDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App lock: the switch's password dialog asks no password, a too short password is refused, the set one unlocks, a wrong one does not. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** Singletons outlive earlier tests' applications. */
    @Before
    public void freshState() throws Exception {
        for (Class<?> c : new Class<?>[]{com.dalvavio.jbase.JBPreferences.class, PassphraseManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        MainActivity.setAppContext(RuntimeEnvironment.getApplication());
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void setPasswordThenOnlyItUnlocks() {
        PasswordEnterDialogActivity host = lockFromSettings().dialog;
        // no lock screen over the dialog: no password is set yet to unlock it with
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertNotEquals(new android.content.ComponentName(host, AuthorizeAppActivity.class), started.getComponent());
        }
        // the dialog's own screen is see-through: the settings screen stays seen behind it
        assertTrue(host.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Tap.on(ok);
        EditText password = dialog.findViewById(R.id.et_password);
        EditText confirm = dialog.findViewById(R.id.et_password_confirm);
        password.setText("ab");
        confirm.setText("ab");
        Tap.on(ok);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.wrapper_et_password)).getError());
        enter(dialog, "Tq9#vLm2!pXz");
        assertFalse(unlocks("Wrong-4711x"));
        assertTrue(unlocks("Tq9#vLm2!pXz"));
    }

    /** Turned while the password dialog and then its mail question show: one dialog keeps the typed password, and the lock is on. */
    @Test
    public void lockSetWhileTurningIsOn() {
        MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, R.string.menu_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Tap.on(settings.findViewById(R.id.setting_lock_screen));
        Intent set = shadowOf(settings).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<PasswordEnterDialogActivity> host =
                Robolectric.buildActivity(PasswordEnterDialogActivity.class, set).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText("Tq9#vLm2!pXz");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password_confirm)).setText("Tq9#vLm2!pXz");
        RuntimeEnvironment.setQualifiers("+land");
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tq9#vLm2!pXz", ((EditText) shown.findViewById(R.id.et_password)).getText().toString());
        Tap.on(shown.getButton(AlertDialog.BUTTON_POSITIVE)); // the mail question comes
        RuntimeEnvironment.setQualifiers("+port");
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)); // no mail
        shadowOf(settings).receiveResult(set, shadowOf(host.get()).getResultCode(), null);
        assertTrue(((android.widget.CheckBox) settings.findViewById(R.id.lock_screen)).isChecked());
        assertTrue(unlocks("Tq9#vLm2!pXz"));
    }

    /** A file another app shares while the app is locked: the save screen asks the app password first, and cancelled, it stores nothing. */
    @Test
    public void fileSharedWhileLockedAsksThePasswordFirst() throws Exception {
        lockFromSettings();
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Tq9#vLm2!pXz");
        PassphraseManager.getInstance().clearPassphrase(); // locked again (the app restarted)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File sent = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "locked.txt");
        java.nio.file.Files.write(sent.toPath(), "hello".getBytes());
        Intent imported = HomeListSteps.nextStarted(Robolectric.buildActivity(ReceiveFileActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(sent))).setup().get());
        ImportFileActivity save = Robolectric.buildActivity(ImportFileActivity.class, imported).setup().get();
        Intent asked = shadowOf(save).getNextStartedActivityForResult().intent;
        assertEquals(AuthorizeAppActivity.class.getName(), asked.getComponent().getClassName());
        AuthorizeAppActivity lock = Robolectric.buildActivity(AuthorizeAppActivity.class, asked).setup().get();
        Tap.back(lock); // the user goes back from the lock screen
        shadowOf(save).receiveResult(asked, shadowOf(lock).getResultCode(), null);
        assertTrue(save.isFinishing());
    }

    /** After an unlock, the password changed from the settings page replaces the old one. */
    @Test
    public void changePasswordFromSettings() {
        SettingsActivity settings = lockFromSettings().settings;
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Tq9#vLm2!pXz");
        assertTrue(unlocks("Tq9#vLm2!pXz"));

        assertEquals(Activity.RESULT_OK, changePassword(settings, "Gh7$wRn4?kYb"));
        assertFalse(unlocks("Tq9#vLm2!pXz"));
        assertTrue(unlocks("Gh7$wRn4?kYb"));
    }

    /** A weak new password the user declines at its question (No): the old password still unlocks, the weak one does not. */
    @Test
    public void declinedWeakPasswordLeavesTheOldOne() {
        SettingsActivity settings = lockFromSettings().settings;
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Tq9#vLm2!pXz");
        Tap.on(settings.findViewById(R.id.setting_new_password));
        Intent change = shadowOf(settings).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(PasswordEnterDialogActivity.class, change).setup();
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Wk7#pass"); // too short to be strong: the question comes
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(unlocks("Wk7#pass"));
        assertTrue(unlocks("Tq9#vLm2!pXz"));
    }

    /** Settings' Change password, the new password typed into the screen it starts: that screen's result. */
    private static int changePassword(SettingsActivity settings, String password) {
        Tap.on(settings.findViewById(R.id.setting_new_password));
        Intent change = shadowOf(settings).getNextStartedActivityForResult().intent;
        PasswordEnterDialogActivity dialog = Robolectric.buildActivity(PasswordEnterDialogActivity.class, change).setup().get();
        enter((AlertDialog) ShadowDialog.getLatestDialog(), password);
        return shadowOf(dialog).getResultCode();
    }

    /** A grace period chosen after the password is set: the password changed then still replaces the old one. */
    @Test
    public void changePasswordAfterGracePeriodChoice() {
        Opened opened = lockFromSettings();
        SettingsActivity settings = opened.settings;
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Tq9#vLm2!pXz");
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)); // no recovery mail
        shadowOf(settings).receiveResult(opened.dialog.getIntent(), shadowOf(opened.dialog).getResultCode(), null);
        Tap.on(settings.findViewById(R.id.setting_grace_period));
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        GracePeriodChooserActivity chooser = Robolectric.buildActivity(GracePeriodChooserActivity.class, choose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(3)); // 10 minutes
        shadowOf(settings).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(Activity.RESULT_OK, changePassword(settings, "Gh7$wRn4?kYb"));
        assertTrue(unlocks("Gh7$wRn4?kYb"));
    }

    /**
     * The code mailed when the password is set lets the lock screen's recovery set a new password;
     * the home screen that asked stays open, and closes only when the lock screen is cancelled.
     */
    @Test
    public void recoveryCodeFromMailSetsNewPassword() {
        PasswordEnterDialogActivity set = lockFromSettings().dialog;
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Tq9#vLm2!pXz");
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)); // send the recovery mail
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(set).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String code = mail.getStringExtra(Intent.EXTRA_TEXT).split("\r\n\r\n")[2];

        PassphraseManager.getInstance().clearPassphrase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the app opened from the launcher
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        AuthorizeAppActivity lock = Robolectric.buildActivity(AuthorizeAppActivity.class, new Intent(asked)).setup().get();
        tapLink(lock.findViewById(R.id.ap_recovery));
        AlertDialog recovery = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) recovery.findViewById(R.id.et_recovery_password)).setText(code);
        enter(recovery, "Gh7$wRn4?kYb");
        assertTrue(lock.isFinishing());
        shadowOf(main).receiveResult(asked, shadowOf(lock).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        PassphraseManager.getInstance().clearPassphrase();
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get(); // opened again from the launcher
        Intent askedAgain = shadowOf(reopened).getNextStartedActivityForResult().intent;
        AuthorizeAppActivity again = Robolectric.buildActivity(AuthorizeAppActivity.class, new Intent(askedAgain)).setup().get();
        Tap.back(again);
        shadowOf(reopened).receiveResult(askedAgain, shadowOf(again).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reopened.isFinishing());
        assertFalse(unlocks("Tq9#vLm2!pXz"));
        assertTrue(unlocks("Gh7$wRn4?kYb"));
    }

    /** A recognised finger unlocks through the key store cipher; an unknown one does not. */
    @Test
    public void fingerprintUnlocks() {
        device.AndroidKeyStoreProvider.install();
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        lockFromSettings();
        enter((AlertDialog) ShadowDialog.getLatestDialog(), "Tq9#vLm2!pXz");
        AuthorizeAppActivity lock = lockScreen();
        sensor.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertNotNull(PassphraseManager.getInstance().getPassphrase());
    }

    /** Types a password into both fields of the password dialog and saves it. */
    private static void enter(AlertDialog dialog, String pwd) {
        ((EditText) dialog.findViewById(R.id.et_password)).setText(pwd);
        ((EditText) dialog.findViewById(R.id.et_password_confirm)).setText(pwd);
        Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the middle of the text's link, through the window. */
    private static void tapLink(android.widget.TextView text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isShown() && text.getWidth() > 0);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan span = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0];
        int middle = (spanned.getSpanStart(span) + spanned.getSpanEnd(span)) / 2;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(middle);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float x = at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(middle);
        float y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + action * 50, action, x, y, 0);
            text.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock screen with the session passphrase gone: true if the password unlocks (result OK). */
    private static boolean unlocks(String pwd) {
        AuthorizeAppActivity lock = lockScreen();
        EditText field = lock.findViewById(R.id.cp_editPwd);
        assertTrue(field.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        field.setText(pwd);
        Tap.on(lock.findViewById(R.id.ap_authorize));
        boolean unlocked = lock.isFinishing() && shadowOf(lock).getResultCode() == Activity.RESULT_OK;
        if (!lock.isFinishing()) {
            Tap.back(lock); // the user gives up
        }
        return unlocked;
    }

    /** The app opened from the launcher with the session passphrase gone: the lock screen it asks for. */
    private static AuthorizeAppActivity lockScreen() {
        PassphraseManager.getInstance().clearPassphrase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(AuthorizeAppActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The settings screen and the password dialog it opened. */
    public static final class Opened {
        public SettingsActivity settings;
        public PasswordEnterDialogActivity dialog;
    }

    /** From the launcher: the drawer's Settings, the app lock switch; the password dialog it opens. */
    public static Opened lockFromSettings() {
        MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, R.string.menu_settings);
        Opened opened = new Opened();
        opened.settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Tap.on(opened.settings.findViewById(R.id.setting_lock_screen));
        opened.dialog = Robolectric.buildActivity(PasswordEnterDialogActivity.class,
                shadowOf(opened.settings).getNextStartedActivityForResult().intent).setup().get();
        return opened;
    }
}
