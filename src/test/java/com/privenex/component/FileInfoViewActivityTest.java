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

    @Test
    public void sheetHasNoWordCount() throws Exception {
        Activity a = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.xlsx"), 2);
        assertEquals(View.GONE, a.findViewById(IdRes.dv_info_words).getVisibility());
    }
}
