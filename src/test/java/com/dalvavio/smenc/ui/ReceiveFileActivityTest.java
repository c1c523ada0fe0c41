package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** Another app shares a file: it is handed to the import into the container. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFileActivityTest {

    @Test
    public void sharedFileGoesToImport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shared = new File(Environment.getExternalStorageDirectory(), "note.txt");
        try (FileWriter w = new FileWriter(shared)) {
            w.write("hello");
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        ReceiveFileActivity receiver = Robolectric.buildActivity(ReceiveFileActivity.class, send).setup().get();

        Intent imported = null;
        for (int i = 0; i < 50 && imported == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            imported = shadowOf(receiver).getNextStartedActivity();
        }
        assertNotNull(imported);
        assertEquals(ImportFileActivity.class.getName(), imported.getComponent().getClassName());
        assertEquals("com.dalvavio.smenc.upload.file", imported.getAction());
        assertNotNull(imported.getSerializableExtra("com.dalvavio.smenc.fileinfo"));
    }
}
