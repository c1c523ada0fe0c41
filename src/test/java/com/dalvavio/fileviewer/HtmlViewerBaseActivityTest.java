/*
 * Starts HtmlViewerActivity through Robolectric with the intent that HomeListSteps.tapFile builds
 * for an HTML file. It then checks the URL the WebView loaded, its JavaScript setting and the
 * action bar title.
 */
package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.HtmlViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The HTML viewer, opened by a tap on an HTML file in the container's file list. */
@RunWith(RobolectricTestRunner.class)
public class HtmlViewerBaseActivityTest {

    @Test
    public void loadsHtmlFile() throws Exception {
        // tapFile takes a file name and its bytes. The expected URL below places the file at
        // Docs/page.html under external storage.
        Intent view = HomeListSteps.tapFile("page.html", "<html><body><p>Hallo</p></body></html>".getBytes(StandardCharsets.UTF_8));
        HtmlViewerActivity activity = Robolectric.buildActivity(HtmlViewerActivity.class, view).setup().get();

        WebView page = activity.findViewById(ViewIds.htmlFileContentEditor);
        assertEquals("file://" + new File(Environment.getExternalStorageDirectory(), "Docs/page.html").getPath(), shadowOf(page).getLastLoadedUrl());
        assertEquals(true, page.getSettings().getJavaScriptEnabled());
        // The action bar title is the bare file name, not the full path.
        assertEquals("page.html", activity.getSupportActionBar().getTitle().toString());
    }
}
