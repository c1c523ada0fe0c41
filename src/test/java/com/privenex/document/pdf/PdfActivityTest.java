package com.privenex.document.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalvavio.smenc.Tap;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The PDF editor, opened on a .pdf the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfActivityTest {

    private ActivityController<PdfActivity> controller;

    /** name (holding content) tapped in the container's file list and opened in the PDF editor. */
    private PdfEditorFragment route(String name, String content) throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(PdfActivity.class, name, content.getBytes("US-ASCII"));
        return (PdfEditorFragment) controller.get().getDocumentFragment();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        // the file provider's paths, kept by the platform for the process, name this test's folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
    }

    private static final String THREE_PAGES = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n5 0 obj << /Type/Page /Parent 2 0 R >> endobj\n%%EOF\n";

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void plainPdfFromTheContainerOpensWithoutTheCannotPrintWarningAndPagesThroughItsPages() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(PdfActivity.class, "three.pdf", THREE_PAGES.getBytes("US-ASCII"));
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs())   // the open's progress only
            assertTrue(shown instanceof android.app.ProgressDialog || !shown.isShowing());
        Tap.on(controller.get().findViewById(IdRes.page_thumbnail_open_close_btn));
        ShadowLooper.shadowMainLooper().idle();
        android.widget.AdapterView<?> strip = controller.get().findViewById(IdRes.page_thumbnail_port_list);
        assertEquals(3, strip.getAdapter().getCount());
        assertThirdThumbnailTurnsToItsPage(strip);
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    public void sidewaysThePageListBesideThePageTurnsToTheTappedPage() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(PdfActivity.class, "sideways.pdf", THREE_PAGES.getBytes("US-ASCII"));
        assertThirdThumbnailTurnsToItsPage(controller.get().findViewById(IdRes.page_thumbnail_land_list));
    }

    /** Taps the third page's thumbnail: the document turns to page 3 and the highlight moves there. */
    private static void assertThirdThumbnailTurnsToItsPage(android.widget.AdapterView<?> pages) {
        Tap.on(pages.getChildAt(2));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(drawnSelected(pages.getChildAt(2)));
        assertFalse(drawnSelected(pages.getChildAt(0)));
    }

    private static boolean drawnSelected(View row) {
        View frame = row.findViewById(IdRes.pdf_page_listitem_view);
        return frame.getResources().getResourceEntryName(shadowOf(frame.getBackground()).getCreatedFromResId()).endsWith("_s");
    }

    /** The bar of a PDF from the container, upright and sideways: every button seen and reached, File opens the file menu. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarIsReachedAndFileOpensTheFileMenu() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(PdfActivity.class, "bar.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(controller.get(), false);
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarIsReachedAndFileOpensTheFileMenuSideways() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(PdfActivity.class, "bar-sideways.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(controller.get(), false);
    }

    /** A tap on the page (the engine reports it as a single tap), then on the note entry of the menu that shows. */
    public static void noteWhereTapped(PdfEditorFragment pdf) {
        tapPageThenEntry(pdf, 0, 12);
    }

    private static void tapPageThenEntry(PdfEditorFragment pdf, int below, int entry) {
        tapPage(pdf, below);
        Tap.on(shadowOf(pdf.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    /** A finger down and up on the page, below px under its middle, apart in time from an earlier tap. */
    private static void tapPage(PdfEditorFragment pdf, int below) {
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
        View page = pdf.getActivity().findViewById(IdRes.EvBaseView);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, at[0] + page.getWidth() / 2f, at[1] + page.getHeight() / 2f + below, 0));
        ShadowLooper.shadowMainLooper().idle();
    }

    /** The bar's menu and its entry id. */
    private static void menuEntry(PdfEditorFragment pdf, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Tap.on(pdf.getActivity().findViewById(IdRes.actionbar_menu));
        ShadowLooper.shadowMainLooper().idle();
        Tap.on(shadowOf(pdf.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void documentOpensInTheEngine() throws Exception {
        assertTrue(route("manual.pdf", "%PDF-1.4\n%%EOF\n") instanceof SecPdfEditFragment);
        assertEquals(12, EvInterface.getInterface().IGetDocType());
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void bookmarksAreListedAndDeleted() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(PdfActivity.class, "chapters.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        PdfEditorFragment pdf = (PdfEditorFragment) controller.get().getDocumentFragment();
        tapPageThenEntry(pdf, 0, 20);   // the tap menu's bookmark entry, twice
        tapPageThenEntry(pdf, 0, 20);
        menuEntry(pdf, 53);
        ActivityController<PdfBookmarkActivity> bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, shadowOf(pdf.getActivity()).getNextStartedActivity()).setup();
        PdfBookmarkActivity screen = bookmarks.get();
        PdfBookmarkDragNDropListView list = screen.findViewById(IdRes.toc_list_view);
        assertEquals(2, list.getAdapter().getCount());
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));    // edit mode
        Tap.on(list.getChildAt(0));                                          // a row tapped there is renamed: its name is offered
        RuntimeEnvironment.setQualifiers("+land");                           // the phone turned with the rename open
        bookmarks.configurationChange();
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) ((android.widget.FrameLayout) rename.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("Bookmark00", name.getText().toString());
        name.setText("Intro");
        Tap.on(rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("Intro", ((android.widget.TextView) list.getChildAt(0)).getText().toString());
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));    // select all
        assertEquals("2 selected", ((android.widget.TextView) screen.findViewById(IdRes.common_actionbar_title)).getText().toString());
        assertEquals("Delete", screen.findViewById(IdRes.common_actionbar_image_button2).getContentDescription());   // the bar's second button says what it does
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button2));   // delete selected
        assertEquals(0, EvInterface.getInterface().IGetPDFBookmarkCount(0));
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void singlePageLayoutFromTheMenuSwitchesThePageModeBackAndForth() throws Exception {
        PdfEditorFragment pdf = route("layout.pdf", "%PDF-1.4\n%%EOF\n");
        for (int mode : new int[] {2, 1}) {
            ShadowLooper.shadowMainLooper().idle();
            Tap.on(pdf.getActivity().findViewById(IdRes.actionbar_menu));
            ShadowLooper.shadowMainLooper().idle();
            Tap.on(shadowOf(pdf.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(152));
            assertEquals(mode, pdf.getPageMode());
            assertEquals(mode, EvInterface.getInterface().ILastCall("PageMode")[0]);
        }
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void findBarMarksTheTextFoundOnThePageAndBackBringsTheBarBack() throws Exception {
        PdfEditorFragment pdf = route("report.pdf", "%PDF-1.4\n4 0 obj << >> stream\nBT (Quarterly sales report) Tj ET\nendstream\n%%EOF\n");
        ShadowLooper.shadowMainLooper().idle();
        Tap.on(pdf.getActivity().findViewById(IdRes.actionbar_find));   // the find bar takes the bar's place
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) pdf.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("SALES");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search runs after the typing pause
        assertEquals("sales", EvInterface.getInterface().IGetMarkString());
        Tap.back(pdf.getActivity());   // one Back: the find bar closes and the bar is back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(pdf.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit).isShown());
        assertTrue(pdf.getActivity().findViewById(IdRes.actionbar_save).isShown());
    }

    /** File → Save as of a noted PDF: the container's save screen asks folder and name, and the copy is saved there. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void annotatedDocumentIsSavedAsTheChosenCopy() throws Exception {
        PdfEditorFragment pdf = route("noted.pdf", "%PDF-1.4\n%%EOF\n");
        noteWhereTapped(pdf);
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(pdf.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        Intent saveAs = shadowOf(pdf.getActivity()).getNextStartedActivity();
        assertEquals(com.dalvavio.smenc.ui.ImportFileActivity.class.getName(), saveAs.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // granted at an earlier ask
        File docs = new File(android.os.Environment.getExternalStorageDirectory(), "Docs"), copy = new File(docs, "noted-copy.pdf");
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(pdf.getActivity(), saveAs, copy.getName(), docs.getParentFile(), docs);
        assertTrue(com.dalvavio.smenc.OfficeRoute.await(() -> copy.exists() ? copy : null) != null);
        assertFalse(EvInterface.getInterface().IDocumentModified_Editor());
    }

    /** The draw bar opened sideways, the phone turned upright: its buttons take the upright size, each word whole and on the screen; Pen picks the free line, Shape opens the shapes, each read by its word on a finger-high row, and one picked. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void freeLinePickedInTheDrawBarReachesTheEngine() throws Exception {
        PdfEditorFragment pdf = route("notes.pdf", "%PDF-1.4\n%%EOF\n");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(pdf.getActivity().findViewById(IdRes.actionbar_draw1));   // the floating draw bar
        org.robolectric.RuntimeEnvironment.setQualifiers("w411dp-h891dp-port");   // the phone is turned upright
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.view.ViewGroup bar = pdf.getActivity().findViewById(IdRes.toolbar_freedraw);
        java.util.Set<String> words = new java.util.HashSet<>();
        android.text.TextPaint paint = new android.text.TextPaint();
        paint.setTextSize(12 * bar.getResources().getDisplayMetrics().scaledDensity);   // the buttons' word size
        for (int i = 0; i < bar.getChildCount(); i++) {   // each shown button's word is whole, and no two alike
            android.view.View button = bar.getChildAt(i);
            if (!button.isShown())
                continue;
            String word = button.getContentDescription().toString();
            assertTrue(word, words.add(word));
            assertTrue(word + " is cut", paint.measureText(word) <= button.getWidth() - button.getPaddingLeft() - button.getPaddingRight());
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            assertTrue(word + " is off the screen", at[0] + button.getWidth() <= bar.getRootView().getWidth());
        }
        com.dalvavio.smenc.Tap.on(pdf.getActivity().findViewById(IdRes.toolbar_freedraw_FreeLine));
        assertArrayEquals(new Object[] {1, true}, EvInterface.getInterface().ILastCall("PenMode"));   // free line
        com.dalvavio.smenc.Tap.on(pdf.getActivity().findViewById(IdRes.toolbar_freedraw_Shape));   // the shapes open under it, each a word
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.view.ViewGroup shapes = (android.view.ViewGroup) shadowOf(pdf.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(137).getParent();
        java.util.List<String> named = new java.util.ArrayList<>();
        for (int i = 0; i < shapes.getChildCount(); i++)
            if (shapes.getChildAt(i).findViewById(IdRes.middle_text) != null && shapes.getChildAt(i).findViewById(IdRes.middle_text).getHeight() > 0) {
                named.add(((android.widget.TextView) shapes.getChildAt(i).findViewById(IdRes.middle_text)).getText().toString());
                assertTrue("a row is a finger high", shapes.getChildAt(i).getHeight() >= 48 * bar.getResources().getDisplayMetrics().density);
            }
        assertEquals(java.util.Arrays.asList("Insert textbox", "Shape rectangle", "Oval", "Arrow", "Line"), named);
        com.dalvavio.smenc.Tap.on(shapes.findViewById(137));
        assertArrayEquals(new Object[] {17, true}, EvInterface.getInterface().ILastCall("PenMode"));   // rectangle
    }

    /** Sideways, the draw bar's Pen and then Options: the pen options open under the bar, and the next tool is picked. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    public void optionsOfTheDrawBarsPenOpenSideways() throws Exception {
        PdfEditorFragment pdf = route("options.pdf", "%PDF-1.4\n%%EOF\n");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Tap.on(pdf.getActivity().findViewById(IdRes.actionbar_draw1));
        Tap.on(pdf.getActivity().findViewById(IdRes.toolbar_freedraw_FreeLine));
        Tap.on(pdf.getActivity().findViewById(IdRes.toolbar_freedraw_FreeLineSet));   // Options
        assertTrue(pdf.getActivity().findViewById(IdRes.freedraw_pendraw_option).isShown());
        Tap.on(pdf.getActivity().findViewById(IdRes.toolbar_freedraw_Lasso));
        assertArrayEquals(new Object[] {9, true}, EvInterface.getInterface().ILastCall("PenMode"));
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "large")
    public void noteTypedInTheNoteDialogIsWrittenToTheAnnotation() throws Exception {
        PdfEditorFragment pdf = route("memo.pdf", "%PDF-1.4\n%%EOF\n");
        noteWhereTapped(pdf);
        tapPage(pdf, 0);   // on the new note: the engine makes it the current annotation
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, note.findViewById(IdRes.memo_delete_btn).getVisibility());   // a PDF note has no delete, previous or next
        ((EditText) note.findViewById(IdRes.dialog_memo_text)).setText("Check the totals");
        Tap.back(pdf.getActivity());   // the note dialog, on top, takes it
        ShadowLooper.shadowMainLooper().idle();
        EV.PDF_ANNOT_ITEM item = new EV.PDF_ANNOT_ITEM();
        EvInterface.getInterface().IGetPDFAnnotationListItem(0, item);
        assertEquals("Check the totals", item.pText);
    }
}
