/*
 * A process-wide inactivity timer: restartTimer schedules this Runnable on the main looper to fire
 * after five minutes, and run then calls the registered TimeoutListener, if there is one. Because
 * it posts to the main looper, the listener runs on the UI thread.
 */
package com.dalvavio.keepasseditor.utils;

import android.os.Handler;
import android.os.Looper;

public class IdleTimer implements Runnable {

    private static IdleTimer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeoutListener listener;

    private IdleTimer() {
    }

    public static IdleTimer getInstance() {
        if (instance == null) {
            instance = new IdleTimer();
        }
        return instance;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onTimeout();
        }
    }

    /**
     * Removing pending callbacks first keeps at most one timeout scheduled, so each call pushes
     * the deadline back.
     */
    public void restartTimer() {
        handler.removeCallbacks(this);
        // five minutes
        handler.postDelayed(this, 300000L);
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
        // Clearing the listener also cancels any pending timeout.
        if (listener == null) {
            handler.removeCallbacks(this);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        notifyListener();
    }

    public interface TimeoutListener {
        void onTimeout();
    }

}
