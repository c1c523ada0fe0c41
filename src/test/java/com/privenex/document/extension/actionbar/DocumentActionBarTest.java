package com.privenex.document.extension.actionbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;

import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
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
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The bars of the read-only viewer and of the PDF editor, on files opened through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentActionBarTest {

    /** Opens the file through the launcher in the screen it names; the bar, slid out after the open, is brought back. */
    private static <T extends Activity> T open(String name, String content, Class<T> screen) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        ShadowLooper.shadowMainLooper().idle();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void readOnlyViewerOffersNoUndoAndNoPageMoveOnAOnePageDocument() throws Exception {
        RtfActivity viewer = open("one.rtf", "{\\rtf1 a}", RtfActivity.class);
        assertEquals(View.GONE, viewer.findViewById(IdRes.veiw_actionbar_undoredolayout).getVisibility());
        viewer.findViewById(IdRes.actionbar_menu).performClick();
        ShadowLooper.shadowMainLooper().idle();
        View menu = shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(menu.findViewById(297).isEnabled());   // page move: the document has one page
        assertTrue(menu.findViewById(121).isEnabled());    // view settings
    }

    @Test
    public void freeLinePickedInThePdfDrawBarReachesTheEngine() throws Exception {
        PdfActivity pdf = open("notes.pdf", "%PDF-1.4\n%%EOF\n", PdfActivity.class);
        pdf.findViewById(IdRes.actionbar_draw1).performClick();   // the floating draw bar
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pdf.findViewById(IdRes.toolbar_freedraw_FreeLine).performClick();
        assertArrayEquals(new Object[] {1, true}, EvInterface.getInterface().ILastCall("PenMode"));   // free line
    }
}
