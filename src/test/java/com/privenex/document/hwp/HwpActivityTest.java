package com.privenex.document.hwp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import java.util.concurrent.TimeUnit;

/** The HWP editor, opened on a .hwp the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwpActivityTest {

    private HwpWordFragment open(String name) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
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
        return (HwpWordFragment) activity.getDocumentFragment();
    }

    @Test
    public void documentOpensInTheEngine() throws Exception {
        assertEquals(SecHwpEditFragment.class, open("note.hwp").getClass());
        assertEquals(2, EvInterface.getInterface().IGetDocType());
    }

    @Test
    public void findBarMarksTheTypedWord() throws Exception {
        HwpWordFragment hwp = open("find.hwp");
        EvBaseView view = hwp.getActivity().findViewById(IdRes.EvBaseView);
        view.setInputEnabled(true);
        view.onCreateInputConnection(new EditorInfo()).commitText("minutes of the meeting", 1);
        hwp.onAction(4);
        ((EditText) hwp.getActivity().findViewById(com.privenex.polarisoffice6.R.id.find_edit)).setText("the");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the search runs after the typing pause
        assertEquals("the", EvInterface.getInterface().IGetMarkString());
    }
}
