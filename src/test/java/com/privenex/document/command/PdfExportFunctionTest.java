package com.privenex.document.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.OfficeLauncherTest;
import com.privenex.polarisoffice6.common.ExportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Export to PDF from the Word editor the launcher opens: the target comes from the export screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfExportFunctionTest {

    @Test
    public void exportWritesTheChosenPdf() throws Exception {
        OfficeLauncher launcher = OfficeLauncherTest.launch("a.docx", true);
        File doc = new File(launcher.getFilesDir(), "a.docx");
        Intent open = shadowOf(launcher).getNextStartedActivity();
        DocumentFragment fragment = OfficeLauncherTest.openInEditor(open);
        Activity editor = fragment.getActivity();

        fragment.getDocFunction().dispatchCommand(CmdType.ACTIONBAR_EVENT, 2);
        Intent export = shadowOf(editor).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        File pdf = new File(doc.getParentFile(), "a.pdf");
        shadowOf(editor).receiveResult(export, Activity.RESULT_OK, new Intent().putExtra("key_new_file", pdf.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pdf.exists());
    }
}
