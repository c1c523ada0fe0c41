package com.privenex.document.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** The document frame of an editor opened the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class DocumentFragmentTest {

    private File file;

    private ActivityController<WordActivity> open(String name) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        ActivityController<WordActivity> controller = Robolectric.buildActivity(WordActivity.class, started).setup();
        // the system hands the document view its surface
        PhSurfaceView view = controller.get().getDocumentFragment().getSurfaceView();
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 720, 1280);
        ShadowLooper.shadowMainLooper().idle();
        return controller;
    }

    @Test
    public void documentLoadsTurnsAndClosesWithoutSavingFromTheExitPrompt() throws Exception {
        ActivityController<WordActivity> controller = open("frame.docx");
        DocumentFragment frame = controller.get().getDocumentFragment();
        assertTrue(frame.isLoadComplete());
        assertEquals(15, EvInterface.getInterface().IGetDocType());

        RuntimeEnvironment.setQualifiers("+land");   // the phone is turned
        controller.configurationChange();
        assertTrue(frame == controller.get().getDocumentFragment());   // the editor takes the turn itself: its document stays open
        assertEquals(file.getPath(), frame.getDocInfo().getFilePath());

        // the first back brings the hidden action bar back, the second asks whether to save
        com.dalvavio.smenc.Tap.back(controller.get());
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(frame.actionBar.isBarShowing());
        com.dalvavio.smenc.Tap.back(controller.get());
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment prompt = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag(DialogViewType.SAVE.getString());
        android.widget.Button dontSave = ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Discard", dontSave.getText().toString());   // beside OK and Cancel, it reads as not saving
        com.dalvavio.smenc.Tap.on(dontSave);
        assertTrue(controller.get().isFinishing());
        assertEquals(0, EvInterface.getInterface().IGetDocType());
    }

    @Test
    public void exitPromptSavesTheChangedDocumentBeforeClosing() throws Exception {
        ActivityController<WordActivity> controller = open("changed.docx");
        EvBaseView view = controller.get().findViewById(IdRes.EvBaseView);
        view.onCreateInputConnection(new EditorInfo()).commitText("edit", 1);
        com.dalvavio.smenc.Tap.back(controller.get());
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.back(controller.get());
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment prompt = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag(DialogViewType.SAVE.getString());
        com.dalvavio.smenc.Tap.on(((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.shadowMainLooper().idle();
        Intent saveAs = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SaveAsEditActivity.class.getName(), saveAs.getComponent().getClassName());
        File copy = new File(file.getParentFile(), "changed-copy.docx");
        shadowOf(controller.get()).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the saved copy's thumbnail is drawn, then the editor closes
        assertTrue(copy.exists());
        assertTrue(controller.get().isFinishing());
    }
}
