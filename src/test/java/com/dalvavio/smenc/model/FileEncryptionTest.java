package com.dalvavio.smenc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;

/** A plain file in the vault is encrypted in place with a key from the key store. */
@RunWith(RobolectricTestRunner.class)
public class FileEncryptionTest {

    @Test
    public void vaultFileIsEncryptedAndOnlyTheRightKeyDecrypts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
        Robolectric.buildActivity(MainActivity.class).setup();
        byte[] raw = new byte[32];
        raw[3] = 5;
        assertEquals(1, JBKeyStore.storeKey(new EncryptionKey("work", "{guid-enc}", raw)));

        File plain = new File(SecureLocalStorageProvider.dalvavioFilesDir, "note.txt");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(new byte[1024]);
        }
        FileInfo info = StorageProvider.getVaultProvider().toFileInfo(plain);
        info.sendEvent(FileEvent.ENCRYPT_START, JBKeyStore.getEncryptionKey("{guid-enc}"));
        for (int i = 0; i < 300 && !info.isEncrypted(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder name = new StringBuilder(), guid = new StringBuilder();
        assertTrue(new EncryptedFile(plain.getPath(), null).readDetails(name, guid));
        assertEquals("{guid-enc}", guid.toString());

        // only the right key opens it again
        EncryptionKey wrong = new EncryptionKey("work", "{guid-enc}", new byte[32]);
        assertTrue(new AsyncDecryptFileTask(info, app, plain.getPath(), wrong, "w.txt", null).doInBackground() != 0);
        assertEquals(0, (int) new AsyncDecryptFileTask(info, app, plain.getPath(),
                JBKeyStore.getEncryptionKey("{guid-enc}"), "r.txt", null).doInBackground());
        assertEquals(1024, new File(app.getFilesDir(), "r.txt").length());
    }
}
