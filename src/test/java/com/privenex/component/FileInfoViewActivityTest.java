package com.privenex.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Document properties: the screen shows the file and the counts the editor sends; a sheet shows no word rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileInfoViewActivityTest {

    private Activity open(File doc, int docType) throws Exception {
        try (FileOutputStream out = new FileOutputStream(doc)) { out.write(new byte[2048]); }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileInfoViewActivity.class).putExtra("key_current_file", doc.getPath())
                .putExtra("key_current_file_doc_type", docType).putExtra("key_current_file_doc_page", 3)
                .putExtra("key_current_file_doc_words", 120);
        return Robolectric.buildActivity(FileInfoViewActivity.class, intent).setup().get();
    }

    private String content(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(IdRes.content)).getText().toString().replace("\u00A0", "");
    }

    @Test
    public void showsDocumentProperties() throws Exception {
        Activity a = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.docx"), 1);
        assertEquals("report.docx", ((TextView) a.findViewById(IdRes.dv_info_name)).getText().toString().replace("\u00A0", ""));
        assertEquals("3", content(a, IdRes.dv_info_page));
        assertEquals("120", content(a, IdRes.dv_info_words));
    }

    private org.robolectric.android.controller.ActivityController<com.privenex.document.pdf.PdfActivity> editor;

    @org.junit.After
    public void close() {
        if (editor == null)
            return;
        editor.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** View mode's File, Properties of a PDF (15 bytes) from the container's file list (a name a test opens once: the container keeps state by name). */
    private Activity propertiesOfAPdfFromTheContainer(String name) throws Exception {
        editor = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.pdf.PdfActivity.class, name, "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.get(), com.privenex.polarisoffice6.StringIds.cm_information);
        return editor.get();
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void onThePhoneScreenPropertiesOpenTheFileInfoScreen() throws Exception {
        Intent info = org.robolectric.Shadows.shadowOf(propertiesOfAPdfFromTheContainer("plan.pdf")).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(FileInfoViewActivity.class, info).setup().get();
        assertEquals(new File(info.getStringExtra("key_current_file")).getName(),   // the container's working copy
                ((TextView) a.findViewById(IdRes.dv_info_name)).getText().toString().replace("\u00A0", "").trim());
        assertEquals("15 B", content(a, IdRes.dv_info_size).trim());
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onATabletPropertiesShowTheFileInfoInADialog() throws Exception {
        Activity pdf = propertiesOfAPdfFromTheContainer("wide.pdf");
        assertEquals(null, org.robolectric.Shadows.shadowOf(pdf).getNextStartedActivity());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("15 B", ((TextView) dialog.findViewById(IdRes.dv_info_size).findViewById(IdRes.content)).getText().toString().replace("\u00A0", "").trim());
    }

    @Test
    public void sheetHasNoWordCount() throws Exception {
        Activity a = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.xlsx"), 2);
        assertEquals(View.GONE, a.findViewById(IdRes.dv_info_words).getVisibility());
    }
}
