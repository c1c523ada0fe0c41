package com.privenex.document.function.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.smenc.OfficeRoute;
import com.dalvavio.smenc.Tap;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.StringIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import app.fileutil.StoragePaths;

/**
 * Save as on the phone screen, from the PDF editor's file menu (the office on its own: in the container, save as goes to
 * the container's save screen): the save-as screen it starts shows the document's name, format and folder, refuses a
 * taken name, and its bar's Done hands the new file back to the editor, which saves there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveAsEditActivityTest {

    private ActivityController<PdfActivity> editor;

    @After
    public void close() {
        editor.pause().stop().destroy();
    }

    @Test
    public void documentIsSavedAsTheNameTypedOnTheSaveAsScreen() throws Exception {
        com.privenex.sdk.SdkSettingsHolder.reset(); // the office alone: no host's configuration from an earlier test
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class).putExtra("INTCMD", 0).putExtra("key_filename", pdf.getPath());
        editor = Robolectric.buildActivity(PdfActivity.class, shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity()).setup();
        EvBaseView view = editor.get().findViewById(IdRes.EvBaseView);   // the platform's surface callbacks
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_save_as);
        Intent saveAs = shadowOf(editor.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SaveAsEditActivity.class, saveAs).setup().get();
        EditText name = screen.findViewById(IdRes.saveas_editname);
        assertEquals("report", name.getText().toString());
        assertEquals(".pdf", ((TextView) screen.findViewById(IdRes.saveas_editformat)).getText().toString());
        assertTrue(screen.findViewById(IdRes.saveas_folder).isShown());
        assertEquals("/", ((TextView) screen.findViewById(IdRes.saveas_folder)).getText().toString());   // the office's save folder

        File folder = new File(StoragePaths.Folders.documentPath());
        new File(folder, "taken.pdf").createNewFile();
        name.setText("taken");
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));   // the bar's Done
        assertFalse(screen.isFinishing());
        name.setText("copy");
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));
        assertTrue(screen.isFinishing());
        assertEquals(new File(folder, "copy.pdf").getPath(), shadowOf(screen).getResultIntent().getStringExtra("key_new_file"));

        shadowOf(editor.get()).receiveResult(saveAs, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "copy.pdf").exists());
    }
}
