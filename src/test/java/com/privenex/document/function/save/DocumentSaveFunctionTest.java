package com.privenex.document.function.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.porting.ErrorReporter;
import com.privenex.sdk.SdkSettingsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Save from the Word editor the launcher opens: the name comes from the save-as screen, the host hears of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentSaveFunctionTest {

    @Test
    public void saveWritesTheChosenFileAndTellsTheHost() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.docx");
        Files.write(doc.toPath(), new byte[] { 1, 2, 3 });
        List<String> heard = new ArrayList<>();
        SdkSettingsHolder.getInstance().getConfig().settingListener = (path, saveAs) -> heard.add(path);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", doc.getPath());
        Intent open = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        WordActivity editor = Robolectric.buildActivity(WordActivity.class, open).setup().get();
        DocumentFragment fragment = (DocumentFragment) ErrorReporter.getInstance().getCurrentViewer();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 320, 470);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isLoadComplete());

        fragment.save();
        Intent saveAs = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAsEditActivity.class.getName(), saveAs.getComponent().getClassName());
        File copy = new File(doc.getParentFile(), "copy.docx");
        shadowOf(editor).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        SdkSettingsHolder.getInstance().getConfig().settingListener = null;

        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));
        assertEquals(1, heard.size());
    }
}
