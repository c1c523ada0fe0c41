package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The WebDAV file jobs of the provider (as the file list calls them) against apache2 mod_dav on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WebDavFileJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LoopbackDav dav;
    private MainActivity main;
    private WebDavStorageProvider provider;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                ShadowEnvironment.addExternalDir("sdcard"), "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dav = new LoopbackDav(tmp.getRoot());
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(app);
        new WebDavConfig("dav", "127.0.0.1", "/", dav.port, false, "u", "pw", false).save(app);
        provider = (WebDavStorageProvider) StorageProvider.getProvider(6);
        provider.connect(main);
        System.out.println("DBG account=" + provider.getAccount());org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() throws Exception {
        dav.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<FileInfo> list(StorageProvider provider, String folder) throws InterruptedException {
        AtomicReference<List<FileInfo>> listed = new AtomicReference<>();
        provider.addListener(new StorageProvider.FileListListener() {
            public void onFilesLoaded(List<FileInfo> list, int status) { listed.set(list); }
            public void onCleared() { }
            public void onLoadingStarted() { }
            public void onFileRemoved(FileInfo fileToRemove) { }
        }, "t");
        provider.uploadNewFile(folder, true, false, 0, false, "t");
        await(() -> listed.get() != null);
        return listed.get();
    }

    private static FileInfo find(List<FileInfo> files, String name) {
        for (FileInfo f : files) {
            if (f.mName.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /** An encrypted copy of a 1000-byte file, made in the vault with a key of the key store. */
    private File encrypted() throws Exception {
        byte[] raw = new byte[32];
        raw[1] = 9;
        JBKeyStore.storeKey(new EncryptionKey("work", "{guid-dav}", raw));
        File plain = new File(SecureLocalStorageProvider.dalvavioFilesDir, "secret.txt");
        Files.write(plain.toPath(), new byte[1000]);
        FileInfo info = StorageProvider.getVaultProvider().toFileInfo(plain);
        info.sendEvent(FileEvent.ENCRYPT_START, JBKeyStore.getEncryptionKey("{guid-dav}"));
        await(info::isEncrypted);
        return plain;
    }

    @Test
    public void listPeekDownloadUploadAndManageFiles() throws Exception {
        dav.put("report.txt", "plain text");
        Files.copy(encrypted().toPath(), new File(dav.dav, "secret.txt").toPath());
        new File(dav.dav, "secret.txt").setWritable(true, false);
        List<FileInfo> files = list(provider, "/");
        assertEquals(2, files.size());

        // peek at the header: only the encrypted file says so
        FileInfo secret = find(files, "secret.txt");
        FileInfo report = find(files, "report.txt");
        AtomicReference<Integer> peeked = new AtomicReference<>();
        provider.startDownloadTask(secret, (f, result) -> peeked.set(result), true, false);
        await(() -> peeked.get() != null);
        assertEquals(Integer.valueOf(0), peeked.get());
        assertTrue(secret.isEncrypted());
        assertEquals("{guid-dav}", secret.getKeyGuid());

        // open: download and decrypt
        secret.sendEvent(FileEvent.OPEN);
        await(() -> secret.getLocalPath(false) != null && !secret.isEncrypted());
        assertNotNull(secret.getLocalPath(false));

        // create a folder, upload into it, copy, rename, move, delete
        AtomicReference<Boolean> created = new AtomicReference<>();
        provider.listFolder("/", "sub", new FileListener() {
            public void onFileUpdate(boolean ok, FileInfo f) { created.set(ok); }
            public void onRefresh() { }
        });
        await(() -> created.get() != null);
        assertTrue(new File(dav.dav, "sub").isDirectory());

        File local = tmp.newFile("up.txt");
        Files.write(local.toPath(), "uploaded".getBytes());
        FileInfo up = FileInfo.getFileInfoForProvider(6, "/up.txt", "up.txt", false);
        up.setLocalPath(local.getPath());
        provider.renameFile(up, "/sub/");
        File remote = new File(dav.dav, "sub/up.txt");
        await(remote::exists);
        assertEquals("uploaded", new String(Files.readAllBytes(remote.toPath())));

        report.setUploadLocation("/sub/");
        provider.transferFile(report, false, "copy.txt");
        await(() -> new File(dav.dav, "sub/copy.txt").exists());
        assertTrue(new File(dav.dav, "report.txt").exists());

        AtomicReference<Integer> renamed = new AtomicReference<>();
        provider.openFile(report, "renamed.txt", new com.dalvavio.smenc.ui.FileActionListener() {
            public void onFileAction(int status, FileInfo f) { renamed.set(status); }
            public void onClear() { }
        });
        await(() -> renamed.get() != null);
        assertEquals(Integer.valueOf(0), renamed.get());
        assertTrue(new File(dav.dav, "renamed.txt").exists());

        FileInfo moving = FileInfo.getFileInfoForProvider(6, "/renamed.txt", "renamed.txt", false);
        moving.setUploadLocation("/sub/");
        provider.transferFileWithName(moving, false, "moved.txt");
        await(() -> new File(dav.dav, "sub/moved.txt").exists());
        assertFalse(new File(dav.dav, "renamed.txt").exists());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        provider.fetchThumbnail(FileInfo.getFileInfoForProvider(6, "/sub/moved.txt", "moved.txt", false), deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(dav.dav, "sub/moved.txt").exists());
    }

    @Test
    public void uploadOfExistingNameAsksOverwriteOrKeep() throws Exception {
        dav.put("up.txt", "old");
        File local = tmp.newFile("up.txt");
        FileInfo up = FileInfo.getFileInfoForProvider(6, "/up.txt", "up.txt", false);
        up.setLocalPath(local.getPath());
        provider.renameFile(up, "/");
        await(() -> MainActivity.getMainFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialogFragment));
        assertTrue(MainActivity.getMainFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialogFragment));
        assertEquals("old", new String(Files.readAllBytes(new File(dav.dav, "up.txt").toPath())));
    }
}
