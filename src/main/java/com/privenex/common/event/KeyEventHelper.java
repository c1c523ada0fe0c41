/*
 * Wraps the one KeyEventListener given at construction in View.OnKeyListener lambdas. Each lambda
 * forwards every key event, and the listener's return value tells the view whether the key was
 * consumed.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

/**
 * Gives a popup or fragment a key listener that calls its onKey.
 */
public class KeyEventHelper {

    public interface KeyEventListener {
        boolean onKey(View view, int keyCode, KeyEvent event);
    }

    public interface OnKeyEventListener extends KeyEventListener {
    }

    private final KeyEventListener listener;

    public KeyEventHelper(KeyEventListener listener) {
        this.listener = listener;
    }

    public View.OnKeyListener getKeyListener() {
        return (view, keyCode, event) -> listener.onKey(view, keyCode, event);
    }

    /**
     * Same as getKeyListener: each call makes a new lambda around the same listener.
     */
    public View.OnKeyListener getOnKeyListener() {
        return getKeyListener();
    }
}
