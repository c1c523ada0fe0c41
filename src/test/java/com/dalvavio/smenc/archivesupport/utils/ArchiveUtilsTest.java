package com.dalvavio.smenc.archivesupport.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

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
        new SSWEulaRequirement(null).eulaAccepted(app);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                ShadowEnvironment.addExternalDir("sdcard"), "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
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
        picker.showFilesForProvider(12, SecureLocalStorageProvider.dalvavioFilesDir.getPath(), true, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File in = new File(SecureLocalStorageProvider.dalvavioFilesDir, "in.txt");
        await(() -> new EncryptedFile(in.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));
    }
}
