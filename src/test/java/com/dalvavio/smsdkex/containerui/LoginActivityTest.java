package com.dalvavio.smsdkex.containerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.widget.EditText;

import app.drawables.ViewIds;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicyPreference;
import com.dalvavio.smsdkex.services.ScreenOffService;
import com.dalvavio.smsdkex.stub.ManagementServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The app password screens with the password rules of the profile the management server sends: enrolled by the companion
 * app, the app opened from the launcher asks for a password to be set, and for it again once the grace period is over.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Application app;
    private ManagementServer server;
    private ActivationDataSyncService bound; // held as the system holds a bound service
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkTestState.reset();
        SdkTestState.installCompanion(app);
        server = new ManagementServer();
        server.devices.put("dev7", new JSONObject());
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{\"passwordRules\":"
                + "{\"pin\":false,\"minimumLength\":4,\"gracePeriod\":5,\"failedLoginsUntilLock\":2,\"allowFingerprint\":false,\"age\":30,\"lockOnDeviceLock\":true}}}}"));
        bound = SdkTestState.activate(app, server);
        HomeListSteps.await(() -> SdkPreferences.isEnrolled(app));
        com.dalvavio.smenc.DeviceState.ready(app);
        home = Robolectric.buildActivity(MainActivity.class).setup(); // the launcher
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen of the class the app starts next (the policy's sync runs in the background), built from its intent. */
    private <A extends android.app.Activity> A next(Class<A> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        HomeListSteps.await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** The set-password screen the first check of the synced profile opens, with the password typed twice and submitted. */
    private SetPasswordActivity setPassword(SetPasswordActivity set, String password) {
        ((EditText) set.findViewById(ViewIds.smsdk_et_set_pwd_password)).setText(password);
        ((EditText) set.findViewById(ViewIds.smsdk_et_set_pwd_confirm_password)).setText(password);
        Tap.on(set.findViewById(ViewIds.smsdk_b_submit));
        return set;
    }

    /**
     * Later, past the grace period: the policy reads the host's clock, which Robolectric doesn't move, so the times it
     * stored (the last login, the password's creation) are moved back by that much.
     */
    private void later(long minutes) throws InterruptedException {
        HomeListSteps.await(() -> !running());
        PolicyPreference[] times = {PolicyPreference.PWD_AUTH_TIME, PolicyPreference.CREDENTIAL_CREATION_TIME};
        long[] moved = new long[times.length];
        // a time the companion app hands back late is moved again, till two rounds in a row bring none
        for (int round = 0, quiet = 0; quiet < 2 && round < 20; round++) {
            for (int i = 0; i < 10; i++) { // the sync's end, from its thread, hands the times to the companion app and back
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            quiet++;
            for (int t = 0; t < times.length; t++) {
                long at = SdkPreferences.getLong(app, times[t].getName(), 0);
                if (at != 0 && at != moved[t]) {
                    SdkPreferences.putLong(app, times[t].getName(), moved[t] = at - TimeUnit.MINUTES.toMillis(minutes));
                    quiet = 0;
                }
            }
        }
    }

    /** The app comes to the front again (from another app or the recent screens): it checks the policy. */
    private void front() {
        home.pause().resume();
    }

    private static boolean running() {
        return org.robolectric.util.ReflectionHelpers.getStaticField(PolicyManager.class, "sCheckRunning");
    }

    /** The login screen the app asks for after the grace period, the password typed and the login button tapped. */
    private LoginActivity login(String password) throws InterruptedException {
        later(6);
        front();
        LoginActivity activity = next(LoginActivity.class);
        type(activity, password);
        return activity;
    }

    private static void type(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(ViewIds.smsdk_et_login_password)).setText(password);
        Tap.on(activity.findViewById(ViewIds.smsdk_b_login));
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        setPassword(next(SetPasswordActivity.class), "secret12");
        assertTrue(login("secret12").isFinishing());
    }

    @Test
    public void failedLoginsLockTheApp() throws Exception {
        setPassword(next(SetPasswordActivity.class), "secret12");
        LoginActivity login = login("wrong");
        assertFalse(login.isFinishing());
        type(login, "wrong");
        assertTrue(login.isFinishing());
        Intent block = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), block.getComponent().getClassName());
        // back in the app, the login screen it shows again: the right password is refused, the block screen comes back
        later(0);
        front();
        LoginActivity again = next(LoginActivity.class);
        shadowOf(app).clearNextStartedActivities();
        ShadowToast.reset();
        type(again, "secret12");
        assertEquals(app.getString(com.dalvavio.smenc.R.string.smsdk_app_locked_down), ShadowToast.getTextOfLatestToast());
        assertEquals(BlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredPasswordIsRefused() throws Exception {
        setPassword(next(SetPasswordActivity.class), "secret12");
        later(6);
        front();
        LoginActivity login = next(LoginActivity.class);
        later(0); // the check's sync has ended and handed its times back
        SdkPreferences.putLong(app, PolicyPreference.CREDENTIAL_CREATION_TIME.getName(),
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)); // the password ages while the screen is shown
        type(login, "secret12");
        assertFalse(login.isFinishing());
        assertEquals(app.getString(com.dalvavio.smenc.R.string.smsdk_password_expired), ShadowToast.getTextOfLatestToast());

        // the policy asks for a new password at the next check, which then logs in
        later(0);
        front();
        ChangePasswordActivity activity = next(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(ViewIds.smsdk_et_change_pwd_old_password)).setText("secret12");
        ((EditText) activity.findViewById(ViewIds.smsdk_et_change_pwd_new_password)).setText("newpass99");
        ((EditText) activity.findViewById(ViewIds.smsdk_et_change_pwd_confirm_new_password)).setText("newpass99");
        Tap.on(activity.findViewById(ViewIds.smsdk_b_change_password));
        assertTrue(activity.isFinishing());
        assertTrue(login("newpass99").isFinishing());
    }

    /** The set-password screen the launcher's first check opens: one the rules refuse stays, an accepted one then logs in. */
    @Test
    public void setPasswordScreenAppliesTheRules() throws Exception {
        SetPasswordActivity set = next(SetPasswordActivity.class);
        EditText pwd = set.findViewById(ViewIds.smsdk_et_set_pwd_password);
        setPassword(set, "ab1");
        assertEquals(app.getString(com.dalvavio.smenc.R.string.smsdk_password_too_short), String.valueOf(pwd.getError()));
        setPassword(set, "fresh4711");
        assertTrue(set.isFinishing());
        assertTrue(login("fresh4711").isFinishing());
    }

    /** The device locks (its screen goes off) while the user is in: back in the app, within the grace period, the login asks again. */
    @Test
    public void screenOffAsksForTheLogin() throws Exception {
        setPassword(next(SetPasswordActivity.class), "secret12");
        HomeListSteps.await(() -> !running());
        Intent service; // the one the SDK started, which the system runs
        do service = shadowOf(app).getNextStartedService();
        while (service != null && !ScreenOffService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        Robolectric.buildService(ScreenOffService.class, service).create().startCommand(0, 1);
        home.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        home.restart().resume();
        LoginActivity login = next(LoginActivity.class);
        type(login, "secret12");
        assertTrue(login.isFinishing());
    }

    /** Back from the background (the system trims the hidden UI) after the grace period: the sync screen closes when the sync ends. */
    @Test
    public void syncScreenClosesWhenTheSyncFinishes() throws Exception {
        setPassword(next(SetPasswordActivity.class), "secret12");
        HomeListSteps.await(() -> !running());
        home.pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        later(6);
        home.restart().resume();
        SyncActivity sync = next(SyncActivity.class);
        HomeListSteps.await(sync::isFinishing);
    }
}
