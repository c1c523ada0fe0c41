package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavio.smenc.Tap;
import com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;

/** The slide editor, opened on a .pptx the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class PptMainFragmentTest {

    @org.junit.Rule public org.junit.rules.TestName test = new org.junit.rules.TestName();

    /** A deck (named after the test, as the container's file entries outlive a test) tapped in the container's file list. */
    private PptMainFragment open() throws Exception {
        EvInterface.getInterface().ISetForceDocumentModified(false); // the engine outlives a test: no earlier deck left unsaved
        return (PptMainFragment) com.dalvavio.smenc.OfficeRoute.open(PPTActivity.class, test.getMethodName() + ".pptx", new byte[] {'P', 'K', 3, 4}).get().getDocumentFragment();
    }

    @Test
    public void aPresentationOpensWithItsSlideList() throws Exception {
        PptMainFragment fragment = open();
        assertEquals(20, EvInterface.getInterface().IGetDocType());
        assertTrue(fragment.isLastSlide());
        View thumbnail = fragment.getActivity().findViewById(IdRes.slide_manage_port_list).findViewById(IdRes.slide_listitem_view);
        assertEquals("1", ((android.widget.TextView) thumbnail.findViewById(IdRes.slide_listitem_pagenum)).getText().toString());
        assertTrue(thumbnail.getWidth() > 0);   // the thumbnail's frame is seen
        View button = fragment.getActivity().findViewById(IdRes.slide_manage_open_close_btn);
        assertEquals(fragment.getString(com.privenex.polarisoffice6.StringIds.popup_str_slide_hide), button.getContentDescription().toString());   // the shown list's button hides it
    }

    @Test
    public void theShowStartsAtItsPageWithThePenColourTheLastShowEndedWith() throws Exception {
        PptMainFragment fragment = open();
        addSlide(fragment);
        addSlide(fragment);
        Intent first = showFromThisSlide(fragment);   // a first show, on the first slide, its pointer colour changed there
        SecSlideShowActivity last = Robolectric.buildActivity(SecSlideShowActivity.class, first).setup().get();
        pointerColour(last, com.privenex.polarisoffice6.R.id.slide_show_pointer_color03);
        press(last, KeyEvent.KEYCODE_ESCAPE);
        shadowOf(fragment.getActivity()).receiveResult(first, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
        thumbnail(fragment, 2);
        Intent show = showFromThisSlide(fragment);
        assertEquals(SecSlideShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(3, show.getIntExtra("START_PAGE_NUM", 0));
        assertEquals(last.getResources().getColor(com.privenex.polarisoffice6.R.color.slideshow_pointer_color03), show.getIntExtra("POINTER_COLOR", 0));
        assertEquals(shadowOf(last).getResultIntent().getIntExtra("MARKER_COLOR", 1), show.getIntExtra("MARKER_COLOR", 0));
        SecSlideShowActivity slideShow = Robolectric.buildActivity(SecSlideShowActivity.class, show).setup().get();
        press(slideShow, KeyEvent.KEYCODE_ESCAPE);
        assertEquals(Activity.RESULT_OK, shadowOf(slideShow).getResultCode());
        assertEquals(show.getIntExtra("POINTER_COLOR", 0), shadowOf(slideShow).getResultIntent().getIntExtra("POINTER_COLOR", 1));
    }

    /** A show started from the list on the second slide ends with the device's Back: the show closes and hands its settings back. */
    @Test
    public void aShowStartedOnTheSecondSlideEndsWithBack() throws Exception {
        PptMainFragment fragment = open();
        addSlide(fragment);
        thumbnail(fragment, 1);
        Intent show = showFromThisSlide(fragment);
        assertEquals(2, show.getIntExtra("START_PAGE_NUM", 0));
        SecSlideShowActivity slideShow = Robolectric.buildActivity(SecSlideShowActivity.class, show).setup().get();
        Tap.back(slideShow);
        assertTrue(slideShow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(slideShow).getResultCode());
    }

    /** The slide list's show button, then "this slide" in its start popup: the show's intent. */
    private static Intent showFromThisSlide(PptMainFragment fragment) {
        Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_slideshow_btn_portrait));
        Tap.on(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.slide_show_start_current_page));
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** A tap on the slide's thumbnail in the upright slide list (on the selected slide: its menu). */
    private static void thumbnail(PptMainFragment fragment, int slide) {
        Tap.on(((android.view.ViewGroup) fragment.getActivity().findViewById(IdRes.slide_manage_port_list)).getChildAt(slide));
    }

    /** The selected slide's menu, from a tap on its thumbnail (an opened deck has its first slide selected). */
    private static android.widget.PopupWindow slideMenu(PptMainFragment fragment) {
        thumbnail(fragment, 0);
        return fragment.getManageMorePopup();
    }

    /** A key pressed on the device: down and up, through the activity's window (Back: Tap.back, which finds the focused window). */
    private static void press(Activity activity, int keyCode) {
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the show: the mode button, then the mode picked among its choices. */
    private static void mode(SecSlideShowActivity show, int mode) {
        Tap.on(show.findViewById(com.privenex.polarisoffice6.R.id.slide_show_mode));
        Tap.on(show.findViewById(mode));
    }

    /** In the show: the pointer mode, its settings, then the colour. */
    private static void pointerColour(SecSlideShowActivity show, int colour) {
        mode(show, com.privenex.polarisoffice6.R.id.slide_show_mode_pointer);
        Tap.on(show.findViewById(com.privenex.polarisoffice6.R.id.slide_show_settings));
        Tap.on(show.findViewById(colour));
    }

    /** A show file (.pps; one name a test, as the container's file entries outlive a test) tapped in the container's file list: the office launcher starts the show, which opens the file itself. */
    private SecSlideShowActivity openShowFile(String name) throws Exception {
        EvInterface.getInterface().ISetForceDocumentModified(false);
        SecSlideShowActivity slideShow = com.dalvavio.smenc.OfficeRoute.open(SecSlideShowActivity.class, name, new byte[] {'P', 'K', 3, 4}).get();
        assertEquals(SecSlideShowActivity.class.getName(), slideShow.getIntent().getComponent().getClassName());
        assertEquals(slideShow.getIntent().getStringExtra("key_pps_file_path"), EvInterface.getInterface().IGetOpenPath());
        return slideShow;
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void aShowFileFromTheContainerOpensStraightInTheShowOnItsFirstPage() throws Exception {
        SecSlideShowActivity slideShow = openShowFile("talk.pps");
        assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
        press(slideShow, KeyEvent.KEYCODE_ESCAPE);
        assertTrue(slideShow.isFinishing());
    }

    /** Enter with no page number typed moves the show on a page, and asks for no page 0 besides. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void enterInAShowWithNoPageTypedOnlyMovesToTheNextPage() throws Exception {
        SecSlideShowActivity slideShow = openShowFile("enter.pps");
        press(slideShow, KeyEvent.KEYCODE_ENTER);
        assertEquals(3, slideShow.slideGlView.renderer.mStatus);   // the renderer's next-page step, not the page step to page 0
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp", shadows = PlatformDialogs.class)
    public void aMarkerDrawingOnAShowFileIsSavedAsANewFileWhenTheShowEnds() throws Exception {
        SecSlideShowActivity slideShow = openShowFile("marked.pps");
        mode(slideShow, com.privenex.polarisoffice6.R.id.slide_show_mode_marker);
        View slide = slideShow.findViewById(IdRes.slide_show_image);
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 40, 40, 0));
        Tap.back(slideShow);   // Back in the marker mode: the show asks to save before it ends
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(slideShow.getString(com.privenex.polarisoffice6.StringIds.dm_save), shadowOf(prompt).getTitle().toString()); // the save prompt of a show file
        Tap.on(prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Intent saveAs = shadowOf(slideShow).getNextStartedActivity();   // the save-as screen, on a phone
        Activity screen = Robolectric.buildActivity(com.privenex.document.function.save.SaveAsEditActivity.class, saveAs).setup().get();
        ((android.widget.EditText) screen.findViewById(IdRes.saveas_editname)).setText("talk-marked");
        Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));   // the bar's Done
        shadowOf(slideShow).receiveResult(saveAs, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(app.fileutil.StoragePaths.Folders.documentPath(), "talk-marked.pps").isFile());
        assertTrue(slideShow.isFinishing());
    }

    /** Activity dialogs as the platform makes them: showDialog builds through onCreateDialog(int, Bundle), Robolectric's only through (int). */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class PlatformDialogs extends org.robolectric.shadows.ShadowActivity {
        @org.robolectric.annotation.RealObject private Activity real;

        @org.robolectric.annotation.Implementation
        protected boolean showDialog(int id, android.os.Bundle args) {
            return org.robolectric.util.reflector.Reflector.reflector(Platform.class, real).showDialog(id, args);
        }

        @org.robolectric.util.reflector.ForType(Activity.class)
        interface Platform {
            @org.robolectric.util.reflector.Direct
            boolean showDialog(int id, android.os.Bundle args);
        }
    }

    /** On a phone the show button's Chosen slides asks the first and last slide; the show starts at the first, and the range is offered again. */
    @Test
    public void chosenSlidesOnAPhoneStartTheShowOnTheRangeTyped() throws Exception {
        PptMainFragment fragment = open();
        addSlide(fragment);
        addSlide(fragment);
        for (int time = 0; time < 2; time++) {
            Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_slideshow_btn_portrait));
            Tap.on(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.slide_show_start_allocate_page));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Chosen slides", shadowOf(dialog).getTitle().toString());
            android.view.ViewGroup range = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
            android.widget.EditText first = (android.widget.EditText) range.getChildAt(0), last = (android.widget.EditText) range.getChildAt(2);
            assertTrue(first.isShown() && last.getWidth() > 0);
            assertEquals(time == 0 ? "1 3" : "2 3", first.getText() + " " + last.getText());   // the whole deck, then the range set
            first.setText("2");
            Tap.on(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(2, EvInterface.getInterface().IGetSlideShowSetting().nStartPage);
            assertEquals(3, EvInterface.getInterface().IGetSlideShowSetting().nEndpage);
            assertEquals(2, shadowOf(fragment.getActivity()).getNextStartedActivity().getIntExtra("START_PAGE_NUM", 0));
        }
    }

    @Test
    public void withASecondDisplayTheShowCanBeStartedOnIt() throws Exception {
        int id = ShadowDisplayManager.addDisplay("w640dp-h360dp", 2); // an external (HDMI) display
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        PptMainFragment fragment = open();
        com.dalvavio.smenc.Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_slideshow_btn_portrait));
        Tap.on(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.slide_show_start_first_page));
        com.dalvavio.smenc.Tap.row(((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), 1);
        Intent external = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideShowExternalDisplayActivity.class.getName(), external.getComponent().getClassName());
        assertEquals(0, external.getIntExtra("START_PAGE_NUM", -1));
        assertFalse(Robolectric.buildActivity(SecSlideShowExternalDisplayActivity.class, external).setup().get().isFinishing());
    }

    @Test
    public void aSlideHiddenFromItsMenuIsHiddenInTheEngine() throws Exception {
        PptMainFragment fragment = open();
        Tap.on(slideMenu(fragment).getContentView().findViewById(IdRes.slide_manage_popup_more));
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_hide));
        assertTrue(EvInterface.getInterface().IGetIsSlideHide(1));
    }

    @Test
    public void aSlideIsAddedWithALayoutPickedFromTheAddButton() throws Exception {
        PptMainFragment fragment = open();
        com.dalvavio.smenc.Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_add_btn_portrait));
        View layouts = shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView();
        android.widget.GridView grid = layouts.findViewById(IdRes.gridview);
        com.dalvavio.smenc.Tap.row(grid, 1);
        assertEquals(1, EvInterface.getInterface().ILastCall("ISlideManage")[0]);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    /** Adds a slide after the selected one with the add button and the second layout. */
    private static void addSlide(PptMainFragment fragment) {
        com.dalvavio.smenc.Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_add_btn_portrait));
        android.widget.GridView grid = shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.gridview);
        com.dalvavio.smenc.Tap.row(grid, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetFileProviderPaths() {   // kept by the platform for the process, they name one test's folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
    }

    /** The view and edit bars of a deck from the container: every button seen and reached, File opens the file menu. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarsIsReachedAndFileOpensTheFileMenu() throws Exception {
        EvInterface.getInterface().ISetForceDocumentModified(false); // the engine outlives a test: no earlier deck left unsaved
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(com.dalvavio.smenc.OfficeRoute.open(PPTActivity.class, "bars.pptx", new byte[] {'P', 'K', 3, 4}).get(), true);
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void sidewaysEveryButtonOfTheBarsIsReachedAndFileOpensTheFileMenu() throws Exception {
        EvInterface.getInterface().ISetForceDocumentModified(false);
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(com.dalvavio.smenc.OfficeRoute.open(PPTActivity.class, "bars-sideways.pptx", new byte[] {'P', 'K', 3, 4}).get(), true);
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void slidesAddedAndDeletedInADeckFromTheContainerFollowInTheList() throws Exception {
        PptMainFragment fragment = open();
        HorizontalListView list = fragment.getActivity().findViewById(IdRes.slide_manage_port_list);
        addSlide(fragment);
        addSlide(fragment);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(3, list.getAdapter().getCount());
        Tap.on(list.getChildAt(0));   // selects the first slide
        Tap.on(list.getChildAt(0));   // the selected slide's menu
        assertEquals(java.util.Arrays.asList("Cut", "Copy", "Delete", "More"), words(fragment.getManageMorePopup()));
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Six slides overrun the upright strip: a finger's swipe brings the last in sight, and it stays in sight, selected, after a turn. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void theStripScrollsUnderTheFingerAndKeepsTheTappedSlideInSightAfterATurn() throws Exception {
        EvInterface.getInterface().ISetForceDocumentModified(false);
        org.robolectric.android.controller.ActivityController<PPTActivity> controller = com.dalvavio.smenc.OfficeRoute.open(PPTActivity.class, "long.pptx", new byte[] {'P', 'K', 3, 4});
        PptMainFragment fragment = (PptMainFragment) controller.get().getDocumentFragment();
        for (int n = 0; n < 5; n++)
            addSlide(fragment);
        HorizontalListView list = fragment.getActivity().findViewById(IdRes.slide_manage_port_list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++)   // right to left across the strip
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    at[0] + list.getWidth() - 10 - 60 * i, at[1] + list.getHeight() / 2f, 0));
        Tap.on(list.getChildAt(5));
        assertEquals(6, EvInterface.getInterface().IGetConfig().nCurPage);
        RuntimeEnvironment.setQualifiers("+land");   // the phone is turned, and upright again
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        View slide = list.getChildAt(5), frame = slide.findViewById(IdRes.slide_listitem_view);
        assertTrue(slide.getLeft() - list.getScrollX() >= 0 && slide.getRight() - list.getScrollX() <= list.getWidth());   // within the strip's shown part
        assertTrue(fragment.getResources().getResourceEntryName(shadowOf(frame.getBackground()).getCreatedFromResId()).endsWith("_s"));
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    public void aDeckOpenedSidewaysListsItsSlideBesideItAndDuplicatesAndHidesItFromTheSlidesMenu() throws Exception {
        PptMainFragment fragment = open();
        android.widget.ListView list = fragment.getActivity().findViewById(IdRes.slide_manage_land_list);
        Tap.on(list.getChildAt(0));   // the selected slide's menu
        assertEquals(java.util.Arrays.asList("Copy", "More"), words(fragment.getManageMorePopup()));   // the only slide: no cut, no delete
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_more));
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_duplication));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(2, list.getAdapter().getCount());
        Tap.on(list.getChildAt(0));   // the selected slide's menu again: More, Hide
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_more));
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_hide));
        shadowOf(Looper.getMainLooper()).idle();
        View mark = list.getChildAt(0).findViewById(IdRes.slide_listitem_ishidepage);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);   // the hidden slide's row shows its mark
        assertTrue(list.getChildAt(0).getTop() + list.getChildAt(0).findViewById(IdRes.slide_listitem_view).getBottom() + list.getDividerHeight() < list.getChildAt(1).getTop());   // the two slides' frames apart, not one column
    }

    /** The words the slide menu shows, each on a button with a size and whole in its width. */
    private static java.util.List<String> words(android.widget.PopupWindow menu) {
        java.util.List<String> words = new java.util.ArrayList<>();
        android.view.ViewGroup row = (android.view.ViewGroup) menu.getContentView();
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            if (!(button instanceof app.ui.WordImageButton) || !button.isShown()) continue;
            String word = String.valueOf(button.getContentDescription());
            int width = button.getWidth();
            button.measure(0, 0);   // unbounded: the width its word takes
            assertTrue(word + " is cut or has no size", button.getHeight() > 0 && button.getMeasuredWidth() <= width);
            words.add(word);
        }
        return words;
    }

    @Test
    public void layoutPickedInTheSlideMenuOpensTheLayoutPopup() throws Exception {
        PptMainFragment fragment = open();
        Tap.on(slideMenu(fragment).getContentView().findViewById(IdRes.slide_manage_popup_more));
        android.widget.PopupWindow menu = fragment.getManageMorePopup();
        Tap.on(menu.getContentView().findViewById(IdRes.slide_manage_popup_layout));
        android.widget.PopupWindow layouts = shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow();
        assertTrue(layouts != menu && layouts.isShowing());
        assertTrue(layouts.getContentView().findViewById(IdRes.gridview) != null);
    }

    @Test
    public void aSlideDraggedOntoTheNextInTheListIsMovedThereInTheEngine() throws Exception {
        PptMainFragment fragment = open();
        addSlide(fragment);
        HorizontalListView list = fragment.getActivity().findViewById(IdRes.slide_manage_port_list);
        Tap.hold(list.getChildAt(0));   // held: the slide is picked up
        View target = list.getChildAt(1);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.getLeft() + 1, target.getTop() + 1, 0));
        assertEquals(3, EvInterface.getInterface().ILastCall("ISlideManage")[0]); // slide 1 moved one step on
        assertEquals(1, EvInterface.getInterface().ILastCall("ISlideManage")[1]);
    }

    @Test
    public void aSlideDuplicatedFromItsMenuIsAdded() throws Exception {
        PptMainFragment fragment = open();
        Tap.on(slideMenu(fragment).getContentView().findViewById(IdRes.slide_manage_popup_more));
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_duplication));
        assertEquals(0, EvInterface.getInterface().ILastCall("ISlideManage")[0]);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void aBackgroundColourPickedUnderMoreColoursColoursTheSlide() throws Exception {
        PptMainFragment fragment = open();
        Tap.on(slideMenu(fragment).getContentView().findViewById(IdRes.slide_manage_popup_more));
        Tap.on(fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_background));
        Tap.on(((android.view.ViewGroup) fragment.getManageMorePopup().getContentView()).getChildAt(2));   // the picker's "more colours"
        Tap.on(((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().getDecorView().findViewWithTag(0xFF00B050));
        assertEquals(0xFF00B050, EvInterface.getInterface().IGetSlideBackgroundColor(1));
    }

    @Test
    public void theSlideNoteIsShownWithItsText() throws Exception {
        PptMainFragment fragment = open();
        EvInterface.getInterface().ISlideNoteInput(1, "speaker notes", 13);
        menu(fragment, 49);
        assertEquals(View.VISIBLE, fragment.getActivity().findViewById(IdRes.slide_note).getVisibility());
        assertEquals("speaker notes", ((android.widget.TextView) fragment.getActivity().findViewById(IdRes.slide_note_edittext)).getText().toString());
        assertEquals(fragment.getString(com.privenex.polarisoffice6.StringIds.dm_view_slide_note), ((android.widget.TextView) fragment.getActivity().findViewById(IdRes.slide_note_edittext)).getHint().toString());   // the field says what it is while empty
    }

    /** Picks an item of the editor's menu (the action bar's menu button). */
    static void menu(PptMainFragment fragment, int item) {
        pick(fragment, IdRes.actionbar_menu, item);
    }

    private static void pick(PptMainFragment fragment, int button, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if (button == IdRes.actionbar_insert)   // Insert is on the edit bar, which a swipe over the bar brings
            com.dalvavio.smenc.OfficeRoute.swipeOverTheShownBar(fragment.getActivity());
        Tap.on(fragment.getActivity().findViewById(button));
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tablePickedInTheEditBarsInsertMenuAsksForTheTableSize() throws Exception {
        PptMainFragment fragment = open();
        pick(fragment, IdRes.actionbar_insert, 18);
        assertEquals(com.privenex.document.function.insert.InsertTableActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transitionFromTheMenuOpensTheTransitionScreen() throws Exception {
        PptMainFragment fragment = open();
        menu(fragment, 117);
        assertEquals(SecSlideTransitionActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void thePointerColourPickedInTheShowIsReturnedAndTheMarkerSwitchesThePenOn() throws Exception {
        PptMainFragment fragment = open();
        Intent show = showFromThisSlide(fragment);
        SecSlideShowActivity slideShow = Robolectric.buildActivity(SecSlideShowActivity.class, show).setup().get();
        pointerColour(slideShow, com.privenex.polarisoffice6.R.id.slide_show_pointer_color03);
        mode(slideShow, com.privenex.polarisoffice6.R.id.slide_show_mode_marker);
        assertEquals(Boolean.TRUE, EvInterface.getInterface().ILastCall("PenMode")[1]); // the marker's pen is switched on
        press(slideShow, KeyEvent.KEYCODE_ESCAPE);
        int third = slideShow.getResources().getColor(com.privenex.polarisoffice6.R.color.slideshow_pointer_color03);
        assertEquals(third, shadowOf(slideShow).getResultIntent().getIntExtra("POINTER_COLOR", 0));
    }

    @Test
    public void videoRecordedWithTheCameraFromTheInsertMenuIsInsertedIntoTheSlide() throws Exception {
        PptMainFragment slide = open();
        com.privenex.sdk.SdkSettingsHolder.getInstance().getConfig().userConfig.flagV = true;   // a host that allows video (the container's settings, given on the open, leave it off)
        android.content.ComponentName camera = new android.content.ComponentName("org.example.camera", "org.example.camera.Record");
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(slide.getActivity().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(slide.getActivity().getPackageManager()).addIntentFilterForActivity(camera, capture);
        pick(slide, IdRes.actionbar_insert, 118);

        Intent chooser = shadowOf(slide.getActivity()).getNextStartedActivity();
        android.net.Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
        try (java.io.OutputStream out = slide.getActivity().getContentResolver().openOutputStream(output)) {   // the camera app records the video
            out.write(new byte[16]);
        }
        String shared = com.privenex.porting.B2BConfig.getFileProviderPath();
        File video = new File(shared == null || shared.isEmpty() ? app.fileutil.StoragePaths.Folders.imageFolderPath() : shared, output.getLastPathSegment());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));   // its first frame
        shadowOf(slide.getActivity()).receiveResult(chooser, Activity.RESULT_OK, null);   // the camera's answer
        assertEquals(video.getAbsolutePath(), EvInterface.getInterface().ILastCall("IMediaInsert")[5]);
    }
}
