package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;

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
}
