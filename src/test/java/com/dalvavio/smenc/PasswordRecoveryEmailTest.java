/*
 * Drives the app lock from Settings through setting a password to the recovery mail. It then
 * checks that the mail's inline text and its first attached stream carry the same body.
 */
package com.dalvavio.smenc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Password recovery e-mail: the body goes out inline and as an attachment the app serves. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryEmailTest {

    @Test
    public void recoveryMailCarriesItsBodyAsServedAttachment() throws Exception {
        // from the launcher: drawer, Settings, the app lock switch; a password set, its recovery mail sent
        Activity activity = com.dalvavio.smenc.ui.AppLockTest.lockFromSettings().dialog;
        // The dialog shown last is taken as the password dialog. Both fields get the same
        // password, so the confirmation matches.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_password)).setText("Tq9#vLm2!pXz");
        ((android.widget.EditText) dialog.findViewById(R.id.et_password_confirm)).setText("Tq9#vLm2!pXz");
        // Confirming the password brings up a further dialog, whose positive button is tapped
        // next.
        Tap.on(dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        Tap.on(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));

        // The started intent is a chooser that wraps the mail in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // SEND_MULTIPLE is what allows EXTRA_STREAM to hold a list of URIs.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must open with the header string upper-cased, so the case conversion is part of
        // the check.
        assertTrue(body.startsWith(activity.getString(R.string.ap_email_header).toUpperCase()));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the first stream is read, through the activity's ContentResolver. Its bytes decoded
        // as UTF-8 must equal the inline body exactly.
        try (InputStream in = activity.getContentResolver().openInputStream(streams.get(0))) {
            assertEquals(body, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
