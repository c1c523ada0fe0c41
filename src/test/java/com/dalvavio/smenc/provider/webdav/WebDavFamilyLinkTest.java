package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.box.BoxLinkActivity;
import com.dalvavio.smenc.provider.corpdoc.CorpDocLinkActivity;
import com.dalvavio.smenc.ui.FileListJobsTest;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

/** WebDAV 2/3, MediaCenter, Box and CorpDoc: link with the typed loopback URL, then list. */
@RunWith(RobolectricTestRunner.class)
public class WebDavFamilyLinkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LoopbackDav dav;

    @Before
    public void setUp() throws Exception {
        DeviceKeyCipher.getInstance().setContext(RuntimeEnvironment.getApplication());
        SdkPreferences.setSmcDeviceId(RuntimeEnvironment.getApplication(), "device-1");
        dav = new LoopbackDav(tmp.getRoot());
        dav.put("doc.txt", "text");
        for (String field : new String[]{"webDav2Storage", "webDav3Storage", "mediaCenterStorage", "boxStorage", "corpDocStorage"}) { // not accounts other tests linked
            org.robolectric.util.ReflectionHelpers.setStaticField(StorageProvider.class, field, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        dav.stop();
    }

    /** From the launcher: the provider's row (enabled as the management does) starts its link screen, which links; then its list. */
    private List<FileInfo> linkAndList(Class<? extends Activity> screen, int providerId, String folder) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.getStorageProviderById(providerId), true);
        if (providerId == 8) { // the management's settings give CorpDoc its account; the home list lists it only then
            new com.dalvavio.smenc.provider.corpdoc.CorpDocAccount("CorpDoc", "127.0.0.1", "/", dav.port, false, "u", "pw").save(app);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeListSteps.tap(main, providerId);
        Intent started = HomeListSteps.nextStarted(main);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        ((EditText) activity.findViewById(R.id.webdav_server)).setText(dav.url());
        ((EditText) activity.findViewById(R.id.webdav_user)).setText("u");
        ((EditText) activity.findViewById(R.id.webdav_password)).setText("pw");
        Tap.on(activity.findViewById(R.id.webdav_link_button));
        WebDavFileJobsTest.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        return WebDavFileJobsTest.list(StorageProvider.getProvider(providerId), folder);
    }

    /** From the launcher: the provider's row tapped, the link screen it starts filled in with the URL and linked, back on the list. */
    static MainActivity link(ActivityController<MainActivity> launcher, int providerId, String url) throws Exception {
        MainActivity main = launcher.get();
        HomeListSteps.tap(main, providerId);
        Intent started = HomeListSteps.nextStarted(main);
        Activity linking = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ((EditText) linking.findViewById(R.id.webdav_server)).setText(url);
        ((EditText) linking.findViewById(R.id.webdav_user)).setText("u");
        ((EditText) linking.findViewById(R.id.webdav_password)).setText("pw");
        Tap.on(linking.findViewById(R.id.webdav_link_button));
        HomeListSteps.await(linking::isFinishing);
        launcher.pause().resume(); // back from the link screen
        return main;
    }

    /** From the launcher: Box, WebDAV 2 and 3 and MediaCenter linked with an account URL that has a path; the list after the link screen
     *  is the account's folder (MediaCenter's account keeps host and port only: the server's root), and a new folder and an upload made
     *  there land in it; back on the list, the upload is listed once. */
    @Test
    public void familyListAfterLinkingMakesFolderAndUploadInTheAccountsFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        for (StorageProviderEnum provider : List.of(StorageProviderEnum.PROVIDER_BOX, StorageProviderEnum.PROVIDER_WEBDAV2,
                StorageProviderEnum.PROVIDER_WEBDAV3, StorageProviderEnum.PROVIDER_MEDIACENTER)) {
            ManagedPrefs.setProviderEnabled(app, provider, true); // as the management enables them
        }
        File account = new File(dav.dav, "box");
        account.mkdirs();
        account.setWritable(true, false); // the server's user writes there
        dav.put("box/inbox.txt", "in the account");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        for (int id : new int[]{11, 9, 10, 5}) {
            MainActivity main = link(launcher, id, dav.url() + "box/");
            File folder = id == 5 ? dav.dav : account;
            HomeListSteps.await(() -> HomeListSteps.names(main).contains(id == 5 ? "doc.txt" : "inbox.txt"));

            HomeListSteps.newFolder(main, "Made" + id);
            HomeListSteps.await(() -> new File(folder, "Made" + id).isDirectory());
            File local = tmp.newFile("up" + id + ".txt");
            Files.write(local.toPath(), "uploaded".getBytes());
            FileListJobsTest.importWithNewButton(main, local);
            HomeListSteps.await(() -> new File(folder, "up" + id + ".txt").length() == 8);
            FileInfo picked = FileInfo.sFileInfoObjectList.get("Local" + local.getPath());
            HomeListSteps.await(() -> picked.getState() != FileState.UPLOAD_SCHEDULED && picked.getState() != FileState.UPLOADING); // the upload's end taken in
            launcher.pause().resume(); // back from the import screen
            android.view.View spinner = main.findViewById(R.id.swipe_container);
            HomeListSteps.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) spinner).isRefreshing()
                    && HomeListSteps.names(main).contains("up" + id + ".txt")); // the folder listed again
            assertEquals(1, java.util.Collections.frequency(HomeListSteps.names(main), "up" + id + ".txt")); // listed once
        }
    }

    /** From the launcher, upright: Box's link screen turned sideways, then Link; back on the launcher screen, which the device makes anew,
     *  turned, from the state it saved when the link screen covered it: the list is the account's folder and a new folder lands there. */
    @Test
    public void boxLinkedAfterATurnOnItsLinkScreenListsAndMakesFoldersInTheAccountsFolder() throws Exception {
        File account = boxAccountFolder("box");
        dav.put("box/inbox.txt", "in the account");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        HomeListSteps.tap(launcher.get(), 11);
        Intent started = HomeListSteps.nextStarted(launcher.get());
        android.os.Bundle saved = new android.os.Bundle();
        launcher.pause().saveInstanceState(saved).stop(); // covered by the link screen
        ActivityController<BoxLinkActivity> linking = Robolectric.buildActivity(BoxLinkActivity.class, started).setup();
        ((EditText) linking.get().findViewById(R.id.webdav_server)).setText(dav.url() + "box/");
        ((EditText) linking.get().findViewById(R.id.webdav_user)).setText("u");
        ((EditText) linking.get().findViewById(R.id.webdav_password)).setText("pw");
        RuntimeEnvironment.setQualifiers("+land"); // the phone turned: the link screen is made anew, its form kept
        linking.recreate();
        Tap.on(linking.get().findViewById(R.id.webdav_link_button));
        HomeListSteps.await(linking.get()::isFinishing);
        launcher.destroy(); // back: the turned launcher screen is made anew from the state it saved
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher.getIntent()).setup(saved).get();
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("inbox.txt"));
        HomeListSteps.newFolder(main, "Made");
        HomeListSteps.await(() -> new File(account, "Made").isDirectory());
    }

    /** Sideways, twice: Box linked to an account folder, unlinked from a folder in it; Back over "No account linked" goes to the home
     *  list at once, whose Box row links the next account, whose list is its folder. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    public void boxUnlinkedInAFolderBacksToTheHomeListAndLinksAnotherAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_BOX, true); // as the management enables it
        for (String account : new String[]{"box", "box2"}) {
            new File(dav.dav, account + "/Sub").mkdirs();
            dav.put(account + "/in_" + account + ".txt", "in");
        }
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        for (String account : new String[]{"box", "box2"}) {
            MainActivity main = link(launcher, 11, dav.url() + account + "/");
            HomeListSteps.await(() -> HomeListSteps.names(main).contains("in_" + account + ".txt"));
            HomeListSteps.open(main, "Sub");
            HomeListSteps.await(() -> !HomeListSteps.names(main).contains("in_" + account + ".txt"));
            Tap.menu(main, R.id.menu_unlink);
            Tap.on(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Tap.back(main);
            assertFalse(main.isFileListShown()); // not the account's folders over "No account linked"
        }
    }

    /** From the launcher: Box linked to an account folder two levels down, one of its folders opened and left with Back: a long press
     *  on a file of the account's folder then selects it (the list went up to no folder, where a long press opened the file). */
    @Test
    public void longPressSelectsAFileAfterGoingUpToTheAccountsFolder() throws Exception {
        File account = boxAccountFolder("team/docs");
        new File(account, "Sub").mkdirs();
        dav.put("team/docs/a.txt", "a");
        MainActivity main = link(Robolectric.buildActivity(MainActivity.class).setup(), 11, dav.url() + "team/docs/");
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("Sub"));
        HomeListSteps.open(main, "Sub");
        HomeListSteps.await(() -> !HomeListSteps.names(main).contains("a.txt"));
        Tap.back(main); // up to the account's folder
        assertTrue(WebDavFileJobsTest.hold(HomeListSteps.list(main), "a.txt") != null);
    }

    /** From the launcher: WebDAV 3 linked to an account folder, then a file another app sends: in the save screen's folder picker
     *  WebDAV 3, a folder of the account and its header (up) tapped: the header names the account's folder (it read "WebDAV 3null"),
     *  and OK stores the file there. */
    @Test
    public void sentFileTakenUpToTheAccountsFolderInThePickerIsStoredThere() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_WEBDAV3, true); // as the management enables it
        new File(dav.dav, "box/Sub").mkdirs();
        new File(dav.dav, "box").setWritable(true, false); // the server's user writes there
        link(Robolectric.buildActivity(MainActivity.class).setup(), 10, dav.url() + "box/");
        org.robolectric.Shadows.shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File sent = new File(android.os.Environment.getExternalStorageDirectory(), "sent.txt");
        Files.write(sent.toPath(), "hello".getBytes());
        Intent upload = HomeListSteps.nextStarted(Robolectric.buildActivity(com.dalvavio.smenc.ui.ReceiveFileActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(sent))).setup().get());
        com.dalvavio.smenc.ui.ImportFileActivity screen = Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, upload).setup().get();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        Tap.row(picker.findViewById(R.id.providers_list), 2); // Local storage, Secure local storage, WebDAV 3
        com.dalvavio.smenc.OfficeRoute.tapRow(picker.findViewById(R.id.folders_list), "Sub");
        android.widget.TextView header = picker.findViewById(R.id.fileListHeaderText);
        HomeListSteps.await(() -> header.getText().toString().endsWith("Sub"));
        Tap.on(header); // up
        HomeListSteps.await(() -> !header.getText().toString().endsWith("Sub"));
        assertEquals("WebDAV 3/box", header.getText().toString());
        HomeListSteps.await(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE)::isEnabled);
        Tap.on(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        HomeListSteps.await(() -> new File(dav.dav, "box/sent.txt").length() == 5);
    }

    /** The device ready, Box enabled as the management enables it, and the account's folder on the server, writable by its user. */
    private File boxAccountFolder(String path) {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_BOX, true);
        File account = new File(dav.dav, path);
        account.mkdirs();
        account.setWritable(true, false);
        return account;
    }

    /** From the launcher: Box linked to an account folder two levels down, then two files another app sends (SEND_MULTIPLE) stored
     *  in it from the save screen's picker: the sender's files stay where they are (the upload's end deleted them). */
    @Test
    public void filesAnotherAppSendsToBoxAreLeftWithTheSender() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File account = boxAccountFolder("a/b");
        link(Robolectric.buildActivity(MainActivity.class).setup(), 11, dav.url() + "a/b/");
        org.robolectric.Shadows.shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.util.ArrayList<android.net.Uri> sent = new java.util.ArrayList<>();
        for (String name : new String[]{"s1.txt", "s2.txt"}) {
            File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
            Files.write(file.toPath(), "hello".getBytes());
            sent.add(android.net.Uri.fromFile(file));
        }
        Intent upload = HomeListSteps.nextStarted(Robolectric.buildActivity(com.dalvavio.smenc.ui.ReceiveFileActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, sent)).setup().get());
        com.dalvavio.smenc.ui.ImportFileActivity screen = Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, upload).setup().get();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        Tap.row(picker.findViewById(R.id.providers_list), 2); // Local storage, Secure local storage, Box: its account's folder
        // OK is on while the folder loads; the user taps it once the folder shows (its new-folder button with it)
        HomeListSteps.await(() -> picker.findViewById(R.id.folder_selection_new_folder).isShown()
                && picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
        Tap.on(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        HomeListSteps.await(() -> screen.isFinishing() && new File(account, "s1.txt").length() == 5 && new File(account, "s2.txt").length() == 5);
        for (android.net.Uri file : sent) {
            assertTrue(new File(file.getPath()).exists());
        }
    }

    @Test
    public void corpDocGroupsByCategoryWithDlpFlags() throws Exception {
        HttpEntityEnclosingRequestBase patch = new HttpEntityEnclosingRequestBase() {
            public String getMethod() {
                return "PROPPATCH";
            }
        };
        patch.setURI(URI.create(dav.url() + "doc.txt"));
        patch.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("u:pw".getBytes()));
        patch.setEntity(new StringEntity("<?xml version=\"1.0\"?><D:propertyupdate xmlns:D=\"DAV:\" xmlns:c=\"urn:corp\"><D:set><D:prop>"
                + "<c:category>HR</c:category><c:dlpCopyToClipboard>false</c:dlpCopyToClipboard><c:dlpSaveOffline>0</c:dlpSaveOffline>"
                + "</D:prop></D:set></D:propertyupdate>"));
        assertEquals(207, new DefaultHttpClient().execute(patch).getStatusLine().getStatusCode());

        List<FileInfo> root = linkAndList(CorpDocLinkActivity.class, 8, "/");
        assertEquals(1, root.size());
        assertEquals("HR", root.get(0).mName);
        List<FileInfo> docs = WebDavFileJobsTest.list(StorageProvider.getProvider(8), "HR");
        assertEquals("HR", docs.get(0).getCategory());
        FileMetaData meta = docs.get(0).getProviderMetaData();
        assertFalse(meta.getDlpCopyToClipboard());
        assertFalse(meta.getDlpSaveOffline());
        assertTrue(meta.getDlpShareAllowed());
    }
}
