package com.dalvavio.smenc.provider.googledrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;

import com.dalvavio.smsdkex.communication.SdkPreferences;

import loopback.drive.DriveServer;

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

/** Google Drive jobs of provider 4 (as the file list calls them) against the loopback Drive server. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;
    private File drive;
    private MainActivity main;
    private GoogleDriveStorageProvider provider;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(app);
        drive = tmp.newFolder("drive");
        server = new DriveServer(drive);
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("google_drive_root_url", server.url()).commit();
        provider = (GoogleDriveStorageProvider) StorageProvider.getProvider(4);
        provider.migrateToFavorites(); // the provider is a static: each test links anew
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@127.0.0.1", "com.google"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<FileInfo> list() throws InterruptedException {
        AtomicReference<List<FileInfo>> listed = new AtomicReference<>();
        provider.addListener(new StorageProvider.FileListListener() {
            public void onFilesLoaded(List<FileInfo> list, int status) { listed.set(list); }
            public void onCleared() { }
            public void onLoadingStarted() { }
            public void onFileRemoved(FileInfo fileToRemove) { }
        }, "t");
        provider.uploadNewFile("/", true, false, 0, false, "t");
        await(() -> listed.get() != null);
        return listed.get();
    }

    private void link() throws InterruptedException {
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        provider.connect(main);
        await(() -> provider.getAvailableBytes() != null);
    }

    /** From the home list: a tap on Drive links it; away and back it stays linked; a new folder made, opened, a file in it opened. */
    @Test
    public void driveLinksFromItsHomeRowAndStaysLinkedAcrossSwitches() throws Exception {
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        Files.write(new File(drive, "report.txt").toPath(), "plain".getBytes());
        HomeListSteps.tap(main, 4);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("report.txt"));
        HomeListSteps.switchBackNewFolderAndOpen(main, 4, drive);
        assertEquals("/New", ((androidx.appcompat.widget.Toolbar) main.findViewById(com.dalvavio.smenc.R.id.nav_toolbar)).getTitle().toString()); // the folder's name, not its id
        assertTrue(provider.isLinked());
    }

    /** The file list's unlink (shown there, not on the home list), confirmed, drops the account: a start without a screen finds none. */
    @Test
    public void fileListsUnlinkDropsTheAccount() throws Exception {
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        new File(drive, "sub").mkdir();
        HomeListSteps.tap(main, 4); // the Drive row links the account and shows its list
        HomeListSteps.await(() -> provider.isLinked() && main.isFileListShown());
        Tap.on(HomeListSteps.barButton(main)); // the bar's Up: back to the home list
        assertNull(Tap.shownMenuItem(main, com.dalvavio.smenc.R.id.menu_unlink)); // not on the home list
        HomeListSteps.tap(main, 4);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("sub"));
        HomeListSteps.open(main, "sub"); // unlinked from a folder
        HomeListSteps.await(() -> "/sub".equals(((androidx.appcompat.widget.Toolbar) main.findViewById(com.dalvavio.smenc.R.id.nav_toolbar)).getTitle().toString()));
        Tap.menu(main, com.dalvavio.smenc.R.id.menu_unlink);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(provider.isLinked());
        assertEquals("/", ((androidx.appcompat.widget.Toolbar) main.findViewById(com.dalvavio.smenc.R.id.nav_toolbar)).getTitle().toString()); // no account's folder over "No account linked"
        provider.connect(null);
        assertFalse(provider.isLinked());
    }

    /** Drive picked from the drawer over Recent files before it is linked (its listing before the sign-in fails), then again over
     *  Recent files emptied by a pull-down (the bar's search hidden there): each time its root ("/" too) lists its file with the search. */
    @Test
    public void searchShowsInDrivesRootPickedFromTheDrawerOverRecentFiles() throws Exception {
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        Files.write(new File(drive, "report.txt").toPath(), "plain".getBytes());
        HomeListSteps.tap(main, -3);
        HomeListSteps.drawerEntry(main, com.dalvavio.smenc.R.string.google_drive);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("report.txt"));
        assertTrue(Tap.shownMenuItem(main, com.dalvavio.smenc.R.id.menu_search) != null);
        HomeListSteps.drawerEntry(main, com.dalvavio.smenc.R.string.recent_files);
        Tap.pullDown(HomeListSteps.list(main).getListView());
        HomeListSteps.await(() -> Tap.shownMenuItem(main, com.dalvavio.smenc.R.id.menu_search) == null);
        HomeListSteps.drawerEntry(main, com.dalvavio.smenc.R.string.google_drive);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("report.txt"));
        assertTrue(Tap.shownMenuItem(main, com.dalvavio.smenc.R.id.menu_search) != null);
    }

    @Test
    public void linkShowsQuotaListsAllPagesAndSurvivesConnectWithoutScreen() throws Exception {
        for (int i = 0; i < 105; i++) {
            new File(drive, String.format("f%03d.txt", i)).createNewFile();
        }
        link();
        assertTrue(provider.isLinked());
        assertEquals("user@127.0.0.1", provider.getAccountName());
        assertTrue(provider.getPercentageUsed() > 0);
        List<FileInfo> files = list();
        assertEquals(105, files.size());
        assertEquals("f104.txt", files.get(104).mName);

        provider.connect(null);
        assertTrue(provider.isLinked());
    }

    @Test
    public void peekDownloadUploadAndManageFiles() throws Exception {
        Files.write(new File(drive, "secret.txt").toPath(), new byte[1000]);
        Files.write(new File(drive, "report.txt").toPath(), "plain".getBytes());
        link();
        List<FileInfo> files = list();
        FileInfo secret = files.get(files.get(0).mName.equals("secret.txt") ? 0 : 1);
        FileInfo report = files.get(files.get(0).mName.equals("secret.txt") ? 1 : 0);

        // peek reads bytes 0-796: a file without the header is not encrypted (6)
        AtomicReference<Integer> peeked = new AtomicReference<>();
        provider.startDownloadTask(secret, (f, result) -> peeked.set(result), true, false);
        await(() -> peeked.get() != null);
        assertEquals(Integer.valueOf(6), peeked.get());
        assertFalse(secret.isEncrypted());
        provider.downloadFile(report);
        File cached = new File(main.getCacheDir(), report.mID + "_report.txt");
        await(() -> cached.length() == 5); // the download writes the file in steps
        assertEquals("plain", new String(Files.readAllBytes(cached.toPath())));

        AtomicReference<FileInfo> folder = new AtomicReference<>();
        provider.listFolder("/", "sub", new FileListener() {
            public void onFileUpdate(boolean ok, FileInfo f) { folder.set(f); }
            public void onRefresh() { }
        });
        await(() -> folder.get() != null);
        assertTrue(new File(drive, "sub").isDirectory());

        // 300 000 bytes: two resumable chunks of 256 KiB
        File big = tmp.newFile("big.bin");
        Files.write(big.toPath(), new byte[300000]);
        FileInfo up = FileInfo.getFileInfoForProvider(4, "/big.bin", "big.bin", false);
        up.setLocalPath(big.getPath());
        provider.uploadTo(up, folder.get().getProviderPath());
        await(() -> new File(drive, "sub/big.bin").length() == 300000);
        assertEquals(300000, new File(drive, "sub/big.bin").length());

        report.setUploadLocation(folder.get().getProviderPath());
        provider.transferFile(report, false, "copy.txt");
        await(() -> new File(drive, "sub/copy.txt").exists());
        assertTrue(new File(drive, "report.txt").exists());

        AtomicReference<Integer> renamed = new AtomicReference<>();
        provider.renameFile(report, "renamed.txt", new FileActionListener() {
            public void onFileAction(int status, FileInfo f) { renamed.set(status); }
            public void onClear() { }
        });
        await(() -> renamed.get() != null);
        assertTrue(new File(drive, "renamed.txt").exists());

        report.setUploadLocation(folder.get().getProviderPath());
        provider.transferFileWithName(report, false, "moved.txt");
        await(() -> new File(drive, "sub/moved.txt").exists());
        assertFalse(new File(drive, "renamed.txt").exists());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        provider.deleteFile(folder.get(), deleted::set);
        await(() -> deleted.get() != null);
        assertFalse(new File(drive, "sub").exists());

        // a failed call reports its error: the folder is gone
        AtomicReference<Integer> failed = new AtomicReference<>();
        provider.renameFile(folder.get(), "again", new FileActionListener() {
            public void onFileAction(int status, FileInfo f) { failed.set(status); }
            public void onClear() { }
        });
        await(() -> failed.get() != null);
        assertTrue(failed.get() != 0);
    }

    /** + → new text in a Drive folder holding a file of that name: the save screen asks (the name check found nothing and
     *  the upload went beside it unasked, under the same name), Keep both stores it as New file-1.txt, the editor's name. */
    @Test
    public void newTextNamedAsAFileInTheFolderIsKeptBeside() throws Exception {
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        Files.write(new File(drive, "New file.txt").toPath(), "old".getBytes());
        HomeListSteps.tap(main, 4);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("New file.txt"));
        com.dalvavio.smenc.ui.FileListJobsTest.pickNew(HomeListSteps.list(main).getFab(), com.dalvavio.smenc.R.id.bs_text);
        com.dalvavio.smenc.ui.TextEditorActivity editor = Robolectric.buildActivity(com.dalvavio.smenc.ui.TextEditorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.EditText text = editor.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentEditor);
        HomeListSteps.await(text::isShown);
        text.setText("new");
        Tap.menu(editor, com.dalvavio.fileviewer.ViewIds.menu_text_editor_save);
        android.content.Intent save = shadowOf(editor).getNextStartedActivity();
        com.dalvavio.smenc.ui.ImportFileActivity screen = Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, save).setup().get();
        HomeListSteps.await(() -> screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        androidx.fragment.app.DialogFragment asked = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        Tap.on(((androidx.appcompat.app.AlertDialog) asked.getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)); // Keep both
        HomeListSteps.await(screen::isFinishing);
        shadowOf(editor).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("New file-1.txt", editor.getSupportActionBar().getTitle());
        assertEquals("new", new String(Files.readAllBytes(new File(drive, "New file-1.txt").toPath())));
        assertEquals("old", new String(Files.readAllBytes(new File(drive, "New file.txt").toPath())));
    }

    /** A Drive text opened from the list, edited and saved over itself, then Back: tapping its row again opens the saved text
     *  (the row had become the editor's record of its cache copy, which opened nothing). */
    @Test
    public void savedTextOpensAgainFromItsRow() throws Exception {
        HomeListSteps.docs(); // files an earlier test left opening (its transfer, cached records and file provider) dropped
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        Files.write(new File(drive, "note.txt").toPath(), "note".getBytes());
        HomeListSteps.tap(main, 4);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("note.txt"));
        for (String text : new String[] {"one", "two"}) {
            HomeListSteps.open(main, "note.txt");
            com.dalvavio.smenc.ui.TextEditorActivity editor = Robolectric.buildActivity(com.dalvavio.smenc.ui.TextEditorActivity.class,
                    HomeListSteps.nextStarted(main)).setup().get();
            android.widget.EditText shown = editor.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentEditor);
            Tap.menu(editor, com.dalvavio.fileviewer.ViewIds.menu_text_editor_edit);
            HomeListSteps.await(shown::isShown);
            assertEquals(text.equals("one") ? "note" : "one", shown.getText().toString());
            shown.setText(text);
            Tap.menu(editor, com.dalvavio.fileviewer.ViewIds.menu_text_editor_save);
            android.content.Intent save = shadowOf(editor).getNextStartedActivity();
            com.dalvavio.smenc.ui.ImportFileActivity screen = Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, save).setup().get();
            shadowOf(editor).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            HomeListSteps.await(() -> new File(drive, "note.txt").length() == text.length());
            assertEquals(text, new String(Files.readAllBytes(new File(drive, "note.txt").toPath())));
            Tap.back(editor);
            HomeListSteps.await(() -> { // the upload's end reaches the list: its rows are idle again, so the next tap opens
                android.widget.ListAdapter rows = HomeListSteps.list(main).getListAdapter();
                for (int i = 0; i < rows.getCount(); i++)
                    if (rows.getItem(i) instanceof FileInfo && ((FileInfo) rows.getItem(i)).getState() != com.dalvavio.smenc.model.FileState.START)
                        return false;
                return true;
            });
        }
    }

    /** Two Drive files compressed from the list (long press, tap, the file menu's compress, a name): the archive uploaded to
     *  the folder holds them under their own names (the download's copies, id-prefixed, had named the entries). */
    @Test
    public void filesCompressedFromTheListKeepTheirNamesInTheArchive() throws Exception {
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        Files.write(new File(drive, "a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(drive, "b.txt").toPath(), "beta".getBytes());
        HomeListSteps.tap(main, 4);
        HomeListSteps.fileAction(main, com.dalvavio.smenc.R.id.menu_zip_compress, "a.txt", "b.txt");
        androidx.appcompat.app.AlertDialog named = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) main
                .getSupportFragmentManager().findFragmentByTag("ArchiveCreateArchiveDia")).getDialog();
        ((android.widget.EditText) named.findViewById(com.dalvavio.smenc.R.id.et_archivename)).setText("out");
        Tap.on(named.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, HomeListSteps.nextStarted(main)).setup();
        File out = new File(drive, "out.zip");
        HomeListSteps.await(() -> out.length() > 0);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(out)) {
            assertEquals("[a.txt, b.txt]", zip.stream().map(java.util.zip.ZipEntry::getName).sorted().collect(java.util.stream.Collectors.toList()).toString());
        }
    }

    /** A Drive document opened from its list (Work/memo.docx), saved as Archive/memo-final.docx on Drive, typed on and saved from
     *  the file menu: the save goes into the saved-as file, and the original keeps its bytes (the save had gone to the original's id). */
    @Test
    public void saveAfterASaveAsGoesIntoTheSavedAsFileOnDrive() throws Exception {
        HomeListSteps.docs(); // files an earlier test left opening (its transfer, cached records and file provider) dropped
        SdkPreferences.setSmcDeviceId(main, "device-gd"); // account data is kept only on an enrolled device
        SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        File doc = new File(drive, "Work/memo.docx"), saved = new File(drive, "Archive/memo-final.docx");
        doc.getParentFile().mkdirs();
        saved.getParentFile().mkdirs();
        Files.write(doc.toPath(), "PK".getBytes());
        HomeListSteps.tap(main, 4);
        com.dalvavio.smenc.OfficeRoute.tapRow(HomeListSteps.list(main).getListView(), "Work");
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("memo.docx"));
        HomeListSteps.open(main, "memo.docx"); // downloaded and handed to the office screen
        com.dalvavio.smenc.ui.PolarisOfficeActivity office = Robolectric.buildActivity(com.dalvavio.smenc.ui.PolarisOfficeActivity.class,
                HomeListSteps.nextStarted(main)).setup().get();
        com.privenex.document.baseframe.DocumentFragment editor = com.dalvavio.smenc.ui.PolarisOfficeSaveTest.edit(office, "one");
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(editor.getActivity(), shadowOf(editor.getActivity()).getNextStartedActivity(),
                saved.getName(), 2, "Archive"); // Local, Secure local, then Google Drive
        HomeListSteps.await(() -> saved.length() == 5);
        com.dalvavio.smenc.ui.PolarisOfficeSaveTest.type(editor, "two");
        com.dalvavio.smenc.ui.PolarisOfficeSaveTest.saveFromTheFileMenu(editor, office);
        HomeListSteps.await(() -> saved.length() == 8 || doc.length() != 2);
        assertEquals("PKonetwo", new String(Files.readAllBytes(saved.toPath())));
        assertEquals("PK", new String(Files.readAllBytes(doc.toPath())));
        com.dalvavio.smenc.ui.PolarisOfficeSaveTest.discardOnBack(editor); // saved
        HomeListSteps.open(main, "memo.docx"); // the original's row opens the original again
        android.content.Intent opened = HomeListSteps.nextStarted(main);
        assertEquals(4, ((FileInfo) opened.getSerializableExtra("KEY_INTENT_FILE_INFO")).getProviderId());
        assertEquals("PK", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath())));
    }
}
