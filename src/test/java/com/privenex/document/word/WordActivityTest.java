package com.privenex.document.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The Word editor, opened on a .docx the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordActivityTest {

    private ActivityController<WordActivity> controller;

    /** The editor is closed after each test, so the next open finds no document left open. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private WordDocumentFragment open(String name) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(WordActivity.class, started).setup();
        WordActivity activity = controller.get();
        // the platform brings the document surface up; the engine opens the file on it
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        ShadowLooper.shadowMainLooper().idle();
        return (WordDocumentFragment) activity.getDocumentFragment();
    }

    @Test
    public void documentOpensInTheEngine() throws Exception {
        WordDocumentFragment word = open("report.docx");
        assertTrue(word instanceof SecWordEditFragment);
        assertEquals(15, EvInterface.getInterface().IGetDocType());
    }

    @Test
    public void reviewModeChosenInTheSettingsReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("review.docx");
        pick(word, IdRes.actionbar_menu, 322);
        Intent settings = shadowOf(word.getActivity()).getNextStartedActivity();
        TraceSettingsActivity screen = Robolectric.buildActivity(TraceSettingsActivity.class, settings).setup().get();
        ((RadioGroup) screen.findViewById(IdRes.for_review_group)).check(IdRes.all_not_show);
        screen.onAction(0);
        word.onActivityResult(64, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(TraceAPI.TRACE_MODE.NO_MARKUP, TraceAPI.getInstance().getTraceMode());
    }

    @Test
    public void narrowMarginsChosenInThePageLayoutReachTheEngine() throws Exception {
        WordDocumentFragment word = open("layout.docx");
        pick(word, IdRes.actionbar_menu, 9);
        Intent layout = shadowOf(word.getActivity()).getNextStartedActivity();
        PageLayoutActivity screen = Robolectric.buildActivity(PageLayoutActivity.class, layout).setup().get();
        screen.findViewById(IdRes.pagelayout_margins_narrow).performClick();
        screen.onAction(0);
        word.onActivityResult(33, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(2, PageLayoutAPI.getInstance().getPageLayoutInfo().marginType);
    }

    @Test
    public void lineBetweenColumnsChosenInTheColumnsScreenReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("columns.docx");
        word.onAction(9);
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, shadowOf(word.getActivity()).getNextStartedActivity()).setup().get();
        layout.findViewById(IdRes.pagelayout_columns_custom).performClick();
        Intent columnsIntent = shadowOf(layout).getNextStartedActivityForResult().intent;
        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, columnsIntent).setup().get();
        ((CheckBox) ((ViewGroup) ((ViewGroup) ((ViewGroup) columns.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2)).setChecked(true);
        columns.onAction(0);
        shadowOf(layout).receiveResult(columnsIntent, Activity.RESULT_OK, shadowOf(columns).getResultIntent());
        layout.onAction(0);
        word.onActivityResult(33, Activity.RESULT_OK, shadowOf(layout).getResultIntent());
        assertTrue(PageLayoutAPI.getInstance().getPageLayoutInfo().columnBorder);
    }

    @Test
    public void readAloudSpeaksTheDocumentSentenceBySentenceWhenASpeechEngineIsInstalled() throws Exception {
        WordDocumentFragment word = open("speech.docx");
        type(word, "Hello there. Goodbye.");
        popup(word, 16);   // select all: reading starts at the marked part
        word.onAction(7);
        assertEquals(PhBaseDefine.PhActionMode.NORMAL, word.getActionMode());
        ComponentName engine = new ComponentName("org.example.tts", "org.example.tts.Speech");
        ShadowPackageManager packages = shadowOf(word.getActivity().getPackageManager());
        packages.addServiceIfNotPresent(engine);
        packages.addIntentFilterForService(engine, new IntentFilter("android.intent.action.TTS_SERVICE"));
        word.onAction(7);
        assertEquals(PhBaseDefine.PhActionMode.TTS, word.getActionMode());
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the platform binds the speech engine
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // each utterance's end asks the engine for the next
        assertEquals(Arrays.asList("Hello there.", "Goodbye."), shadowOf(speech).getSpokenTextList());
    }

    /** Picks an item of a bar menu: the menu button's or the edit bar's Insert button's. */
    private static void pick(WordDocumentFragment word, int button, int item) {
        word.getActivity().onBackPressed();   // the bar, slid out after the open, comes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        word.getActivity().findViewById(button).performClick();
        ShadowLooper.shadowMainLooper().idle();
        shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Types text through the document view's input connection, as the keyboard does. */
    private static void type(WordDocumentFragment word, String text) {
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        view.setInputEnabled(true);
        view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    private static String documentText() {
        EvInterface.getInterface().ISelectAll();
        return EvInterface.getInterface().IGetMarkString();
    }

    /** Taps a button of the editor's inline popup, shown as the gestures show it. */
    private static void popup(WordDocumentFragment word, int button) {
        InlineContextPopup popup = word.createEngineTask();
        popup.showPopup();
        popup.getContentView().findViewById(button).performClick();
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void textCopiedFromThePopupGoesToTheInternalClipboardAndPastesBack() throws Exception {
        WordDocumentFragment word = open("clip.docx");
        type(word, "Hello");
        popup(word, 16);   // select all
        popup(word, 1);    // copy
        assertEquals("Hello", PhClipboardManager.getInstance(word.getActivity()).getText().toString());
        type(word, "Say ");   // over the marked text
        word.onInlineMenuCommand(4);   // the editor's paste
        assertEquals("Say Hello", documentText());
    }

    @Test
    public void undoAndRedoFromTheActionBar() throws Exception {
        WordDocumentFragment word = open("undo.docx");
        type(word, "Hi");
        type(word, "!");
        word.getActivity().findViewById(IdRes.view_actionbar_undo).performClick();
        assertEquals("Hi", documentText());
        word.getActivity().findViewById(IdRes.view_actionbar_redo).performClick();
        assertEquals("Hi!", documentText());
    }

    @Test
    public void findBarMarksEachMatchInTurn() throws Exception {
        WordDocumentFragment word = open("find.docx");
        type(word, "one two one");
        pick(word, IdRes.actionbar_menu, 4);
        ((EditText) word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("one");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search runs after the typing pause
        word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_button).performClick();
        type(word, "1");   // over the second match
        assertEquals("one two 1", documentText());
    }

    @Test
    public void replacePickedInTheFindBarReplacesTheFoundText() throws Exception {
        WordDocumentFragment word = open("replace.docx");
        type(word, "one two one");
        word.onAction(4);
        ListView options = word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_option_list);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);   // "Replace"
        ((EditText) word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("two");
        ((EditText) word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.replace_dst_edit)).setText("2");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search marks the match
        word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_button).performClick();
        assertEquals("one 2 one", documentText());
    }

    @Test
    public void hyperlinkPickedInTheEtcDialogIsAddedWithItsAddress() throws Exception {
        WordDocumentFragment word = open("link.docx");
        pick(word, IdRes.actionbar_insert, 133);   // the Insert menu's "etc" list
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 2, 2);   // Hyperlink
        ShadowLooper.shadowMainLooper().idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("Home");
        ((EditText) fields.getChildAt(1)).setText("https://example.org/");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("https://example.org/", HyperLinkAPI.getInstance().getCurrentLinkInfo().url);
    }

    @Test
    public void shapePickedInTheInsertPanelStartsAtTheNextTouchInTheDocument() throws Exception {
        WordDocumentFragment word = open("shape.docx");
        pick(word, IdRes.actionbar_insert, 19);   // insert shape: the shape panel opens
        ShapeInsertPanel panel = (ShapeInsertPanel) ((DocEditFunction) word.getDocFunction()).getPanel().findChildPanel(18);
        panel.getGridViewArray()[0].performItemClick(null, 0, 110);   // the first freeform shape
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50, 0));
        assertEquals(PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES, word.getActionMode());
        assertEquals(110, EvInterface.getInterface().ILastCall("IInsertShapeStyle")[0]);
    }

    @Test
    public void fillColourPickedInTheShapePanelOfAnInsertedShapeIsSet() throws Exception {
        WordDocumentFragment word = open("fill.docx");
        pick(word, IdRes.actionbar_insert, 19);
        ShapeInsertPanel insert = (ShapeInsertPanel) ((DocEditFunction) word.getDocFunction()).getPanel().findChildPanel(18);
        insert.getGridViewArray()[0].performItemClick(null, 0, 110);
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })   // the shape is drawn and selected
            word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at[0] + 50, at[1] + 50, 0));
        ShadowLooper.shadowMainLooper().idle();
        word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property).performClick();
        ShadowLooper.shadowMainLooper().idle();
        android.view.View panel = ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(2);   // the shape panel
        panel.findViewById(IdRes.color).findViewWithTag(0xFFFF0000).performClick();
        assertEquals(0xFFFF0000, (int) com.privenex.engine.api.property.ShapeAPI.getInstance().getHandle());
    }

    @Test
    public void fontSizePickedInThePropertyPanelReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("format.docx");
        type(word, "Hello");   // the caret in text: the text panel
        word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property).performClick();
        ShadowLooper.shadowMainLooper().idle();
        android.view.View panel = ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(1);
        panel.findViewById(IdRes.fontSizeButton1).findViewById(IdRes.button_05).performClick();   // 16 pt
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(16f, com.privenex.engine.api.text.TextAPI.getInstance().getTextAttribute().fontSize, 0f);
    }

    @Test
    public void changeAcceptedFromTheReviewBarReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("track.docx");
        TraceAPI.getInstance().setTrackingEnabled(true);   // the document tracks its changes
        popup(word, 95);   // the inline popup's review button
        word.getActivity().findViewById(IdRes.apply_btn).performClick();
        shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.delete_current).performClick();
        assertArrayEquals(new Object[] {1, 1}, EvInterface.getInterface().ILastCall("RevisionState"));   // accept this one, go to the next
    }

    @Test
    public void bookmarkNamedInTheBookmarkScreenIsAddedAtTheCaret() throws Exception {
        WordDocumentFragment word = open("marks.docx");
        type(word, "Intro");
        pick(word, IdRes.actionbar_insert, 133);   // the Insert menu's "etc" list
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 3, 3);   // Bookmark
        ShadowLooper.shadowMainLooper().idle();
        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class, shadowOf(word.getActivity()).getNextStartedActivity()).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("start");
        form.getChildAt(1).performClick();
        word.onActivityResult(8, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(1, EvInterface.getInterface().IGetBookmarkCount_Editor());
    }

    @Test
    public void pictureChosenInTheGalleryIsInsertedIntoTheDocument() throws Exception {
        WordDocumentFragment word = open("picture.docx");
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(word.getActivity().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(word.getActivity().getPackageManager()).addIntentFilterForActivity(gallery, pick);
        pick(word, IdRes.actionbar_insert, 23);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(word.getActivity()).getNextStartedActivity().getAction());
        File picture = new File(word.getActivity().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        word.onActivityResult(17, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(picture), "image/png"));
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
    }

    @Test
    public void printHandsTheDocumentToTheSystemPrintService() throws Exception {
        WordDocumentFragment word = open("print.docx");
        word.onAction(81);
        // the platform's PrintManager.print is reached; the test host has no print feature and says so
        assertEquals(1, ShadowLog.getLogsForTag("PrintManager").size());
    }

    @Test
    public void photoTakenWithTheCameraIsInsertedIntoTheDocument() throws Exception {
        WordDocumentFragment word = open("photo.docx");
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        IntentFilter capture = new IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(word.getActivity().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(word.getActivity().getPackageManager()).addIntentFilterForActivity(camera, capture);
        pick(word, IdRes.actionbar_insert, 24);
        Intent chooser = shadowOf(word.getActivity()).getNextStartedActivity();
        Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
        try (java.io.OutputStream out = word.getActivity().getContentResolver().openOutputStream(output)) {   // the camera app writes the photo
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        word.onActivityResult(18, Activity.RESULT_OK, null);
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
    }

    @Test
    public void tablePickedInTheEditBarsInsertMenuAsksForTheTableSize() throws Exception {
        WordDocumentFragment word = open("insert.docx");
        pick(word, IdRes.actionbar_insert, 18);
        assertEquals(InsertTableActivity.class.getName(), shadowOf(word.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkAtTheCaretIsEditedFromTheInlinePopup() throws Exception {
        WordDocumentFragment word = open("edit-link.docx");
        HyperLinkAPI.getInstance().insertUrlLink("Home", "https://example.org/");   // the document's link at the caret
        popup(word, 24);
        ViewGroup fields = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("https://example.org/", ((EditText) fields.getChildAt(1)).getText().toString());
    }
}
