package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The text viewer, opened with the view intent the app's file viewer sends for a text file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextEditorBaseActivityTest {

    @Test
    public void showsUtf8Text() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("Grüße aus Köln\n".getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        TextEditorBaseActivity activity = Robolectric.buildActivity(TextEditorBaseActivity.class, intent).setup().get();
        ShadowLooper.shadowMainLooper().idle();

        assertEquals("Grüße aus Köln\n", ((TextView) activity.findViewById(ViewIds.textFileContentViewer)).getText().toString());
    }

    private TextEditorBaseActivity open(byte[] bytes) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "other.txt");
        java.nio.file.Files.write(file.toPath(), bytes);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        TextEditorBaseActivity activity = Robolectric.buildActivity(TextEditorBaseActivity.class, intent).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        return activity;
    }

    @Test
    public void utf16TextIsDetected() throws Exception {
        String text = "Schöne Grüße aus Köln";
        TextEditorBaseActivity activity = open(("\uFEFF" + text).getBytes(StandardCharsets.UTF_16LE));
        assertTrue(((TextView) activity.findViewById(ViewIds.textFileContentViewer)).getText().toString().endsWith(text));
    }

    @Test
    public void bigFileIsCutAtSizeLimit() throws Exception {
        byte[] big = new byte[1100000];
        java.util.Arrays.fill(big, (byte) 'a');
        TextEditorBaseActivity activity = open(big);
        String shown = ((TextView) activity.findViewById(ViewIds.textFileContentViewer)).getText().toString();
        assertTrue(shown.endsWith("...") && shown.length() < 1010000);
        assertEquals(activity.getString(StringIds.text_file_too_big_viewer), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
