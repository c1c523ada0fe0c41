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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** New document: the launcher asks the template list for a template of the chosen type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateListActivityTest {

    @org.junit.After
    public void close() {
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void newWordDocumentTakesTheBlankTemplate() throws Exception {
        // the container's file list: +, Word; the office's launcher asks the template list
        Activity launcher = com.dalvavio.smenc.OfficeRoute.newDocument(com.dalvavio.smenc.R.id.bs_word);
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        String newFile = launcher.getIntent().getStringExtra("key_new_file");
        assertEquals(newFile, intent.getStringExtra("key_current_file"));
        // The company of this build is not the standard edition: the picker is skipped and the
        // first template (Blank) is returned at once.
        Activity activity = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Blank", result.getStringExtra("key_content_name"));
        assertEquals(4, result.getIntExtra("key_content_type", 0));
        assertEquals(newFile, result.getStringExtra("key_current_folder"));
        assertNull(result.getStringExtra("key_template_file"));
    }
}
