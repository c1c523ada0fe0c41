package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The file list of local and secure-local storage and the jobs on its files. */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest {
    private File sdcard;
    private MainActivity main;
    private FileListFragment list;

    @Before
    public void firstRunDone() {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        sdcard = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath()); // the primary volume is external storage
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the providers are singletons that outlive earlier tests' storage
        for (String field : new String[]{"localStorage", "vaultStorage", "sharedStorage"}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.provider.StorageProvider.class, field, null);
        }
        FileInfo.clearCache(false);
        com.dalvavio.smenc.FileViewer.fileProviderFailed = false;
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smenc.provider.StorageProvider.getProvider(0).connect(main); // favourites of this app's storage
        list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        SectionFileListAdapter adapter = (SectionFileListAdapter) list.getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FileInfo) {
                names.add(((FileInfo) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private void show(int provider, File folder, String expected) throws InterruptedException {
        main.onProviderSelected(provider);
        list.showFilesForProvider(provider, folder.getPath(), true, null, true, false);
        await(() -> names().contains(expected));
    }

    @Test
    public void localAndSecureLocalFoldersAreListed() throws Exception {
        new File(sdcard, "Docs").mkdirs();
        new File(sdcard, "Docs/a.txt").createNewFile();
        show(1, new File(sdcard, "Docs"), "a.txt");

        new File(SecureLocalStorageProvider.dalvavioFilesDir, "v.txt").createNewFile();
        show(12, SecureLocalStorageProvider.dalvavioFilesDir, "v.txt");
    }

    private int position(String name) {
        ListView view = list.getListView();
        int pos = 0;
        while (!(view.getAdapter().getItem(pos) instanceof FileInfo && name.equals(((FileInfo) view.getAdapter().getItem(pos)).getName()))) {
            pos++;
        }
        return pos;
    }

    private void act(String name, int menuId) {
        ListView view = list.getListView();
        int pos = position(name);
        list.actionModeHelper.onItemLongClick(view, null, pos, view.getAdapter().getItemId(pos));
        shadowOf(Looper.getMainLooper()).idle();
        ActionMode mode = list.actionModeHelper.getActionMode();
        list.actionModeHelper.onActionItemClicked(mode, mode.getMenu().findItem(menuId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the "new" button of the file list and picks an entry of its bottom sheet. */
    private void pickNew(int itemId) {
        list.getFab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                grid.performItemClick(null, i, itemId);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the name dialog under tag and presses its positive button; returns the field's error. */
    private CharSequence enterName(String tag, String name) {
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit.getError();
    }

    @Test
    public void newFolderIsCreatedAndEmptyOrClashingNamesRefused() throws Exception {
        File vault = SecureLocalStorageProvider.dalvavioFilesDir;
        new File(vault, "Old").mkdirs();
        show(12, vault, "Old");
        pickNew(R.id.bs_folder);
        assertTrue(enterName("NewFolderDialogFragment", "") != null);
        assertTrue(enterName("NewFolderDialogFragment", "Old") != null);
        assertTrue(enterName("NewFolderDialogFragment", "New") == null);
        assertTrue(new File(vault, "New").isDirectory());
    }

    @Test
    public void fileIsRenamedAndDeleted() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        show(1, docs, "a.txt");
        act("a.txt", R.id.menu_rename);
        assertTrue(enterName("RenameDialogFragment", "b.txt") == null);
        await(() -> new File(docs, "b.txt").exists());
        show(1, docs, "b.txt");
        act("b.txt", R.id.menu_delete_file);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !new File(docs, "b.txt").exists());
    }

    @Test
    public void folderIsDecryptedInBulk() throws Exception {
        File enc = new File(sdcard, "Docs/enc");
        enc.mkdirs();
        File secret = new File(enc, "s.txt");
        java.nio.file.Files.write(secret.toPath(), new byte[1024]);
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean2(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        com.dalvavio.jbase.EncryptionKey key = new com.dalvavio.jbase.EncryptionKey("work", "{guid-bulk}", new byte[32]);
        com.dalvavio.jbase.JBKeyStore.storeKey(key);
        assertEquals(0, new com.dalvavio.jbase.EncryptedFile(secret.getPath(), null).encryptInPlace(main, key, null, null));
        show(1, new File(sdcard, "Docs"), "enc");
        act("enc", R.id.menu_decrypt);
        await(() -> secret.length() == 1024 && !new com.dalvavio.jbase.EncryptedFile(secret.getPath(), null)
                .readDetails(new StringBuilder(), new StringBuilder()));
    }

    /** Picks dest in the copy/move target dialog and confirms. */
    private void pickTarget(File dest) {
        com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog picker = (com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog)
                main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog");
        picker.showFilesForProvider(1, dest.getPath(), true, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filesAreCopiedAndMoved() throws Exception {
        File docs = new File(sdcard, "Docs"), dest = new File(docs, "Dest");
        dest.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(docs, "a.txt"))) {
            out.write("abc".getBytes());
        }
        new File(docs, "m.txt").createNewFile();
        show(1, docs, "a.txt");
        act("a.txt", R.id.menu_copy);
        pickTarget(dest);
        await(() -> new File(dest, "a.txt").length() == 3);
        assertTrue(new File(docs, "a.txt").exists());
        show(1, docs, "m.txt");
        act("m.txt", R.id.menu_move);
        pickTarget(dest);
        await(() -> new File(dest, "m.txt").exists() && !new File(docs, "m.txt").exists());
    }

    @Test
    public void newTextOfficeAndKeePassFilesAreStarted() throws Exception {
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true);
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        show(1, docs, "a.txt");
        pickNew(R.id.bs_text);
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TextEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(docs.getPath(), next.getStringExtra("folder"));
        pickNew(R.id.bs_word);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dalvavio.smenc.save.new.file", next.getAction());
        assertEquals(1, next.getIntExtra("po_filetype", 0));
        pickNew(R.id.bs_keepass);
        assertEquals(SSWKeepassCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedFilesOpenInTheViewerOfTheirType() throws Exception {
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        String[][] cases = {{"a.png", ImageViewerActivity.class.getName()}, {"b.html", HtmlViewerActivity.class.getName()},
                {"c.txt", TextEditorActivity.class.getName()}, {"d.docx", PolarisOfficeActivity.class.getName()},
                {"e.zip", com.dalvavio.smenc.archivesupport.ui.ArchiveViewerActivity.class.getName()},
                {"f.kdbx", SSWKeepassViewerActivity.class.getName()}};
        for (String[] c : cases) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(docs, c[0]))) {
                out.write(1);
            }
        }
        show(1, docs, "f.kdbx");
        for (String[] c : cases) {
            list.onListItemClick(list.getListView(), null, position(c[0]), 0);
            android.content.Intent[] next = new android.content.Intent[1];
            await(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(c[0], c[1], next[0].getComponent().getClassName());
        }
    }

    @Test
    public void favouriteIsListedAndItsShortcutReopensIt() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        java.nio.file.Files.write(new File(docs, "v.txt").toPath(), new byte[1]);
        show(1, docs, "v.txt");
        act("v.txt", R.id.menu_favorize);
        main.onProviderSelected(0);
        await(() -> names().contains("v.txt"));
        act("v.txt", R.id.menu_shortcut);
        android.content.pm.ShortcutManager shortcuts = main.getSystemService(android.content.pm.ShortcutManager.class);
        android.content.Intent pinned = shortcuts.getPinnedShortcuts().get(0).getIntent();
        Robolectric.buildActivity(com.dalvavio.smenc.ui.shortcuts.ShortcutActivity.class, pinned).setup();
        await(() -> com.dalvavio.smenc.FileViewer.lastLaunchedIntent != null);
        assertEquals(TextEditorActivity.class.getName(), com.dalvavio.smenc.FileViewer.lastLaunchedIntent.getComponent().getClassName());
    }

    @Test
    public void recentFilesKeepTheLastTen() throws Exception {
        File vault = SecureLocalStorageProvider.dalvavioFilesDir;
        for (int i = 0; i < 11; i++) {
            java.nio.file.Files.write(new File(vault, String.format("r%02d.txt", i)).toPath(), new byte[1]);
        }
        show(12, vault, "r10.txt");
        for (int i = 0; i < 11; i++) {
            com.dalvavio.smenc.provider.RecentFilesStorageProvider.saveRecentEntry(main,
                    (FileInfo) list.getListView().getAdapter().getItem(position(String.format("r%02d.txt", i))));
        }
        main.onProviderSelected(-3);
        await(() -> names().contains("r10.txt"));
        assertEquals(10, names().stream().filter(n -> n.startsWith("r")).count());
        assertTrue(!names().contains("r00.txt"));
    }

    @Test
    public void selectedFileIsZipped() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        java.nio.file.Files.write(new File(docs, "z.txt").toPath(), "zip me".getBytes());
        show(1, docs, "z.txt");
        act("z.txt", R.id.menu_zip_compress);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ArchiveCreateArchiveDia")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_archivename)).setText("pack");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the archive is made, then handed to the import screen that saves it into the folder
        android.content.Intent[] next = new android.content.Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ImportFileActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("pack.zip", next[0].getStringExtra("custom.filename"));
        assertEquals(docs.getPath(), next[0].getStringExtra("folder"));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(main.getFilesDir(), "ZipCreated/0.zip"))) {
            assertTrue(zip.getEntry("z.txt") != null);
        }
    }
}
