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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Opening a document the way the container does: OfficeAPI.openFile's (or openNewFile's) intent to the launcher, then the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeLauncherTest {

    /** The launcher as OfficeAPI.openFile starts it, on a three-byte file of that name. */
    public static OfficeLauncher launch(String name, boolean space) throws Exception {
        if (space)
            ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        return Robolectric.buildActivity(OfficeLauncher.class, intent).setup().get();
    }

    /** The editor the launcher's intent names, with its surface made as the platform makes it. */
    public static DocumentFragment openInEditor(Intent open) throws Exception {
        Robolectric.buildActivity(WordActivity.class, open).setup();
        DocumentFragment fragment = (DocumentFragment) ErrorReporter.getInstance().getCurrentViewer();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 320, 470);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void newWordDocumentIsMadeFromTheTemplateList() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new.docx");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 1).putExtra("key_new_file", target.getPath());
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, intent).setup().get();
        Intent templates = shadowOf(launcher).getNextStartedActivity();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, templates).setup().get();
        shadowOf(launcher).receiveResult(templates, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        DocumentFragment editor = openInEditor(shadowOf(launcher).getNextStartedActivity());
        assertTrue(editor.isLoadComplete());
        assertEquals(target.getPath(), editor.getDocInfo().getFilePath());
        assertTrue(target.exists());
    }

    @Test
    public void wordDocumentOpensInTheWordEditor() throws Exception {
        OfficeLauncher launcher = launch("a.docx", true);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), started.getComponent().getClassName());
        DocumentFragment editor = openInEditor(started);
        assertTrue(editor.isLoadComplete());
        assertEquals(new File(launcher.getFilesDir(), "a.docx").getPath(), editor.getDocInfo().getFilePath());
    }

    @Test
    public void tooLittleFreeSpaceIsReported() throws Exception {
        OfficeLauncher launcher = launch("b.docx", false);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(StringIds.fm_err_insufficient_memory),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void macroWorkbookIsRefusedInThisEdition() throws Exception {
        OfficeLauncher launcher = launch("d.xlsm", true);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(StringIds.dm_file_open_err_unsupport_file), ShadowToast.getTextOfLatestToast());
    }
}
