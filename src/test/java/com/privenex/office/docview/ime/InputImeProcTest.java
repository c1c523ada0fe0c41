package com.privenex.office.docview.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.document.word.WordActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** Typing through the IME of a document opened in the Word editor the way the container opens it: a document tapped in its file list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class InputImeProcTest {

    /** The document tapped in the container's file list, followed into the Word editor. */
    private WordActivity open(String name) throws Exception {
        return com.dalvavio.smenc.OfficeRoute.open(WordActivity.class, name, new byte[] { 'P', 'K', 3, 4 }).get();
    }

    @Before
    @After
    public void noUnsavedDocument() {
        EvInterface.getInterface().ISetForceDocumentModified(false);
    }

    @Test
    public void committedTextReachesTheDocumentOnlyWhileInputIsEnabled() throws Exception {
        WordActivity word = open("ime.docx");
        EvBaseView view = word.findViewById(IdRes.EvBaseView);
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(word);   // the edit bar, with its property button
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        ic.commitText("Hi", 1);
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
        com.dalvavio.smenc.Tap.on(word.findViewById(IdRes.actionbar_edit_root).findViewById(IdRes.actionbar_property));   // the text panel opens: input is off under it
        ShadowLooper.shadowMainLooper().idle();
        ic.commitText("!", 1);
        EvInterface.getInterface().ISelectAll();
        assertEquals("Hi", EvInterface.getInterface().IGetMarkString());
    }
}
