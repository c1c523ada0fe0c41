package com.dalvavio.smsdkex.core;

import android.os.Handler;
import android.os.Looper;

import com.dalvavio.smsdkex.exceptions.ContextNotAvailableException;

/**
 * While the user is not authenticated in this app, queries the companion app every 30 seconds
 * for the policy state, so an authentication made in another app ends the grace period wait here.
 */
final class GracePeriodSyncer {

    private static final long INTERVAL = 30000L;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Runnable sQuery = new Runnable() {
        @Override
        public void run() {
            try {
                PolicySyncer.getInstance(PolicyManager.getContext()).query();
                sHandler.postDelayed(this, INTERVAL);
            } catch (ContextNotAvailableException ignored) {
            }
        }
    };

    private GracePeriodSyncer() {
    }

    static void startGracePeriodSyncer() {
        sHandler.removeCallbacks(sQuery);
        sHandler.postDelayed(sQuery, INTERVAL);
    }

    static void stopGracePeriodSyncer() {
        sHandler.removeCallbacks(sQuery);
    }
}
