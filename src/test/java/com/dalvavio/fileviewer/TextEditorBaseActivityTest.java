package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.TextEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;

/** The text viewer, opened by a tap on a text file in the container's file list. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorBaseActivityTest {

    @Test
    public void showsUtf8Text() throws Exception {
        TextEditorActivity activity = open("note.txt", "Grüße aus Köln\n".getBytes(StandardCharsets.UTF_8));

        assertEquals("Grüße aus Köln\n", ((TextView) activity.findViewById(ViewIds.textFileContentViewer)).getText().toString());
    }

    /** name (holding bytes) tapped in the file list, the viewer started from the app's intent; each test's own name, as the
     *  cached entry of a file whose viewer an earlier test left open stays viewing. */
    private TextEditorActivity open(String name, byte[] bytes) throws Exception {
        android.content.Intent view = HomeListSteps.tapFile(name, bytes);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TextEditorActivity activity = Robolectric.buildActivity(TextEditorActivity.class, view).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        return activity;
    }

    @Test
    public void utf16TextIsDetected() throws Exception {
        String text = "Schöne Grüße aus Köln";
        TextEditorActivity activity = open("utf16.txt", ("\uFEFF" + text).getBytes(StandardCharsets.UTF_16LE));
        assertTrue(((TextView) activity.findViewById(ViewIds.textFileContentViewer)).getText().toString().endsWith(text));
    }

    /** Edit tapped and nothing typed: Back closes the editor without the unsaved-changes warning. */
    @Test
    public void backAfterEditWithoutTypingCloses() throws Exception {
        TextEditorActivity activity = open("untouched.txt", "Nichts geändert\n".getBytes(StandardCharsets.UTF_8));
        com.dalvavio.smenc.Tap.menu(activity, ViewIds.menu_text_editor_edit);
        assertTrue(activity.findViewById(ViewIds.textFileContentEditor).isShown());
        com.dalvavio.smenc.Tap.back(activity);
        assertTrue(activity.isFinishing());
    }

    /** The tapped file gone before the viewer reads it: the error shows and the spinner goes. */
    @Test
    public void readFailureHidesSpinner() throws Exception {
        android.content.Intent view = HomeListSteps.tapFile("gone.txt", "weg\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(new java.io.File(view.getData().getPath()).delete());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TextEditorActivity activity = Robolectric.buildActivity(TextEditorActivity.class, view).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(activity.findViewById(ViewIds.errorMsg).isShown());
        assertEquals(android.view.View.GONE, activity.findViewById(ViewIds.textviewer_loadingPanel).getVisibility());
    }

    @Test
    public void bigFileIsCutAtSizeLimit() throws Exception {
        byte[] big = new byte[1100000];
        java.util.Arrays.fill(big, (byte) 'a');
        TextEditorActivity activity = open("big.txt", big);
        String shown = ((TextView) activity.findViewById(ViewIds.textFileContentViewer)).getText().toString();
        assertTrue(shown.endsWith("...") && shown.length() < 1010000);
        assertEquals(activity.getString(StringIds.text_file_too_big_viewer), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
