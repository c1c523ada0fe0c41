package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.fileutil.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Export to PDF: the export screen answers the PDF path to write, and refuses a name already taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw720dp")
public class ExportActivityTest {

    @Before
    public void officePaths() {
        Application app = RuntimeEnvironment.getApplication();
        // the office paths, set as OfficeLauncher sets them before any office screen opens
        StoragePaths.defaultOfficePath = app.getDir("polaris", 0) + "/";
        StoragePaths.documentsPath = app.getExternalFilesDir(null) + "/";
    }

    private Activity export(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), name + ".pptx");
        try (FileOutputStream out = new FileOutputStream(doc)) { out.write(1); }
        // the extras ExportFunctionBase.startExport puts on the intent of a slide document
        Intent intent = new Intent(app, ExportActivity.class).putExtra("key_filename", 3)
                .putExtra("key_current_file", doc.getPath()).putExtra("key_content_mode", 2);
        Activity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        ((ExportFragment) activity.getFragmentManager().findFragmentByTag("export")).onAction(0);
        return activity;
    }

    @Test
    public void answersPdfPathInDocumentFolder() throws Exception {
        Activity activity = export("deck");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String target = shadowOf(activity).getResultIntent().getStringExtra("key_new_file");
        assertEquals(new File(StoragePaths.Folders.documentPath(), "deck.pdf").getPath(), new File(target).getPath());
    }

    @Test
    public void refusesExistingName() throws Exception {
        File taken = new File(StoragePaths.Folders.documentPath(), "plan.pdf");
        taken.getParentFile().mkdirs();
        assertTrue(taken.createNewFile());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(export("plan")).getResultCode());
    }
}
