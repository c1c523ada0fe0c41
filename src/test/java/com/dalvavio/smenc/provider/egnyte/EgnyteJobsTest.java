/*
 * Runs Egnyte provider 3 against a loopback Egnyte server backed by a temporary folder. It first
 * links through the app's own screens and then calls the provider's jobs as the file list does.
 * setUp gets the device ready, enables the provider, starts the main screen, sets a device id,
 * calls EgnyteServer.trust with the temporary root and unlinks the shared provider. link walks
 * through the domain screen and the OAuth dialog, and list starts and captures a listing. The
 * server records each call's path, method, status and time and can cap requests per second, which
 * the throttle tests read back. await polls for up to about ten seconds and does not fail on
 * timeout.
 */
package com.dalvavio.smenc.provider.egnyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.dalvavio.smenc.Tap;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.R;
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
import com.dalvavio.smsdkex.communication.SdkPreferences;

import loopback.egnyte.EgnyteServer;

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
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Egnyte jobs of provider 3 (linking from its screens, then as the file list calls them) against the loopback Egnyte server. */
@RunWith(RobolectricTestRunner.class)
public class EgnyteJobsTest {
    /**
     * Holds the server's files and the files made for upload; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EgnyteServer server;
    private File fs;
    /**
     * Kept so the rotation test can destroy the home screen and build it anew from its saved
     * state.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> launcher;
    private MainActivity main;
    private EgnyteStorageProvider provider;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        com.dalvavio.smenc.managed.ManagedPrefs.setProviderEnabled(app, com.dalvavio.smenc.provider.StorageProviderEnum.PROVIDER_EGNYTE, true); // as the management enables it
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
        DeviceKeyCipher.getInstance().setContext(app);
        SdkPreferences.setSmcDeviceId(app, "device-eg"); // enrolled: account data can be kept
        fs = tmp.newFolder("fs");
        // The trust call is made before the server is created, with the same temporary root.
        EgnyteServer.trust(tmp.getRoot());
        server = new EgnyteServer(fs);
        provider = (EgnyteStorageProvider) StorageProvider.getProvider(3);
        provider.migrateToFavorites(); // the provider is a static: each test links anew
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Like the Dropbox helper, but with 200 rounds of 50 ms, about ten seconds, since the
     * throttled tests wait for back-offs.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As a user does: Egnyte tapped on the home list, the link screen, the domain, then the sign-in page redirects with a token. */
    private void link() throws Exception {
        HomeListSteps.tap(main, 3);
        // The home list tap starts the link screen; the started intent is captured and the
        // activity built from it.
        Intent started = HomeListSteps.nextStarted(main);
        EgnyteLinkActivity linking = Robolectric.buildActivity(EgnyteLinkActivity.class, started).setup().get();
        ((EditText) linking.findViewById(R.id.egnyte_domain)).setText(server.domain());
        Tap.on(linking.findViewById(R.id.egnyte_link_button));
        // Running the main looper lets the link button's work add the OAuth dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();
        EgnyteOAuth2Dialog signIn = (EgnyteOAuth2Dialog) linking.getSupportFragmentManager().findFragmentByTag("oauth2");
        WebView page = signIn.getView().findViewById(R.id.egnyte_link_oauth2_webview);
        // The web view must have loaded the server domain's /puboauth/token page.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://" + server.domain() + "/puboauth/token?"));
        // the sign-in service stand-in: its redirect to the callback carries the token
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://oauth-callback.example/#access_token=token1&token_type=bearer&expires_in=-1", null);
        // Linking is done once the provider holds account data whose username is user.
        await(() -> provider.getAccountData() != null && "user".equals(provider.getAccountData().getUsername()));
    }

    private List<FileInfo> list(String folder) throws InterruptedException {
        AtomicReference<List<FileInfo>> listed = new AtomicReference<>();
        // Records only the list; a poll on it waits until a listing has arrived.
        provider.addListener(new StorageProvider.FileListListener() {
            public void onFilesLoaded(List<FileInfo> list, int status) { listed.set(list); }
            public void onCleared() { }
            public void onLoadingStarted() { }
            public void onFileRemoved(FileInfo fileToRemove) { }
        }, "t");
        // With the listening tag t, this call starts the listing of the folder.
        provider.uploadNewFile(folder, true, false, 0, false, "t");
        await(() -> listed.get() != null);
        return listed.get();
    }

