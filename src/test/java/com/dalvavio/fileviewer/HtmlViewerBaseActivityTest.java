package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The HTML viewer, opened with the intent the app's file viewer sends for an HTML file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlViewerBaseActivityTest {

    @Test
    public void loadsHtmlFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("<html><body><p>Hallo</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewerBaseActivity.class)
                .setDataAndType(Uri.fromFile(file), "text/html").putExtra("clipboardAllowed", true);
        HtmlViewerBaseActivity activity = Robolectric.buildActivity(HtmlViewerBaseActivity.class, intent).setup().get();

        WebView view = activity.findViewById(ViewIds.htmlFileContentEditor);
        assertEquals("file://" + file.getPath(), shadowOf(view).getLastLoadedUrl());
        assertEquals(true, view.getSettings().getJavaScriptEnabled());
        assertEquals("page.html", activity.getSupportActionBar().getTitle().toString());
    }
}
