/*
 * A touch listener for a ListView that tracks one gesture at a time in its fields. ACTION_DOWN
 * records the start x and the row under the finger. ACTION_MOVE drags that row once the horizontal
 * travel passes the touch slop. ACTION_UP or ACTION_CANCEL puts the row back, decides whether to
 * call onDismiss and resets the gesture state. The listener returned by makeScrollListener
 * switches the handler on and off through setEnabled.
 */
package com.swipe.dismiss.listview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipe-to-dismiss for list rows: a row dragged sideways by more than a third of its width is
 * handed to the callbacks to be dismissed; a shorter drag springs back. No swipe starts while the
 * list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    /**
     * The minimum finger travel in pixels, taken from the platform's scaled touch slop, before a
     * horizontal move counts as a swipe.
     */
    private final int slop;
    /**
     * Set by setEnabled(false). A paused listener ignores new downs and moves, but it still
     * finishes an UP or CANCEL for a gesture already under way.
     */
    private boolean paused;
    private float downX;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setEnabled(boolean enabled) {
        paused = !enabled;
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL pauses the handler, and both idle and fling
                // states switch swiping back on.
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (paused) {
                    return false;
                }
                downX = event.getRawX();
                // The adapter position minus the first visible position gives the child index. For
                // example, position 12 with position 10 first on screen is child 2.
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                downView = downPosition == ListView.INVALID_POSITION ? null
                        : listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                // Rows the callbacks refuse are dropped here, so later moves over them are
                // ignored.
                if (downView != null && !callbacks.canDismiss(downPosition)) {
                    downView = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null || paused) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                // Once past the slop, swiping stays true for the rest of the gesture. The list
                // also asks its parents not to intercept, so they don't take over the drag.
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Returning true consumes the move while swiping. Before the slop is passed,
                    // the move is left to the list.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dismisses only on UP after a real swipe, so a CANCEL never dismisses. For
                // example, a 600 px row needs more than 200 px of travel: 250 dismisses and 150
                // springs back.
                boolean dismiss = swiping && downView != null && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX() - downX) > downView.getWidth() / 3f;
                if (downView != null) {
                    // The row returns to its place before onDismiss runs, whether or not it is
                    // dismissed.
                    downView.setTranslationX(0);
                }
                if (dismiss) {
                    callbacks.onDismiss(listView, new int[]{downPosition});
                }
                // Reports the gesture as handled only if it became a swipe, then clears the
                // gesture fields for the next down.
                boolean handled = swiping;
                swiping = false;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                return handled;
            default:
                return false;
        }
    }
}