    private static FileInfo find(List<FileInfo> files, String name) {
        return files.stream().filter(f -> f.mName.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void linkListPeekDownloadUploadAndManageFiles() throws Exception {
        link();
        assertEquals("user", provider.getAccountData().getUsername());
        assertEquals(server.domain(), provider.getAccountData().getDomain());

        Context app = RuntimeEnvironment.getApplication();
        EncryptionKey key = JBKeyStore.getDataEncryptionKey(app);
        File plain = tmp.newFile("secret.txt");
        Files.write(plain.toPath(), new byte[1024]);
        assertEquals(0, new EncryptedFile(plain.getPath(), null).encryptInPlace(app, key, p -> true, "secret.txt"));
        // encryptInPlace leaves its result in the app's files folder; moving it gives the server
        // an encrypted secret.txt.
        Files.move(new File(app.getFilesDir(), "secret.txt").toPath(), new File(fs, "secret.txt").toPath());
        Files.write(new File(fs, "report.txt").toPath(), new byte[1024]);
        List<FileInfo> files = list("/");
        // Exactly the two files put on the server are listed.
        assertEquals(2, files.size());
        FileInfo secret = find(files, "secret.txt");
        FileInfo report = find(files, "report.txt");

        AtomicReference<Integer> peeked = new AtomicReference<>();
        // A header-only download; result 0 and the key guid show the header was read.
        provider.startDownloadTask(secret, (f, result) -> peeked.set(result), true, false);
        await(() -> peeked.get() != null);
        assertEquals(Integer.valueOf(0), peeked.get());
        assertEquals(key.getKeyGuid(), secret.getKeyGuid());

        secret.sendEvent(FileEvent.OPEN);
        await(() -> secret.getState() == FileState.PREPARE_VIEWING);
        assertEquals(FileState.PREPARE_VIEWING, secret.getState());
        // The decrypted copy has the plain size of 1024 bytes.
        assertEquals(1024, new File(app.getFilesDir(), "secret.txt").length());

        // encrypt a remote file: fetched, encrypted, uploaded back over it (checksum answered)
        report.sendEvent(FileEvent.ENCRYPT_START, key);
        File reportFile = new File(fs, "report.txt");
        await(() -> reportFile.length() > 1024);
        assertTrue(new EncryptedFile(reportFile.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));
        // SHA-512 of the uploaded encrypted bytes, as lowercase hex.
        String sum = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(reportFile.toPath())));
        // The provider keeps the checksum from the upload's answer as the file's revision, so it
        // must equal a hash of the server's bytes.
        await(() -> sum.equals(report.getProviderMetaData().getRevision())); // the upload's X-Sha512-Checksum answer
        assertEquals(sum, report.getProviderMetaData().getRevision());

        AtomicReference<FileInfo> created = new AtomicReference<>();
        AtomicReference<Boolean> refreshed = new AtomicReference<>();
        FileListener folderListener = new FileListener() {
            public void onFileUpdate(boolean ok, FileInfo f) { created.set(f); }
            public void onRefresh() { refreshed.set(true); }
        };
        // The first call creates sub and reports it through onFileUpdate.
        provider.listFolder("/", "sub", folderListener);
        await(() -> created.get() != null);
        assertTrue(new File(fs, "sub").isDirectory());
        // With sub now in place, the same call reports onRefresh instead.
        provider.listFolder("/", "sub", folderListener);
        await(() -> refreshed.get() != null);

        // a file imported with the + button into the folder the list shows: the existence check finds the name free,
        // then the file is posted
        File local = tmp.newFile("up.txt");
        Files.write(local.toPath(), "uploaded".getBytes());
        HomeListSteps.tap(main, 3);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("sub"));
        HomeListSteps.open(main, "sub");
        FileListJobsTest.importWithNewButton(main, local);
        // The upload is complete when the server's copy has the eight bytes of uploaded.
        await(() -> new File(fs, "sub/up.txt").length() == 8);
        assertEquals("uploaded", new String(Files.readAllBytes(new File(fs, "sub/up.txt").toPath())));
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("up.txt")); // listed without a pull-down
        // The new file shows once, not in two rows.
        assertEquals(1, HomeListSteps.names(main).stream().filter("up.txt"::equals).count());

        report.setUploadLocation("/sub");
        // A copy into /sub under a new name; the source must remain.
        provider.transferFile(report, false, "copy.txt");
        await(() -> new File(fs, "sub/copy.txt").exists());
        assertTrue(reportFile.exists());

        AtomicReference<Integer> renamed = new AtomicReference<>();
        provider.renameFile(report, "renamed.txt", new FileActionListener() {
            public void onFileAction(int status, FileInfo f) { renamed.set(status); }
            public void onClear() { }
        });
        await(() -> renamed.get() != null);
        assertEquals(Integer.valueOf(0), renamed.get());
        assertTrue(new File(fs, "renamed.txt").exists());
        // the existence check keeps a rename from taking a name in use
        AtomicReference<Boolean> refused = new AtomicReference<>();
        // Renaming secret.txt onto the name renamed.txt, now taken, is refused through onClear,
        // and secret.txt stays.
        provider.renameFile(FileInfo.getFileInfoForProvider(3, "/secret.txt"), "renamed.txt", new FileActionListener() {
            public void onFileAction(int status, FileInfo f) { }
            public void onClear() { refused.set(true); }
        });
        await(() -> refused.get() != null);
        assertTrue(new File(fs, "secret.txt").exists());

        FileInfo moving = FileInfo.getFileInfoForProvider(3, "/renamed.txt");
        moving.setUploadLocation("/sub");
        // A move, built from a FileInfo for the renamed path; the source must disappear.
        provider.transferFileWithName(moving, false, "moved.txt");
        await(() -> new File(fs, "sub/moved.txt").exists());
        assertFalse(new File(fs, "renamed.txt").exists());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        // Deleting /sub also removes the files copied, moved and uploaded into it.
        provider.deleteFile(FileInfo.getFileInfoForProvider(3, "/sub"), deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(fs, "sub").exists());
    }

    @Test
    public void throttleSpacesRequestsAndAnOverLimitAnswerBacksOffAndRetries() throws Exception {
        link();
        Files.write(new File(fs, "a.txt").toPath(), "abc".getBytes());
        // With a single file in the root, the first listed entry is a.txt.
        FileInfo a = list("/").get(0);
        // Waits for the content request of a.txt made after the listing, so it is not counted with
        // the calls below.
        await(() -> server.calls.stream().anyMatch(c -> c.path().equals("/pubapi/v1/fs-content/a.txt"))); // its peek

        // a folder created right as a listing starts waits for the 500 ms throttle
        AtomicReference<Boolean> created = new AtomicReference<>();
        // A root listing and a folder creation are started back to back.
        provider.uploadNewFile("/", true, false, 0, false, "t");
        provider.listFolder("/", "sub", new FileListener() {
            public void onFileUpdate(boolean ok, FileInfo f) { created.set(ok); }
            public void onRefresh() { }
        });
        await(() -> created.get() != null);
        // The latest root listing and the first recorded POST, taken as the folder's creation,
        // must be at least 400 ms apart.
        long listed = server.calls.stream().filter(c -> c.path().equals("/pubapi/v1/fs/")).mapToLong(EgnyteServer.Call::at).max().getAsLong();
        long posted = server.calls.stream().filter(c -> c.method().equals("POST")).findFirst().get().at();
        assertTrue(posted - listed >= 400);

        // one request a second: the download is refused (X-Mashery-Error-Code), backs off and retries
        server.maxPerSecond = 1;
        // Under the cap of one request a second, opening a.txt must still reach PREPARE_VIEWING.
        a.sendEvent(FileEvent.OPEN);
        await(() -> a.getState() == FileState.PREPARE_VIEWING);
        assertEquals(FileState.PREPARE_VIEWING, a.getState());
        int refused = -1;
        // Finds the first call answered 403; if none was refused, the index stays -1 and get(-1)
        // throws, which fails the test.
        for (int i = 0; i < server.calls.size() && refused < 0; i++) {
            refused = server.calls.get(i).status() == 403 ? i : -1;
        }
        EgnyteServer.Call over = server.calls.get(refused);
        // The retry is taken to be the very next recorded call: same path, answered 200 and at
        // least 1000 ms after the refusal.
        EgnyteServer.Call retry = server.calls.get(refused + 1);
        assertEquals(over.path(), retry.path());
        assertEquals(200, retry.status());
        assertTrue(retry.at() - over.at() >= 1000);
    }

    /** A copy refused over the per-second limit (403 with X-Mashery-Error-Code) backs off and is tried again. */
    @Test
    public void copyRefusedOverTheQueriesPerSecondLimitBacksOffAndRetries() throws Exception {
        link();
        new File(fs, "sub").mkdir();
        Files.write(new File(fs, "a.txt").toPath(), "abc".getBytes());
        FileInfo a = find(list("/"), "a.txt");
        server.maxPerSecond = 1; // the existence check's request, then the copy's within the same second
        a.setUploadLocation("/sub");
        // A copy under the cap; it must finish, and at least one POST must have been refused with
        // 403 along the way.
        provider.transferFile(a, false, "copy.txt");
        await(() -> new File(fs, "sub/copy.txt").exists());
        assertTrue(new File(fs, "sub/copy.txt").exists());
        assertTrue(server.calls.stream().anyMatch(c -> c.method().equals("POST") && c.status() == 403));
    }

    /** The phone turned on a folder's list (the home screen made anew, its list refreshed with a file added meanwhile), a file
     *  tapped and its viewer left with Back: a long press on its row selects it (the provider's cached listing, shown first on
     *  the way back, held an idle copy of the file, which took the place of the one viewed, so its viewing never ended). */
    @Test
    public void fileViewedAfterATurnOnTheListIsSelectedByALongPress() throws Exception {
        link();
        new File(fs, "sub").mkdir();
        Files.write(new File(fs, "sub/a.txt").toPath(), "a".getBytes());
        // Opens sub from the home list and waits for a.txt to appear.
        HomeListSteps.tap(main, 3);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("sub"));
        HomeListSteps.open(main, "sub");
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("a.txt"));
        // b.txt is written after sub was listed, so only a fresh listing after the rotation shows
        // it.
        Files.write(new File(fs, "sub/b.txt").toPath(), "b".getBytes());
        android.os.Bundle saved = new android.os.Bundle();
        // Saves the screen's state and destroys it, as a configuration change does, before
        // landscape is applied.
        launcher.pause().stop().saveInstanceState(saved).destroy();
        RuntimeEnvironment.setQualifiers("+land");
        launcher = Robolectric.buildActivity(MainActivity.class).setup(saved); // the turned home screen, made anew
        main = launcher.get();
        // Seeing b.txt means the rebuilt screen refreshed the folder's listing.
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("b.txt"));
        HomeListSteps.open(main, "a.txt");
        // Tapping a.txt starts the viewer; its intent is captured and the home screen stopped, as
        // it is behind a new activity.
        Intent viewing = HomeListSteps.nextStarted(main);
        launcher.pause().stop();
        org.robolectric.android.controller.ActivityController<com.dalvavio.smenc.ui.TextEditorActivity> viewer =
                Robolectric.buildActivity(com.dalvavio.smenc.ui.TextEditorActivity.class, viewing).setup();
        // Back leaves the viewer; the home screen restarts and resumes before the viewer is
        // stopped and destroyed, the order of a return to the previous activity.
        Tap.back(viewer.get());
        viewer.pause();
        launcher.restart().start().resume();
        viewer.stop().destroy();
        android.widget.ListView rows = HomeListSteps.list(main).getListView();
        // Compared by identity: the row must hold the same FileInfo instance the provider hands
        // out for /sub/a.txt.
        HomeListSteps.await(() -> java.util.stream.IntStream.range(0, rows.getCount()) // the folder's listing refreshed, shown
                .anyMatch(i -> rows.getItemAtPosition(i) == FileInfo.getFileInfoForProvider(3, "/sub/a.txt")));
        Tap.hold(HomeListSteps.fileRow(main, "a.txt"));
        // Exactly one checked row means the long press selected the file.
        assertEquals(1, HomeListSteps.list(main).getListView().getCheckedItemCount());
    }
}
