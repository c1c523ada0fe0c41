/*
 * Checks the DisplayUtil conversions under the xhdpi qualifier, where one dp is two pixels.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The unit conversions the office screens rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class DisplayUtilTest {

    @Test
    public void convertsUnits() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(20, DisplayUtil.dpToPx(app, 10f));
        // 1.33 dp is 2.66 px and is expected as 3, so dpToPx rounds to the nearest pixel rather
        // than truncating.
        assertEquals(3, DisplayUtil.dpToPx(app, 1.33f));
        // One inch is 1440 twips, and 2.54 cm is one inch, so both calls give 1440.
        assertEquals(1440, DisplayUtil.inchToTwips(1f));
        assertEquals(1440, DisplayUtil.cmToTwips(2.54f));
        // The expected value drops the alpha and swaps the first and last colour bytes of the
        // input.
        assertEquals(0x00332211, DisplayUtil.toColorValue(0xFF112233));
    }
}
