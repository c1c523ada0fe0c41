package com.privenex.document.text.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The text editor, opened on a .txt the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextActivityTest {

    private final byte[] utf16 = "hi".getBytes(StandardCharsets.UTF_16LE);

    private TextEditorFragment open(File file) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Files.write(file.toPath(), utf16);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        return activity.editorFragment;
    }

    @Test
    public void detectedEncodingIsKeptOnSave() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        TextEditorFragment text = open(new File(dir, "note.txt"));
        assertEquals("UTF-16LE", text.getEncoding());
        File copy = new File(dir, "copy.txt");
        text.reloadFile(copy.getPath());
        assertArrayEquals(utf16, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void documentOpenedWithoutEditingIsNotSavedOver() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "locked.txt");
        TextEditorFragment text = open(file);
        text.editor.append("!");
        assertFalse(text.save());
        assertArrayEquals(utf16, Files.readAllBytes(file.toPath()));
    }
}
