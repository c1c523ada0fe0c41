package com.privenex.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The password prompt of a protected document: leaving it answers "exit" so the open stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordActivityTest {

    @Test
    public void backAnswersExit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra("key_auth_fail", false);
        Activity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        com.dalvavio.smenc.Tap.back(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("exit", shadowOf(activity).getResultIntent().getStringExtra("key_open_password"));
    }
}
