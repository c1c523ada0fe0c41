/*
 * Robolectric tests that run OneDrive provider 7 against a GraphServer serving the temporary
 * "drive" folder, some through taps on the app's screens and some through direct provider calls,
 * then check the results on disk. setUp points the provider's service root at that server, taps
 * OneDrive's home row and waits until the empty root is listed, so every test starts signed in.
 * The provider comes from StorageProvider.getProvider and lives across tests, so tearDown unlinks
 * it before stopping the server. Asynchronous work is observed by polling: await sleeps and drains
 * the main looper until a condition holds, and list registers a listener and then requests a
 * listing.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;

import loopback.graph.GraphServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Sign in (MSAL stand-in) and the OneDrive jobs of provider 7 (as the file list calls them) against the loopback Graph server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class OneDriveGraphProviderTest {
    /**
     * Each test gets a fresh temporary root, and the served drive and every local source file live
     * under it, so nothing carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GraphServer server;
    /**
     * Tests seed the drive by writing files here and check uploads, renames, moves and deletes by
     * reading here.
     */
    private File drive;
    private MainActivity main;
    private OneDriveGraphStorageProvider provider;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        // Set before buildActivity, so the activity's setup already sees OneDrive enabled.
        com.dalvavio.smenc.managed.ManagedPrefs.setProviderEnabled(app, com.dalvavio.smenc.provider.StorageProviderEnum.PROVIDER_SKYDRIVE, true); // added to the home list
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceKeyCipher.getInstance().setContext(app);
        drive = tmp.newFolder("drive");
        server = new GraphServer(drive);
        // Written before getProvider and the tap, so the sign-in and every later request of the
        // provider address this test's server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("onedrive_service_root", server.serviceRoot()).commit();
        // The cast holds only while id 7 maps to the Graph provider; any other mapping throws
        // ClassCastException here.
        provider = (OneDriveGraphStorageProvider) StorageProvider.getProvider(7);
        HomeListSteps.tap(main, 7); // the user's tap on OneDrive's row signs in (MSAL stand-in) and opens its list
        assertEquals("/", ((androidx.appcompat.widget.Toolbar) main.findViewById(com.dalvavio.smenc.R.id.nav_toolbar)).getTitle().toString()); // the drive's root, not its id "root" while signing in
        android.widget.TextView empty = main.findViewById(com.dalvavio.smenc.R.id.fileListNoFilesText);
        HomeListSteps.await(() -> main.getString(com.dalvavio.smenc.R.string.no_files).equals(empty.getText().toString())); // signed in: the empty drive is listed
    }

    @After
    public void tearDown() {
        provider.migrateToFavorites(); // the provider is a static: unlink so the next test signs in anew
        server.stop();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s, idling the main looper between checks
     * so callbacks posted there can run. It returns quietly on timeout, so each caller asserts
     * after it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The listener is registered under tag "t" and the listing is requested with the same tag, so
     * its onFilesLoaded result is the one captured. Returns null if no list arrives within await's
     * limit.
     */
    private List<FileInfo> list(String folder) throws InterruptedException {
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

    /**
     * Returns the first file with that exact name, or null; duplicate names would hide all but the
     * first.
     */
    private static FileInfo find(List<FileInfo> files, String name) {
        return files.stream().filter(f -> f.mName.equals(name)).findFirst().orElse(null);
    }

    /** A favourite changed on the server and synced by pulling down the Favourites list, then renamed in its folder: the row takes the new name. */
    @Test
    public void syncedFavouriteRenamedInItsFolderShowsTheNewName() throws Exception {
        new File(drive, "Sub").mkdir();
        Files.write(new File(drive, "Sub/f.txt").toPath(), "one".getBytes());
        // The later write sets a time 100 000 ms after this one, so the server reports a newer
        // modification along with the new content.
        new File(drive, "Sub/f.txt").setLastModified(1_700_000_000_000L);
        HomeListSteps.tap(main, 7);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("Sub"));
        HomeListSteps.open(main, "Sub");
        HomeListSteps.fileAction(main, com.dalvavio.smenc.R.id.menu_favorize, "f.txt");
        HomeListSteps.tap(main, 0); // Favourites
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("f.txt"));
        // Adapter positions here run one ahead of the positions in names, hence the +1.
        FileInfo fav = (FileInfo) HomeListSteps.list(main).getListAdapter().getItem(HomeListSteps.names(main).indexOf("f.txt") + 1);
        HomeListSteps.await(fav::isFavoriteAvailableOffline);
        File offline = new File(fav.getFavoritesPath());
        Files.write(new File(drive, "Sub/f.txt").toPath(), "two!".getBytes());
        new File(drive, "Sub/f.txt").setLastModified(1_700_000_100_000L);
        com.dalvavio.smenc.Tap.pullDown(HomeListSteps.list(main).getListView());
        // "two!" is 4 bytes against "one"'s 3, so a length of 4 shows the offline copy was
        // replaced by the synced content.
        HomeListSteps.await(() -> offline.length() == 4); // the offline copy is the new content
        HomeListSteps.tap(main, 7);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("Sub"));
        HomeListSteps.open(main, "Sub");
        HomeListSteps.fileAction(main, com.dalvavio.smenc.R.id.menu_rename, "f.txt");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RenameDialogFragment")).getDialog();
        ((android.widget.EditText) dialog.findViewById(com.dalvavio.smenc.R.id.new_name_input)).setText("g.txt");
        com.dalvavio.smenc.Tap.on(dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        HomeListSteps.await(() -> new File(drive, "Sub/g.txt").exists());
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("g.txt")); // was still f.txt
    }

    @Test
    public void signInAndListReachesSecondPage() throws Exception {
        // Five files past one page force a second page request. Zero-padded names sort in index
        // order, so the last file, index PAGE + 4, starts with f104 only when PAGE is 100.
        for (int i = 0; i < GraphServer.PAGE + 5; i++) {
            new File(drive, String.format("f%03d.txt", i)).createNewFile();
        }
        // The account name comes from the sign-in done in setUp.
        assertEquals("user@127.0.0.1", provider.getUserName());
        List<FileInfo> listed = list("/");
        assertEquals(GraphServer.PAGE + 5, listed.size());
        assertTrue(listed.get(GraphServer.PAGE + 4).mName.startsWith("f104"));
    }

    /** From the home list: OneDrive's row, away and back, a folder made from the file list's new-folder dialog, opened, a file in it opened. */
    @Test
    public void newFolderFromTheFileListsDialogIsCreatedAndOpens() throws Exception {
        Files.write(new File(drive, "report.txt").toPath(), "plain".getBytes());
        HomeListSteps.tap(main, 7);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("report.txt"));
        HomeListSteps.switchBackNewFolderAndOpen(main, 7, drive);
    }

    @Test
    public void peekDownloadDecryptUploadAndManageFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EncryptionKey key = JBKeyStore.getDataEncryptionKey(app);
        File plain = tmp.newFile("secret.txt");
        Files.write(plain.toPath(), new byte[1024]);
        // A result of 0 means success. The encrypted output lands in the app's files folder under
        // the given name, which is why the next line moves it from there into the drive.
        assertEquals(0, new EncryptedFile(plain.getPath(), null).encryptInPlace(app, key, p -> true, "secret.txt"));
        Files.move(new File(app.getFilesDir(), "secret.txt").toPath(), new File(drive, "secret.txt").toPath());
        Files.write(new File(drive, "report.txt").toPath(), "plain".getBytes());
        List<FileInfo> files = list("/");
        FileInfo secret = find(files, "secret.txt");
        FileInfo report = find(files, "report.txt");

        // peek (Range 0-796) reads the header
        AtomicReference<Integer> peeked = new AtomicReference<>();
        provider.startDownloadTask(secret, (f, result) -> peeked.set(result), true, false);
        await(() -> peeked.get() != null);
        // A result of 0 and a key guid equal to the data key's show the header was found and tied
        // to the key that encrypted it.
        assertEquals(Integer.valueOf(0), peeked.get());
        assertEquals(key.getKeyGuid(), secret.getKeyGuid());

        // open: download, decrypt into the app's files
        secret.sendEvent(FileEvent.OPEN);
        // Opening runs the download and the decryption; PREPARE_VIEWING is awaited as the state
        // reached once the plain 1024 bytes are in place.
        await(() -> secret.getState() == FileState.PREPARE_VIEWING);
        assertEquals(FileState.PREPARE_VIEWING, secret.getState());
        assertEquals(1024, new File(app.getFilesDir(), "secret.txt").length());

        // create folder; the existence check answers a second create of the same name with a refresh
        AtomicReference<FileInfo> folder = new AtomicReference<>();
        AtomicReference<Boolean> refreshed = new AtomicReference<>();
        FileListener created = new FileListener() {
            public void onFileUpdate(boolean ok, FileInfo f) { folder.set(f); }
            public void onRefresh() { refreshed.set(true); }
        };
        provider.listFolder("/", "sub", created);
        await(() -> folder.get() != null);
        assertTrue(new File(drive, "sub").isDirectory());
        // The same listener is reused, so folder keeps the first result while the second,
        // duplicate create is seen only through onRefresh.
        provider.listFolder("/", "sub", created);
        await(() -> refreshed.get() != null);
        // The created folder's provider path, not "/sub", is what uploads, copies and moves take
        // as their location.
        String sub = folder.get().getProviderPath();

        // upload: 400 000 bytes go as two chunks of an upload session
        File big = tmp.newFile("big.bin");
        Files.write(big.toPath(), new byte[400000]);
        FileInfo up = FileInfo.getFileInfoForProvider(7, "big.bin", "big.bin", false);
        up.setLocalPath(big.getPath());
        up.setUploadLocation(sub);
        // The upload is started through the file's event rather than a provider call, so it runs
        // the same path as an upload from the list.
        up.sendEvent(FileEvent.UPLOAD_START, null, true);
        await(() -> new File(drive, "sub/big.bin").length() == 400000);
        assertEquals(400000, new File(drive, "sub/big.bin").length());

        report.setUploadLocation(sub);
        // false means copy: the source must stay in place under its old name.
        provider.transferFile(report, false, "copy.txt");
        await(() -> new File(drive, "sub/copy.txt").exists());
        assertTrue(new File(drive, "report.txt").exists());

        AtomicReference<Integer> renamed = new AtomicReference<>();
        provider.renameFile(report, "renamed.txt", new FileActionListener() {
            public void onFileAction(int status, FileInfo f) { renamed.set(status); }
            public void onClear() { }
        });
        await(() -> renamed.get() != null);
        assertEquals(Integer.valueOf(0), renamed.get());
        assertTrue(new File(drive, "renamed.txt").exists());

        report.setUploadLocation(sub);
        // After the rename, report stands for renamed.txt, so the move must take that file away
        // from the root.
        provider.transferFileWithName(report, false, "moved.txt");
        await(() -> new File(drive, "sub/moved.txt").exists());
        assertFalse(new File(drive, "renamed.txt").exists());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        // The folder is deleted with everything uploaded, copied and moved into it.
        provider.deleteFile(folder.get(), deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(drive, "sub").exists());
    }

    @Test
    public void sharedFolderOfAnotherDriveListsAndTakesUploadsAndAFailedChunkReportsItsError() throws Exception {
        File other = tmp.newFolder("other");
        Files.write(new File(other, "theirs.txt").toPath(), "theirs".getBytes());
        // The symlink makes the server show "shared" as a folder of another drive; get(0) relies
        // on it being the root's only entry.
        Files.createSymbolicLink(new File(drive, "shared").toPath(), other.toPath());
        FileInfo shared = list("/").get(0);
        assertTrue(shared.isShared());
        FileInfo theirs = list(shared.getProviderPath()).get(0);
        assertEquals("theirs.txt", theirs.mName);
        // The listed file carries the other drive's id, so later calls on it are addressed to that
        // drive.
        assertEquals("drive2", theirs.getDriveId());
        AtomicReference<Integer> deleted = new AtomicReference<>();
        provider.deleteFile(theirs, deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(other, "theirs.txt").exists()); // asked of its own drive

        File local = tmp.newFile("up.txt");
        Files.write(local.toPath(), "mine".getBytes());
        FileInfo up = FileInfo.getFileInfoForProvider(7, "up.txt", "up.txt", false);
        up.setLocalPath(local.getPath());
        // Uploading into the shared folder's path must write into the other drive's folder, which
        // is checked next.
        up.setUploadLocation(shared.getProviderPath());
        up.sendEvent(FileEvent.UPLOAD_START, null, true);
        await(() -> new File(other, "up.txt").exists());
        assertEquals("mine", new String(Files.readAllBytes(new File(other, "up.txt").toPath())));

        // the server's file system refuses a 300-character name when the last chunk lands
        FileInfo failing = FileInfo.getFileInfoForProvider(7, "long", "x".repeat(300), false);
        failing.setLocalPath(Files.write(tmp.getRoot().toPath().resolve("long.bin"), "mine".getBytes()).toString());
        failing.setUploadLocation("/");
        List<Object> states = new java.util.ArrayList<>();
        // Every state the file passes through is recorded, so ERROR_MESSAGE is still seen if later
        // states follow it.
        failing.addObserver((o, state) -> states.add(state));
        failing.sendEvent(FileEvent.UPLOAD_START, null, true);
        await(() -> states.contains(FileState.ERROR_MESSAGE));
        assertTrue(states.contains(FileState.ERROR_MESSAGE));
    }
}
