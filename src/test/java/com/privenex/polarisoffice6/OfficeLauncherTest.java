/*
 * Drives documents through OfficeLauncher into WordActivity under Robolectric, starting either
 * from the container's file list or from its new-document button, and checks the editor that
 * results. fromTheContainer builds the container with a named three-byte file, taps its row and
 * takes the launcher. editorOf then starts the editor that the launcher asked for and reads it
 * back as ErrorReporter's current viewer. openInEditor does the same from a bare intent, and it
 * also plays the surface callbacks itself, since the shadow surface view does not fire them. The
 * @After step clears static state the tests share.
 */
package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.porting.ErrorReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;

/** Opening a document the way the container does: OfficeAPI.openFile's (or openNewFile's) intent to the launcher, then the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeLauncherTest {

    /** The editor the launcher's intent names, with its surface made as the platform makes it. */
    public static DocumentFragment openInEditor(Intent open) throws Exception {
        // setup() takes the activity through create, start and resume, so the editor fragment
        // exists and is registered before the next line reads it.
        Robolectric.buildActivity(WordActivity.class, open).setup();
        // The fragment comes from ErrorReporter's current viewer rather than from the activity, so
        // this relies on the editor having registered itself there while it was being set up.
        DocumentFragment fragment = (DocumentFragment) ErrorReporter.getInstance().getCurrentViewer();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.getSurfaceView()).getFakeSurfaceHolder();
        // The loop runs over a copy of the callback list, so a callback can add or remove
        // callbacks while the loop runs without breaking the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            // Format 1 and a 320 by 470 pixel size are passed, so the engine sees a surface with
            // real dimensions to lay the page on.
            callback.surfaceChanged(holder, 1, 320, 470);
        }
        // Runs the work the surface callbacks posted to the main looper, so loading has progressed
        // before the fragment is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Settings held in static state and FileProvider's static cache of path roots would outlive
     * each test, so clearing them keeps a later test from resolving against an earlier test's
     * values or directories.
     */
    @org.junit.After
    public void close() {
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The launcher the container starts for name (three bytes) tapped in its file list; room: the office's folders have room. */
    private static OfficeLauncher fromTheContainer(String name, boolean room) throws Exception {
        // The three bytes become the content of the file the container lists under name.
        com.dalvavio.smenc.ui.MainActivity main = com.dalvavio.smenc.OfficeRoute.container(name, new byte[] { 1, 2, 3 });
        com.dalvavio.smenc.OfficeRoute.tapRow(com.dalvavio.smenc.ui.HomeListSteps.list(main).getListView(), name);
        // room decides whether the launcher finds enough free space in the office's folders, and
        // wordDocumentOpensInTheWordEditor and tooLittleFreeSpaceIsReported take opposite paths on
        // it.
        return com.dalvavio.smenc.OfficeRoute.launcher(main, room);
    }

    /** The editor the launcher started, as the platform shows it. */
    private static DocumentFragment editorOf(OfficeLauncher launcher) throws Exception {
        com.dalvavio.smenc.OfficeRoute.editor(WordActivity.class, launcher);
        return (DocumentFragment) ErrorReporter.getInstance().getCurrentViewer();
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void newWordDocumentIsMadeFromTheTemplateList() throws Exception {
        // key_new_file on the launcher's own intent is the path the new document will get, and the
        // test checks it against the editor later.
        OfficeLauncher launcher = com.dalvavio.smenc.OfficeRoute.newDocument(com.dalvavio.smenc.R.id.bs_word);
        File target = new File(launcher.getIntent().getStringExtra("key_new_file"));
        Intent templates = shadowOf(launcher).getNextStartedActivity();
        // The template list runs to its own result here, and the next line hands that result back
        // to the launcher as if the list had been answered.
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, templates).setup().get();
        shadowOf(launcher).receiveResult(templates, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        DocumentFragment editor = editorOf(launcher);
        assertTrue(editor.isLoadComplete());
        assertEquals(target.getPath(), editor.getDocInfo().getFilePath());
        // The file exists only because the engine created it while opening, so this also confirms
        // that opening finished.
        assertTrue(target.exists());
        // no "source gone" error over it: the new document's file is made by the engine as it opens, after the editor's first resume
        assertNull(editor.getActivity().getFragmentManager().findFragmentByTag(com.privenex.common.dialog.DialogViewType.ERROR_EXIT.getString()));
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void wordDocumentOpensInTheWordEditor() throws Exception {
        OfficeLauncher launcher = fromTheContainer("a.docx", true);
        assertEquals(WordActivity.class.getName(), shadowOf(launcher).peekNextStartedActivity().getComponent().getClassName());
        DocumentFragment editor = editorOf(launcher);
        assertTrue(editor.isLoadComplete());
        // The editor opens the path the launcher received under key_filename, not a copy of its
        // own.
        assertEquals(launcher.getIntent().getStringExtra("key_filename"), editor.getDocInfo().getFilePath());
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void tooLittleFreeSpaceIsReported() throws Exception {
        OfficeLauncher launcher = fromTheContainer("b.docx", false);
        // With no room nothing is started; the only outcome is the alert whose message is compared
        // next.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(StringIds.fm_err_insufficient_memory),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
