package com.privenex.polarisoffice6.common.view;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.OfficeLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The inline popup of a Word document opened the way the container opens it: copy and select all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordInlineContextPopupTest {

    @Test
    public void popupOverOpenDocumentOffersCopyAndSelectAll() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.docx");
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        WordActivity activity = Robolectric.buildActivity(WordActivity.class, started).setup().get();
        ShadowLooper.shadowMainLooper().idle();

        InlineContextPopup popup = activity.getDocumentFragment().createEngineTask();
        popup.showPopup();
        assertArrayEquals(new int[] { 1, 16 }, Arrays.copyOf(popup.buttonIds, popup.buttonCount));
    }
}
