package com.privenex.document.hwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The HWP editor, opened on a .hwp the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class HwpActivityTest {

    private ActivityController<HwpActivity> controller;

    /** The editor is closed after each test, so the next open finds no document left open. */
    @After
    public void close() {
        controller.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings a test gave
    }

    private HwpWordFragment open(String name) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(HwpActivity.class, started).setup();
        HwpActivity activity = controller.get();
        // the platform brings the document surface up; the engine opens the file on it
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        ShadowLooper.shadowMainLooper().idle();
        return (HwpWordFragment) activity.getDocumentFragment();
    }

    @Test
    public void documentOpensInTheEngine() throws Exception {
        assertEquals(SecHwpEditFragment.class, open("note.hwp").getClass());
        assertEquals(2, EvInterface.getInterface().IGetDocType());
    }

    /** A tapped .hwp gets no office screen in the container (MimeUtils has no HWP type): opened through the launcher. */
    @Test
    public void swipeOverTheBarBringsTheEditBarAndTypingReachesTheDocument() throws Exception {
        HwpWordFragment hwp = open("swipe.hwp");
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(hwp.getActivity());
        assertEquals(1, ((android.widget.ViewAnimator) hwp.getActivity().findViewById(IdRes.actionbar_switcher)).getDisplayedChild());
        assertTrue(hwp.getActivity().findViewById(IdRes.actionbar_insert).isShown());
        ((EvBaseView) hwp.getActivity().findViewById(IdRes.EvBaseView)).onCreateInputConnection(new EditorInfo()).commitText("Typed", 1);
        EvInterface.getInterface().ISelectAll();
        assertEquals("Typed", EvInterface.getInterface().IGetMarkString());
    }

    /** The view and edit bars, upright and sideways: every button seen and reached, File opens the file menu. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarsIsReachedAndFileOpensTheFileMenu() throws Exception {
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(open("bars.hwp").getActivity(), true);
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarsIsReachedAndFileOpensTheFileMenuSideways() throws Exception {
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(open("bars-sideways.hwp").getActivity(), true);
    }

    /** The bar's Properties opens the text panel over the document: the bar's buttons stay uncovered and File still opens the file menu. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void propertiesOpensTheTextPanelUnderTheBar() throws Exception {
        HwpWordFragment hwp = open("panel.hwp");
        com.dalvavio.smenc.Tap.back(hwp.getActivity());   // the bar, slid out after the open, comes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(hwp.getActivity().findViewById(IdRes.actionbar_view_root).findViewById(IdRes.actionbar_property));
        ShadowLooper.shadowMainLooper().idle();
        com.privenex.polarisoffice6.panel.ContentPanel panel = ((com.privenex.document.command.DocEditFunction) hwp.getDocFunction()).getPanel();
        assertTrue(panel.findPanel(panel.getCurrentType()).isShown());
        com.dalvavio.smenc.OfficeRoute.closeFileMenu(com.dalvavio.smenc.OfficeRoute.barAndFileMenu(hwp.getActivity()));
    }

    @Test
    public void tablePickedInTheEditBarsInsertMenuAsksForTheTableSize() throws Exception {
        HwpWordFragment hwp = open("insert.hwp");
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(hwp.getActivity());   // the edit bar, with its Insert button
        com.dalvavio.smenc.Tap.on(hwp.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_insert));
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(hwp.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(18));
        assertEquals(com.privenex.document.function.insert.InsertTableActivity.class.getName(), shadowOf(hwp.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findBarMarksTheTypedWord() throws Exception {
        HwpWordFragment hwp = open("find.hwp");
        EvBaseView view = hwp.getActivity().findViewById(IdRes.EvBaseView);
        view.onCreateInputConnection(new EditorInfo()).commitText("minutes of the meeting", 1);
        com.dalvavio.smenc.Tap.back(hwp.getActivity());   // the bar, slid out after the open, comes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(hwp.getActivity().findViewById(IdRes.actionbar_view_root).findViewById(IdRes.actionbar_menu));   // the menu's find and replace
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(hwp.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(4));
        ((EditText) hwp.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("the");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search runs after the typing pause
        assertEquals("the", EvInterface.getInterface().IGetMarkString());
    }

    @Test
    public void readAloudSpeaksTheMarkedTextWhenASpeechEngineIsInstalled() throws Exception {
        com.privenex.sdk.SdkSettingsHolder.getInstance().getConfig().userConfig.optionZ = true;   // a host that offers read aloud (the container leaves it off)
        HwpWordFragment hwp = open("speech.hwp");
        EvBaseView view = hwp.getActivity().findViewById(IdRes.EvBaseView);
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(hwp.getActivity());   // the edit bar, whose popup shows at the caret
        view.onCreateInputConnection(new EditorInfo()).commitText("Agenda. Minutes.", 1);
        com.privenex.document.word.WordActivityTest.popup(hwp, 16);   // a tap on the caret, then select all
        ComponentName engine = new ComponentName("org.example.tts", "org.example.tts.Speech");
        shadowOf(hwp.getActivity().getPackageManager()).addServiceIfNotPresent(engine);
        shadowOf(hwp.getActivity().getPackageManager()).addIntentFilterForService(engine, new IntentFilter("android.intent.action.TTS_SERVICE"));
        com.dalvavio.smenc.Tap.back(hwp.getActivity());   // the popup, shown again over the marked part, closes
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(hwp.getActivity().findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_menu));   // the bar stays shown
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(hwp.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(7));   // read aloud
        assertEquals(PhBaseDefine.PhActionMode.TTS, hwp.getActionMode());
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the platform binds the speech engine
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Agenda.", "Minutes."), shadowOf(speech).getSpokenTextList());
        com.dalvavio.smenc.Tap.back(hwp.getActivity());   // back ends the reading
        assertEquals(PhBaseDefine.PhActionMode.NORMAL, hwp.getActionMode());
    }
}
