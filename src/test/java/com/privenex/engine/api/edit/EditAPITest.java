/*
 * Opens a small file through the engine singleton and then checks two things through the edit API.
 * Inserting text flips the engine's modified flag. Page moves change the engine's current page
 * only within range. The engine is opened before the edit API is used and closed at the end.
 */
package com.privenex.engine.api.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The edit API drives the engine: edits mark the document modified, page moves stay in range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditAPITest {

    @Test
    public void editsAndPageMovesReachTheEngine() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        // The file only has to exist and begin like a zip archive, as .docx files do.
        try (FileOutputStream out = new FileOutputStream(doc)) { out.write("PK".getBytes()); }
        EvInterface engine = EvInterface.getInterface();
        // Both work folders are the file's own directory.
        engine.IOpen(doc.getPath(), 800, 600, 0, 160, 1, doc.getParent(), doc.getParent());

        EditAPI edit = EditAPI.getInstance();
        // A freshly opened document starts unmodified, so the later true can only come from the
        // insert.
        assertFalse(edit.isModified());
        edit.insertText("hello", 0);
        assertTrue(edit.isModified());

        edit.movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
        assertEquals(1, engine.IGetConfig().nCurPage);
        // Page 5 lies outside this document, so the current page stays at 1.
        edit.movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, 5);
        assertEquals(1, engine.IGetConfig().nCurPage);
        engine.IClose();
    }
}
