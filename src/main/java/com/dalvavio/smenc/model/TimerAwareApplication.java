package com.dalvavio.smenc.model;

import java.util.Timer;
import java.util.TimerTask;

import com.dalvavio.smsec.core.smsectrace.TraceApplication;

/**
 * Application base with an {@code active} flag: {@link #cancelTimer()} clears it, and it is set
 * again two seconds after {@link #startTimer()}.
 */
public abstract class TimerAwareApplication extends TraceApplication {
    private Timer timer;
    private TimerTask timerTask;
    public volatile boolean active;

    /**
     * A new application starts active, before any timer has run.
     */
    public TimerAwareApplication() {
        this.active = true;
    }

    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                active = true;
            }
        };

        // active becomes true 2000 ms later, unless cancelTimer runs first and keeps it false.
        timer.schedule(timerTask, 2000);
    }

    public void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        active = false;
    }
}
