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
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        on(list.getChildAt(position - list.getFirstVisiblePosition()));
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
}
