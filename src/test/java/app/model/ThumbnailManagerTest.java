/*
 * Runs ThumbnailManager against the Robolectric application's files folder. Each test writes a
 * one-byte document and saves a thumbnail for it with image bytes, three texts and two numbers.
 * The first test reads it back by file and then checks isModified by moving the file's
 * modification time. The second reads the same stored texts through getThumbnailInfoByPath.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privenex.porting.PLFile;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Document thumbnails are stored in and read from the thumbnail database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailManagerTest {

    @Test
    public void storesThumbnailAndSeesLaterChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file name holds a space and double quotes, and the lookups below must still match
        // it.
        File doc = new File(app.getFilesDir(), "report \"q1\".docx");
        try (FileOutputStream out = new FileOutputStream(doc)) { out.write(1); }
        ThumbnailManager manager = ThumbnailManager.getInstance(app);
        PLFile file = new PLFile(doc.getPath());
        // Nothing has been saved yet, so the lookup must return null rather than an empty holder.
        assertNull(manager.getThumbnailInfo(app, file));

        manager.saveThumbnail(doc.getPath(), new byte[] { 1, 2, 3 }, "Quarter", "Ann", "Bob", 3, 120);
        TextHolder info = manager.getThumbnailInfo(app, file);
        assertEquals("Quarter", info.firstText);
        assertEquals("Ann", info.secondText);
        assertEquals("Bob", info.thirdText);
        // Right after saving, the stored record matches the file, so the file is not reported as
        // modified.
        assertFalse(manager.isModified(doc.getPath()));

        // Pushing the modification time 60 seconds ahead must make isModified true. The
        // setLastModified assertion guards that the step really changed the time.
        assertTrue(doc.setLastModified(doc.lastModified() + 60_000));
        assertTrue(manager.isModified(doc.getPath()));
        // A path with no stored thumbnail reports not modified.
        assertFalse(manager.isModified(new File(app.getFilesDir(), "other.docx").getPath()));
    }

    /** A document's properties looked up by its path (as for a cloud file) find the stored thumbnail texts. */
    @Test
    public void thumbnailInfoIsFoundByPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), "plan.docx");
        try (FileOutputStream out = new FileOutputStream(doc)) { out.write(1); }
        ThumbnailManager manager = ThumbnailManager.getInstance(app);
        manager.saveThumbnail(doc.getPath(), new byte[] { 1, 2, 3 }, "Plan", "Ann", "Bob", 2, 40);
        // The arguments 3 and "acc1" are passed as given, and the lookup is still expected to find
        // the thumbnail saved under the path.
        TextHolder info = manager.getThumbnailInfoByPath(app, doc.getPath(), 3, "acc1");
        assertEquals("Plan", info.firstText);
        assertEquals("Ann", info.secondText);
    }
}
