/*
 * Two tests follow a new presentation from the launcher that OfficeRoute.newDocument returns for
 * the PowerPoint button. The launcher first starts the template list for a result. A tap on its
 * first row is handed back through receiveResult, and the launcher's next started activity is the
 * layout chooser. The first test checks the intents on the way: the chooser's intent carries a
 * .pptx file name, and a tap on the third layout template starts PPTActivity with key_ppt_template
 * 3, the same file name and a finished chooser. The second test takes the same steps, lets
 * OfficeRoute.editor set up the editor, and checks that no ERROR_EXIT dialog fragment was added.
 */
package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privenex.polarisoffice6.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new presentation made from the container's file list, Blank picked in the template list: the layout chooser the office launcher starts (INTCMD 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class SecSlideLayoutActivityTest {

    @Test
    public void theChosenLayoutOpensTheNewPresentation() throws Exception {
        // The launcher's first started-for-result activity is the template list, read on the next
        // line.
        com.privenex.polarisoffice6.OfficeLauncher launcher = com.dalvavio.smenc.OfficeRoute.newDocument(com.dalvavio.smenc.R.id.bs_powerpoint);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;   // the template list
        com.privenex.filemanager.TemplateListActivity templates = Robolectric.buildActivity(com.privenex.filemanager.TemplateListActivity.class, pick).setup().get();
        com.dalvavio.smenc.Tap.row(templates.findViewById(com.privenex.polarisoffice6.IdRes.fm_template_grid), 0);   // Blank
        // The template list's result code and intent are delivered to the launcher as the platform
        // would deliver them. Only after this does the test read the launcher's next started
        // activity.
        shadowOf(launcher).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Only the component's class name is compared, not the whole component.
        assertEquals(SecSlideLayoutActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideLayoutActivity chooser = Robolectric.buildActivity(SecSlideLayoutActivity.class, intent).setup().get();
        com.dalvavio.smenc.Tap.on(chooser.findViewById(ViewIds.slide_layout_template03));
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is absent, so a missing template fails
        // this comparison with 3 instead of throwing.
        assertEquals(3, editor.getIntExtra("key_ppt_template", 0));
        assertTrue(intent.getStringExtra("key_filename").endsWith(".pptx"));
        // The file name the chooser received must reach the editor unchanged.
        assertEquals(intent.getStringExtra("key_filename"), editor.getStringExtra("key_filename"));
        // The chooser is finished once it has started the editor.
        assertTrue(chooser.isFinishing());
    }

    /** +, PowerPoint, Blank and a layout: the new presentation opens without the error "source not defined" (whose OK closes it). */
    @Test
    public void theNewPresentationOpensWithoutAnError() throws Exception {
        com.privenex.polarisoffice6.OfficeLauncher launcher = com.dalvavio.smenc.OfficeRoute.newDocument(com.dalvavio.smenc.R.id.bs_powerpoint);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        com.privenex.filemanager.TemplateListActivity templates = Robolectric.buildActivity(com.privenex.filemanager.TemplateListActivity.class, pick).setup().get();
        com.dalvavio.smenc.Tap.row(templates.findViewById(com.privenex.polarisoffice6.IdRes.fm_template_grid), 0);   // Blank
        shadowOf(launcher).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        // Here the chooser is built straight from the launcher's next started intent, without
        // checking its class again.
        SecSlideLayoutActivity chooser = Robolectric.buildActivity(SecSlideLayoutActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        com.dalvavio.smenc.Tap.on(chooser.findViewById(ViewIds.slide_layout_template03));
        // get() gives the PPTActivity that OfficeRoute.editor sets up from what the chooser
        // started.
        android.app.Activity editor = com.dalvavio.smenc.OfficeRoute.editor(PPTActivity.class, chooser).get();
        // An error dialog would be a fragment tagged with ERROR_EXIT's string, so null means none
        // was added.
        org.junit.Assert.assertNull(editor.getFragmentManager().findFragmentByTag(com.privenex.common.dialog.DialogViewType.ERROR_EXIT.getString()));
    }
}
