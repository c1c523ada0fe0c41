/*
 * Robolectric tests of MainActivity's file list, run on a shadow sdcard volume and on the vault
 * directory, driving the screens as a user would. Before each test, firstRunDone resets the static
 * providers, caches, queue and counter that earlier tests leave behind, then launches
 * MainActivity. Each test writes files to disk, walks to a folder with show, and starts a job
 * through act, pickNew, tapMenu or pickTarget. It then polls with await until the disk or the
 * listed names change. The view helpers search the window's view tree depth-first, by class or by
 * menu item id, and tapItem scrolls a row into view before tapping it; the static helpers are
 * shared with other tests.
 */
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
import androidx.fragment.app.DialogFragment;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The file list of local and secure-local storage and the jobs on its files. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class FileListJobsTest {
    /**
     * The shadow external directory that firstRunDone registers as the primary volume; show uses
     * its parent as the root of the storage numbered 1.
     */
    private File sdcard;
    /**
     * The controller is kept so that tests can recreate the activity and pause, stop, restart and
     * resume it around a viewer opened on top.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> launcher;
    /**
     * This field is reassigned from launcher after recreate, so that helpers reading it reach the
     * new activity rather than the destroyed one.
     */
    private MainActivity main;
    /**
     * The list fragment is reassigned together with main after a recreate, since the old
     * fragment's views no longer belong to the shown window.
     */
    private FileListFragment list;

    @Before
    public void firstRunDone() {
        // Robolectric runs each test in the same JVM, so static state must be cleared here before
        // MainActivity is built; otherwise it would see files, caches and queues left by earlier
        // tests.
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        sdcard = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // setExternalStorageDirectory points Environment's external storage at the same directory
        // the StorageManager volume uses, so both views of the device agree.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath()); // the primary volume is external storage
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The runtime read and write permissions are granted alongside the MANAGE_EXTERNAL_STORAGE
        // app-op allowed just above.
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the providers are singletons that outlive earlier tests' storage
        for (String field : new String[]{"localStorage", "vaultStorage", "sharedStorage"}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.provider.StorageProvider.class, field, null);
        }
        org.robolectric.util.ReflectionHelpers.setField(com.dalvavio.smenc.provider.StorageProvider.getProvider(0), "mMetaDataRootDir", null); // unread, as at a process start (FileInfo keeps this one)
        // The FileInfo cache is cleared after the providers are reset, so no FileInfo built from
        // an earlier test's storage is reused.
        FileInfo.clearCache(false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.FileTransferManager.class, "instance", null); // its queue too
        // The counter is set back to 0 in case an earlier test ended while an encryption was still
        // counted.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.utils.EncryptionProcessCounter.class, "count", 0);
        // This static flag, set by FileViewer, is cleared here so that a failure recorded in one
        // test does not carry into the next.
        com.dalvavio.smenc.FileViewer.fileProviderFailed = false;
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // setup() runs create, start, post-create, resume and visible, so the fragment looked up
        // below already exists.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
        list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
    }

    /**
     * The condition is checked before each round and returns at once when it is already true.
     * Otherwise each of up to 300 rounds sleeps 10 ms of real time, letting background threads
     * progress, and then advances the main looper by 10 ms to run posted work. That allows about 3
     * s of each, after which the final assertTrue fails the test if the condition still does not
     * hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only FileInfo rows are collected, by getName. Until the fragment has an adapter the list is
     * empty, so an await on names() keeps polling.
     */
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

    /** The provider's row tapped on the home list, then the folder rows from its root down to folder. */
    private void show(int provider, File folder, String expected) throws InterruptedException {
        // Starting from the home list, the storage's root is the parent of sdcard for provider 1,
        // or the parent of the vault directory for any other number. The folder is relativised
        // against that root and each path segment is opened in turn, each one awaited first. For
        // example, sdcard/Docs gives the segments "sdcard" then "Docs", and a folder equal to the
        // root gives one empty segment, which is skipped.
        HomeListSteps.tap(main, provider);
        File root = (provider == 1 ? sdcard : SecureLocalStorageProvider.dalvavioFilesDir).getParentFile(); // local storage lists the volumes
        for (java.nio.file.Path name : root.toPath().relativize(folder.toPath())) {
            if (!name.toString().isEmpty()) {
                await(() -> names().contains(name.toString()));
                HomeListSteps.open(main, name.toString());
            }
        }
        // The last wait, on expected, makes sure the target folder's listing has loaded before the
        // caller acts on it.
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

    /**
     * The scan has no upper bound, so the name must be a FileInfo row of the list; the index
     * returned is an adapter position, not a child index.
     */
    private int position(String name) {
        ListView view = list.getListView();
        int pos = 0;
        while (!(view.getAdapter().getItem(pos) instanceof FileInfo && name.equals(((FileInfo) view.getAdapter().getItem(pos)).getName()))) {
            pos++;
        }
        return pos;
    }

    /** A long press on the file's row, then the entry in the selection bar's File list (Share's list for sharing),
     *  that list opened from the bar or, where the bar has no room for it, from the bar's overflow. */
    private void act(String name, int menuId, String... more) {
        // The long press starts the selection mode and selects the first row; the rows in more are
        // then tapped into the same selection.
        com.dalvavio.smenc.Tap.hold(row(name));
        for (String other : more) {
            com.dalvavio.smenc.Tap.on(row(other)); // added to the selection
        }
        // The contextual action bar is looked up afresh from the decor view, since it exists only
        // while the selection mode is on.
        View bar = find(main.getWindow().getDecorView(), androidx.appcompat.widget.ActionBarContextView.class);
        // A group of 0 means the entry stands in the bar's overflow itself. Share and
        // password-protected share open through the share submenu, and every other id through the
        // File submenu.
        int group = menuId == R.id.menu_share_solo ? 0 // a single file's plain Share stands in the overflow itself
                : menuId == R.id.menu_share || menuId == R.id.menu_share_passprotected ? R.id.menu_share_menu : R.id.menu_file_menu;
        // If the submenu's button is drawn on the bar, it is tapped directly. Otherwise the
        // overflow opens first and the submenu is picked from it, for example in portrait when the
        // bar has no room.
        if (group != 0 && actionItem(bar, group) != null) {
            com.dalvavio.smenc.Tap.on(actionItem(bar, group));
        } else {
            com.dalvavio.smenc.Tap.on(overflow(bar));
            if (group != 0) {
                tapPopupEntry(group);
            }
        }
        // The target entry is then tapped in the latest popup, whether that is the submenu's list
        // or the overflow itself.
        tapPopupEntry(menuId);
    }

    /** Taps a menu item of the screen's bar: its button, or the overflow button and then its row. */
    /** The list's Search, the query typed, then the keyboard's search key. */
    private void search(String typed) {
        // tapMenu opens the search field on the bar, whose text view carries appcompat's
        // search_src_text id.
        tapMenu(main, R.id.menu_search);
        EditText query = main.findViewById(androidx.appcompat.R.id.search_src_text);
        com.dalvavio.smenc.Tap.on(query);
        query.setText(typed);
        android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
        // onCreateInputConnection fills keyboard with the field's IME options. Masked with
        // IME_MASK_ACTION they give the action the search field asked for, and performEditorAction
        // fires it as the keyboard's search key would, which submits the query.
        query.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    /**
     * The item's own view is used only when it is found and shown on the screen. Otherwise the
     * overflow button is tapped and the entry picked from its popup, and the looper is idled
     * afterwards so the action's effects are posted before the caller checks them.
     */
    static void tapMenu(android.app.Activity screen, int menuId) {
        View item = actionItem(screen.getWindow().getDecorView(), menuId);
        if (item != null && item.isShown()) {
            com.dalvavio.smenc.Tap.on(item);
        } else {
            com.dalvavio.smenc.Tap.on(overflow(screen.getWindow().getDecorView()));
            tapPopupEntry(menuId);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This is a depth-first search for the first shown ImageView whose parent is an
     * ActionMenuView. Action items drawn as text do not match, so the result is the bar's overflow
     * button, or null when the tree has none.
     */
    private static View overflow(View v) {
        if (v instanceof android.widget.ImageView && v.getParent() instanceof androidx.appcompat.widget.ActionMenuView && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = overflow(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Idling first lets the popup the last tap asked for be shown, so getLatestPopupWindow returns
     * it. The scan has no bound, so menuId must be among its MenuItem rows.
     */
    private static void tapPopupEntry(int menuId) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView entries = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        int pos = 0;
        while (!(entries.getItemAtPosition(pos) instanceof MenuItem && ((MenuItem) entries.getItemAtPosition(pos)).getItemId() == menuId)) { // (a list's title heads it)
            pos++;
        }
        tapItem(entries, pos);
    }

    /**
     * This is a pre-order depth-first search: v itself is returned when it matches, otherwise the
     * first match among its children in order, or null.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the "new" button of the file list and picks an entry of its bottom sheet. */
    private void pickNew(int itemId) {
        // This delegates to the fragment overload, which taps the fragment's floating "new"
        // button.
        pickNew(list, itemId);
    }

    static void pickNew(FileListFragment list, int itemId) {
        pickNew(list.getFab(), itemId);
    }

    /** Taps a "new" button and picks an entry of the bottom sheet it opens. */
    public static void pickNew(View plus, int itemId) {
        com.dalvavio.smenc.Tap.on(plus);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                tapItem(grid, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at pos of a list or grid, scrolled into sight. */
    static void tapItem(android.widget.AbsListView rows, int pos) {
        // setSelection scrolls the row into sight and idling lets the list lay it out. The child
        // index is the position minus the first visible position; for example, position 12 with 9
        // first visible taps child 3.
        rows.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        com.dalvavio.smenc.Tap.on(rows.getChildAt(pos - rows.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the name dialog under tag and taps its OK; true when the name is refused (OK stays off, or an error shows). */
    private boolean refused(String tag, String name) {
        // The dialog is taken from the DialogFragment registered under tag. The OK button is
        // tapped only when it is enabled, and after the tap an error on the field also counts as
        // refused. A false result means the name was taken and the dialog accepted it.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText(name);
        if (!dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()) {
            return true;
        }
        com.dalvavio.smenc.Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return edit.getError() != null;
    }

    @Test
    public void newFolderIsCreatedAndEmptyOrClashingNamesRefused() throws Exception {
        // A folder "Old" in the vault is made first, so that one of the names typed below clashes
        // with an existing folder.
        File vault = SecureLocalStorageProvider.dalvavioFilesDir;
        new File(vault, "Old").mkdirs();
        show(12, vault, "Old");
        assertTrue("New".equals(list.getFab().getContentDescription()) && ((android.graphics.drawable.Drawable) org.robolectric.util.ReflectionHelpers.callInstanceMethod(list.getFab(), "getIconDrawable")).getIntrinsicWidth() > 0); // the + button: described New, showing its sign (the icon the library draws)
        // The "new" sheet's folder entry opens the NewFolderDialogFragment, and the three names
        // below are typed into that same dialog in turn.
        pickNew(R.id.bs_folder);
        // The empty name, then the existing name, must be refused, and "New" accepted, which is
        // then checked on disk.
        assertTrue(refused("NewFolderDialogFragment", ""));
        assertTrue(refused("NewFolderDialogFragment", "Old"));
        assertTrue(!refused("NewFolderDialogFragment", "New"));
        assertTrue(new File(vault, "New").isDirectory());
    }

    /** The entry of the action mode's bar (or of a list it opened, when popup) for the menu item id, found as drawn. */
    static View actionItem(View root, int id) {
        // Any view implementing MenuView.ItemView whose item has the id matches, searched
        // depth-first. Both the bar's buttons and a popup list's rows match, which is why this
        // helper serves for the File list's entries too.
        if (root instanceof androidx.appcompat.view.menu.MenuView.ItemView
                && ((androidx.appcompat.view.menu.MenuView.ItemView) root).getItemData().getItemId() == id) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = actionItem(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The row's background is expected to resolve, in its current state, to a BitmapDrawable, and
     * its top-left pixel is read. Pixel values are real only under NATIVE graphics mode, which the
     * tests using this set.
     */
    private static int backgroundColour(View row) {
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) row.getBackground().getCurrent()).getBitmap();
        return shown.getPixel(0, 0);
    }

    /** A long press starts the selection; the bar's Select all selects and highlights every file; turned sideways, its File list deletes them. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void selectAllAndFileDeleteFromTheSelectionBar() throws Exception {
        // Two files in sdcard/Docs: a long press on one followed by Select all must select both.
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        new File(docs, "b.txt").createNewFile();
        show(1, docs, "b.txt");
        com.dalvavio.smenc.Tap.hold(row("a.txt"));
        ListView view = list.getListView();
        assertEquals("Select all", ((android.widget.TextView) actionItem(main.getWindow().getDecorView(), R.id.menu_select_all)).getText().toString()); // words, not two alike squares
        assertEquals("File", ((android.widget.TextView) actionItem(main.getWindow().getDecorView(), R.id.menu_file_menu)).getText().toString());
        // Select all is tapped as drawn on the bar, with no overflow step.
        com.dalvavio.smenc.Tap.on(actionItem(main.getWindow().getDecorView(), R.id.menu_select_all));
        // The ".." row is not a file and stays unselected, so its colour is the plain reference
        // the selected rows must differ from.
        int plain = backgroundColour(view.getChildAt(position("..") - view.getFirstVisiblePosition()));
        for (String name : new String[]{"a.txt", "b.txt"}) {
            assertTrue(view.isItemChecked(position(name)));
            assertTrue(plain != backgroundColour(view.getChildAt(position(name) - view.getFirstVisiblePosition())));
        }
        RuntimeEnvironment.setQualifiers("+land"); // the phone turned: the screen is made anew, still in Docs with both selected
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the controller's activity is a new instance, so main and list must be
        // read again before any further lookups.
        main = launcher.get();
        list = HomeListSteps.list(main);
        // The polling covers the new screen reloading Docs and putting both selections back, which
        // does not happen synchronously with recreate.
        await(() -> names().contains("b.txt") && list.getListView().isItemChecked(position("a.txt")) && list.getListView().isItemChecked(position("b.txt")));
        com.dalvavio.smenc.Tap.on(actionItem(main.getWindow().getDecorView(), R.id.menu_file_menu));
        // The File button opens a popup, and Delete is found in that popup's content view by its
        // menu id.
        com.dalvavio.smenc.Tap.on(actionItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.menu_delete_file));
        // The delete asks for confirmation, and its positive button confirms it.
        com.dalvavio.smenc.Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> !new File(docs, "a.txt").exists() && !new File(docs, "b.txt").exists());
    }

    @Test
    public void fileIsRenamedAndDeleted() throws Exception {
        // a.txt will be renamed, and c.txt exists so that renaming to its name clashes.
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        new File(docs, "c.txt").createNewFile();
        show(1, docs, "a.txt");
        act("a.txt", R.id.menu_rename);
        // An empty name is refused first; the same RenameDialogFragment stays open for the clash
        // and for the accepted rename below.
        assertTrue(refused("RenameDialogFragment", ""));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RenameDialogFragment")).getDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText("c.txt"); // taken
        com.dalvavio.smenc.Tap.on(edit);
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_ENTER, android.view.KeyEvent.KEYCODE_BACK}) { // Enter submits, Back follows at once: the dialog stays and tells the name is taken
            dialog.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            dialog.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing() && edit.getError() != null);
        // A free name is accepted, and the rename on disk is awaited because it completes
        // asynchronously.
        assertTrue(!refused("RenameDialogFragment", "b.txt"));
        await(() -> new File(docs, "b.txt").exists());
        // The test walks again from the home list to Docs and waits for b.txt to be listed before
        // acting on it.
        show(1, docs, "b.txt");
        act("b.txt", R.id.menu_delete_file);
        com.dalvavio.smenc.Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> !new File(docs, "b.txt").exists());
    }

    @Test
    public void folderIsDecryptedInBulk() throws Exception {
        File enc = new File(sdcard, "Docs/enc");
        enc.mkdirs();
        File secret = new File(enc, "s.txt");
        // The file holds 1024 bytes, and the same length is expected once it is decrypted.
        java.nio.file.Files.write(secret.toPath(), new byte[1024]);
        // The keyring preference is turned on and a key stored before encrypting, so that the
        // decrypt job can find the key the file names.
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        com.dalvavio.jbase.EncryptionKey key = new com.dalvavio.jbase.EncryptionKey("work", "{guid-bulk}", new byte[32]);
        com.dalvavio.jbase.JBKeyStore.storeKey(key);
        // The file is encrypted in place by the same call the list's encrypt action uses, then the
        // folder holding it is the one decrypted.
        encryptAsTheListDoes(main, secret, key);
        show(1, new File(sdcard, "Docs"), "enc");
        act("enc", R.id.menu_decrypt);
        // Decryption is done when the length is back to 1024 and readDetails no longer reads the
        // file as encrypted.
        await(() -> secret.length() == 1024 && !new com.dalvavio.jbase.EncryptedFile(secret.getPath(), null)
                .readDetails(new StringBuilder(), new StringBuilder()));
    }

    /** Encrypts file with key by the call the list's encrypt action makes (AsyncEncryptFileTask): the copy in files/ replaces it. */
    public static void encryptAsTheListDoes(Context context, File file, com.dalvavio.jbase.EncryptionKey key) throws Exception {
        // encryptInPlace writes the encrypted copy under the file's name into the context's files
        // directory, and 0 is asserted as its result. The move below then puts that copy over the
        // original.
        assertEquals(0, new com.dalvavio.jbase.EncryptedFile(file.getPath(), file.getName()).encryptInPlace(context, key, p -> true, file.getName()));
        java.nio.file.Files.move(new File(context.getFilesDir(), file.getName()).toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // readDetails returning true confirms the file on disk is now in the encrypted format.
        assertTrue(new com.dalvavio.jbase.EncryptedFile(file.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));
    }

    /** In the target dialog of a copy, move or extract: Home (the provider's root), the folder rows from there down, and OK. */
    private void pickTarget(String... folders) throws InterruptedException {
        // Home in the target dialog resets it to the provider's root, so the folder names passed
        // in are walked from there.
        com.dalvavio.smenc.Tap.on(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog().findViewById(R.id.b_home));
        pickTarget(main, folders);
    }

    /** The folder rows (named by their folder, as a row may show another name) tapped from the folder the target dialog shows, and OK. */
    static void pickTarget(androidx.fragment.app.FragmentActivity screen, String... folders) throws InterruptedException {
        // For each name, the rows are polled until one whose provider path ends in that name
        // appears; the last matching row wins. pos is a one-element array so the lambda can write
        // to it.
        android.app.Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        ListView rows = picker.findViewById(R.id.folders_list);
        for (String folder : folders) {
            int[] pos = {-1};
            await(() -> {
                for (int i = 0; i < rows.getCount(); i++) {
                    if (rows.getItemAtPosition(i) instanceof FileInfo && folder.equals(new File(((FileInfo) rows.getItemAtPosition(i)).getProviderPath()).getName())) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0;
            });
            // The row is scrolled to, then its child view is awaited, since under load the layout
            // may lag and tapItem would otherwise tap a missing child.
            rows.setSelection(pos[0]);
            await(() -> rows.getChildAt(pos[0] - rows.getFirstVisiblePosition()) != null); // laid out (late on a loaded machine)
            tapItem(rows, pos[0]);
        }
        android.widget.Button ok = ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE);
        await(ok::isEnabled); // off while the folder tapped is listed
        com.dalvavio.smenc.Tap.on(ok);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void filesAreCopiedAndMoved() throws Exception {
        // Dest is a sibling of the files in Docs; Dest is copied along with a.txt so that the
        // batch holds one item that cannot succeed.
        File docs = new File(sdcard, "Docs"), dest = new File(docs, "Dest");
        dest.mkdirs();
        // a.txt holds three bytes, so a finished copy is recognised by length 3.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(docs, "a.txt"))) {
            out.write("abc".getBytes());
        }
        new File(docs, "m.txt").createNewFile();
        show(1, docs, "a.txt");
        act("a.txt", R.id.menu_copy, "Dest"); // the folder with it: a folder cannot go into itself
        pickTarget("sdcard", "Docs", "Dest");
        await(() -> new File(dest, "a.txt").length() == 3);
        // The tag is matched exactly as the fragment registers it, short "Dialo" ending included.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("FileCopyMoveErrorDialo") != null); // the batch's failures, once it ends
        AlertDialog errors = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FileCopyMoveErrorDialo")).getDialog();
        // Exactly one failure is listed: the folder copied into itself, while a.txt was copied.
        assertEquals(1, ((ListView) errors.findViewById(R.id.lv_error)).getCount());
        com.dalvavio.smenc.Tap.on(errors.getButton(AlertDialog.BUTTON_POSITIVE));
        // A copy leaves its source in place; the move below must remove it.
        assertTrue(new File(docs, "a.txt").exists());
        show(1, docs, "m.txt");
        act("m.txt", R.id.menu_move);
        pickTarget("sdcard", "Docs", "Dest");
        await(() -> new File(dest, "m.txt").exists() && !new File(docs, "m.txt").exists());
    }

    @Test
    public void newTextOfficeAndKeePassFilesAreStarted() throws Exception {
        // The app is marked managed before the sheet's entries are picked.
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true);
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        show(1, docs, "a.txt");
        pickNew(R.id.bs_text);
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TextEditorActivity.class.getName(), next.getComponent().getClassName());
        // The text editor is given the shown folder's path in the "folder" extra.
        assertEquals(docs.getPath(), next.getStringExtra("folder"));
        pickNew(R.id.bs_word);
        next = shadowOf(main).getNextStartedActivity();
        // The word entry starts the save-new-file action, with po_filetype 1 asserted exactly as
        // the app sets it.
        assertEquals("com.dalvavio.smenc.save.new.file", next.getAction());
        assertEquals(1, next.getIntExtra("po_filetype", 0));
        pickNew(R.id.bs_keepass);
        // The kdbx entry opens SSWKeepassCreateActivity.
        assertEquals(SSWKeepassCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Unlocks the editor the app started with the intent, with the password. */
    static androidx.fragment.app.FragmentActivity unlockViewer(android.content.Intent intent, String password) throws Exception {
        // The viewer is built from the intent, and the password is typed into the
        // PasswordEnterDialogFragment and authorised. The method returns once SessionState holds
        // an opened database, which happens asynchronously.
        androidx.fragment.app.FragmentActivity keepass = Robolectric.buildActivity(SSWKeepassViewerActivity.class, intent).setup().get();
        android.app.Dialog unlock = ((DialogFragment) keepass.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment")).getDialog();
        ((EditText) unlock.findViewById(com.dalvavio.keepasseditor.ViewIds.et_password)).setText(password);
        com.dalvavio.smenc.Tap.on(unlock.findViewById(com.dalvavio.keepasseditor.ViewIds.b_authorize));
        await(() -> com.dalvavio.keepasseditor.SessionState.getDatabase() != null);
        return keepass;
    }

    /**
     * The file list's + and KeePass database: "Team Vault" made, handed back and stored by the save screen as the file stored;
     * in the editor the app opens at once, unlocked, the entry "Bank" added; the save screen the editor hands its save to run.
     */
    public static androidx.fragment.app.FragmentActivity newKeePassDatabaseWithAnEntry(MainActivity main, File stored) throws Exception {
        // The callback passed here does nothing, for callers whose save screen asks no question.
        return newKeePassDatabaseWithAnEntry(main, stored, screen -> { });
    }

    /** As above, the question the save screen shows (a name taken) answered by asked. */
    public static androidx.fragment.app.FragmentActivity newKeePassDatabaseWithAnEntry(MainActivity main, File stored,
            java.util.function.Consumer<ImportFileActivity> asked) throws Exception {
        // The sheet's kdbx entry starts the create form for a result; its intent is taken here so
        // the result can be handed back to main below.
        pickNew(HomeListSteps.list(main), R.id.bs_keepass);
        android.content.Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
        android.app.Activity form = Robolectric.buildActivity(SSWKeepassCreateActivity.class, create).setup().get();
        ((com.google.android.material.textfield.TextInputLayout) form.findViewById(com.dalvavio.keepasseditor.ViewIds.wrapper_et_name)).getEditText().setText("Team Vault");
        ((com.google.android.material.textfield.TextInputLayout) form.findViewById(com.dalvavio.keepasseditor.ViewIds.wrapper_et_password)).getEditText().setText("correct horse battery");
        ((com.google.android.material.textfield.TextInputLayout) form.findViewById(com.dalvavio.keepasseditor.ViewIds.wrapper_et_password_confirm)).getEditText().setText("correct horse battery");
        // The form's name, password and confirmation are filled, then it is submitted and its
        // result code and intent are passed to main.
        com.dalvavio.smenc.Tap.on(form.findViewById(com.dalvavio.keepasseditor.ViewIds.keepass_create_button));
        shadowOf(main).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Main answers the create form's result by starting the save screen for a result, with the
        // new database file.
        android.content.Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, store).setup().get();
        // Any question the save screen asks is answered here, before the wait for the screen to
        // finish.
        asked.accept(screen);
        await(screen::isFinishing); // a new database on a cloud: once uploaded
        // The save screen's result goes back to main, which then opens the viewer on the stored
        // file.
        shadowOf(main).receiveResult(store, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(stored::exists);
        android.content.Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(SSWKeepassViewerActivity.class.getName(), viewer.getComponent().getClassName());

        androidx.fragment.app.FragmentActivity keepass = unlockViewer(viewer, "correct horse battery");
        com.dalvavio.keepasseditor.KeepassEditorTest.addEntry(keepass, "Bank", "pw-bank");
        // This is a one-element array so that the polling lambda below can keep the intent it
        // pulled.
        android.content.Intent[] save = new android.content.Intent[1];
        // the editor hands its copy to the save screen (earlier screens' intents are passed over)
        java.util.function.Predicate<android.content.Intent> edited = i -> i != null && "com.dalvavio.smenc.save.edited.file".equals(i.getAction());
        // Each poll first tests the intent already pulled and pulls a new one only when that
        // fails, so once the edited-file save intent appears no later intent is consumed.
        await(() -> edited.test(save[0]) || edited.test(save[0] = shadowOf(keepass).getNextStartedActivity()));
        // setup() alone runs the save screen on the editor's copy; the caller waits for the file
        // on disk.
        Robolectric.buildActivity(ImportFileActivity.class, save[0]).setup();
        return keepass;
    }

    /** Whether the KeePass file is written in full and holds the entry "Bank". */
    public static boolean holdsBank(File file) {
        // This returns false instead of throwing while the file is missing or only partly written,
        // so callers can await it.
        try {
            return de.slackspace.openkeepass.KeePassDatabase.getInstance(file).openDatabase("correct horse battery").getEntryByTitle("Bank") != null;
        } catch (RuntimeException unfinished) {
            return false;
        }
    }

    /** Types the text into the text editor, saves, answers Keep both where the save screen asks, and hands its answer back to the editor. */
    private static void saveText(TextEditorActivity editor, String text) throws Exception {
        ((EditText) editor.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentEditor)).setText(text);
        // The save item is tapped on the editor's bar or through its overflow, and the editor
        // starts the save screen with the text.
        tapMenu(editor, com.dalvavio.fileviewer.ViewIds.menu_text_editor_save);
        android.content.Intent save = shadowOf(editor).getNextStartedActivity();
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        // The save screen may ask a question when the name is taken, and its negative button is
        // the one pressed. The check on isShowing skips a dialog left over from an earlier step
        // that is no longer shown.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            com.dalvavio.smenc.Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        }
        await(screen::isFinishing);
        // The save screen's result is handed back to the editor, which reads its answer from it,
        // such as the name the file got.
        shadowOf(editor).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void newTextFileIsSavedAndItsNextSaveWritesOverIt() throws Exception {
        File docs = new File(sdcard, "Texts"); // a folder of its own: the device outlives each test
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        show(1, docs, "a.txt");
        pickNew(R.id.bs_text);
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> editor.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentEditor).getVisibility() == View.VISIBLE);
        assertTrue(editor.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentEditor).isShown());
        // The new file's name comes from the app's string resource for a new file, resolved on the
        // editor.
        File saved = new File(docs, editor.getString(R.string.file_editor_new_file_name));
        saveText(editor, "one");
        // The file's length is awaited: "one" is 3 bytes, then "second" is 6.
        await(() -> saved.length() == 3);
        // The editor's edit item switches it back to editing before the second save.
        tapMenu(editor, com.dalvavio.fileviewer.ViewIds.menu_text_editor_edit);
        saveText(editor, "second");
        await(() -> saved.length() == 6); // written over without asking
        // Docs holds only a.txt and the saved file, so the second save made no extra copy.
        assertEquals(2, docs.list().length);

        pickNew(R.id.bs_text); // a second new text of that name, kept beside it: its next save goes to its own file
        TextEditorActivity next = Robolectric.buildActivity(TextEditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> next.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentEditor).isShown());
        saveText(next, "two");
        // The second new text got the name with "-1", which its title shows after Keep both.
        assertEquals("New file-1.txt", next.getSupportActionBar().getTitle());
        tapMenu(next, com.dalvavio.fileviewer.ViewIds.menu_text_editor_edit);
        saveText(next, "two more");
        // "two more" is 8 bytes: its second save went to New file-1.txt while the first file stays
        // at 6.
        await(() -> new File(docs, "New file-1.txt").length() == 8);
        assertEquals(6, saved.length());
    }

    @Test
    public void tappedFilesOpenInTheViewerOfTheirType() throws Exception {
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // Each pair is a file name and the activity class a tap on it must start.
        String[][] cases = {{"a.png", ImageViewerActivity.class.getName()}, {"b.html", HtmlViewerActivity.class.getName()},
                {"c.txt", TextEditorActivity.class.getName()}, {"d.docx", PolarisOfficeActivity.class.getName()},
                {"e.zip", com.dalvavio.smenc.archivesupport.ui.ArchiveViewerActivity.class.getName()},
                {"f.kdbx", SSWKeepassViewerActivity.class.getName()}, {"h.pdf", PolarisOfficeActivity.class.getName()},
                {"g.mp3", com.dalvavio.smenc.ui.mediaplayer.AudioPlayerActivity.class.getName()}};
        for (String[] c : cases) {
            // Each file gets one byte, so none of them is empty.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(docs, c[0]))) {
                out.write(1);
            }
        }
        show(1, docs, "g.mp3");
        android.content.Intent[] next = new android.content.Intent[1];
        for (String[] c : cases) {
            HomeListSteps.open(main, c[0]);
            // The slot is cleared each round, because the lambda accepts a value already there and
            // the previous file's intent would otherwise pass at once.
            next[0] = null;
            await(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            // The file name is the assertion's message, so a failure says which file opened the
            // wrong viewer.
            assertEquals(c[0], c[1], next[0].getComponent().getClassName());
        }
        // the player plays the plain copy it was handed
        String audio = ((FileInfo) next[0].getSerializableExtra("KEY_INTENT_FILE_INFO")).getLocalPath();
        // Media info is registered for that path, with a 1000 ms duration and no preparation
        // delay, so the shadow player can prepare and start.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audio),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowMediaPlayer[] player = new org.robolectric.shadows.ShadowMediaPlayer[1];
        // The create listener captures the shadow of the player the activity makes, so its state
        // can be checked after setup.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        Robolectric.buildActivity(com.dalvavio.smenc.ui.mediaplayer.AudioPlayerActivity.class, next[0]).setup();
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void keePassAttachmentOpensInTheContainersViewer() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // This builds a kdbx in memory with one binary, id 0, holding "attached text". An entry
        // "Doc" has an attachment note.txt pointing at that binary, and the file is written with
        // password "pw".
        de.slackspace.openkeepass.domain.Meta meta = new de.slackspace.openkeepass.domain.MetaBuilder("att").binaries(new de.slackspace.openkeepass.domain.BinariesBuilder()
                .addBinary(new de.slackspace.openkeepass.domain.BinaryBuilder().id(0).data("attached text".getBytes()).build()).build()).build();
        keepass.db.io.KeePassWriter.writeDatabase(new de.slackspace.openkeepass.domain.KeePassFileBuilder(meta).addTopGroups(new de.slackspace.openkeepass.domain.GroupBuilder("att")
                .addEntry(new de.slackspace.openkeepass.domain.EntryBuilder("Doc").addAttachment("note.txt", 0).build()).build()).build(), "pw", null, new File(docs, "att.kdbx").getPath());
        // The file provider is created from the manifest's registration of that authority, as the
        // system would, so the attachment's copy can be handed out through it.
        Robolectric.buildContentProvider(com.dalvavio.smsdkex.providers.SmSdkFileProvider.class).create(main.getPackageManager()
                .resolveContentProvider("com.dalvavio.smenc.fileprovider", android.content.pm.PackageManager.GET_META_DATA)); // as the system does
        show(1, docs, "att.kdbx");
        HomeListSteps.open(main, "att.kdbx");
        android.content.Intent[] next = new android.content.Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        androidx.fragment.app.FragmentActivity keepass = unlockViewer(next[0], "pw");
        tapItem(((com.dalvavio.keepasseditor.ui.EntryListFragment) keepass.getSupportFragmentManager().findFragmentById(R.id.fragment_entrylist))
                .getListView(), 0); // "Doc"
        shadowOf(Looper.getMainLooper()).idle();
        // lastLaunchedIntent is cleared so the await below waits for the launch made by the
        // attachment tap rather than an earlier one.
        com.dalvavio.smenc.FileViewer.lastLaunchedIntent = null;
        com.dalvavio.smenc.Tap.on(find(keepass.findViewById(com.dalvavio.keepasseditor.ViewIds.ll_properties), com.dalvavio.keepasseditor.ui.views.AttachmentView.class));
        await(() -> com.dalvavio.smenc.FileViewer.lastLaunchedIntent != null);
        assertEquals(TextEditorActivity.class.getName(), com.dalvavio.smenc.FileViewer.lastLaunchedIntent.getComponent().getClassName());
        // The intent's data is a file path, and that file must hold the attachment's bytes.
        assertEquals("attached text", new String(java.nio.file.Files.readAllBytes(new File(com.dalvavio.smenc.FileViewer.lastLaunchedIntent.getData().getPath()).toPath())));
    }

    @Test
    public void favouriteIsListedAndItsShortcutReopensIt() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        java.nio.file.Files.write(new File(docs, "v.txt").toPath(), new byte[1]);
        show(1, docs, "v.txt");
        // Marking v.txt a favourite makes it appear under home row 0, which is awaited after that
        // row is tapped.
        act("v.txt", R.id.menu_favorize);
        HomeListSteps.tap(main, 0);
        await(() -> names().contains("v.txt"));
        // A pinned shortcut to the file is created; the first pinned shortcut's intent is then run
        // through ShortcutActivity, which must open the text editor.
        act("v.txt", R.id.menu_shortcut);
        android.content.pm.ShortcutManager shortcuts = main.getSystemService(android.content.pm.ShortcutManager.class);
        android.content.Intent pinned = shortcuts.getPinnedShortcuts().get(0).getIntent();
        Robolectric.buildActivity(com.dalvavio.smenc.ui.shortcuts.ShortcutActivity.class, pinned).setup();
        await(() -> com.dalvavio.smenc.FileViewer.lastLaunchedIntent != null);
        assertEquals(TextEditorActivity.class.getName(), com.dalvavio.smenc.FileViewer.lastLaunchedIntent.getComponent().getClassName());
    }

    @Test
    public void recentFilesKeepTheLastTen() throws Exception {
        File docs = new File(sdcard, "Docs"); // (Secure local storage keeps the first test's folder, whose files FileProvider refuses later)
        docs.mkdirs();
        // Eleven one-byte files, r00.txt to r10.txt, are written; %02d pads the number to two
        // digits.
        for (int i = 0; i < 11; i++) {
            java.nio.file.Files.write(new File(docs, String.format("r%02d.txt", i)).toPath(), new byte[1]);
        }
        show(1, docs, "r10.txt");
        for (int i = 0; i < 11; i++) {
            // Each file is opened in turn, and nextStarted consumes the viewer intent so the next
            // open is read fresh.
            HomeListSteps.open(main, String.format("r%02d.txt", i));
            HomeListSteps.nextStarted(main);
        }
        // The list reached from home row -3 must hold only the last ten opened: r01 to r10 are
        // listed and r00, opened first, is gone.
        HomeListSteps.tap(main, -3);
        await(() -> names().contains("r10.txt"));
        assertEquals(10, names().stream().filter(n -> n.startsWith("r")).count());
        assertTrue(!names().contains("r00.txt"));
    }

    @Test
    public void listIsSortedSearchedAndRefreshed() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // The sizes differ, 1 and 3 bytes, so a sort by size puts k2.txt before k1.txt.
        java.nio.file.Files.write(new File(docs, "k1.txt").toPath(), new byte[1]);
        java.nio.file.Files.write(new File(docs, "k2.txt").toPath(), new byte[3]);
        show(1, docs, "k2.txt");
        tapMenu(main, R.id.menu_sort);
        shadowOf(Looper.getMainLooper()).idle();
        // The sort dialog is found by its fragment tag, matched exactly as the app registers it.
        AlertDialog sort = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SortMethodSelectionDial")).getDialog();
        com.dalvavio.smenc.Tap.on(sort.findViewById(R.id.r_sort_by_size));
        com.dalvavio.smenc.Tap.on(sort.getButton(AlertDialog.BUTTON_POSITIVE)); // largest first
        await(() -> names().indexOf("k2.txt") >= 0 && names().indexOf("k2.txt") < names().indexOf("k1.txt"));
        search("k1");
        // The query "k1" keeps k1.txt and hides k2.txt.
        await(() -> names().contains("k1.txt") && !names().contains("k2.txt"));
        // The close button clears the query, so the full listing returns.
        com.dalvavio.smenc.Tap.on(main.findViewById(androidx.appcompat.R.id.search_close_btn)); // the field's clear button
        // k3.txt is created behind the list's back; only the pull-down refresh below makes it
        // appear.
        new File(docs, "k3.txt").createNewFile();
        com.dalvavio.smenc.Tap.pullDown(list.getListView());
        // Both k3.txt and k2.txt are awaited, so the refreshed listing is the whole folder and not
        // the searched one.
        await(() -> names().contains("k3.txt") && names().contains("k2.txt"));
    }


    /** A search typed, the first file found long-pressed and the phone turned: the screen made anew keeps that file selected in
     *  the searched list, and the bar's File, Delete deletes it alone (the ticks, the searched list's rows, were put back on the
     *  whole list before the search applied again: the row ".." ticked went up a folder and the app stopped). */
    @Test
    public void fileSelectedInASearchedListIsDeletedAfterATurn() throws Exception {
        // A folder of its own is used, so earlier tests' files in Docs do not change which names
        // the search keeps.
        File docs = new File(sdcard, "Found");
        docs.mkdirs();
        for (String name : new String[]{"apple.txt", "berry.txt", "cherry.txt"}) {
            new File(docs, name).createNewFile();
        }
        show(1, docs, "cherry.txt");
        // The query "rry" matches berry.txt and cherry.txt and leaves apple.txt out.
        search("rry");
        await(() -> !names().contains("apple.txt"));
        com.dalvavio.smenc.Tap.hold(row("berry.txt"));
        RuntimeEnvironment.setQualifiers("+land");
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        main = launcher.get();
        list = HomeListSteps.list(main);
        // The polling waits until the recreated screen lists exactly the searched rows, in order,
        // with a single checked row.
        await(() -> names().equals(List.of("berry.txt", "cherry.txt")) && list.getListView().getCheckedItemCount() == 1);
        assertTrue(list.getListView().isItemChecked(position("berry.txt")));
        com.dalvavio.smenc.Tap.on(actionItem(main.getWindow().getDecorView(), R.id.menu_file_menu));
        com.dalvavio.smenc.Tap.on(actionItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.menu_delete_file));
        com.dalvavio.smenc.Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> !new File(docs, "berry.txt").exists());
        // The other two files still exist, so only the selected file was deleted.
        assertTrue(new File(docs, "apple.txt").exists() && new File(docs, "cherry.txt").exists());
    }

    @Test
    public void selectedFileIsEncryptedWithTheChosenKey() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // The file is 1024 bytes of zeros, and once encrypted readDetails must read it as an
        // encrypted file.
        File plain = new File(docs, "p.txt");
        java.nio.file.Files.write(plain.toPath(), new byte[1024]);
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        com.dalvavio.jbase.JBKeyStore.storeKey(new com.dalvavio.jbase.EncryptionKey("work", "{guid-enc}", new byte[32]));
        show(1, docs, "p.txt");
        act("p.txt", R.id.menu_encrypt);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("EncryptDialogFragment")).getDialog();
        // The encrypt dialog's OK is tapped as the dialog first appears, with no key chosen by
        // hand.
        com.dalvavio.smenc.Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Encryption runs in the background, so the test polls until the file reads as encrypted
        // and the progress list closes.
        await(() -> new com.dalvavio.jbase.EncryptedFile(plain.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));
        await(() -> main.getSupportFragmentManager().findFragmentByTag("EncryptionListDialogFra") == null); // "Encryption in progress" closes once its list is done
    }

    @Test
    public void detailsAreShownAndFilesSharedToTheChosenApp() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        java.nio.file.Files.write(new File(docs, "s.txt").toPath(), "share".getBytes());
        show(1, docs, "s.txt");
        act("s.txt", R.id.menu_details);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("FileDetailsDialogFragment") != null);
        // This is a fake app resolved for ACTION_SEND of text/plain, with package and activity
        // name set alike, so the share sheet lists one target.
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = mail.activityInfo.name = "org.example.mail";
        mail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain"), mail);
        // act taps a single file's plain Share from the bar's overflow, since its group is 0.
        act("s.txt", R.id.menu_share_solo);
        // The share sheet is a BottomSheet dialog that appears asynchronously; its grid's first
        // item is the fake app registered above.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.cocosw.bottomsheet.BottomSheet && d.isShowing()));
        android.app.Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.cocosw.bottomsheet.BottomSheet).findFirst().get();
        tapItem(find(sheet.getWindow().getDecorView(), GridView.class), 0);
        android.content.Intent sent = shadowOf(main).getNextStartedActivity();
        // The started share intent names the fake app's package and carries the file as
        // EXTRA_STREAM.
        assertEquals("org.example.mail", sent.getComponent().getPackageName());
        assertTrue(sent.getParcelableExtra(android.content.Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void passwordProtectedCopyIsShared() throws Exception {
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // offered to managed apps
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        java.nio.file.Files.write(new File(docs, "h.txt").toPath(), "protect me".getBytes());
        show(1, docs, "h.txt");
        act("h.txt", R.id.menu_share_passprotected);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("PasswordProtectDialogFragment") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PasswordProtectDialogFragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.passphrase_edit_text)).setText("secret-12");
        ((EditText) dialog.findViewById(R.id.passphrase_confirm_edit_text)).setText("secret-12");
        com.dalvavio.smenc.Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // After OK the protected copy is made and the share sheet is shown.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.cocosw.bottomsheet.BottomSheet && d.isShowing()));
    }

    @Test
    public void fileIsRemovedFromRecent() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        java.nio.file.Files.write(new File(docs, "r.txt").toPath(), new byte[1]);
        show(1, docs, "r.txt");
        // nextStarted consumes the viewer intent the open started.
        HomeListSteps.open(main, "r.txt"); // a file opened in its viewer is a recent one
        HomeListSteps.nextStarted(main);
        HomeListSteps.tap(main, -3);
        await(() -> names().contains("r.txt"));
        // The remove entry comes from the selection bar's File list.
        act("r.txt", R.id.menu_remove_recent);
        await(() -> !names().contains("r.txt"));
    }

    /** Runs the screen the app started last until it starts the next one, and returns that. */
    private static android.content.Intent runUntilNext(Class<? extends android.app.Activity> screen, android.content.Intent intent) throws Exception {
        // The screen is built with the intent, and the activity it starts is returned as an intent
        // for the next step of a chain.
        return HomeListSteps.nextStarted(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** The + button's Import file in the folder the list shows: the picked file goes on from the receive screen to the
     *  import screen, which runs. */
    public static void importWithNewButton(MainActivity main, File picked) throws Exception {
        // The permissions are granted again, for callers whose setup did not grant them.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickNew((FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag), R.id.bs_import_file);
        android.content.Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker's result is faked with a file URI and a text/plain type, as a document picker
        // would answer.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setDataAndType(android.net.Uri.fromFile(picked), "text/plain"));
        // Main hands the file to ReceiveFileActivity, which starts ImportFileActivity, and that
        // screen is run to copy the file in.
        Robolectric.buildActivity(ImportFileActivity.class, runUntilNext(ReceiveFileActivity.class, shadowOf(main).getNextStartedActivity())).setup();
    }

    @Test
    public void pickedDocumentAndCameraPhotoAreImportedIntoTheFolder() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File docs = new File(sdcard, "Docs"), picked = new File(sdcard, "picked.txt");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        java.nio.file.Files.write(picked.toPath(), "picked".getBytes());
        show(1, docs, "a.txt");
        pickNew(R.id.bs_import_file);
        android.content.Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The import's result is faked with a file URI and a text/plain type.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setDataAndType(android.net.Uri.fromFile(picked), "text/plain"));
        // The receive screen starts the import screen, which stores the picked file in the shown
        // folder.
        android.content.Intent upload = runUntilNext(ReceiveFileActivity.class, shadowOf(main).getNextStartedActivity());
        Robolectric.buildActivity(ImportFileActivity.class, upload).setup();
        await(() -> new File(docs, "picked.txt").exists());

        pickNew(R.id.bs_take_photo);
        // The app asks the camera for a result, with the output URI in EXTRA_OUTPUT.
        android.content.Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new File(photo.getPath()).toPath(), new byte[64]); // the camera's shot
        // The camera's answer carries the same URI as data, and main then starts the import screen
        // with it.
        shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, new android.content.Intent().setData(photo));
        Robolectric.buildActivity(ImportFileActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The photo lands in Docs under the last path segment of the URI the app chose.
        await(() -> new File(docs, photo.getLastPathSegment()).exists());
    }

    @Test
    public void filesSentByAnotherAppLandInTheChosenFolder() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // Two files on the sdcard are sent together as EXTRA_STREAM URIs with
        // ACTION_SEND_MULTIPLE.
        ArrayList<android.net.Uri> sent = new ArrayList<>();
        for (String name : new String[]{"m1.txt", "m2.txt"}) {
            java.nio.file.Files.write(new File(sdcard, name).toPath(), name.getBytes());
            sent.add(android.net.Uri.fromFile(new File(sdcard, name)));
        }
        android.content.Intent upload = runUntilNext(ReceiveFileActivity.class, new android.content.Intent(android.content.Intent.ACTION_SEND_MULTIPLE)
                .setType("text/plain").putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, sent));
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, upload).setup().get();
        // The import screen asks for the target in its UploadFolderSelectionDialog, found by its
        // fragment tag.
        android.app.Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        tapItem(picker.findViewById(R.id.providers_list), 0); // local storage
        com.dalvavio.smenc.Tap.on(picker.findViewById(R.id.b_home)); // back to the storages
        // After Home, the storages list is shown again and its first row is tapped once more,
        // checking that the dialog can go back and start over.
        assertTrue(picker.findViewById(R.id.providers_list).isShown());
        tapItem(picker.findViewById(R.id.providers_list), 0);
        // The static pickTarget is given the import screen, since the dialog belongs to it and not
        // to main.
        pickTarget(screen, "sdcard", "Docs");
        await(() -> new File(docs, "m1.txt").exists() && new File(docs, "m2.txt").exists());
    }

    @Test
    public void encrypted7zIsExtractedWithItsPassword() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // The 7z tool must be on the PATH. It builds x.7z in Docs from in7.txt with the password
        // "right", and exit code 0 is asserted.
        java.nio.file.Files.write(new File(docs, "in7.txt").toPath(), "inside".getBytes());
        // made by the 7-Zip command line tool, as commons-compress writes no encrypted 7z
        assertEquals(0, new ProcessBuilder("7z", "a", "-pright", "x.7z", "in7.txt").directory(docs).start().waitFor());
        show(1, docs, "x.7z");
        act("x.7z", R.id.menu_zip_extract);
        // A dialog with a password field appears asynchronously once the extract starts.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd) != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.pwd)).setText("right");
        com.dalvavio.smenc.Tap.on(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        // After the right password, the extract asks for its target folder.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog") != null);
        // The vault's folder is picked by its directory name, and the file extracted from the
        // archive must appear there.
        pickTarget("dalvavio_files");
        await(() -> new File(SecureLocalStorageProvider.dalvavioFilesDir, "in7.txt").exists());
    }

    /** Opens the tapped file's viewer from the list, leaves it with Back pressed in its window, brings the list back and long-presses the file: it is selected. */
    private void viewAndLeave(String name, Class<? extends android.app.Activity> viewerClass) throws Exception {
        // The row tap opens the viewer, and nextStarted returns the intent it started, which must
        // name viewerClass.
        com.dalvavio.smenc.Tap.on(row(name));
        android.content.Intent viewing = HomeListSteps.nextStarted(main);
        assertEquals(viewerClass.getName(), viewing.getComponent().getClassName());
        // Main is paused and stopped, as when a screen opens on top of it, before the viewer is
        // built.
        launcher.pause().stop();
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> viewer = Robolectric.buildActivity(viewerClass, viewing).setup();
        // Back in the viewer must finish it; it is then paused, stopped and destroyed.
        com.dalvavio.smenc.Tap.back(viewer.get());
        assertTrue(viewer.get().isFinishing());
        viewer.pause().stop().destroy();
        launcher.restart().resume().windowFocusChanged(true); // the launcher screen in front again
        // The list is awaited until enabled again after the launcher's return, before the long
        // press.
        await(() -> list.getListView().isEnabled());
        com.dalvavio.smenc.Tap.hold(row(name));
        assertTrue(list.getListView().isItemChecked(position(name)));
    }

    /** Files viewed from the list, sideways (the rows tapped lie at the list's foot): once the archive viewer is closed, a
     *  long press selects the archive and its extract asks where to; once the audio player is left, a long press selects the
     *  song and, the selection ended, a tap opens the row tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    public void filesViewedFromTheListAreSelectedAndOpenedAfterTheirViewersClose() throws Exception {
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        // pack.zip holds one entry, in.txt.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(docs, "pack.zip")))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("in.txt"));
            zip.write("inside".getBytes());
        }
        // The other viewers' files get one byte each; song.mp3 is awaited last by show.
        for (String name : new String[]{"doc.pdf", "note.txt", "pic.png", "song.mp3"}) {
            java.nio.file.Files.write(new File(docs, name).toPath(), new byte[1]);
        }
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        // The screen is sideways, so these rows sit at the list's foot and tapItem must scroll
        // them into view.
        show(1, docs, "song.mp3");
        viewAndLeave("pack.zip", com.dalvavio.smenc.archivesupport.ui.ArchiveViewerActivity.class);
        // The selection left on pack.zip by viewAndLeave is used here: the bar's File list offers
        // its extract.
        tapMenu(main, R.id.menu_file_menu);
        tapPopupEntry(R.id.menu_zip_extract);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog") != null); // its extract asks where to, and is cancelled
        // The target dialog's negative button cancels the extract.
        com.dalvavio.smenc.Tap.on(((AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));

        // Any data source gets media info, since the player here reads a path not known in
        // advance.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        viewAndLeave("song.mp3", com.dalvavio.smenc.ui.mediaplayer.AudioPlayerActivity.class);
        com.dalvavio.smenc.Tap.back(main); // the selection ends
        com.dalvavio.smenc.Tap.on(row("note.txt"));
        android.content.Intent opened = HomeListSteps.nextStarted(main);
        assertEquals(TextEditorActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped row opens the text editor with note.txt as its data.
        assertEquals("note.txt", opened.getData().getLastPathSegment());
    }

    /** An archive and a song in an encrypted folder (the vault), each viewed from the list and the phone turned sideways and
     *  back in its viewer: the archive viewer lists its entry and the player plays, both from the decrypted copy the viewing
     *  hands them (they read the encrypted file: the viewer closed, the player failed); after Back a long press selects the file. */
    @Test
    public void encryptedArchiveAndSongAreViewedAcrossATurn() throws Exception {
        // The keyring preference is turned on and a key stored before encryptAsTheListDoes, which
        // encrypts with that key.
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        com.dalvavio.jbase.EncryptionKey key = new com.dalvavio.jbase.EncryptionKey("work", "{guid-turn}", new byte[32]);
        com.dalvavio.jbase.JBKeyStore.storeKey(key);
        File vault = SecureLocalStorageProvider.dalvavioFilesDir, pack = new File(vault, "pack.zip"), song = new File(vault, "song.mp3");
        vault.mkdirs();
        // On pass 0 the zip is written with no comment. pad then grows by 1024 minus the zip's
        // length, and pass 1 writes it again with that many comment bytes. For example, a 130-byte
        // zip gives pad 894 and a second zip of 1024 bytes.
        for (int pad = 0, pass = 0; pass < 2; pass++, pad += 1024 - (int) pack.length()) { // whole blocks: a partial last one meets the blank file mode
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(pack))) {
                zip.putNextEntry(new java.util.zip.ZipEntry("in.txt"));
                zip.write("inside".getBytes());
                zip.setComment("c".repeat(pad));
            }
        }
        // The song is 1024 bytes, a whole block like the padded zip.
        java.nio.file.Files.write(song.toPath(), new byte[1024]);
        encryptAsTheListDoes(main, pack, key);
        encryptAsTheListDoes(main, song, key);
        show(12, vault, "song.mp3");
        org.robolectric.shadows.ShadowMediaPlayer[] player = new org.robolectric.shadows.ShadowMediaPlayer[1];
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        for (String name : new String[]{"pack.zip", "song.mp3"}) {
            com.dalvavio.smenc.Tap.on(row(name));
            android.content.Intent viewing = HomeListSteps.nextStarted(main);
            // Media info is registered for the path in the intent's data, the decrypted copy the
            // player must play.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(viewing.getData().getPath()),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
            launcher.pause().stop();
            // The viewer class is read from the started intent, so one loop serves both the
            // archive viewer and the audio player.
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> viewer = Robolectric.buildActivity(
                    Class.forName(viewing.getComponent().getClassName()).asSubclass(android.app.Activity.class), viewing).setup();
            // Each configuration change, to landscape and back, sends the new configuration to the
            // viewer and makes it visible again.
            RuntimeEnvironment.setQualifiers("+land");
            viewer.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
            RuntimeEnvironment.setQualifiers("+port");
            viewer.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
            if (name.endsWith(".zip")) {
                // Through both turns, the archive viewer's list must show the archive's single
                // entry.
                ListView entries = viewer.get().findViewById(android.R.id.list);
                await(() -> entries.getAdapter() != null && entries.getCount() == 1);
            } else {
                // Through both turns, the player captured by the create listener must be started.
                assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, player[0].getState());
            }
            com.dalvavio.smenc.Tap.back(viewer.get());
            assertTrue(viewer.get().isFinishing());
            viewer.pause().stop().destroy();
            // Main is brought back to the front, and the list is awaited until enabled before the
            // long press.
            launcher.restart().resume().windowFocusChanged(true);
            await(() -> list.getListView().isEnabled());
            com.dalvavio.smenc.Tap.hold(row(name));
            assertTrue(list.getListView().isItemChecked(position(name)));
            com.dalvavio.smenc.Tap.back(main); // the selection ends
        }
    }

    /** A picture and a web page in a folder of the vault, each tapped in the list: their viewers offer no Save (the code shows it
     *  only for a file viewed for another app; it opened the folder picker to store the decrypted copy anywhere). */
    @Test
    public void encryptedPictureAndPageViewedFromTheListOfferNoSave() throws Exception {
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        com.dalvavio.jbase.EncryptionKey key = new com.dalvavio.jbase.EncryptionKey("work", "{guid-pics}", new byte[32]);
        com.dalvavio.jbase.JBKeyStore.storeKey(key);
        // A Pics folder inside the vault holds the two encrypted files.
        File folder = new File(SecureLocalStorageProvider.dalvavioFilesDir, "Pics");
        folder.mkdirs();
        for (String name : new String[]{"pic.png", "page.html"}) {
            java.nio.file.Files.write(new File(folder, name).toPath(), new byte[1024]); // whole blocks: a partial last one meets the blank file mode
            encryptAsTheListDoes(main, new File(folder, name), key);
        }
        show(12, folder, "pic.png");
        for (String name : new String[]{"pic.png", "page.html"}) {
            com.dalvavio.smenc.Tap.on(row(name));
            android.content.Intent viewing = HomeListSteps.nextStarted(main);
            // Each viewer is built from the intent the list started, with the class named in it.
            android.app.Activity viewer = Robolectric.buildActivity(Class.forName(viewing.getComponent().getClassName()).asSubclass(android.app.Activity.class), viewing).setup().get();
            // The picture viewer's save item and the web page viewer's save item have different
            // ids.
            int save = name.endsWith(".png") ? com.dalvavio.fileviewer.ViewIds.menu_image_file_viewer_save : R.id.menu_save;
            // shownMenuItem returning null means no Save is shown; the file name is the
            // assertion's message.
            assertTrue(name, com.dalvavio.smenc.Tap.shownMenuItem(viewer, save) == null);
        }
    }

    private View row(String name) {
        // This uses the current main, so after a recreate it finds rows on the new screen.
        return HomeListSteps.fileRow(main, name);
    }
}
