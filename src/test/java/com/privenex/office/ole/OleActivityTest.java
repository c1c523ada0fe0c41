package com.privenex.office.ole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** An embedded object opened from an editor, in the viewer frame the editor starts for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OleActivityTest {

    @Test
    public void embeddedObjectLoadsAndBackClosesIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "object.docx");
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OleActivity.class)
                .putExtra("key_filename", file.getPath()).putExtra("key_current_file_doc_type", 1).putExtra("key_is_ole", true);
        OleActivity activity = Robolectric.buildActivity(OleActivity.class, intent).setup().get();
        EvBaseViewerFragment frame = (EvBaseViewerFragment) activity.getDocumentFragment();
        // the system hands the document view its surface
        PhSurfaceView view = frame.getSurfaceView();
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 720, 1280);
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(frame.isLoadComplete());
        assertEquals(15, EvInterface.getInterface().IGetDocType());

        com.dalvavio.smenc.Tap.back(activity);
        assertTrue(activity.isFinishing());
        assertNull(frame.evInterface);
        assertEquals(0, EvInterface.getInterface().IGetDocType());
    }
}
