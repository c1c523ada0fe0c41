package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smenc.model.FileInfo;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An office document opened from the container: the editor's save callback hands the saved copy back for re-encryption. */
@RunWith(RobolectricTestRunner.class)
public class PolarisOfficeSaveTest {

    @Test
    public void savedDocumentIsImportedBackIntoTheContainer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity.setAppContext(app);
        File plain = new File(app.getFilesDir(), "plan.docx");
        Files.write(plain.toPath(), "first".getBytes());
        FileInfo info = FileInfo.getFileInfoForProvider(0, plain.getPath()); // a file of the secure container
        // as FileViewer starts it
        Intent view = new Intent(app, PolarisOfficeActivity.class).setAction("com.dalvavio.smenc.save.edited.file")
                .setData(Uri.fromFile(plain)).putExtra("provider", 0).putExtra("folder", "/")
                .putExtra("KEY_INTENT_FILE_INFO", info).putExtra("isfavorite", "no");
        PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, view).setup().get();
        // the editor saved its cache copy and calls the SDK callback, as DocViewFunction does after a save
        File edited = new File(app.getCacheDir(), "plan.docx");
        Files.write(edited.toPath(), "second".getBytes());
        SdkSettingsHolder.getInstance().getConfig().settingListener.onSettingChanged(edited.getPath(), false);
        Intent[] next = new Intent[1];
        for (int n = 0; n < 300 && next[0] == null; n++) { // the copy back runs on a worker thread
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(office).getNextStartedActivity()) != null; )
                if (ImportFileActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
        }
        assertEquals("com.dalvavio.smenc.save.edited.file", next[0].getAction());
        assertEquals(0, next[0].getIntExtra("provider", -1)); // imported back into the container it came from
        assertEquals("second", new String(Files.readAllBytes(plain.toPath()))); // written back to the container's copy
        assertEquals(edited.getPath(), ((FileInfo) next[0].getSerializableExtra("com.dalvavio.smenc.fileinfo")).getLocalPath());
    }
}
