package com.privenex.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Document properties from the editor's File menu (a document tapped in the container): the screen shows the file and the counts the editor sends; a sheet shows no word rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class FileInfoViewActivityTest {

    private String content(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(IdRes.content)).getText().toString().replace("\u00A0", "");
    }

    private org.robolectric.android.controller.ActivityController<? extends Activity> editor;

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
    public void onThePhoneScreenPropertiesOpenTheFileInfoScreen() throws Exception {
        Intent info = org.robolectric.Shadows.shadowOf(propertiesOfAPdfFromTheContainer("plan.pdf")).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(FileInfoViewActivity.class, info).setup().get();
        assertEquals(new File(info.getStringExtra("key_current_file")).getName(),   // the container's working copy
                ((TextView) a.findViewById(IdRes.dv_info_name)).getText().toString().replace("\u00A0", "").trim());
        assertEquals("15 B", content(a, IdRes.dv_info_size).trim());
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onATabletPropertiesShowTheFileInfoInADialog() throws Exception {
        Activity pdf = propertiesOfAPdfFromTheContainer("wide.pdf");
        assertEquals(null, org.robolectric.Shadows.shadowOf(pdf).getNextStartedActivity());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("15 B", ((TextView) dialog.findViewById(IdRes.dv_info_size).findViewById(IdRes.content)).getText().toString().replace("\u00A0", "").trim());
    }

    /** View mode's File, Properties of a document (four bytes) tapped in the container's file list, in the editor given: the file info screen started. */
    private Activity propertiesFromTheContainer(Class<? extends Activity> type, String name) throws Exception {
        editor = com.dalvavio.smenc.OfficeRoute.open(type, name, new byte[] { 'P', 'K', 3, 4 });
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.get(), com.privenex.polarisoffice6.StringIds.cm_information);
        Intent info = org.robolectric.Shadows.shadowOf(editor.get()).getNextStartedActivity();
        return Robolectric.buildActivity(FileInfoViewActivity.class, info).setup().get();
    }

    @Test
    public void showsDocumentProperties() throws Exception {
        Activity a = propertiesFromTheContainer(com.privenex.document.word.WordActivity.class, "report.docx");
        com.privenex.office.evengine.EV.SUMMARY_DATA counts = com.privenex.office.evengine.EvInterface.getInterface().IGetSummaryData();   // the engine's counts
        assertEquals(new File(a.getIntent().getStringExtra("key_current_file")).getName(),   // the container's working copy
                ((TextView) a.findViewById(IdRes.dv_info_name)).getText().toString().replace("\u00A0", "").trim());
        assertEquals(String.valueOf(counts.nPage), content(a, IdRes.dv_info_page).trim());
        assertEquals(String.valueOf(counts.nWords), content(a, IdRes.dv_info_words).trim());
    }

    @Test
    public void sheetHasNoWordCount() throws Exception {
        Activity a = propertiesFromTheContainer(com.privenex.document.sheet.SheetActivity.class, "plan.xlsx");
        assertEquals(View.GONE, a.findViewById(IdRes.dv_info_words).getVisibility());
    }
}
