package com.privenex.polarisoffice6.common.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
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

/** The inline popup over a text selection of a Word document opened through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordInlineContextPopupTest {

    private InlineContextPopup popupOf(String name, boolean readOnly) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        WordActivity activity = Robolectric.buildActivity(WordActivity.class, started).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        WordDocumentFragment word = (WordDocumentFragment) activity.getDocumentFragment();
        word.getDocInfo().setReadOnlyMode(readOnly);
        InlineContextPopup popup = word.createEngineTask();
        popup.showPopup();
        return popup;
    }

    @Test
    public void deleteOnSelectionEditsTheDocument() throws Exception {
        InlineContextPopup popup = popupOf("notes.docx", false);
        assertArrayEquals(new int[] { 1, 2, 3 }, Arrays.copyOf(popup.buttonIds, popup.buttonCount));
        popup.onButtonClick(3);
        assertTrue(EditAPI.getInstance().isModified());
    }

    @Test
    public void readOnlyDocumentOffersOnlyCopy() throws Exception {
        InlineContextPopup popup = popupOf("locked.docx", true);
        assertArrayEquals(new int[] { 1 }, Arrays.copyOf(popup.buttonIds, popup.buttonCount));
    }
}
