package com.dalvavio.smenc.provider.googledrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;

import loopback.drive.DriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Link the device's Google account and list the Drive root, against the loopback Drive server. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveProviderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 105; i++) {
            Files.write(new File(tmp.getRoot(), String.format("f%03d.txt", i)).toPath(), new byte[]{1});
        }
        server = new DriveServer(tmp.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.setCurrentActivity(activity);
        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("google_drive_root_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void linkAndListAllPages() throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("user@example.org", "com.google"));
        GoogleDriveStorageProvider provider = (GoogleDriveStorageProvider) StorageProvider.getProvider(4);
        provider.connect(activity);
        await(provider::isLinked);
        assertEquals("user@example.org", provider.getAccountName());

        AtomicReference<List<FileInfo>> listed = new AtomicReference<>();
        provider.addListener(new StorageProvider.FileListListener() {
            public void onFilesLoaded(List<FileInfo> list, int status) { listed.set(list); }
            public void onCleared() { }
            public void onLoadingStarted() { }
            public void onFileRemoved(FileInfo fileToRemove) { }
        }, "test");
        provider.uploadNewFile("/", true, false, 0, false, "test");
        await(() -> listed.get() != null);
        assertEquals(105, listed.get().size());
        assertTrue(listed.get().get(104).mName.startsWith("f104"));
    }
}
