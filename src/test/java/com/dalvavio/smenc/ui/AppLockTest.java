package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.dalvavio.smenc.ui.dialog.PasswordEnterDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App lock: a too short password is refused, the set one unlocks, a wrong one does not. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Test
    public void setPasswordThenOnlyItUnlocks() {
        MainActivity.setAppContext(RuntimeEnvironment.getApplication()); // singletons outlive earlier tests' applications
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(RuntimeEnvironment.getApplication());
        Intent set = new Intent(RuntimeEnvironment.getApplication(), PasswordEnterDialogActivity.class)
                .putExtra("calling_activity", MainActivity.class.hashCode());
        Robolectric.buildActivity(PasswordEnterDialogActivity.class, set).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        EditText password = dialog.findViewById(R.id.et_password);
        EditText confirm = dialog.findViewById(R.id.et_password_confirm);
        password.setText("ab");
        confirm.setText("ab");
        ok.performClick();
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.wrapper_et_password)).getError());
        password.setText("Tq9#vLm2!pXz");
        confirm.setText("Tq9#vLm2!pXz");
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PassphraseManager.getInstance().clearPassphrase();
        AuthorizeAppActivity lock = Robolectric.buildActivity(AuthorizeAppActivity.class).setup().get();
        EditText field = lock.findViewById(R.id.cp_editPwd);
        field.setText("Wrong-4711x");
        lock.findViewById(R.id.ap_authorize).performClick();
        assertFalse(lock.isFinishing());
        field.setText("Tq9#vLm2!pXz");
        lock.findViewById(R.id.ap_authorize).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }
}
