package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands key and touch events of a screen to the component that asked for them.
 */
public class EventHub {

    /** A component that takes the screen's touches before the views do, and its keys. */
    public interface EventListener {
        default boolean dispatchTouchEvent(MotionEvent event) { return false; }
        default boolean onKey(View view, int keyCode, KeyEvent event) { return false; }
    }

    /** A key listener that passes a view's keys to the component. */
    public View.OnKeyListener createKeyListener(final EventListener listener) {
        return (view, keyCode, event) -> listener.onKey(view, keyCode, event);
    }

    public View.OnKeyListener getKeyListener(EventListener listener) {
        return createKeyListener(listener);
    }
}
