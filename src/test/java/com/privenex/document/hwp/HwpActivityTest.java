package com.privenex.document.hwp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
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

/** The HWP editor, opened on a .hwp the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwpActivityTest {

    @Test
    public void documentOpensInTheEngine() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.hwp");
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        HwpActivity activity = Robolectric.buildActivity(HwpActivity.class, started).setup().get();
        // the platform brings the document surface up; the engine opens the file on it
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(SecHwpEditFragment.class, activity.getDocumentFragment().getClass());
        assertEquals(3, EvInterface.getInterface().IGetDocType());
    }
}
