package com.privenex.document.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.word.WordActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The document frame of an editor opened the way the container opens it: a document tapped in its file list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class DocumentFragmentTest {

    private File file;

    /** The document tapped in the container's file list, followed into the Word editor; file is the copy the editor was handed. */
    private ActivityController<WordActivity> open(String name) throws Exception {
        ActivityController<WordActivity> controller = com.dalvavio.smenc.OfficeRoute.open(WordActivity.class, name, new byte[] { 'P', 'K', 3, 4 });
        file = new File(controller.get().getIntent().getStringExtra("key_filename"));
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

        // the action bar stays shown after the open and the turn; Back asks whether to save
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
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
    public void documentWhoseCopyIsGoneSaysSoOnReturn() throws Exception {
        ActivityController<WordActivity> controller = open("gone.docx");
        controller.pause().stop();   // the user is in another app
        assertTrue(file.delete());   // meanwhile the system clears the app's cache, the editor's copy with it
        controller.restart().resume();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment error = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag(DialogViewType.ERROR_EXIT.getString());
        android.widget.TextView message = error.getDialog().findViewById(android.R.id.message);
        assertEquals(controller.get().getString(com.privenex.polarisoffice6.StringIds.fm_err_src_not_defined), message.getText().toString());
        assertTrue(message.isShown());
    }

    @Test
    public void exitPromptSavesTheChangedDocumentBeforeClosing() throws Exception {
        ActivityController<WordActivity> controller = open("changed.docx");
        EvBaseView view = controller.get().findViewById(IdRes.EvBaseView);
        view.onCreateInputConnection(new EditorInfo()).commitText("edit", 1);
        com.dalvavio.smenc.Tap.back(controller.get());
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment prompt = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag(DialogViewType.SAVE.getString());
        assertEquals("Save: Save", shadowOf((AlertDialog) prompt.getDialog()).getTitle() + ": " + ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText());   // titled by its word, not its tag; beside Discard and Cancel, it says it saves
        com.dalvavio.smenc.Tap.on(((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.shadowMainLooper().idle();
        Intent save = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(com.dalvavio.smenc.ui.ImportFileActivity.class.getName(), save.getComponent().getClassName());   // the container's save screen
        com.dalvavio.smenc.ui.ImportFileActivity screen = org.robolectric.Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, save).setup().get();
        shadowOf(controller.get()).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the saved copy's thumbnail is drawn, then the editor closes
        assertTrue(file.exists());
        assertTrue(controller.get().isFinishing());
    }
}
