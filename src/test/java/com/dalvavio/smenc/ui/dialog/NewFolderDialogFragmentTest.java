package com.dalvavio.smenc.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smenc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** New folder: an empty name or one with prohibited characters is refused, a good one is sent. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class NewFolderDialogFragmentTest {

    @Test
    public void emptyAndProhibitedNamesAreRefused() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        final Bundle[] sent = new Bundle[1];
        NewFolderDialogFragment dialog = NewFolderDialogFragment.newInstance(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                sent[0] = resultData;
            }
        });
        dialog.show(host.getSupportFragmentManager(), "NewFolderDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        EditText name = alert.findViewById(R.id.new_folder_folder_name);

        assertFalse(alert.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()); // off while the name is empty
        android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
        name.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION); // its action key
        assertNotNull(name.getError());
        name.setText("a/b");
        com.dalvavio.smenc.Tap.on(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(sent[0]);

        name.setText(" Docs ");
        com.dalvavio.smenc.Tap.on(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Docs", sent[0].getString("RESULT_BUNDLE_KEY_FOLDER_NAME"));
    }
}
