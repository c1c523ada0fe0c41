package com.privenex.document.function.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.fileutil.StoragePaths;

/** Save as, on the screen SaveAction starts: a name already taken is refused, a new one comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw720dp")
public class SaveAsEditActivityTest {

    @Test
    public void takenNameIsRefusedAndNewNameReturned() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        StoragePaths.defaultOfficePath = StoragePaths.documentsPath = dir.getPath() + "/";
        // SaveAction's intent for a .docx document: format 2, document type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAsEditActivity.class)
                .putExtra("key_filename", 2).putExtra("key_current_file", new File(dir, "a.docx").getPath())
                .putExtra("key_content_mode", 1).putExtra("key_save_menu", 0);
        SaveAsEditActivity activity = Robolectric.buildActivity(SaveAsEditActivity.class, intent).setup().get();
        SaveAsEditFragment fragment = (SaveAsEditFragment) activity.getFragmentManager().findFragmentById(IdRes.save_as_edit_fragment);
        EditText name = activity.findViewById(IdRes.saveas_editname);
        File taken = new File(fragment.fileItem.path, "taken." + fragment.fileItem.ext);
        taken.getParentFile().mkdirs();
        taken.createNewFile();

        name.setText("taken");
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.common_actionbar_image_button));
        assertFalse(activity.isFinishing());

        name.setText("report");
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.common_actionbar_image_button));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(fragment.fileItem.path + "/report.docx", shadowOf(activity).getResultIntent().getStringExtra("key_new_file"));
    }
}
