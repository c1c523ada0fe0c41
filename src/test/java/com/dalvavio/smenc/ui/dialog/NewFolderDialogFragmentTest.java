package com.dalvavio.smenc.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** New folder from the file list: an empty name or one with prohibited characters is refused, a good one is made. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class NewFolderDialogFragmentTest {

    @Test
    public void emptyAndProhibitedNamesAreRefused() throws Exception {
        HomeListSteps.docs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File vault = SecureLocalStorageProvider.dalvavioFilesDir;
        HomeListSteps.tap(main, 12); // (Local storage makes folders under /storage or /mnt only, where Robolectric puts no volume)
        HomeListSteps.await(() -> HomeListSteps.names(main).contains(vault.getName()));
        HomeListSteps.open(main, vault.getName());
        HomeListSteps.newFolder(main, ""); // OK stays off while the name is empty
        AlertDialog alert = (AlertDialog) ((NewFolderDialogFragment) main.getSupportFragmentManager().findFragmentByTag("NewFolderDialogFragment")).getDialog();
        EditText name = alert.findViewById(R.id.new_folder_folder_name);
        android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
        name.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION); // its action key
        assertNotNull(name.getError());
        name.setText("a/b");
        com.dalvavio.smenc.Tap.on(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(alert.isShowing());

        name.setText(" New ");
        com.dalvavio.smenc.Tap.on(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        HomeListSteps.await(() -> new File(vault, "New").isDirectory());
        assertFalse(new File(vault, "a").exists());
    }
}
