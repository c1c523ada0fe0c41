/*
 * Runs Dropbox provider 2 against a loopback Dropbox server whose files live in a temporary
 * folder, so each check compares the provider's results with that folder. setUp gets the device
 * ready, enables the provider and starts the main screen. It points the host preference and the
 * default HTTPS socket factory at the server and clears the cached provider. link plays back a
 * sign-in result, and list starts a listing and captures it. Each test links, lists and then works
 * on the listed FileInfo objects, polling with await, which gives up silently after about five
 * seconds, so the checks that matter follow as assertions.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalvavio.smenc.Tap;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListJobsTest;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.android.AuthActivity;

import loopback.dropbox.DropboxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

/** Dropbox jobs of provider 2 (as the file list calls them) against the loopback Dropbox server. */
@RunWith(RobolectricTestRunner.class)
public class DropboxJobsTest {
    /**
     * Holds the server's files and the encrypted file made before upload; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer server;
    private File box;
    private MainActivity main;
    private ActivityController<MainActivity> screen;
    private DropboxStorageProvider provider;
    /**
     * Status of the latest listing, written by the listener in list; it is reset to null before
     * each listing so a poll can tell when an answer has come.
     */
    private Integer listStatus;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Readies the device state before the main screen is built in the next lines.
        DeviceState.ready(app);
        com.dalvavio.smenc.managed.ManagedPrefs.setProviderEnabled(app, com.dalvavio.smenc.provider.StorageProviderEnum.PROVIDER_DROPBOX, true); // as the management enables it
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        DeviceKeyCipher.getInstance().setContext(app);
        box = tmp.newFolder("box");
        server = new DropboxServer(box);
        // HttpsURLConnection connections made by the provider go through the server's socket
        // factory, so they reach the loopback server.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.socketFactory());
        // The provider reads its Dropbox host from this preference; commit writes it at once,
        // before the provider is created below.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("dropbox_host", server.host()).commit();
        // Clearing the static provider makes getProvider(2) build an instance for this test's
        // server instead of handing back one from an earlier test.
        ReflectionHelpers.setStaticField(StorageProvider.class, "dropboxStorage", null);
        provider = (DropboxStorageProvider) StorageProvider.getProvider(2);
    }

    @After
    public void tearDown() {
        // Stops the loopback server so the next test can start its own.
        server.stop();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then running the main looper's pending tasks, so
     * callbacks posted there can complete; it returns on success or after about five seconds
     * without failing.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The sign-in's result as AuthActivity hands it on, then the app comes back to the front. */
    private void link() throws InterruptedException {
        // AuthActivity.result stands for the intent Dropbox sign-in would return, with an access
        // token, a secret and a user id.
        AuthActivity.result = new Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, "token-1").putExtra(AuthActivity.EXTRA_UID, "1");
        // Pausing and resuming brings the activity back to the front, where the provider picks up
        // the stored sign-in result.
        screen.pause().resume();
        // Linking counts as done once the provider has an account id.
        await(() -> provider.getAccountId() != null);
    }

    private List<FileInfo> list(String folder) throws InterruptedException {
        AtomicReference<List<FileInfo>> listed = new AtomicReference<>();
        listStatus = null;
        // Listener registered under tag t, the same tag passed to uploadNewFile below; it keeps
        // the list and its status for the caller.
        provider.addListener(new StorageProvider.FileListListener() {
            public void onFilesLoaded(List<FileInfo> list, int status) { listed.set(list); listStatus = status; }
            public void onCleared() { }
            public void onLoadingStarted() { }
            public void onFileRemoved(FileInfo fileToRemove) { }
        }, "t");
        // This call, with the listening tag, is what starts the listing of the folder in these
        // tests.
        provider.uploadNewFile(folder, true, false, 0, false, "t");
        await(() -> listStatus != null);
        // Null either when no answer came within the poll or when the provider reported no list,
        // as after unlinking.
        return listed.get();
    }

    private static FileInfo find(List<FileInfo> files, String name) {
        // Matches on the mName field; a missing name gives null, so a later call on it fails the
        // test.
        return files.stream().filter(f -> f.mName.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void linkShowsQuotaListsReconnectsAndUnlinkRevokesTheToken() throws Exception {
        new File(box, "docs").mkdir();
        Files.write(new File(box, "a.txt").toPath(), "a".getBytes());
        link();
        assertTrue(provider.isCachingEnabled());
        assertEquals("user@127.0.0.1", provider.getAccessToken());
        assertTrue(provider.getTokenLifetime() > 0);

        List<FileInfo> files = list("/");
        // Both the folder and the file in the server's root are listed.
        assertEquals(2, files.size());
        assertEquals(1, find(files, "a.txt").getFileSize());
        assertTrue(find(files, "docs").isFolderOrSD());

        // the next start connects with the stored token
        ReflectionHelpers.setStaticField(DropboxClientHolder.class, "client", null);
        ReflectionHelpers.setStaticField(StorageProvider.class, "dropboxStorage", null);
        provider = (DropboxStorageProvider) StorageProvider.getProvider(2);
        provider.connect(main);
        assertEquals(2, list("/").size());

        // migrateToFavorites unlinks the account; caching turns off once unlinking completes.
        provider.migrateToFavorites();
        await(() -> !provider.isCachingEnabled());
        assertFalse(provider.isCachingEnabled());
        // The server no longer accepts the old token, so the account call fails with
        // InvalidAccessTokenException.
        assertThrows(InvalidAccessTokenException.class, () -> DropboxClientHolder.getClient().users().getCurrentAccount());
        assertNull(list("/"));
        // After unlinking, a listing yields no list and reports status 1.
        assertEquals(Integer.valueOf(1), listStatus);
    }

    @Test
    public void peekDownloadUploadAndManageFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EncryptionKey key = JBKeyStore.getDataEncryptionKey(app);
        File plain = tmp.newFile("secret.txt");
        Files.write(plain.toPath(), new byte[1024]);
        // encryptInPlace must return 0; the encrypted result is then found in the app's files
        // folder and moved into the server's folder as secret.txt.
        assertEquals(0, new EncryptedFile(plain.getPath(), null).encryptInPlace(app, key, p -> true, "secret.txt"));
        Files.move(new File(app.getFilesDir(), "secret.txt").toPath(), new File(box, "secret.txt").toPath());
        Files.write(new File(box, "report.txt").toPath(), new byte[1024]);
        // A 200 by 100 PNG in the server's folder, whose thumbnail is asserted to come back 64
        // pixels wide.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(box, "photo.png"));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // The device reports an enabled, connected Wi-Fi before linking.
        shadowOf(wifi.getConnectionInfo()).setSupplicantState(SupplicantState.COMPLETED);
        link();
        List<FileInfo> files = list("/");
        FileInfo secret = find(files, "secret.txt");
        FileInfo report = find(files, "report.txt");

        // listing an image fetches its thumbnail
        FileInfo photo = find(files, "photo.png");
        await(() -> photo.getPreviewImage() != null);
        assertEquals(64, photo.getPreviewImage().getWidth());

        // peek at the encryption header (Range 0-796)
        AtomicReference<Integer> peeked = new AtomicReference<>();
        // The true flag asks only for the header; result 0 and the key guid read from it show the
        // header was parsed.
        provider.startDownloadTask(secret, (f, result) -> peeked.set(result), true, false);
        await(() -> peeked.get() != null);
        assertEquals(Integer.valueOf(0), peeked.get());
        assertEquals(key.getKeyGuid(), secret.getKeyGuid());

        // open: download, decrypt into the app's files
        secret.sendEvent(FileEvent.OPEN);
        // Opening downloads and decrypts; the state reaches PREPARE_VIEWING once the plain copy is
        // in the app's files folder.
        await(() -> secret.getState() == FileState.PREPARE_VIEWING);
        // The decrypted copy has the original plain size of 1024 bytes.
        assertEquals(1024, new File(app.getFilesDir(), "secret.txt").length());

        AtomicReference<FileInfo> folder = new AtomicReference<>();
        // listFolder with a new name creates the folder sub on the server and reports its
        // FileInfo.
        provider.listFolder("/", "sub", new FileListener() {
            public void onFileUpdate(boolean ok, FileInfo f) { folder.set(f); }
            public void onRefresh() { }
        });
        await(() -> folder.get() != null);
        assertTrue(new File(box, "sub").isDirectory());
        // The created folder's provider path is used as the target of the later copy and move.
        String sub = folder.get().getProviderPath();

        // a file imported with the + button into the folder the list shows is uploaded there, whole;
        // then a remote one is encrypted: fetched, encrypted, uploaded over it
        File local = tmp.newFile("up.txt");
        Files.write(local.toPath(), "uploaded".getBytes());
        HomeListSteps.tap(main, 2);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("sub"));
        HomeListSteps.open(main, "sub");
        FileListJobsTest.importWithNewButton(main, local);
        File remote = new File(box, "sub/up.txt");
        // Eight bytes is the length of uploaded, so the whole file arrived.
        await(() -> remote.length() == 8);
        assertEquals("uploaded", new String(Files.readAllBytes(remote.toPath())));

        report.sendEvent(FileEvent.ENCRYPT_START, key);
        File reportFile = new File(box, "report.txt");
        // The encrypted upload replaces the plain 1024 bytes with a larger file, header included,
        // which readDetails can then parse.
        await(() -> reportFile.length() > 1024);
        assertTrue(new EncryptedFile(reportFile.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));

        report.setUploadLocation(sub);
        // transferFile with false copies, so the source report.txt stays in place.
        provider.transferFile(report, false, "copy.txt");
        await(() -> new File(box, "sub/copy.txt").exists());
        assertTrue(reportFile.exists());

        AtomicReference<Integer> renamed = new AtomicReference<>();
        FileActionListener renaming = new FileActionListener() {
            public void onFileAction(int status, FileInfo f) { renamed.set(status); }
            public void onClear() { }
        };
        provider.renameFile(report, "renamed.txt", renaming);
        await(() -> renamed.get() != null);
        assertEquals(Integer.valueOf(0), renamed.get());
        assertTrue(new File(box, "renamed.txt").exists());

        // A FileInfo is built for the renamed path and used as the source of the move.
        FileInfo moving = FileInfo.getFileInfoForProvider(2, "/renamed.txt", "renamed.txt", false);
        moving.setUploadLocation(sub);
        // transferFileWithName moves, so renamed.txt is gone from the root afterwards.
        provider.transferFileWithName(moving, false, "moved.txt");
        await(() -> new File(box, "sub/moved.txt").exists());
        assertFalse(new File(box, "renamed.txt").exists());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        // Deleting the folder removes it and its contents, including up.txt, copy.txt and
        // moved.txt.
        provider.deleteFile(folder.get(), deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(box, "sub").exists());

        // a failed call reports its error: the folder is gone (16)
        renamed.set(null);
        // Renaming the deleted folder must fail; the listener gets the error status instead of 0.
        provider.renameFile(folder.get(), "again", renaming);
        await(() -> renamed.get() != null);
        assertEquals(Integer.valueOf(16), renamed.get());
    }

    @Test
    public void favouriteOfTheSameRevisionIsNotDownloadedAgain() throws Exception {
        File remote = new File(box, "fav.txt");
        Files.write(remote.toPath(), "one".getBytes());
        link();
        FileInfo fav = find(list("/"), "fav.txt");
        // FAVORIZE downloads the file for offline use; server.downloads counts downloads, so the
        // later checks can tell whether another one happened.
        fav.sendEvent(FileEvent.FAVORIZE);
        await(fav::isFavoriteAvailableOffline);
        assertTrue(fav.isFavoriteAvailableOffline());
        int downloads = server.downloads;

        // A manual sync while the remote content is unchanged ends in FAVORITE_START without a new
        // download.
        fav.sendEvent(FileEvent.SYNCHRONIZE_MANUAL);
        await(() -> fav.getState() == FileState.FAVORITE_START);
        assertEquals(downloads, server.downloads);

        // New content of a different length makes the next sync download exactly once more.
        Files.write(remote.toPath(), "two!".getBytes());
        fav.sendEvent(FileEvent.SYNCHRONIZE_MANUAL);
        await(() -> server.downloads > downloads);
        assertEquals(downloads + 1, server.downloads);
    }

    @Test
    public void uploadOfAnExistingNameAsksThenOverwrites() throws Exception {
        File remote = new File(box, "same.txt");
        Files.write(remote.toPath(), "old".getBytes());
        link();
        File local = tmp.newFile("same.txt");
        Files.write(local.toPath(), "new".getBytes());
        FileInfo up = FileInfo.getFileInfoForProvider(2, "/same.txt", "same.txt", false);
        up.setLocalPath(local.getPath());
        up.setUploadLocation("/");
        // An upload onto a name already on the server asks first, with a ConfirmDialogFragment.
        up.sendEvent(FileEvent.UPLOAD_START, null, false);
        AtomicReference<ConfirmDialogFragment> asked = new AtomicReference<>();
        await(() -> {
            // Scans the main fragment manager on each poll, because the dialog is added
            // asynchronously.
            MainActivity.getMainFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialogFragment)
                    .forEach(f -> asked.set((ConfirmDialogFragment) f));
            return asked.get() != null;
        });
        // The positive button confirms the overwrite.
        Tap.on(((androidx.appcompat.app.AlertDialog) asked.get().getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        await(() -> "new".equals(read(remote)));
        assertEquals("new", read(remote));
    }

    /**
     * Returns null when the file cannot be read, so a poll over it keeps going instead of
     * throwing.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
