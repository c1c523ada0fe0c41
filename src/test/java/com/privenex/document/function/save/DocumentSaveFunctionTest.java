package com.privenex.document.function.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.OfficeLauncherTest;
import com.privenex.sdk.SdkSettingsHolder;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Save from the Word editor the launcher opens: the name comes from the save-as screen, the host hears of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentSaveFunctionTest {

    @Test
    public void saveWritesTheChosenFileAndTellsTheHost() throws Exception {
        List<String> heard = new ArrayList<>();
        SdkSettingsHolder.getInstance().getConfig().settingListener = (path, saveAs) -> heard.add(path);
        OfficeLauncher launcher = OfficeLauncherTest.launch("a.docx", true);
        File doc = new File(launcher.getFilesDir(), "a.docx");
        Intent open = shadowOf(launcher).getNextStartedActivity();
        DocumentFragment fragment = OfficeLauncherTest.openInEditor(open);
        Activity editor = fragment.getActivity();

        fragment.save();
        Intent saveAs = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAsEditActivity.class.getName(), saveAs.getComponent().getClassName());
        File copy = new File(doc.getParentFile(), "copy.docx");
        shadowOf(editor).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        SdkSettingsHolder.getInstance().getConfig().settingListener = null;

        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));
        assertEquals(1, heard.size());
    }

    /** A large screen, not a tablet (sw320dp): the PDF editor's save-as asks in SaveAsViewDialog. */
    @Test
    @Config(qualifiers = "large")
    public void saveAsOnALargeScreenRefusesATakenNameInTheDialog() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "noted.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", pdf.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        ActivityController<PdfActivity> controller = Robolectric.buildActivity(PdfActivity.class, started).setup();
        PdfActivity activity = controller.get();
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        PdfEditorFragment editor = (PdfEditorFragment) activity.getDocumentFragment();
        editor.createStickyNote();
        editor.onAction(1);   // save
        shadowOf(Looper.getMainLooper()).idle();
        SaveAsViewDialog dialog = (SaveAsViewDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_VIEW");
        SaveAsViewFragment form = (SaveAsViewFragment) activity.getFragmentManager().findFragmentById(IdRes.save_as_view_fragment);
        File taken = new File(form.fileItem.path, "taken.pdf");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        EditText name = dialog.getDialog().findViewById(IdRes.saveas_editname);
        Button ok = ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        name.setText("taken");
        assertFalse(ok.isEnabled());
        name.setText("copy");
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(form.fileItem.path, "copy.pdf").exists());
        controller.pause().stop().destroy();
    }
}
