package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileWriter;

/** Saving a new file into the container; without a file there is nothing to save. */
@RunWith(RobolectricTestRunner.class)
public class ImportFileActivityTest {

    @Test
    public void newFileIsHandedToTheChosenFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                ShadowEnvironment.addExternalDir("sdcard"), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        File note = new File(app.getCacheDir(), "note.txt");
        try (FileWriter w = new FileWriter(note)) {
            w.write("hello");
        }
        FileInfo info = FileInfo.getFileInfoForProvider(1, note.getAbsolutePath(), note.getName(), true);
        info.setLocalPath(note.getAbsolutePath());
        String folder = new File(app.getFilesDir(), "docs").getAbsolutePath();
        Intent save = new Intent(app, ImportFileActivity.class).setAction("com.dalvavio.smenc.save.new.file")
                .putExtra("com.dalvavio.smenc.fileinfo", info).putExtra("provider", 1).putExtra("folder", folder);

        ImportFileActivity activity = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(folder, shadowOf(activity).getResultIntent().getStringExtra("folder"));
    }

    @Test
    public void nothingToSaveIsCancelled() {
        Intent save = new Intent(RuntimeEnvironment.getApplication(), ImportFileActivity.class).setAction("com.dalvavio.smenc.save.new.file");
        ImportFileActivity activity = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
