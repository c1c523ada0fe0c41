package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privenex.document.word.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Opening a document the way the container does: OfficeAPI.openFile's intent to the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeLauncherTest {

    private OfficeLauncher launch(String name, boolean space) throws Exception {
        if (space)
            ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        return Robolectric.buildActivity(OfficeLauncher.class, intent).setup().get();
    }

    @Test
    public void wordDocumentOpensInTheWordEditor() throws Exception {
        OfficeLauncher launcher = launch("a.docx", true);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(launcher.getFilesDir(), "a.docx").getPath(), started.getStringExtra("key_filename"));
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
