/*
 * Opens the Word and slide editors the way the container opens them, then reaches File, Properties
 * from the edit bar. On a phone this starts the properties screen, which is then built from the
 * intent it was sent. On a tablet the properties show in a dialog instead. The row text is
 * compared with the engine's summary counts, the container's working copy and the document type.
 */
package com.privenex.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Document properties from the editor's edit bar (DocEditFunction.showFileInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class FileInfoEditActivityTest {

    /**
     * Set by each test and torn down in close, so every test must assign it.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> editor;

    @org.junit.After
    public void close() {
        editor.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** In the opened editor: the edit bar where the view bar shows, File, Properties; the screen the editor starts. */
    private FileInfoEditActivity properties() {
        Activity word = editor.get();
        // Lets the editor's delayed startup work run before its bar is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Child 0 of the switcher is taken as the view bar, so the test swipes to reach the edit
        // bar.
        if (((android.widget.ViewAnimator) word.findViewById(IdRes.actionbar_switcher)).getDisplayedChild() == 0)
            com.dalvavio.smenc.OfficeRoute.swipeOverTheShownBar(word);
        android.widget.ListView menu = com.dalvavio.smenc.OfficeRoute.barAndFileMenu(word);
        // Matches adapter items by text. The child index is shifted by the first visible position
        // because a ListView's children are only its visible rows.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (word.getString(StringIds.cm_information).equals(menu.getAdapter().getItem(i).toString()))
                com.dalvavio.smenc.Tap.on(menu.getChildAt(i - menu.getFirstVisiblePosition()));
        // The row tap starts an activity rather than showing a dialog. That intent is checked and
        // then used to build the screen.
        Intent info = Shadows.shadowOf(word).getNextStartedActivity();
        assertEquals(FileInfoEditActivity.class.getName(), info.getComponent().getClassName());
        return Robolectric.buildActivity(FileInfoEditActivity.class, info).setup().get();
    }

    private String content(FileInfoEditActivity a, int row) {
        // Strips no-break spaces so the text compares equal to plain strings.
        return ((TextView) a.findViewById(row).findViewById(IdRes.content)).getText().toString().replace("\u00A0", "");
    }

    /** A document tapped in the container's file list: its properties. */
    @Test
    public void showsPropertiesOfTheOpenDocument() throws Exception {
        // Opens a document of 100 zero bytes under this name.
        editor = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.word.WordActivity.class, "memo.docx", new byte[100]);
        FileInfoEditActivity a = properties();
        assertEquals(new File(a.getIntent().getStringExtra("key_current_file")).getName(),   // the container's working copy
                ((TextView) a.findViewById(IdRes.dv_info_name)).getText().toString().replace("\u00A0", "").trim());
        // The page row shows the page count the engine reports.
        assertEquals(String.valueOf(com.privenex.office.evengine.EvInterface.getInterface().IGetSummaryData().nPage), content(a, IdRes.dv_info_page).trim());
    }

    /** On a tablet a slide document's Properties (edit bar, File) open in a dialog whose page row counts slides, as the editor's doc type says. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onATabletASlideDocumentsPropertiesCountSlides() throws Exception {
        editor = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.slide.PPTActivity.class, "deck.pptx", new byte[] {'P', 'K', 3, 4});
        Activity slides = editor.get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if (((android.widget.ViewAnimator) slides.findViewById(IdRes.actionbar_switcher)).getDisplayedChild() == 0)
            com.dalvavio.smenc.OfficeRoute.swipeOverTheShownBar(slides);
        // Taps the File menu's row directly instead of searching the list as properties does.
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(slides, StringIds.cm_information);
        // No activity is started here; the properties appear as the latest dialog.
        assertEquals(null, Shadows.shadowOf(slides).getNextStartedActivity());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The page row's title reads as slides, not pages.
        assertEquals(slides.getString(StringIds.dm_slides), ((TextView) dialog.findViewById(IdRes.dv_info_page).findViewById(IdRes.title)).getText().toString().replace("\u00A0", "").trim());
    }

    /** +, Word in the container's file list: the new document, not saved yet, has no size. */
    @Test
    public void unsavedNewDocumentShowsNoSize() throws Exception {
        Activity launcher = com.dalvavio.smenc.OfficeRoute.newDocument(com.dalvavio.smenc.R.id.bs_word);
        // Choosing Word opens the template list first.
        Intent templates = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(com.privenex.filemanager.TemplateListActivity.class, templates).setup().get();
        // Feeds the list's result back to the launcher, which then starts the editor.
        Shadows.shadowOf(launcher).receiveResult(templates, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        editor = com.dalvavio.smenc.OfficeRoute.editor(com.privenex.document.word.WordActivity.class, launcher);
        FileInfoEditActivity a = properties();
        // With no saved file, the size row shows the not-saved text instead of a size.
        assertEquals(a.getString(StringIds.fm_property_no_save), content(a, IdRes.dv_info_size));
    }
}
