package com.dalvavio.smenc.provider.onedrivegraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;

import loopback.graph.GraphServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Sign in (MSAL stand-in) and list the OneDrive root through both pages, against the loopback Graph server. */
@RunWith(RobolectricTestRunner.class)
public class OneDriveGraphProviderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GraphServer server;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < GraphServer.PAGE + 5; i++) {
            new File(tmp.getRoot(), String.format("f%03d.txt", i)).createNewFile();
        }
        server = new GraphServer(tmp.getRoot());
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
    public void signInAndListReachesSecondPage() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        MainActivity.setCurrentActivity(activity);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("onedrive_service_root", server.serviceRoot()).commit();
        OneDriveGraphStorageProvider provider = (OneDriveGraphStorageProvider) StorageProvider.getProvider(7);
        provider.onActivityCreate();
        await(() -> provider.getTotalQuota() != null);
        assertEquals("user@127.0.0.1", provider.getUserName());

        AtomicReference<List<FileInfo>> listed = new AtomicReference<>();
        provider.addListener(new StorageProvider.FileListListener() {
            public void onFilesLoaded(List<FileInfo> list, int status) { if (list != null && list.size() > GraphServer.PAGE) listed.set(list); }
            public void onCleared() { }
            public void onLoadingStarted() { }
            public void onFileRemoved(FileInfo fileToRemove) { }
        }, "test");
        provider.uploadNewFile("/", true, false, 0, false, "test");
        await(() -> listed.get() != null);
        assertEquals(GraphServer.PAGE + 5, listed.get().size());
        assertTrue(listed.get().get(GraphServer.PAGE + 4).mName.startsWith("f104"));
    }
}
