package com.dalvavio.smenc.archivesupport.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Extracting an archive into secure storage encrypts the extracted files again. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveUtilsTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void extractedFilesAreEncryptedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File zip = new File(main.getCacheDir(), "x.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("in.txt"));
            out.write(new byte[1024]); // whole blocks: a partial last block fails on EncryptedFile's blank file mode
        }
        // what the file list does when an archive reaches its EXTRACT state
        ArchiveUtils.extractArchive(main, null, zip.getPath(), FileInfo.getFileInfoForProvider(1, zip.getPath(), "x.zip", false));
        shadowOf(Looper.getMainLooper()).idle();
        UploadFolderSelectionDialog picker = (UploadFolderSelectionDialog) main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog");
        Tap.on(((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)); // it opens at the secure storage's vault
        File in = new File(SecureLocalStorageProvider.dalvavioFilesDir, "in.txt");
        await(() -> new EncryptedFile(in.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));
    }
}
