package com.dalvavio.smenc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.PolarisOfficeActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** A document tapped in the container's file list of a managed device, followed through the container's office screen into the editor. */
public final class OfficeRoute {

    private OfficeRoute() { }

    public static <T> T await(Supplier<T> next) throws InterruptedException {
        T found = null;
        for (int n = 0; n < 300 && found == null; n++) { // copies run on worker threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found = next.get();
        }
        return found;
    }

    /** The home list's Local storage row tapped, then the file list's rows named, one after the other. */
    public static void tapDown(MainActivity main, String... names) throws InterruptedException {
        Tap.on(HomeListSteps.row(main, 1));
        for (String name : names)
            tapRow(HomeListSteps.list(main).getListView(), name);
    }

    /** The row of the list's entry named, once listed, scrolled into sight and tapped. */
    public static void tapRow(android.widget.ListView rows, String name) throws InterruptedException {
        Integer pos = await(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
                if (rows.getAdapter().getItem(i) instanceof FileInfo && name.equals(((FileInfo) rows.getAdapter().getItem(i)).getName())) return i;
            return null;
        });
        rows.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(rows.getChildAt(pos - rows.getFirstVisiblePosition()));
    }

    /** Opens name (holding content) from the file list (Local storage, the volume, Docs and the document tapped); the editor's document surface is brought up as the platform would. */
    public static <A extends Activity> ActivityController<A> open(Class<A> editor, String name, byte[] content) throws Exception {
        MainActivity main = container(name, content);
        tapRow(HomeListSteps.list(main).getListView(), name);
        return editor(editor, launcher(main, true));
    }

    /** Taps the row labelled label in the editor's file menu (the bar's file button). */
    public static void fileMenuRow(Activity editor, int label) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.ListView menu = barAndFileMenu(editor);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (editor.getString(label).equals(menu.getAdapter().getItem(i).toString()))
                Tap.on(menu.getChildAt(i - menu.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bar of an opened editor: the view bar's and, with editBar, after a swipe the edit bar's
     * buttons checked and File's menu opened and closed.
     */
    public static void barsAndFileMenu(Activity editor, boolean editBar) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        closeFileMenu(barAndFileMenu(editor));
        if (editBar) {
            swipeOverTheShownBar(editor);
            closeFileMenu(barAndFileMenu(editor));
        }
    }

    /** A finger's swipe through the window from right to left over the shown view bar's title: the edit bar comes. */
    public static void swipeOverTheShownBar(Activity activity) {
        android.view.View title = activity.findViewById(IdRes.actionbar_view_root).findViewById(IdRes.actionbar_title);
        assertTrue(title.isShown() && title.getWidth() > 120);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        float x = at[0] + title.getWidth() - 5, y = at[1] + title.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        title.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        title.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x - 60, y, 0));
        title.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x - 120, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * The editor's shown bar (view or edit): each button shown is sized, inside the window and the
     * view a finger on its centre reaches; then File is tapped and the file menu's list returned,
     * each row's word whole in the menu's window.
     */
    public static android.widget.ListView barAndFileMenu(Activity editor) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View bar = ((android.widget.ViewAnimator) editor.findViewById(IdRes.actionbar_switcher)).getCurrentView();
        android.view.View root = bar.getRootView();
        java.util.List<android.view.View> buttons = new java.util.ArrayList<>();
        collect(bar, buttons);
        assertTrue(buttons.size() > 3);
        for (android.view.View button : buttons) {
            String name = button.getResources().getResourceEntryName(button.getId());
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(name + " has no size", button.getWidth() > 0 && button.getHeight() > 0);
            button.measure(0, 0);   // unbounded: the width its word takes
            assertTrue(name + "'s word is cut", button.getMeasuredWidth() <= button.getWidth());
            assertTrue(name + " is cut by the window", at[0] >= 0 && at[0] + button.getWidth() <= root.getWidth());
            assertTrue(name + " is covered", under(root, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f) == button);
        }
        Tap.on(bar.findViewById(IdRes.actionbar_save));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));   // the menu opens after the tap
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        android.widget.ListView rows = menu.getContentView().findViewById(IdRes.actionbar_file_listview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView row = (android.widget.TextView) rows.getChildAt(i);
            assertTrue(row.getText() + " is cut", row.getLineCount() == 1 && row.getLayout().getEllipsisCount(0) == 0
                    && row.getLayout().getLineWidth(0) <= row.getWidth() - row.getTotalPaddingLeft() - row.getTotalPaddingRight());
            assertTrue(row.getText() + " is narrower than the menu", row.getWidth() == menu.getContentView().getWidth());   // a tap beside the word takes the row
        }
        return rows;
    }

    private static void collect(android.view.View view, java.util.List<android.view.View> buttons) {
        if (view instanceof app.ui.WordImageButton && view.isShown())
            buttons.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), buttons);
    }

    /** The view that takes a touch at x, y of the window: the last-drawn clickable view there. */
    private static android.view.View under(android.view.View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != android.view.View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight())
            return null;
        if (view instanceof android.view.ViewGroup)
            for (int i = ((android.view.ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                android.view.View hit = under(((android.view.ViewGroup) view).getChildAt(i), x, y);
                if (hit != null)
                    return hit;
            }
        return view.isClickable() ? view : null;
    }

    /** The file menu's first row, Close menu, closes the menu. */
    public static void closeFileMenu(android.widget.ListView rows) {
        assertTrue("Close menu".equals(((android.widget.TextView) rows.getChildAt(0)).getText().toString()));
        Tap.on(rows.getChildAt(0));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A managed device's launcher screen whose primary volume (sdcard) holds Docs with name (holding content), Local storage, the volume and Docs tapped. */
    public static MainActivity container(String name, byte[] content) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", sdcard, "Internal",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        Files.write(new File(docs, name).toPath(), content);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        tapDown(main, sdcard.getName(), "Docs");
        return main;
    }

    /** The office's launcher the container starts, through its office screen, for the intent main started; room: the office's folders have room. */
    public static OfficeLauncher launcher(MainActivity main, boolean room) throws Exception {
        Intent view = await(() -> shadowOf(main).getNextStartedActivity());
        PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, view).setup().get();
        Intent launch = await(() -> shadowOf(office).getNextStartedActivity());
        if (room)
            ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        return Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get();
    }

    /** The file list's + (in Docs) and the new-file sheet's item (R.id.bs_word ...) tapped: the office's launcher started for the new document. */
    public static OfficeLauncher newDocument(int item) throws Exception {
        MainActivity main = container("any.txt", new byte[0]);
        Tap.on(HomeListSteps.list(main).getFab());
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = grid(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((android.view.MenuItem) grid.getAdapter().getItem(i)).getItemId() == item)
                Tap.row(grid, i);
        return launcher(main, true);
    }

    /** The editor the launcher started, its document surface brought up as the platform would . */
    public static <A extends Activity> ActivityController<A> editor(Class<A> editor, Activity launcher) throws Exception {
        ActivityController<A> controller = Robolectric.buildActivity(editor, await(() -> shadowOf(launcher).getNextStartedActivity())).setup();
        android.view.SurfaceView surface = controller.get().findViewById(IdRes.EvBaseView);
        if (surface != null)
            for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 800);
            }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static android.widget.GridView grid(android.view.View view) {
        if (view instanceof android.widget.GridView) return (android.widget.GridView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.GridView found = grid(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
