package com.privenex.document.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ObjectAligner;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The Word editor, opened on a .docx the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class WordActivityTest {

    private ActivityController<WordActivity> controller;

    /** The editor is closed after each test, so the next open finds no document left open. */
    @After
    public void close() {
        controller.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        // the file provider's paths, kept by the platform for the process, name this test's folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The document tapped in the container's file list, followed into the editor. */
    private WordDocumentFragment open(String name) throws Exception {
        return open(name, new byte[] { 'P', 'K', 3, 4 });
    }

    private WordDocumentFragment open(String name, byte[] content) throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(WordActivity.class, name, content);
        return (WordDocumentFragment) controller.get().getDocumentFragment();
    }

    /** A swipe from right to left over the view bar's title, as a finger makes it. */
    public static void swipeOverTheBar(Activity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.OfficeRoute.swipeOverTheShownBar(activity);
    }


    @Test
    public void swipeOverTheBarOfADocumentFromTheContainerBringsTheEditBarAndTypingReachesTheDocument() throws Exception {
        WordDocumentFragment word = open("edit.docx");
        swipeOverTheBar(word.getActivity());
        assertEquals(1, ((android.widget.ViewAnimator) word.getActivity().findViewById(IdRes.actionbar_switcher)).getDisplayedChild());
        assertTrue(word.getActivity().findViewById(IdRes.actionbar_insert).isShown());
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        view.onCreateInputConnection(new EditorInfo()).commitText("Typed", 1);
        assertEquals("Typed", documentText());
    }

    /** The view and edit bars of a document from the container, upright and sideways: every button seen and reached, File opens the file menu. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarsIsReachedAndFileOpensTheFileMenu() throws Exception {
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(open("bars.docx").getActivity(), true);
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarsIsReachedAndFileOpensTheFileMenuSideways() throws Exception {
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(open("bars-sideways.docx").getActivity(), true);
    }

    /** Turned sideways and back on the view bar, the edit bar swiped in, then turned sideways: its buttons end at the window's edge. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void editBarSwipedInBetweenTurnsEndsAtTheWindowsEdgeSideways() throws Exception {
        WordDocumentFragment word = open("turns.docx");
        for (String turn : new String[] { "+land", "+port" }) {
            org.robolectric.RuntimeEnvironment.setQualifiers(turn);
            controller.configurationChange();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        swipeOverTheBar(word.getActivity());
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.view.View menu = word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_menu);
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        assertEquals(menu.getRootView().getWidth(), at[0] + menu.getWidth());   // no room kept for the edit bar's Find, which the code never shows
    }

    @Test
    public void documentOpensInTheEngine() throws Exception {
        WordDocumentFragment word = open("report.docx");
        assertTrue(word instanceof SecWordEditFragment);
        assertEquals(15, EvInterface.getInterface().IGetDocType());
    }

    /** The bar's buttons have no icon of their own in this theme: each shows the word the code's tooltip gives. */
    @Test
    public void barButtonsShowTheWordsOfTheirCommands() throws Exception {
        WordDocumentFragment word = open("words.docx");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.view.View find = word.getActivity().findViewById(IdRes.actionbar_find);
        String label = word.getString(com.privenex.polarisoffice6.StringIds.cm_action_bar_find);
        assertEquals(label, find.getContentDescription());
        android.widget.TextView text = new android.widget.TextView(word.getActivity());
        text.setTextSize(12);
        find.measure(0, 0);
        assertTrue(find.getMeasuredWidth() >= text.getPaint().measureText(label));
    }

    @Test
    public void reviewModeChosenInTheSettingsReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("review.docx");
        pick(word, IdRes.actionbar_menu, 322);
        Intent settings = shadowOf(word.getActivity()).getNextStartedActivity();
        TraceSettingsActivity screen = Robolectric.buildActivity(TraceSettingsActivity.class, settings).setup().get();
        assertEquals(screen.getString(com.privenex.polarisoffice6.StringIds.word_trace_settings_all_not_show), ((android.widget.TextView) screen.findViewById(IdRes.all_not_show)).getText().toString());   // the word picked
        com.dalvavio.smenc.Tap.on(screen.findViewById(IdRes.all_not_show));
        com.dalvavio.smenc.Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));   // done
        shadowOf(word.getActivity()).receiveResult(settings, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(TraceAPI.TRACE_MODE.NO_MARKUP, TraceAPI.getInstance().getTraceMode());
    }

    /** Memos checked in the view settings, where they start hidden: the engine shows them. */
    @Test
    public void memosCheckedInTheViewSettingsAreShown() throws Exception {
        WordDocumentFragment word = open("memos.docx");
        pick(word, IdRes.actionbar_menu, 121);   // view settings
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        com.dalvavio.smenc.Tap.row(options.getListView(), 0);   // Memo
        com.dalvavio.smenc.Tap.on(options.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(com.privenex.engine.api.memo.MemoAPI.getInstance().isMemoShown());
    }

    @Test
    public void narrowMarginsChosenInThePageLayoutReachTheEngine() throws Exception {
        WordDocumentFragment word = open("layout.docx");
        pick(word, IdRes.actionbar_menu, 9);
        Intent layout = shadowOf(word.getActivity()).getNextStartedActivity();
        PageLayoutActivity screen = Robolectric.buildActivity(PageLayoutActivity.class, layout).setup().get();
        assertEquals("Margins", ((android.widget.TextView) screen.findViewById(IdRes.word_pagelayout_margins)).getText().toString());   // each group says what it sets
        assertEquals("Columns", ((android.widget.TextView) screen.findViewById(IdRes.word_pagelayout_column)).getText().toString());
        org.junit.Assert.assertFalse(screen.findViewById(IdRes.common_actionbar_text_button).isShown());   // the bar shows no button without a word
        com.dalvavio.smenc.Tap.on(screen.findViewById(IdRes.pagelayout_margins_narrow));
        com.dalvavio.smenc.Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));   // done
        shadowOf(word.getActivity()).receiveResult(layout, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(2, PageLayoutAPI.getInstance().getPageLayoutInfo().marginType);
    }

    @Test
    public void lineBetweenColumnsChosenInTheColumnsScreenReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("columns.docx");
        pick(word, IdRes.actionbar_menu, 9);
        Intent layoutIntent = shadowOf(word.getActivity()).getNextStartedActivity();
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, layoutIntent).setup().get();
        com.dalvavio.smenc.Tap.on(layout.findViewById(IdRes.pagelayout_columns_2));   // custom is for two or three columns
        com.dalvavio.smenc.Tap.on(layout.findViewById(IdRes.pagelayout_columns_custom));
        Intent columnsIntent = shadowOf(layout).getNextStartedActivity();
        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, columnsIntent).setup().get();
        com.dalvavio.smenc.Tap.on(((ViewGroup) ((ViewGroup) ((ViewGroup) columns.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2));   // line between
        com.dalvavio.smenc.Tap.on(columns.findViewById(IdRes.common_actionbar_image_button));   // done
        shadowOf(layout).receiveResult(columnsIntent, shadowOf(columns).getResultCode(), shadowOf(columns).getResultIntent());
        com.dalvavio.smenc.Tap.on(layout.findViewById(IdRes.common_actionbar_image_button));
        shadowOf(word.getActivity()).receiveResult(layoutIntent, shadowOf(layout).getResultCode(), shadowOf(layout).getResultIntent());
        assertTrue(PageLayoutAPI.getInstance().getPageLayoutInfo().columnBorder);
    }

    @Test
    public void readAloudSpeaksTheDocumentSentenceBySentenceWhenASpeechEngineIsInstalled() throws Exception {
        WordDocumentFragment word = open("speech.docx");
        com.privenex.sdk.SdkSettingsHolder.getInstance().getConfig().userConfig.optionZ = true;   // a host that offers read aloud (the container leaves it off)
        swipeOverTheBar(word.getActivity());   // the edit bar, whose popup shows at the caret
        type(word, "Hello there. Goodbye.");
        popup(word, 16);   // select all: reading starts at the marked part
        com.dalvavio.smenc.Tap.back(word.getActivity());   // the popup, shown again over the marked part, closes
        pick(word, IdRes.actionbar_menu, 7);   // read aloud
        assertEquals(PhBaseDefine.PhActionMode.NORMAL, word.getActionMode());
        ComponentName engine = new ComponentName("org.example.tts", "org.example.tts.Speech");
        ShadowPackageManager packages = shadowOf(word.getActivity().getPackageManager());
        packages.addServiceIfNotPresent(engine);
        packages.addIntentFilterForService(engine, new IntentFilter("android.intent.action.TTS_SERVICE"));
        com.dalvavio.smenc.Tap.on(((android.widget.ViewAnimator) word.getActivity().findViewById(IdRes.actionbar_switcher)).getCurrentView().findViewById(IdRes.actionbar_menu));   // the bar stays shown
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(7));
        assertEquals(PhBaseDefine.PhActionMode.TTS, word.getActionMode());
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the platform binds the speech engine
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // each utterance's end asks the engine for the next
        assertEquals(Arrays.asList("Hello there.", "Goodbye."), shadowOf(speech).getSpokenTextList());
    }

    /** Picks an item of a bar menu: the menu button's or the edit bar's Insert button's. */
    private static void pick(WordDocumentFragment word, int button, int item) {
        if (button == IdRes.actionbar_insert) {
            swipeOverTheBar(word.getActivity());   // over to the edit bar, which has Insert
        } else {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        com.dalvavio.smenc.Tap.on(((android.widget.ViewAnimator) word.getActivity().findViewById(IdRes.actionbar_switcher)).getCurrentView().findViewById(button));
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** Types text through the document view's input connection, as the keyboard does. */
    private static void type(WordDocumentFragment word, String text) {
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    private static String documentText() {
        EvInterface.getInterface().ISelectAll();
        return EvInterface.getInterface().IGetMarkString();
    }

    /** Taps a button of the editor's inline popup: copy and cut on marked text, shown by a tap between its handles; the
     *  caret's buttons on the caret, shown by a tap on it (the engine reports the caret as the touch goes down). */
    public static void popup(com.privenex.office.baseframe.EvBaseViewerFragment word, int button) {
        InlineContextPopup popup = word.createEngineTask();
        int[] at = new int[2], root = new int[2];
        word.getActivity().findViewById(IdRes.EvBaseView).getLocationInWindow(at);
        word.getView().getLocationInWindow(root);
        int x = button == 1 || button == 2 ? 25 : EvInterface.getInterface().IGetCaretInfo_Editor().nX;
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at[0] - root[0] + x, at[1] - root[1] + 10, 0));
            ShadowLooper.shadowMainLooper().idle();
        }
        com.dalvavio.smenc.Tap.on(popup.getContentView().findViewById(button));
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void textCopiedOrCutFromThePopupGoesToTheInternalClipboardAndPastesBack() throws Exception {
        WordDocumentFragment word = open("clip.docx");
        swipeOverTheBar(word.getActivity());   // over to the edit bar, whose popup edits
        type(word, "Hello");
        popup(word, 16);   // select all
        popup(word, 1);    // copy
        assertEquals("Hello", PhClipboardManager.getInstance(word.getActivity()).getText().toString());
        type(word, "Say ");   // over the marked text
        popup(word, 4);    // paste at the caret
        popup(word, 16);   // select all
        popup(word, 2);    // cut
        assertEquals("", documentText());
        assertEquals("Say Hello", PhClipboardManager.getInstance(word.getActivity()).getText().toString());
    }

    /** Enrolled by the companion app with the server holding the workspace section ssw, the app from the launcher, once its sync
     *  applied it: Local storage, the volume, Docs and name tapped, followed into the editor. */
    private WordDocumentFragment managedDocument(String name, org.json.JSONObject ssw) throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.dalvavio.smsdkex.SdkTestState.reset();
        com.dalvavio.smsdkex.SdkTestState.installCompanion(app);
        server = new com.dalvavio.smsdkex.stub.ManagementServer();
        server.devices.put("dev7", new org.json.JSONObject());
        server.pendingCommands.add(new org.json.JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1").put("command_payload",
                new org.json.JSONObject().put("formatVersion", 1).put("configuration", new org.json.JSONObject().put("general", new org.json.JSONObject())
                        .put("ssw", ssw.put("passphraseMinimumLength", 4))).toString()));
        bound = com.dalvavio.smsdkex.SdkTestState.activate(app, server);
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> com.dalvavio.smsdkex.communication.SdkPreferences.isEnrolled(app));
        com.dalvavio.smenc.ui.MainActivity main = com.dalvavio.smenc.OfficeRoute.container(name, new byte[] { 'P', 'K', 3, 4 });
        com.dalvavio.smenc.ui.HomeListSteps.await(com.dalvavio.smenc.managed.ManagedStatus::isSswEnabled);   // the launcher's sync applied it
        com.dalvavio.smenc.OfficeRoute.tapRow(com.dalvavio.smenc.ui.HomeListSteps.list(main).getListView(), name);
        controller = com.dalvavio.smenc.OfficeRoute.editor(WordActivity.class, com.dalvavio.smenc.OfficeRoute.launcher(main, true));
        return (WordDocumentFragment) controller.get().getDocumentFragment();
    }

    private com.dalvavio.smsdkex.stub.ManagementServer server;
    private Object bound;   // the companion's bound service, held as the system holds it

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** The management server's workspace rule keeps the clipboard off for Local storage: a document opened from there offers
     *  neither paste nor select all at the caret (nor copy or cut), as the container's text editor keeps them away. */
    @Test
    public void clipboardRuleOfThePolicyKeepsThePopupsClipboardButtonsAway() throws Exception {
        WordDocumentFragment word = managedDocument("rule.docx", new org.json.JSONObject().put("providers", new org.json.JSONArray().put(
                new org.json.JSONObject().put("identifier", "local").put("enable", true).put("offline", true)
                        .put("clipboard", false).put("openWithPlain", false).put("openWithEncrypted", false))));
        swipeOverTheBar(word.getActivity());
        type(word, "Hello");
        InlineContextPopup popup = word.createEngineTask();
        int[] at = new int[2], root = new int[2];
        word.getActivity().findViewById(IdRes.EvBaseView).getLocationInWindow(at);
        word.getView().getLocationInWindow(root);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {   // a tap on the caret
            word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at[0] - root[0] + EvInterface.getInterface().IGetCaretInfo_Editor().nX, at[1] - root[1] + 10, 0));
            ShadowLooper.shadowMainLooper().idle();
        }
        for (int button : new int[] { 1, 2, 4, 16 })
            org.junit.Assert.assertFalse("button " + button, popup.isShowing() && popup.getContentView().findViewById(button) != null);
    }

    /** The policy's screenshot rule (allowScreenshots false) keeps the document's surface out of screenshots and shared screens. */
    @Test
    public void screenshotRuleOfThePolicyMakesTheDocumentSurfaceSecure() throws Exception {
        WordDocumentFragment word = managedDocument("shot.docx", new org.json.JSONObject().put("allowScreenshots", false).put("providers", new org.json.JSONArray()));
        int flags = org.robolectric.util.ReflectionHelpers.getField(word.getActivity().findViewById(IdRes.EvBaseView), "mSurfaceFlags");
        assertEquals(android.view.SurfaceControl.SECURE, flags & android.view.SurfaceControl.SECURE);
    }

    @Test
    public void drawOfTheViewBarShowsThePageIndicator() throws Exception {
        WordDocumentFragment word = open("pages.docx");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_view_root).findViewById(IdRes.actionbar_draw1));
        assertTrue(word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.page_control_bar).isShown());
        android.widget.TextView page = word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.page_control_text);
        assertTrue(page.getText().toString(), page.getText().toString().matches("\\d+ / \\d+"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // it hides itself after a while
        org.junit.Assert.assertFalse(page.isShown());
    }

    @Test
    public void undoAndRedoFromTheActionBar() throws Exception {
        WordDocumentFragment word = open("undo.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar: in view mode the view bar shows no undo (only a PDF's does)
        type(word, "Hi");
        type(word, "!");
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_undo));
        assertEquals("Hi", documentText());
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_redo));
        assertEquals("Hi!", documentText());
    }

    @Test
    public void undoOfTheEditBarIsEnabledByTheRedrawAfterTypingAndUndoesIt() throws Exception {
        WordDocumentFragment word = open("editundo.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its undo
        android.view.View undo = word.getActivity().findViewById(IdRes.actionbar_undo);
        assertTrue(!undo.isEnabled());
        type(word, "Hi");
        ShadowLooper.shadowMainLooper().idle();   // the engine's redraw after the edit
        assertTrue(undo.isEnabled());
        com.dalvavio.smenc.Tap.on(undo);
        assertEquals("", documentText());
    }

    @Test
    public void findBarMarksEachMatchInTurn() throws Exception {
        WordDocumentFragment word = open("find.docx");
        type(word, "one two one");
        pick(word, IdRes.actionbar_menu, 4);
        ((EditText) word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("one");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search runs after the typing pause
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_button));
        type(word, "1");   // over the second match
        assertEquals("one two 1", documentText());
    }

    @Test
    public void replacePickedInTheFindBarReplacesTheFoundText() throws Exception {
        WordDocumentFragment word = open("replace.docx");
        type(word, "one two one");
        pick(word, IdRes.actionbar_menu, 4);
        ListView options = word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_option_list);
        com.dalvavio.smenc.Tap.row(options, 1);   // "Replace"
        ((EditText) word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("two");
        ((EditText) word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.replace_dst_edit)).setText("2");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search marks the match
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_button));
        assertEquals("one 2 one", documentText());
    }

    @Test
    public void hyperlinkAndPageHeaderPickedInTheEtcDialogReachTheEngine() throws Exception {
        WordDocumentFragment word = open("link.docx");
        pick(word, IdRes.actionbar_insert, 133);   // the Insert menu's "etc" list
        ListView etc = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals(etc.getWidth(), etc.getChildAt(1).getWidth());   // a tap beside a row's word takes the row
        assertEquals("Header and footer", ((android.widget.TextView) etc.getChildAt(1).findViewById(IdRes.txt)).getText().toString());
        com.dalvavio.smenc.Tap.row(etc, 2);   // Hyperlink
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("Home");
        ((EditText) fields.getChildAt(1)).setText("https://example.org/");
        com.dalvavio.smenc.Tap.on(form.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("https://example.org/", HyperLinkAPI.getInstance().getCurrentLinkInfo().url);
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_insert));
        com.dalvavio.smenc.Tap.on(shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(133));   // "etc" again
        com.dalvavio.smenc.Tap.row(ShadowDialog.getLatestDialog().findViewById(android.R.id.list), 1);   // Header and footer
        Intent kinds = shadowOf(word.getActivity()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(HeaderFooterActivity.class, kinds).setup().get();
        android.widget.Button header = (android.widget.Button) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Page header", header.getText().toString());
        com.dalvavio.smenc.Tap.on(header);
        shadowOf(word.getActivity()).receiveResult(kinds, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertArrayEquals(new Object[] { 0, 0, 0 }, EvInterface.getInterface().ILastCall("HeaderFooterTemplate"));   // the plain header, its text typed next
    }

    @Test
    public void shapePickedInTheInsertPanelStartsAtTheNextTouchInTheDocument() throws Exception {
        WordDocumentFragment word = open("shape.docx");
        pick(word, IdRes.actionbar_insert, 19);   // insert shape: the shape panel opens
        ShapeInsertPanel panel = (ShapeInsertPanel) ((DocEditFunction) word.getDocFunction()).getPanel().findChildPanel(18);
        assertEquals("Text box 1", ((android.widget.TextView) panel.getGridViewArray()[0].getChildAt(3)).getText().toString());   // each shape shows its word, not the engine's id
        com.dalvavio.smenc.Tap.row(panel.getGridViewArray()[0], 0);   // the first freeform shape
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50, 0));
        assertEquals(PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES, word.getActionMode());
        assertEquals(110, EvInterface.getInterface().ILastCall("IInsertShapeStyle")[0]);
    }

    @Test
    public void fillColourPickedInTheShapePanelOfAnInsertedShapeIsSet() throws Exception {
        com.dalvavio.smenc.Tap.on(shapePanel("fill.docx").findViewById(IdRes.color).findViewWithTag(0xFFFF0000));
        assertEquals(0xFFFF0000, (int) ShapeAPI.getInstance().getHandle());
    }

    @Test
    public void lineColourAndDashPickedInTheShapePanelReachTheShapesLine() throws Exception {
        android.view.View panel = shapePanel("line.docx");
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.lineColor).findViewWithTag(0xFF0070C0));
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.lineType1).findViewById(IdRes.button_02));   // the second dash
        ShadowLooper.shadowMainLooper().idle();
        EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) EvShapeInterfaceUtil.getShapeInfo(8).get(8);
        assertEquals(0xFF0070C0, (int) ((EV.SHAPE_LINE_COLOR) EvShapeInterfaceUtil.getShapeInfo(4).get(4)).nSolidColor.nColor);
        assertEquals(2, style.nDashType);
        assertEquals(20, style.nWidth, 0f);   // the kit's 1 pt
    }

    @Test
    public void shadowAndA3dRotationPickedInTheShapeEffectsKitAreTheShapes() throws Exception {
        android.view.View panel = shapePanel("shadow.docx");   // the effects kit opens on its shadow tab
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.shadowNone));   // the shape has none: its shadows are off until None is unticked
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.shadowOut3));
        assertEquals(ObjectAPI.ObjectShadow.OFFSET_RIGHT_TOP, ShapeAPI.getInstance().getShadow());
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.effrect_tab2));   // reflection, glow and 3-D rotation show their tabs
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.effrect_tab3));
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.effrect_tab5));
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.rotationNone));   // unticked: the presets are on
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.ddde3));
        assertEquals(ObjectAPI.Object3dRotation.ISOMETRIC_LEFT_DOWN, ShapeAPI.getInstance().get3dRotation());
        com.dalvavio.smenc.Tap.on(panel.findViewById(com.privenex.polarisoffice6.R.id.rotationNone));
        assertEquals(ObjectAPI.Object3dRotation.NONE, ShapeAPI.getInstance().get3dRotation());
    }

    @Test
    public void bringForwardPickedInTheArrangeKitReordersTheShape() throws Exception {
        com.dalvavio.smenc.Tap.on(shapePanel("order.docx").findViewById(IdRes.object_order).findViewById(IdRes.button_02));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(ObjectAPI.ObjectOrder.FRONT, new ObjectAligner().getOrder());
    }

    /** Inserts a shape, draws and selects it, and opens its panel with the edit bar's property button. */
    private android.view.View shapePanel(String name) throws Exception {
        WordDocumentFragment word = open(name);
        pick(word, IdRes.actionbar_insert, 19);
        ShapeInsertPanel insert = (ShapeInsertPanel) ((DocEditFunction) word.getDocFunction()).getPanel().findChildPanel(18);
        com.dalvavio.smenc.Tap.row(insert.getGridViewArray()[0], 0);
        EvBaseView view = word.getActivity().findViewById(IdRes.EvBaseView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })   // the shape is drawn and selected
            word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at[0] + 50, at[1] + 50, 0));
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property));
        ShadowLooper.shadowMainLooper().idle();
        return ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(2);   // the shape panel
    }

    @Test
    public void fontSizeAndThenSidewaysLineSpacingPickedInThePropertyPanelReachTheEngine() throws Exception {
        WordDocumentFragment word = open("format.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its property button
        type(word, "Hello");   // the caret in text: the text panel
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property));
        ShadowLooper.shadowMainLooper().idle();
        android.view.View panel = ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(1);
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.fontSizeButton1).findViewById(IdRes.button_05));   // 16 pt
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(16f, com.privenex.engine.api.text.TextAPI.getInstance().getTextAttribute().fontSize, 0f);
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");   // the phone is turned with the panel open
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.line_type_fix));   // Exactly, below the sideways screen's height: the panel scrolls to it
        assertEquals(com.privenex.engine.api.text.TextAPI.LINE_SPACING_TYPE.FIX.ordinal(), EvInterface.getInterface().IGetTextAttribute(8));
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.line_type_multiple));   // Multiple: the wheel steps by a quarter line
        android.view.View lines = panel.findViewById(IdRes.fontParaSpacing_linespacing);
        com.dalvavio.smenc.Tap.on(lines.findViewById(IdRes.sb_next));
        assertEquals(325, EvInterface.getInterface().IGetTextAttribute(9));   // in hundredths
        assertEquals("3.25", ((android.widget.TextView) ((com.privenex.common.widget.WheelScroll) lines.findViewById(IdRes.sb_gallery)).getView()).getText().toString());   // the wheel reads the lines the engine gets
    }

    @Test
    public void boldItalicAndAnUnderlineKindTappedInTheTextPanelReachTheEngine() throws Exception {
        WordDocumentFragment word = open("bold.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its property button
        type(word, "Hello");
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property));
        android.view.View panel = ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(1);
        android.view.View effects = panel.findViewById(IdRes.fontSizeEffect_1);
        assertEquals("Bold", effects.findViewById(IdRes.button_01).getContentDescription());   // each button shows its word
        com.dalvavio.smenc.Tap.on(effects.findViewById(IdRes.button_01));
        com.dalvavio.smenc.Tap.on(effects.findViewById(IdRes.button_02));   // italic
        assertEquals(0x400 | 0x200, com.privenex.engine.api.text.TextAPI.getInstance().getTextAttribute().fontStyle & (0x400 | 0x200 | 0x800 | 0x1000));
        com.dalvavio.smenc.Tap.on(effects.findViewById(IdRes.button_03));   // underline opens the underline kit
        android.view.View doubleLine = panel.findViewById(IdRes.fontUnderline1).findViewById(IdRes.button_02);
        assertEquals("Double", doubleLine.getContentDescription());
        com.dalvavio.smenc.Tap.on(doubleLine);
        assertEquals(com.privenex.engine.api.text.TextAPI.FontUnderlineType.DOUBLE.ordinal(), EvInterface.getInterface().IGetTextAttribute(3));   // the underline kind
        assertEquals("Superscript shape", panel.findViewById(IdRes.fontSizeEffect_3).findViewById(IdRes.button_01).getContentDescription());   // the kits' buttons show their words
        assertEquals("Next", panel.findViewById(IdRes.fontSizeSpin).findViewById(IdRes.sb_next).getContentDescription());
        android.view.View bullet = panel.findViewById(IdRes.fontParaListBullet).findViewById(IdRes.button_06);
        assertEquals("Bullet 6", bullet.getContentDescription());
        assertTrue(bullet.isEnabled());   // each of the code's six bullet kinds has its button
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.fontParaListBullet).findViewById(IdRes.button_01));   // Bullet 1
        ShadowLooper.shadowMainLooper().idle();
        assertArrayEquals(new Object[] { 0, 1 }, Arrays.copyOf(EvInterface.getInterface().ILastCall("BulletNumbering"), 2));   // bullet mode, its first kind
        assertTrue(panel.findViewById(IdRes.fontParaIndent02).isShown() && !word.getActivity().isFinishing());   // the editor runs on, the indent kit beside the list
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.increaseIndent));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(5, EvInterface.getInterface().IGetParaAttInfo_Editor().a_LeftMargineValue, 0);   // one step of the left margin
        com.dalvavio.smenc.Tap.back(word.getActivity());   // the panel closed: the keyboard's typing reaches the document again
        assertTrue(!panel.isShown());
        type(word, "!");
        assertEquals("Hello!", documentText());
    }

    /** Text marked with the popup's Select all, then Properties: the text panel shows, and Bold marks the text and shows pressed. */
    @Test
    public void boldTappedInTheTextPanelOfMarkedTextShowsPressedAndReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("marked.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its popup and property button
        type(word, "Hello");
        popup(word, 16);   // select all
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property));
        android.view.View bold = ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(1).findViewById(IdRes.fontSizeEffect_1).findViewById(IdRes.button_01);
        com.dalvavio.smenc.Tap.on(bold);   // the panel shown over the marked text
        assertTrue(bold.isSelected());
        assertEquals(0x400, com.privenex.engine.api.text.TextAPI.getInstance().getTextAttribute().fontStyle & 0x400);
        assertEquals("Hello", EvInterface.getInterface().IGetMarkString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void changeAcceptedFromTheReviewBarTurnedSidewaysAndBackReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("track.docx");
        EvInterface.getInterface().IGetTrackChangesModeInfo().bTrackEnabled = true;   // the document tracks its changes (no bar or menu entry turns tracking on)
        swipeOverTheBar(word.getActivity());   // the edit bar, whose popup shows at the caret
        popup(word, 95);   // the inline popup's review button
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");   // the phone is turned with the review panel open
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel takes the height the editor gives it sideways
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.next_btn));
        assertArrayEquals(new Object[] {0, 1}, EvInterface.getInterface().ILastCall("RevisionState"));   // on to the next change
        org.robolectric.RuntimeEnvironment.setQualifiers("+port");   // and upright again, the panel still open
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.apply_btn));
        android.view.View menu = shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(android.graphics.PixelFormat.OPAQUE, menu.getBackground() == null ? 0 : menu.getBackground().getOpacity());   // the menu's words are not drawn over the panel's text
        com.dalvavio.smenc.Tap.on(menu.findViewById(IdRes.delete_current));
        assertArrayEquals(new Object[] {1, 1}, EvInterface.getInterface().ILastCall("RevisionState"));   // accept this one, go to the next
    }

    @Test
    public void bookmarkNamedInTheBookmarkScreenIsAddedAtTheCaret() throws Exception {
        WordDocumentFragment word = open("marks.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its Insert button
        type(word, "Intro");
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_insert));
        com.dalvavio.smenc.Tap.on(shadowOf(word.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(133));   // "etc"
        com.dalvavio.smenc.Tap.row(ShadowDialog.getLatestDialog().findViewById(android.R.id.list), 3);   // Bookmark
        Intent marks = shadowOf(word.getActivity()).getNextStartedActivity();
        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class, marks).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("start");
        com.dalvavio.smenc.Tap.on(form.getChildAt(1));   // OK
        shadowOf(word.getActivity()).receiveResult(marks, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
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
        Intent chooser = shadowOf(word.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(word.getActivity().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(word.getActivity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(picture), "image/png"));   // the gallery's answer
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
    }

    /** The file button's menu: its rows, and the row picked by its label. */
    private static ListView fileMenu(WordDocumentFragment word) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return com.dalvavio.smenc.OfficeRoute.barAndFileMenu(word.getActivity());
    }

    private static void fileMenuRow(WordDocumentFragment word, int label) {
        ListView menu = fileMenu(word);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (word.getString(label).equals(((android.widget.TextView) menu.getChildAt(i)).getText().toString())) { com.dalvavio.smenc.Tap.on(menu.getChildAt(i)); break; }
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void fileMenuOfADocumentFromTheContainerPrintsExportsSavesAsShowsPropertiesAndSendsTheEditedDocument() throws Exception {
        app.fileutil.StoragePaths.Folders.rootPath = org.robolectric.RuntimeEnvironment.getApplication().getDir("polaris", 0) + "/";   // fixed once a process: this test's folder
        WordDocumentFragment word = open("menu.docx");
        fileMenuRow(word, com.privenex.polarisoffice6.StringIds.dm_print);
        // the platform's PrintManager.print is reached; the test host has no print feature and says so
        assertEquals(1, ShadowLog.getLogsForTag("PrintManager").size());
        fileMenuRow(word, com.privenex.polarisoffice6.StringIds.dm_save_as);
        assertEquals(com.dalvavio.smenc.ui.ImportFileActivity.class.getName(), shadowOf(word.getActivity()).getNextStartedActivity().getComponent().getClassName());   // the container's save-as screen
        fileMenuRow(word, com.privenex.polarisoffice6.StringIds.dm_actionbar_export);
        assertEquals(com.privenex.polarisoffice6.common.ExportActivity.class.getName(), shadowOf(word.getActivity()).getNextStartedActivity().getComponent().getClassName());
        fileMenuRow(word, com.privenex.polarisoffice6.StringIds.cm_information);
        Intent info = shadowOf(word.getActivity()).getNextStartedActivity();
        android.app.Activity properties = Robolectric.buildActivity(com.privenex.component.FileInfoEditActivity.class, info).setup().get();
        ViewGroup type = properties.findViewById(IdRes.dv_info_type);   // its rows say what they show
        assertEquals("Type DOCX document", ((android.widget.TextView) type.getChildAt(0)).getText() + " " + ((android.widget.TextView) type.getChildAt(1)).getText());
        swipeOverTheBar(word.getActivity());
        ((EvBaseView) word.getActivity().findViewById(IdRes.EvBaseView)).onCreateInputConnection(new EditorInfo()).commitText("Typed", 1);
        fileMenuRow(word, com.privenex.polarisoffice6.StringIds.cm_btn_send);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();   // the document is offered as it is (picked) and as PDF
        ListView kinds = share.getListView();
        assertEquals("Send file: New file.docx, New file.pdf", shadowOf(share).getTitle() + ": " + ((android.widget.TextView) kinds.getChildAt(0)).getText() + ", " + ((android.widget.TextView) kinds.getChildAt(1)).getText());
        com.dalvavio.smenc.Tap.on(share.getButton(AlertDialog.BUTTON_POSITIVE));   // the share dialog's OK
        assertEquals("docx PK\u0003\u0004Typed", sent(word));   // the edited copy, read through the URI the apps that send get
        fileMenuRow(word, com.privenex.polarisoffice6.StringIds.cm_btn_send);
        share = (AlertDialog) ShadowDialog.getLatestDialog();
        com.dalvavio.smenc.Tap.row(share.getListView(), 1);   // as PDF
        com.dalvavio.smenc.Tap.on(share.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("pdf PK\u0003\u0004Typed", sent(word));
    }

    /** The send chooser started after the share's save (which also opens the container's save-edited screen): its document's extension and bytes, read as an app that sends reads them. */
    private static String sent(WordDocumentFragment word) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent chooser;
        while (!Intent.ACTION_CHOOSER.equals((chooser = shadowOf(word.getActivity()).getNextStartedActivity()).getAction())) ;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = word.getActivity().getContentResolver().openInputStream(uri)) {
            return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(send.getType()) + " " + new String(in.readAllBytes());
        }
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
        shadowOf(word.getActivity()).receiveResult(chooser, Activity.RESULT_OK, null);   // the camera's answer
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void penOfTheEditBarDrawsWithTheLastPickedColourAndWidth() throws Exception {
        WordDocumentFragment word = open("pen.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its pen
        word.getActivity().getSharedPreferences("PENMODE", 0).edit().putInt("pencle_type", 0xFFFF0000).apply();   // picked before
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_draw2));
        ShadowLooper.shadowMainLooper().idle();
        assertArrayEquals(new Object[] {2, true}, EvInterface.getInterface().ILastCall("PenMode"));   // pen drawing
        assertEquals(0xFFFF0000, EvInterface.getInterface().ILastCall("PenColor")[0]);
        assertEquals(36, EvInterface.getInterface().ILastCall("PenSize")[0]);   // width 5 in engine units
        ViewGroup tools = word.getActivity().findViewById(IdRes.toolbar_group);   // the pen's tools, a row under the bar
        for (int i = 0; i < tools.getChildCount(); i++) {
            android.widget.TextView tool = (android.widget.TextView) tools.getChildAt(i);
            int width = tool.getWidth();
            tool.measure(0, 0);   // unbounded: the width its word takes
            assertTrue(tool.getText() + " is cut", tool.isShown() && tool.getMeasuredWidth() <= width);
        }
        com.dalvavio.smenc.OfficeRoute.closeFileMenu(com.dalvavio.smenc.OfficeRoute.barAndFileMenu(word.getActivity()));   // the bar's buttons stay uncovered
    }

    /** The pen tool tapped again, as its options open on a phone: they show under the bar and the pen draws on. */
    @Test
    public void penTappedAgainOpensItsOptions() throws Exception {
        WordDocumentFragment word = open("penoptions.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, with its pen
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_draw2));
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.toolbar_pen));
        assertTrue(word.getActivity().findViewById(IdRes.freedraw_pendraw_option).isShown());
        assertTrue(!word.getActivity().isFinishing());
    }

    @Test
    public void linkAtTheCaretIsEditedFromTheInlinePopup() throws Exception {
        WordDocumentFragment word = open("edit-link.docx");
        pick(word, IdRes.actionbar_insert, 133);   // a link inserted at the caret: the Insert menu's "etc", Hyperlink
        com.dalvavio.smenc.Tap.row(ShadowDialog.getLatestDialog().findViewById(android.R.id.list), 2);
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("https://example.org/");
        com.dalvavio.smenc.Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.shadowMainLooper().idle();
        popup(word, 24);
        ViewGroup fields = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("https://example.org/", ((EditText) fields.getChildAt(1)).getText().toString());
    }

    /** Touches the document, then the property button; returns the panel of the type. */
    private static android.view.View touchAndOpenPanel(WordDocumentFragment word, int type) {
        int[] at = new int[2];
        word.getActivity().findViewById(IdRes.EvBaseView).getLocationInWindow(at);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at[0] + 50, at[1] + 50, 0));
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(word.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property));
        ShadowLooper.shadowMainLooper().idle();
        return ((DocEditFunction) word.getDocFunction()).getPanel().findPanel(type);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void borderPickedInTheTablePanelOfAnInsertedTableUprightAndSidewaysReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("table.docx");
        pick(word, IdRes.actionbar_insert, 18);
        Intent size = shadowOf(word.getActivity()).getNextStartedActivity();
        ActivityController<InsertTableActivity> table = Robolectric.buildActivity(InsertTableActivity.class, size).setup();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) table.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Rows", ((android.widget.TextView) rows.getChildAt(0)).getText().toString());   // each wheel says what it counts
        ((android.widget.NumberPicker) rows.getChildAt(1)).setValue(3);   // three rows picked, then the phone turned
        org.robolectric.RuntimeEnvironment.setQualifiers("w891dp-h411dp-land");
        table.configurationChange().visible();
        InsertTableActivity screen = table.get();
        com.dalvavio.smenc.Tap.on(((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2));   // 3 by 2
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("id_inserttable_row", 0));
        org.robolectric.RuntimeEnvironment.setQualifiers("w411dp-h891dp-port");
        controller.configurationChange();
        shadowOf(word.getActivity()).receiveResult(size, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        android.view.View panel = touchAndOpenPanel(word, 12);   // a touch on the new table selects its cell: the table panel
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.fontColorSelection).findViewWithTag(0xFFFF0000));   // a red fill and a blue line: their recent colours' rows show
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.tableLine).findViewWithTag(0xFF0070C0));
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.lineType1).findViewById(IdRes.button_03));   // the third line style of a Word table
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.table_border01).findViewById(IdRes.button_01));   // all borders
        ShadowLooper.shadowMainLooper().idle();
        assertArrayEquals(new Object[] { 5632, 63, 3 }, Arrays.copyOf(EvInterface.getInterface().ILastCall("TableProperty"), 3));
        org.robolectric.RuntimeEnvironment.setQualifiers("w891dp-h411dp-land");   // turned with the panel open: its border buttons scroll into sight
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.table_border01).findViewById(IdRes.button_02));   // outside borders
        ShadowLooper.shadowMainLooper().idle();
        assertArrayEquals(new Object[] { 5632, 15 }, Arrays.copyOf(EvInterface.getInterface().ILastCall("TableProperty"), 2));
    }

    @Test
    public void chartTypePickedInTheChartPanelOfATouchedChartReachesTheEngine() throws Exception {
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(file)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("word/charts/chart1.xml"));   // the document holds a chart
        }
        WordDocumentFragment word = open("chart.docx", file.toByteArray());
        swipeOverTheBar(word.getActivity());   // the edit bar, with its property button
        android.view.View panel = touchAndOpenPanel(word, 8);   // a touch selects the chart: the chart panel
        java.util.ArrayList<android.view.View> rowCol = new java.util.ArrayList<>();
        panel.findViewsWithText(rowCol, word.getString(com.privenex.polarisoffice6.StringIds.dm_chart_change_rowcol), android.view.View.FIND_VIEWS_WITH_TEXT);
        com.dalvavio.smenc.Tap.on(rowCol.get(0));   // the row/column switch, found by its word
        assertEquals(Boolean.TRUE, EvInterface.getInterface().ILastCall("IChartRowColChange")[0]);
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.ico_insert_chart_03));
        com.privenex.document.ChartTypeRegistry.ChartTypeEntry picked = com.privenex.document.ChartTypeRegistry.getInstance().getEntryAt(2);
        EV.CHART_DATA chart = EvInterface.getInterface().IGetChartInfo(true);
        assertArrayEquals(new int[] { picked.chartType, picked.subType }, new int[] { chart.nMainType, chart.nSubType });
        com.dalvavio.smenc.Tap.on(panel.findViewById(IdRes.ico_insert_chart_33));   // a stock chart of a kind Word documents refuse
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(word.getString(com.privenex.polarisoffice6.StringIds.string_toast_error_mhle_stock_chart), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(picked.chartType, EvInterface.getInterface().IGetChartInfo(true).nMainType);
    }

    @Test
    public void endHandleOfMarkedTextDraggedMovesTheMarksEndInTheEngine() throws Exception {
        WordDocumentFragment word = open("handle.docx");
        swipeOverTheBar(word.getActivity());   // the edit bar, whose popup shows at the caret
        type(word, "Hello there");
        popup(word, 16);   // select all: the engine reports the mark, its end handle at (110, 20)
        int[] at = new int[2];
        word.getActivity().findViewById(IdRes.EvBaseView).getLocationInWindow(at);
        word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 110, at[1] + 20, 0));
        Thread.sleep(200);   // a slow drag: a quick one from a handle pans the page instead
        for (int action : new int[] { MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
            word.getView().dispatchTouchEvent(MotionEvent.obtain(0, 200, action, at[0] + 50, at[1] + 20, 0));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("Hello", EvInterface.getInterface().IGetMarkString());
    }
}
