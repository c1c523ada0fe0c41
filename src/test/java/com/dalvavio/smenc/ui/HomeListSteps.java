package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.adapter.HomeListAdapter;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;
import com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo;


import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A user's taps on MainActivity's home list and file list, for the cloud providers' job tests. */
public final class HomeListSteps {
    private HomeListSteps() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static HomeListFragment home(MainActivity main) {
        return (HomeListFragment) main.getSupportFragmentManager().findFragmentById(R.id.homelist_frag);
    }

    public static FileListFragment list(MainActivity main) {
        return (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
    }

    /** The home list's row of a provider, scrolled to and laid out. */
    public static View row(MainActivity main, int providerId) {
        HomeListFragment home = home(main);
        int index = ((HomeListAdapter) home.getListAdapter()).getItems().indexOf(new StorageProviderInfo(0, providerId, 0, null));
        ListView rows = home.getDynamicListView();
        rows.setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getChildAt(index - rows.getFirstVisiblePosition());
    }

    /** A tap on the home list's secure browser row: the browser's intent the app starts. */
    public static Intent browser(MainActivity main) {
        ListView rows = home(main).getDynamicListView();
        Tap.row(rows, ((HomeListAdapter) rows.getAdapter()).getItems().indexOf(new com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo(0, 0, 0)));
        return shadowOf(main).getNextStartedActivity();
    }

    /** The bar's button: the drawer button on the home list, Up on a file list. */
    public static View barButton(MainActivity main) {
        androidx.appcompat.widget.Toolbar bar = main.findViewById(R.id.nav_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton
                    && bar.getNavigationContentDescription().equals(bar.getChildAt(i).getContentDescription())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("the bar has no button");
    }

    /** Back to the home list (a phone shows one list at a time) and a tap on a provider's row. */
    public static void tap(MainActivity main, int providerId) {
        for (int up = 0; up < 20 && main.isFileListShown() && !main.isTabletLayout(); up++) {
            Tap.back(main); // up the folders, then to the home list
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((HomeListAdapter) home(main).getListAdapter()).getItems().contains(new StorageProviderInfo(0, providerId, 0, null)));
        Tap.on(row(main, providerId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        SectionFileListAdapter adapter = (SectionFileListAdapter) list(main).getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FileInfo) {
                names.add(((FileInfo) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** The file list's row of an entry, scrolled to and laid out. */
    public static View fileRow(MainActivity main, String name) {
        ListView rows = list(main).getListView();
        for (int pos = -1; ; ) {
            int at = 0;
            while (!(rows.getAdapter().getItem(at) instanceof FileInfo && name.equals(((FileInfo) rows.getAdapter().getItem(at)).getName()))) {
                at++;
            }
            if (at == pos) { // the scroll's idle may reload the list: the row is taken once its place holds
                return rows.getChildAt(pos - rows.getFirstVisiblePosition());
            }
            rows.setSelection(pos = at);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps an entry of the file list shown: a folder opens, a file is opened. */
    public static void open(MainActivity main, String name) {
        Tap.on(fileRow(main, name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the screen starts next, once it does. */
    public static Intent nextStarted(android.app.Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A long press on the first file's row, a tap on each other's, then the selection bar's File list (in the bar or its overflow) and its entry id. */
    public static void fileAction(MainActivity main, int id, String... names) throws InterruptedException {
        await(() -> names(main).containsAll(java.util.Arrays.asList(names)));
        com.dalvavio.smenc.Tap.hold(fileRow(main, names[0]));
        for (int i = 1; i < names.length; i++) {
            com.dalvavio.smenc.Tap.on(fileRow(main, names[i]));
        }
        com.dalvavio.smenc.Tap.menu(main, R.id.menu_file_menu);
        com.dalvavio.smenc.Tap.on(com.dalvavio.smenc.Tap.menuItemView(com.dalvavio.smenc.Tap.windows().get(com.dalvavio.smenc.Tap.windows().size() - 1), id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file list's "new" button, its folder entry, the name typed and confirmed. */
    public static void newFolder(MainActivity main, String name) {
        FileListJobsTest.pickNew(list(main), R.id.bs_folder);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NewFolderDialogFragment")).getDialog();
        FileListJobsTest.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Away to Local storage and back to the provider's list, then a new folder made, opened, and a file in it opened. */
    public static void switchBackNewFolderAndOpen(MainActivity main, int providerId, java.io.File dir) throws Exception {
        tap(main, 1);
        tap(main, providerId);
        await(() -> names(main).contains("report.txt"));
        newFolder(main, "New");
        await(() -> names(main).contains("New"));
        assertTrue(new java.io.File(dir, "New").isDirectory());
        java.nio.file.Files.write(new java.io.File(dir, "New/inner.txt").toPath(), "inner".getBytes());
        open(main, "New");
        await(() -> names(main).contains("inner.txt"));
        open(main, "inner.txt");
        org.junit.Assert.assertEquals(TextEditorActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** The device's primary volume (the app's state of earlier tests dropped): its Docs folder, made. */
    public static java.io.File docs() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        new com.dalvavio.smenc.apprequirements.SSWEulaRequirement(null).eulaAccepted(app);
        java.io.File sdcard = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath()); // the primary volume is external storage
        shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        for (String field : new String[]{"localStorage", "vaultStorage", "sharedStorage"}) { // singletons that outlive earlier tests' storage
            org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.provider.StorageProvider.class, field, null);
        }
        FileInfo.sFileInfoObjectList.clear(); // files an earlier test left viewing too
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR); // a test's own outlives it
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.FileTransferManager.class, "instance", null); // its queue too
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.utils.EncryptionProcessCounter.class, "count", 0);
        com.dalvavio.smenc.FileViewer.fileProviderFailed = false;
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        java.io.File docs = new java.io.File(sdcard, "Docs");
        docs.mkdirs();
        return docs;
    }

    /** The launcher started, Local storage, the volume, Docs and the file name tapped: the viewer's intent the app starts for it. */
    public static Intent tapInDocs(String name) throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smenc.OfficeRoute.tapDown(main, android.os.Environment.getExternalStorageDirectory().getName(), "Docs", name);
        return nextStarted(main);
    }

    /** Docs/name of the device's primary volume holds content, then the file is tapped: the viewer's intent the app starts. */
    public static Intent tapFile(String name, byte[] content) throws Exception {
        java.nio.file.Files.write(new java.io.File(docs(), name).toPath(), content);
        return tapInDocs(name);
    }

    /** From the launcher: Local storage, the volume and Docs. */
    public static MainActivity docsList() throws InterruptedException {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        inDocs(main);
        return main;
    }

    private static void inDocs(MainActivity main) throws InterruptedException {
        com.dalvavio.smenc.OfficeRoute.tapDown(main, android.os.Environment.getExternalStorageDirectory().getName(), "Docs");
        await(() -> list(main).currentFolder.endsWith("Docs"));
    }

    /** The launcher started, Local storage, the volume and Docs tapped, then the list's + and its entry: the intent the app starts for a result. */
    public static Intent newInDocs(MainActivity main, int entry) throws Exception {
        inDocs(main);
        FileListJobsTest.pickNew(list(main), entry);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** A tap on the app's icon: the device ready (EULA accepted, storage), the launcher's home screen started. */
    public static MainActivity launch() {
        com.dalvavio.smenc.DeviceState.ready(org.robolectric.RuntimeEnvironment.getApplication());
        return org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The bar's drawer button (on a file list, whose bar shows Up, a finger drawn in from the screen's left edge), the drawer
     *  sliding open, a scroll down to the entry and a tap on it; the drawer slides shut. */
    public static void drawerEntry(MainActivity main, int title) {
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View screen = main.getWindow().getDecorView();
        if (main.isFileListShown()) {
            int[] at = new int[2];
            drawer.getLocationInWindow(at);
            float y = at[1] + drawer.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + 3, y, 0));
            for (int step = 1; step <= 20; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 16, android.view.MotionEvent.ACTION_MOVE, at[0] + 3 + step * 40, y, 0));
            }
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 21 * 16, android.view.MotionEvent.ACTION_UP, at[0] + 803, y, 0));
        } else {
            Tap.on(barButton(main));
        }
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(androidx.core.view.GravityCompat.START); i++) { // frame by frame
            screen.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("the drawer is not open", drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        // a sync ending while the drawer is open lists its entries anew: a tap on an entry being replaced is tapped again
        for (int attempt = 0; attempt < 3 && drawer.isDrawerOpen(androidx.core.view.GravityCompat.START); attempt++) {
            androidx.recyclerview.widget.RecyclerView items = (androidx.recyclerview.widget.RecyclerView)
                    ((android.view.ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(0);
            ArrayList<View> found = new ArrayList<>();
            for (int i = 0; found.isEmpty() && i < items.getAdapter().getItemCount(); i++) { // the user scrolls down to it
                items.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                items.findViewsWithText(found, main.getString(title), View.FIND_VIEWS_WITH_TEXT);
            }
            Tap.on(found.get(0));
            for (int i = 0; i < 40; i++) { // the drawer slides shut
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                screen.draw(frame);
            }
        }
    }
}
