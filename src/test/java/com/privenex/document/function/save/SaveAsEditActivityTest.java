package com.privenex.document.function.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.smenc.OfficeRoute;
import com.dalvavio.smenc.Tap;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import app.fileutil.StoragePaths;

/**
 * Save as on the phone screen, from the file menu of a workbook tapped in the container's file list (a PDF's or a Word
 * document's save as goes to the container's save screen): the save-as screen it starts shows the document's name, format
 * and folder, refuses a taken name, and its bar's Done hands the new file back to the editor, which saves there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class SaveAsEditActivityTest {

    private ActivityController<SheetActivity> editor;

    @After
    public void close() {
        editor.pause().stop().destroy();
    }

    @Test
    public void documentIsSavedAsTheNameTypedOnTheSaveAsScreen() throws Exception {
        editor = OfficeRoute.open(SheetActivity.class, "report.xlsx", new byte[] { 'P', 'K', 3, 4 });

        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_save_as);
        Intent saveAs = shadowOf(editor.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SaveAsEditActivity.class, saveAs).setup().get();
        EditText name = screen.findViewById(IdRes.saveas_editname);
        assertEquals("New file", name.getText().toString());   // the container's working copy's name (README)
        assertEquals(".xlsx", ((TextView) screen.findViewById(IdRes.saveas_editformat)).getText().toString());
        assertTrue(screen.findViewById(IdRes.saveas_folder).isShown());
        assertEquals("/", ((TextView) screen.findViewById(IdRes.saveas_folder)).getText().toString());   // the office's save folder

        File folder = new File(StoragePaths.Folders.documentPath());
        new File(folder, "taken.xlsx").createNewFile();
        name.setText("taken");
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));   // the bar's Done
        assertFalse(screen.isFinishing());
        name.setText("copy");
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));
        assertTrue(screen.isFinishing());
        assertEquals(new File(folder, "copy.xlsx").getPath(), shadowOf(screen).getResultIntent().getStringExtra("key_new_file"));

        shadowOf(editor.get()).receiveResult(saveAs, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "copy.xlsx").exists());
    }
}
