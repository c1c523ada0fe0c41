package com.dalvavio.smenc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A user's tap in tests: the view is scrolled into sight, must be shown with a size, and the touch
 * goes to its window at the view's centre, so the view drawn there (not necessarily the one named)
 * gets it.
 */
public final class Tap {

    private Tap() { }

    public static void on(View view) {
        touch(view, 0);
        // a list performs its item click after the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
    }

    /** A tap on a list's or grid's row, the row first scrolled into sight. */
    public static void row(android.widget.AbsListView list, int position) {
        on(shownRow(list, position));
    }

    /** A tap on a bar's menu item where the bar shows it: its button in the bar, else "More options" then its row in the popup. */
    public static void menu(android.app.Activity activity, int itemId) {
        View item = shownMenuItem(activity, itemId);
        assertTrue(activity.getResources().getResourceEntryName(itemId) + " is not in the bar", item != null);
        on(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The menu item's button in the bar, else its row in the bar's "More options" popup (left open for a tap);
     * null where the bar shows it nowhere (the popup is closed again with Back).
     */
    public static View shownMenuItem(android.app.Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        View found = menuItemView(decor, itemId);
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        decor.findViewsWithText(more, activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        more.removeIf(v -> !v.isShown());
        if (found != null || more.isEmpty()) return found;
        on(more.get(more.size() - 1)); // a selection bar's, drawn over the toolbar's
        View popup = windows().get(windows().size() - 1);
        found = menuItemView(popup, itemId);
        if (found == null) {
            popup.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            popup.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found;
    }

    /** The shown entry of a bar or of a menu's list for the menu item id, found as drawn; null where none is shown. */
    public static View menuItemView(View view, int itemId) {
        if (view instanceof androidx.appcompat.view.menu.MenuView.ItemView && view.isShown()) {
            androidx.appcompat.view.menu.MenuItemImpl item = ((androidx.appcompat.view.menu.MenuView.ItemView) view).getItemData();
            if (item != null && item.getItemId() == itemId) return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = menuItemView(((android.view.ViewGroup) view).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The app's windows' root views, the latest (a popup, a dialog) last. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            return (java.util.List<View>) global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The device's Back key: down and up go to the focused window, the activity's own or the latest focusable
     * dialog or popup of it above it, whose views handle the key before the activity does.
     */
    public static void back(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View target = activity.getWindow().getDecorView();
        java.util.List<View> all = windows();
        for (View w : all.subList(all.indexOf(target) + 1, all.size())) {
            android.view.ViewGroup.LayoutParams p = w.getLayoutParams();
            boolean focusable = p instanceof android.view.WindowManager.LayoutParams
                    && (((android.view.WindowManager.LayoutParams) p).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            if (focusable && w.isShown() && ownedBy(w.getContext(), activity)) target = w;
        }
        target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean ownedBy(android.content.Context context, android.app.Activity activity) {
        while (context != activity && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /** A long press: the finger stays down past the long-press time. */
    public static void hold(View view) {
        touch(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(View view, long held) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.toString() : view.getResources().getResourceEntryName(view.getId());   // NO_ID or an id the code set
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name + " lies outside its window", x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + Math.max(held, 50), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        if (held > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(held));
        }
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A list's or grid's row as shown, scrolled into sight first. */
    public static View shownRow(android.widget.AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drawn down from the top of a list in a swipe-to-refresh layout; the spinner shows it refreshing. */
    public static void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 16, android.view.MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 21 * 16, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the spinner's move into place ends (a view animation, whose end Robolectric never reports): it tells the list to refresh
        android.view.ViewGroup pulled = (android.view.ViewGroup) view.getParent();
        View spinner = pulled.getChildAt(pulled.getChildCount() - 1);
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) pulled).isRefreshing());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
