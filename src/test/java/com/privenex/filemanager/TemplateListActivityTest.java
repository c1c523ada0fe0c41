package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** New document: the launcher asks the template list for a template of the chosen type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateListActivityTest {

    @Test
    public void newWordDocumentTakesTheBlankTemplate() {
        String folder = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class)
                .putExtra("key_content_type", 4)
                .putExtra("key_current_file", folder)
                .putExtra("zero_byte_ppt_document", false);
        // The company of this build is not the standard edition: the picker is skipped and the
        // first template (Blank) is returned at once.
        Activity activity = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Blank", result.getStringExtra("key_content_name"));
        assertEquals(4, result.getIntExtra("key_content_type", 0));
        assertEquals(folder, result.getStringExtra("key_current_folder"));
        assertNull(result.getStringExtra("key_template_file"));
    }
}
