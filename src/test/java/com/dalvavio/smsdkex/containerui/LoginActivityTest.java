package com.dalvavio.smsdkex.containerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import app.drawables.ViewIds;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicyPreference;
import com.dalvavio.smsdkex.ui.PasswordUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The app password screen with the password rules of the stored profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkTestState.reset();
        SdkTestState.installCompanion(app);
        SdkPreferences.setContainerConfig(app, "{\"formatVersion\":1,\"configuration\":{\"general\":{\"passwordRules\":"
                + "{\"pin\":false,\"minimumLength\":4,\"gracePeriod\":5,\"failedLoginsUntilLock\":2,\"allowFingerprint\":false,\"age\":30}}}}");
        PolicyManager.getInstance(app);
        PolicyManager.getPasswordHandler().setPassword("secret12");
    }

    private LoginActivity login(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.smsdk_et_login_password)).setText(password);
        Tap.on(activity.findViewById(ViewIds.smsdk_b_login));
        return activity;
    }

    @Test
    public void rightPasswordLogsIn() {
        assertTrue(login("secret12").isFinishing());
    }

    @Test
    public void failedLoginsLockTheApp() throws Exception {
        assertFalse(login("wrong").isFinishing());
        assertTrue(login("wrong").isFinishing());
        Intent block = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), block.getComponent().getClassName());
        try {
            PolicyManager.getPasswordHandler().authenticate("secret12");
        } catch (PolicyException e) {
            assertEquals(PolicyException.ErrorCode.APP_LOCKED, e.getErrorCode());
            return;
        }
        throw new AssertionError("the right password must not unlock a locked app");
    }

    @Test
    public void expiredPasswordIsRefused() {
        SdkPreferences.putLong(app, PolicyPreference.CREDENTIAL_CREATION_TIME.getName(),
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
        assertFalse(login("secret12").isFinishing());
        assertEquals(app.getString(com.dalvavio.smenc.R.string.smsdk_password_expired), ShadowToast.getTextOfLatestToast());

        // the policy asks for a new password, which then logs in
        Intent change = new Intent(app, ChangePasswordActivity.class)
                .putExtra("CHANGE_PASSWORD_CAUSE", PasswordUi.ChangePasswordCause.POLICY);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        ((EditText) activity.findViewById(ViewIds.smsdk_et_change_pwd_old_password)).setText("secret12");
        ((EditText) activity.findViewById(ViewIds.smsdk_et_change_pwd_new_password)).setText("newpass99");
        ((EditText) activity.findViewById(ViewIds.smsdk_et_change_pwd_confirm_new_password)).setText("newpass99");
        Tap.on(activity.findViewById(ViewIds.smsdk_b_change_password));
        assertTrue(activity.isFinishing());
        assertTrue(login("newpass99").isFinishing());
    }

    /** The mail app's policy UI asks for a password: one the rules refuse stays, an accepted one then logs in. */
    @Test
    public void setPasswordScreenOfTheMailAppAppliesTheRules() {
        com.dalvavio.smsdkex.communication.rest.SdkRestConfig.setAppIdentifier("sse");
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new PolicyUiImpl(screen).showSetPasswordDialog(); // the mail app starts it from its screen
        Intent shown = shadowOf(screen).getNextStartedActivity();
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordSSEActivity.class, shown).setup().get();
        EditText pwd = set.findViewById(ViewIds.smsdk_et_set_pwd_password);
        EditText confirm = set.findViewById(ViewIds.smsdk_et_set_pwd_confirm_password);
        pwd.setText("ab1");
        confirm.setText("ab1");
        Tap.on(set.findViewById(ViewIds.smsdk_b_submit));
        assertEquals(app.getString(com.dalvavio.smenc.R.string.smsdk_password_too_short), String.valueOf(pwd.getError()));
        pwd.setText("fresh4711");
        confirm.setText("fresh4711");
        Tap.on(set.findViewById(ViewIds.smsdk_b_submit));
        assertTrue(set.isFinishing());
        assertTrue(login("fresh4711").isFinishing());
    }

    /** The sync screen closes when the policy sync reports it finished. */
    @Test
    public void syncScreenClosesWhenTheSyncFinishes() {
        new PolicyUiImpl(app).showSyncDialog();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, shown).setup().get();
        PolicyManager.sendSyncFinished(true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(sync.isFinishing());
    }
}
