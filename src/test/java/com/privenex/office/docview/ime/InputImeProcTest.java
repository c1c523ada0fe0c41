package com.privenex.office.docview.ime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.document.word.WordActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** Typing through the IME of a document opened in the Word editor the way the container opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputImeProcTest {

    private EvBaseView open(String name) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        WordActivity activity = Robolectric.buildActivity(WordActivity.class, started).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        return activity.findViewById(IdRes.EvBaseView);
    }

    @Before
    @After
    public void noUnsavedDocument() {
        EvInterface.getInterface().ISetForceDocumentModified(false);
    }

    @Test
    public void committedTextReachesTheDocumentOnlyWhileInputIsEnabled() throws Exception {
        EvBaseView view = open("ime.docx");
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        view.setInputEnabled(false);
        ic.commitText("Hi", 1);
        assertFalse(EvInterface.getInterface().IDocumentModified_Editor());
        view.setInputEnabled(true);
        ic.commitText("Hi", 1);
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
    }
}
