package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.trace.TraceAPI;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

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
        assertEquals(1, EvInterface.getInterface().IGetDocType());
    }

    @Test
    public void reviewModeChosenInTheSettingsReachesTheEngine() throws Exception {
        WordDocumentFragment word = open("review.docx");
        word.onAction(322);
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
        word.onAction(9);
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
    public void readAloudTurnsTheEditorToSpeechWhenASpeechEngineIsInstalled() throws Exception {
        WordDocumentFragment word = open("speech.docx");
        word.onAction(7);
        assertEquals(PhBaseDefine.PhActionMode.NORMAL, word.getActionMode());
        ComponentName engine = new ComponentName("org.example.tts", "org.example.tts.Speech");
        ShadowPackageManager packages = shadowOf(word.getActivity().getPackageManager());
        packages.addServiceIfNotPresent(engine);
        packages.addIntentFilterForService(engine, new IntentFilter("android.intent.action.TTS_SERVICE"));
        word.onAction(7);
        assertEquals(PhBaseDefine.PhActionMode.TTS, word.getActionMode());
    }
}
