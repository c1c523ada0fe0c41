package com.dalvavio.smenc.provider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Local storage listings as the file list asks for them. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageProviderTest {
    private File docs;

    @Before
    public void storage() {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", sdcard,
                "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        Robolectric.buildActivity(MainActivity.class).setup();
        docs = new File(sdcard, "Docs");
        docs.mkdirs();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private List<FileInfo> list() throws InterruptedException {
        List<FileInfo> listed = new ArrayList<>();
        StorageProvider local = StorageProvider.getProvider(1);
        local.addListener(new StorageProvider.FileListListener() {
            @Override public void onFileRemoved(FileInfo fileInfo) {}
            @Override public void onCleared() {}
            @Override public void onLoadingStarted() {}
            @Override public void onFilesLoaded(List<FileInfo> files, int firstIndex) {
                listed.addAll(files);
            }
        }, "test");
        local.uploadNewFile(docs.getPath(), true, false, 0, true, "test");
        await(() -> !listed.isEmpty());
        return listed;
    }

    @Test
    public void listedImageGetsItsThumbnail() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(docs, "p.png"))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileInfo image = list().get(0);
        await(() -> image.getPreviewImage() != null);
    }
}
