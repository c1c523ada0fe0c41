package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;


import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.FileListJobsTest;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        DeviceState.ready(app);
        // the accounts screen enables the provider; favourites of disabled providers aren't listed
        com.dalvavio.smenc.managed.ManagedPrefs.setProviderEnabled(app, com.dalvavio.smenc.provider.StorageProviderEnum.PROVIDER_WEBDAV, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dav = new LoopbackDav(tmp.getRoot());
        DeviceKeyCipher.getInstance().setContext(app); // the singleton outlives earlier tests' applications
        SdkPreferences.setSmcDeviceId(app, "device-1"); // enrolled: account data can be kept
        new WebDavConfig("dav", "127.0.0.1", "/", dav.port, false, "u", "pw", false).save(app);
        provider = (WebDavStorageProvider) StorageProvider.getProvider(6);
        provider.connect(main);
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

    /** A 1024-byte file encrypted with the app's data key, placed on the server. */
    private EncryptionKey putEncrypted() throws Exception {
        EncryptionKey key = JBKeyStore.getDataEncryptionKey(RuntimeEnvironment.getApplication());
        File plain = tmp.newFile("secret.txt");
        Files.write(plain.toPath(), new byte[1024]);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, new EncryptedFile(plain.getPath(), null).encryptInPlace(app, key, p -> true, "secret.txt"));
        Files.move(new File(app.getFilesDir(), "secret.txt").toPath(), new File(dav.dav, "secret.txt").toPath());
        return key;
    }

    @Test
    public void listPeekDownloadUploadAndManageFiles() throws Exception {
        dav.put("report.txt", new String(new byte[1024]));
        EncryptionKey key = putEncrypted();
        List<FileInfo> files = list(provider, "/");
        assertEquals(2, files.size());

        // peek at the encryption header (Range 0-796)
        FileInfo secret = find(files, "secret.txt");
        FileInfo report = find(files, "report.txt");
        AtomicReference<Integer> peeked = new AtomicReference<>();
        provider.startDownloadTask(secret, (f, result) -> peeked.set(result), true, false);
        await(() -> peeked.get() != null);
        assertEquals(Integer.valueOf(0), peeked.get());
        assertTrue(secret.isEncrypted());
        assertEquals(key.getKeyGuid(), secret.getKeyGuid());

        // open: download, decrypt into the app's files, hand to the viewer
        secret.sendEvent(FileEvent.OPEN);
        await(() -> secret.getState() == FileState.PREPARE_VIEWING);
        assertEquals(FileState.PREPARE_VIEWING, secret.getState());
        assertEquals(1024, new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret.txt").length());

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
        up.setUploadLocation("/sub/");
        up.sendEvent(FileEvent.UPLOAD_START, null, true);
        File remote = new File(dav.dav, "sub/up.txt");
        await(remote::exists);
        assertEquals("uploaded", new String(Files.readAllBytes(remote.toPath())));

        // encrypt a remote file: fetched, encrypted with the key, uploaded back over it
        report.sendEvent(FileEvent.ENCRYPT_START, key);
        File reportFile = new File(dav.dav, "report.txt");
        await(() -> reportFile.length() > 1024);
        assertTrue(new EncryptedFile(reportFile.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));

        report.setUploadLocation("/sub/");
        provider.transferFile(report, false, "copy.txt");
        await(() -> new File(dav.dav, "sub/copy.txt").exists());
        assertTrue(new File(dav.dav, "report.txt").exists());

        AtomicReference<Integer> renamed = new AtomicReference<>();
        provider.renameFile(report, "renamed.txt", new FileActionListener() {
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
        provider.deleteFile(FileInfo.getFileInfoForProvider(6, "/sub/moved.txt", "moved.txt", false), deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(dav.dav, "sub/moved.txt").exists());
    }

    @Test
    public void uploadOfExistingNameAsksThenKeepsBoth() throws Exception {
        dav.put("up.txt", "old");
        File local = tmp.newFile("up.txt");
        FileInfo up = FileInfo.getFileInfoForProvider(6, "/up.txt", "up.txt", false);
        up.setLocalPath(local.getPath());
        provider.uploadTo(up, "/");
        AtomicReference<ConfirmDialogFragment> asked = new AtomicReference<>();
        await(() -> {
            MainActivity.getMainFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialogFragment)
                    .forEach(f -> asked.set((ConfirmDialogFragment) f));
            return asked.get() != null;
        });
        Tap.on(((androidx.appcompat.app.AlertDialog) asked.get().getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        await(() -> dav.dav.list().length == 2);
        assertEquals(2, dav.dav.list().length);
        assertEquals("old", new String(Files.readAllBytes(new File(dav.dav, "up.txt").toPath())));
    }

    /** The position of the file list's entry named name, once it is listed. */
    static int listed(ListView view, String name) throws InterruptedException {
        int[] pos = {-1};
        await(() -> {
            for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
                Object o = view.getAdapter().getItem(i);
                if (o instanceof FileInfo && name.equals(((FileInfo) o).mName)) {
                    pos[0] = i;
                }
            }
            return pos[0] >= 0;
        });
        return pos[0];
    }

    /** A long press on the file list's row named name (scrolled into sight once listed): the selection starts. */
    static androidx.appcompat.view.ActionMode hold(FileListFragment list, String name) throws InterruptedException {
        ListView view = list.getListView();
        int pos = listed(view, name);
        view.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.hold(view.getChildAt(pos - view.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isItemChecked(pos));
        return list.actionModeHelper.getActionMode();
    }

    /** From the WebDAV list: a.txt, then b.txt, each tapped and the phone turned in its viewer (the home screen behind it made
     *  anew as it comes back), the viewer left with Back: a long press then selects b.txt (the screen made anew ended the viewing
     *  of a stand-in of the file before its list held the row viewed, which stayed busy). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fileViewedAcrossATurnIsSelectedByALongPress() throws Exception {
        dav.put("a.txt", "a");
        dav.put("b.txt", "b");
        org.robolectric.android.controller.ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        HomeListSteps.tap(launcher.get(), 6);
        for (String name : new String[]{"a.txt", "b.txt"}) {
            listed(HomeListSteps.list(launcher.get()).getListView(), name);
            Tap.on(HomeListSteps.fileRow(launcher.get(), name));
            android.content.Intent viewing = HomeListSteps.nextStarted(launcher.get());
            android.os.Bundle saved = new android.os.Bundle();
            launcher.pause().stop().saveInstanceState(saved);
            org.robolectric.android.controller.ActivityController<com.dalvavio.smenc.ui.TextEditorActivity> viewer =
                    Robolectric.buildActivity(com.dalvavio.smenc.ui.TextEditorActivity.class, viewing).setup();
            RuntimeEnvironment.setQualifiers(name.equals("a.txt") ? "+land" : "+port");
            viewer.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            Tap.back(viewer.get());
            viewer.pause().stop().destroy();
            launcher.destroy();
            launcher = Robolectric.buildActivity(MainActivity.class).setup(saved); // the turned home screen, made anew
        }
        hold(HomeListSteps.list(launcher.get()), "b.txt");
    }

    /** The selection bar's File, then its entry id in the list it opens. */
    static void fileAction(MainActivity main, int id) {
        Tap.on(Tap.menuItemView(main.getWindow().getDecorView(), R.id.menu_file_menu));
        Tap.on(Tap.menuItemView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id));
    }

    /** A KeePass database made from the + of the WebDAV list (uploaded there by the save screen): an entry added in the editor
     *  the app opens at once is written into the server's file. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void newKeePassDatabaseEditedAtOnceIsSavedOnTheServer() throws Exception {
        dav.put("a.txt", "a");
        HomeListSteps.tap(main, 6);
        listed(HomeListSteps.list(main).getListView(), "a.txt");
        File stored = new File(dav.dav, "Team Vault.kdbx");
        FileListJobsTest.newKeePassDatabaseWithAnEntry(main, stored);
        HomeListSteps.await(() -> FileListJobsTest.holdsBank(stored)); // (asserts it)
        assertEquals(2, dav.dav.list().length); // written over the upload, not beside it
    }

    /** A new KeePass database named as a file on the server: the save screen asks, Keep both uploads it beside, and the
     *  editor then opened saves into the one kept beside, leaving the other file as it was. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void newKeePassDatabaseKeptBesideAFileOfTheSameName() throws Exception {
        dav.put("Team Vault.kdbx", "other");
        HomeListSteps.tap(main, 6);
        listed(HomeListSteps.list(main).getListView(), "Team Vault.kdbx");
        File kept = new File(dav.dav, "Team Vault-1.kdbx");
        FileListJobsTest.newKeePassDatabaseWithAnEntry(main, kept, screen -> {
            AtomicReference<ConfirmDialogFragment> asked = new AtomicReference<>();
            try {
                await(() -> {
                    screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialogFragment)
                            .forEach(f -> asked.set((ConfirmDialogFragment) f));
                    return asked.get() != null;
                });
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Tap.on(((androidx.appcompat.app.AlertDialog) asked.get().getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        });
        HomeListSteps.await(() -> FileListJobsTest.holdsBank(kept)); // (asserts it)
        assertEquals("other", new String(Files.readAllBytes(new File(dav.dav, "Team Vault.kdbx").toPath())));
    }

    /** The file list's "favourite" action on a WebDAV file keeps an offline copy; refreshing the favourites syncs it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void favouriteKeepsItsOfflineCopyInSync() throws Exception {
        dav.put("fav.txt", "one");
        HomeListSteps.tap(main, 6);
        FileListFragment fileList = HomeListSteps.list(main);
        ListView view = fileList.getListView();
        hold(fileList, "fav.txt");
        fileAction(main, R.id.menu_favorize);

        HomeListSteps.tap(main, 0);
        FileInfo fav = (FileInfo) view.getAdapter().getItem(listed(view, "fav.txt"));
        await(fav::isFavoriteAvailableOffline);
        File offline = new File(fav.getFavoritesPath());
        assertEquals("one", new String(Files.readAllBytes(offline.toPath())));

        dav.put("fav.txt", "two!");
        Tap.pullDown(view);
        await(() -> offline.length() == 4);
        assertEquals("two!", new String(Files.readAllBytes(offline.toPath())));
    }
}
