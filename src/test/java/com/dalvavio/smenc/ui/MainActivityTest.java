/*
 * These tests run MainActivity in Robolectric on a phone-sized screen (411 by 891 dp). Each builds
 * the activity with setup() only after the @Before step has marked the EULA accepted, mounted a
 * primary volume and allowed all-files access. They then drive the UI through the shared Tap,
 * HomeListSteps and FileListJobsTest helpers, idling the main looper so that posted work and
 * animations run before each assertion. The reorder test builds the activity twice so that the
 * second instance reads back what the first one stored.
 */
package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.ui.adapter.HomeListAdapter;
import com.dalvavio.smenc.ui.homelist.info.HomeListInfo;
import com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** The home screen after the first run: providers listed and opened, folders gone up, its menu. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {

    /**
     * Runs before every test, so each activity starts past the first-run requirements: the EULA is
     * accepted, a storage volume exists to be listed, and the manage-external-storage app-op is
     * already allowed.
     */
    @Before
    public void firstRunDone() {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        // Registers the mounted primary volume over the shadow sdcard directory, so storage
        // lookups that ask StorageManager find one volume to show.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void homeListsProvidersAndOpensOne() {
        // setup() takes the activity through create, start and resume, so the home list is laid
        // out before any row is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFileListShown());
        com.dalvavio.smenc.Tap.on(HomeListSteps.row(main, 1)); // Local storage
        assertTrue(main.isFileListShown());
    }

    /** The home list shows each provider's icon, a picture of its own size and colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeListShowsEachProvidersIconInItsOwnColour() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // NATIVE graphics mode lets the icon bitmaps hold real pixels, so the centre pixels
        // compared below are actually drawn.
        HomeListFragment home = (HomeListFragment) main.getSupportFragmentManager().findFragmentById(R.id.homelist_frag);
        android.widget.ListView rows = home.getDynamicListView();
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.graphics.drawable.Drawable icon = ((android.widget.ImageView) rows.getChildAt(i).findViewById(R.id.homeListEntryImage)).getDrawable();
            assertTrue(icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0);
            // The cast requires each row's icon to be a BitmapDrawable; any other drawable type
            // fails the test here instead of at the assertion.
            android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) icon).getBitmap();
            colours.add(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        }
        // The set keeps one entry per distinct colour, so equal sizes mean no two visible rows
        // share a centre colour. With five rows on screen, five different colours are needed.
        assertTrue(rows.getChildCount() >= 4);
        assertEquals(rows.getChildCount(), colours.size());
    }

    @Test
    public void lockedAppAsksForItsPasswordFirst() {
        // Both preferences are stored before the activity is built, so its start-up already sees
        // the app as locked.
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED, true);
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putString(JBPreferences.Preferences.PROTECTION_PASSWORD, "c2F2ZWQ"); // a password saved
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity started must be the password screen, and the static dialog state
        // records that the prompt is showing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorizeAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.PasswordDialogState.VISIBLE, MainActivity.getPasswordDialogState());
    }

    /** A touch sent when its time comes, at the middle of the row at position as the list then shows it (as Tap's, through the window). */
    private static void touch(android.widget.ListView list, long down, long at, int action, int position) {
        // Advances the looper clock up to the event's time. max(0, …) keeps a time already past
        // from becoming a negative duration. For example, at = now + 1000 lets one second elapse,
        // which gives a long-press time to register before the next event.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, at - android.os.SystemClock.uptimeMillis())));
        // Rows are children of the visible window, so position is shifted by the first visible
        // position. A row that is off screen gives null.
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] xy = new int[2];
        row.getLocationInWindow(xy);
        // Sending the event through the root view routes it through the window's dispatch, as a
        // finger would, at the row's centre in window coordinates.
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, at, action, xy[0] + row.getWidth() / 2f, xy[1] + row.getHeight() / 2f, 0));
    }

    private static int indexOf(HomeListAdapter adapter, int providerId) {
        // Gives -1 when the provider isn't listed. The lookup relies on the adapter items'
        // equality matching this probe built from the provider id alone.
        return adapter.getItems().indexOf(new StorageProviderInfo(0, providerId, 0, null));
    }

    @Test
    public void providersAreReorderedHiddenAndAdded() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeListFragment home = (HomeListFragment) main.getSupportFragmentManager().findFragmentById(R.id.homelist_frag);
        HomeListAdapter adapter = (HomeListAdapter) home.getListAdapter();
        android.widget.ListView rows = home.getDynamicListView();
        // drag the first row onto the second: the order is stored and read back on the next start
        HomeListInfo first = adapter.getItems().get(0);
        // The down event is at t, and the move and up events are at t + 1000, so the row is held
        // for a second before it moves onto row 1.
        long t = android.os.SystemClock.uptimeMillis(), held = t + 1000;
        touch(rows, t, t, android.view.MotionEvent.ACTION_DOWN, 0);
        touch(rows, t, held, android.view.MotionEvent.ACTION_MOVE, 1);
        touch(rows, t, held, android.view.MotionEvent.ACTION_UP, 1);
        assertEquals(first, adapter.getItems().get(1));
        // A fresh activity instance reads back the stored order, which proves the drag was
        // persisted and not just applied to the adapter.
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the next start
        home = (HomeListFragment) main.getSupportFragmentManager().findFragmentById(R.id.homelist_frag);
        adapter = (HomeListAdapter) home.getListAdapter();
        rows = home.getDynamicListView();
        assertEquals(first, adapter.getItems().get(1));
        // hold Google Drive without dragging and confirm: it is hidden
        int drive = indexOf(adapter, 4);
        t = android.os.SystemClock.uptimeMillis();
        held = t + 1000;
        // Down and up on the same row a second apart, with no move between them, is a long press
        // without a drag. That is the path that asks for confirmation.
        touch(rows, t, t, android.view.MotionEvent.ACTION_DOWN, drive);
        touch(rows, t, held, android.view.MotionEvent.ACTION_UP, drive);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.dalvavio.smenc.Tap.on(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The same adapter object is checked, so the hide must update its items in place.
        assertEquals(-1, indexOf(adapter, 4));
        // the add button offers it again
        java.util.ArrayList<android.view.View> plus = new java.util.ArrayList<>();
        // The search matches content descriptions, not shown text. Hidden matches are dropped
        // next, so plus.get(0) is the visible + button.
        main.getWindow().getDecorView().findViewsWithText(plus, main.getString(R.string.bottomsheet_new), android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        plus.removeIf(v -> !v.isShown());
        assertTrue(home.getFabMenu().getMenuIconView().getDrawable().getIntrinsicWidth() > 0); // its + sign
        com.dalvavio.smenc.Tap.on(plus.get(0)); // the + button, described as New, opens its entries
        // One second of looper time lets the menu finish opening before its add-provider entry is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        com.dalvavio.smenc.Tap.on(home.getAddProviderButton());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.GridView grid = (android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        // The title's alpha must exceed 0x42, which separates the enabled text colour from the
        // disabled one.
        assertTrue(android.graphics.Color.alpha(((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.bs_list_title)).getCurrentTextColor()) > 0x42); // not the disabled text's colour
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (main.getString(R.string.google_drive).equals(((android.view.MenuItem) grid.getAdapter().getItem(i)).getTitle().toString())) {
                com.dalvavio.smenc.Tap.row(grid, i);
            }
        }
        assertTrue(indexOf(adapter, 4) >= 0);
    }
    /**
     * Taps the first file row whose name matches. It then waits until the list view is enabled
     * again, which this test treats as the next listing having loaded. An unmatched name taps
     * nothing.
     */
    private static void tap(FileListFragment list, String name) throws InterruptedException {
        android.widget.ListAdapter rows = list.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof com.dalvavio.smenc.model.FileInfo && name.equals(((com.dalvavio.smenc.model.FileInfo) rows.getItem(i)).getName())) {
                com.dalvavio.smenc.Tap.row(list.getListView(), i);
                break;
            }
        }
        FileListJobsTest.await(() -> list.getListView().isEnabled());
    }

    /** Secure local storage → dalvavio_files → A → B: "..", Back and up go up one folder; at the provider's root Back leaves the list;
     *  the bar's search, hidden in the empty B, comes back in A. */
    @Test
    public void upAndBackGoOneFolderUp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The folders are made on disk before the provider opens, so the first listing already
        // contains them.
        File vault = com.dalvavio.smenc.provider.SecureLocalStorageProvider.dalvavioFilesDir;
        new File(vault, "A/B").mkdirs();
        com.dalvavio.smenc.Tap.on(HomeListSteps.row(main, 12));
        FileListFragment list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
        FileListJobsTest.await(() -> list.getListView().isEnabled());
        // The provider's root folder is kept so that the Up arrow's result can be compared against
        // it later.
        String root = list.currentFolder;
        tap(list, "dalvavio_files");
        tap(list, "A");
        tap(list, "B");
        // The toolbar title shows the path under the vault's display name, not the on-disk path of
        // the app's data folder.
        assertEquals("/" + main.getString(R.string.secure_local_storage_vault_name) + "/A/B", // the folder the list's header names, not the app's data folder
                ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.nav_toolbar)).getTitle().toString());
        assertFalse(searchShown(main)); // B lists empty
        tap(list, "..");
        assertEquals(new File(vault, "A").getPath(), list.currentFolder);
        assertTrue(searchShown(main)); // A lists B: the bar's search is back
        // Back goes up one folder, from A to the vault, while the file list stays shown.
        com.dalvavio.smenc.Tap.back(main);
        FileListJobsTest.await(() -> vault.getPath().equals(list.currentFolder));
        // Below the provider's root, the bar's navigation button is described as Up, not as the
        // drawer toggle.
        assertEquals(main.getString(androidx.appcompat.R.string.abc_action_bar_up_description), HomeListSteps.barButton(main).getContentDescription());
        com.dalvavio.smenc.Tap.on(HomeListSteps.barButton(main)); // the bar's Up arrow
        FileListJobsTest.await(() -> root.equals(list.currentFolder));
        assertTrue(main.isFileListShown());
        // At the provider's root there is no folder left to go up to, so Back leaves the file list
        // for the home list.
        com.dalvavio.smenc.Tap.back(main);
        assertFalse(main.isFileListShown());
        assertEquals(main.getString(R.string.nav_drawer_open), HomeListSteps.barButton(main).getContentDescription());
        assertEquals(main.getString(R.string.app_name), ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.nav_toolbar)).getTitle().toString()); // not the last folder
    }

    private static boolean searchShown(MainActivity main) {
        // Idles first so a menu refresh posted by the last listing has run before the action item
        // is looked up. The lookup gives null when search is not in the bar.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View search = FileListJobsTest.actionItem(main.getWindow().getDecorView(), R.id.menu_search);
        return search != null && search.isShown();
    }

    /** The bar's drawer button opens the drawer. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void barsDrawerButtonOpensTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        com.dalvavio.smenc.Tap.on(HomeListSteps.barButton(main));
        // the drawer slides in as the screen draws its frames, which Robolectric's window doesn't
        android.view.View screen = main.getWindow().getDecorView();
        // The drawer moves only as frames are drawn, so drawing into an offscreen bitmap, with 20
        // ms of looper time per frame, advances its slide. After 50 frames, or one second, the
        // assertion decides.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(androidx.core.view.GravityCompat.START); i++) {
            screen.draw(frame);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
    }

    /** The home list's menu: help opens the main help page, sort keeps the order the next list is shown in; no Unlink. */
    @Test
    public void homeMenuHelpsAndSorts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlink belongs to a linked account's file list, so the home list's menu must not show
        // it.
        assertNull(com.dalvavio.smenc.Tap.shownMenuItem(main, R.id.menu_unlink)); // the file list's (a linked account's)
        com.dalvavio.smenc.Tap.menu(main, R.id.menu_help);
        // Help starts an activity whose data string must end with the main help page's context id.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("?contextId=#main"));
        com.dalvavio.smenc.Tap.menu(main, R.id.menu_sort);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog sort = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("SortMethodSelectionDial")).getDialog();
        com.dalvavio.smenc.Tap.on(sort.findViewById(R.id.r_sort_by_size));
        com.dalvavio.smenc.Tap.on(sort.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The chosen sort must be saved to ManagedPrefs as SIZE once the dialog is confirmed.
        assertEquals(com.dalvavio.smenc.ui.adapter.SectionFileListAdapter.SortType.SIZE, com.dalvavio.smenc.managed.ManagedPrefs.getSortType(main));
    }
}
