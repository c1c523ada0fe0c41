/*
 * Checks DocTypeHelper.getDocTypeForFileName on bare names and full paths. Known extensions give
 * their type number, and anything else gives 0.
 */
package app.externalapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** File names map to the office document types by extension, in any case. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocTypeHelperTest {

    @Test
    public void mapsExtensionsToDocumentTypes() {
        DocTypeHelper helper = DocTypeHelper.getInstance();
        assertEquals(1, helper.getDocTypeForFileName("letter.doc"));
        // A full path with an upper-case extension still maps to 2.
        assertEquals(2, helper.getDocTypeForFileName("/sdcard/Letter.DOCX"));
        // Only the part after the last dot counts, so sheet.v2.xlsx is read as xlsx.
        assertEquals(4, helper.getDocTypeForFileName("sheet.v2.xlsx"));
        assertEquals(15, helper.getDocTypeForFileName("scan.pdf"));
        assertEquals(19, helper.getDocTypeForFileName("notes.text"));
        assertEquals(0, helper.getDocTypeForFileName("image.png"));
        // A name with no dot at all gives 0, the same as an unknown extension.
        assertEquals(0, helper.getDocTypeForFileName("README"));
    }
}
