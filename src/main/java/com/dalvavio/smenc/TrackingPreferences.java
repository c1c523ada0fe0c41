package com.dalvavio.smenc;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AnalyticsHelper;

/**
 * this class provides easy access to the shared preferences containing tracking settings.
 */
public class TrackingPreferences {

    /**
     * open file containing tracking preferences
     *
     * @param context android context
     * @return shared preferences
     */
    private static SharedPreferences getPrefs(Context context) {
        // The tracking flag lives in its own private file, "tracking_prefs", separate from the
        // other app preferences.
        return context.getSharedPreferences("tracking_prefs", Context.MODE_PRIVATE);
    }

    /**
     * check if application tracking is enabled, tracking is not enabled by default
     *
     * @param context android context
     * @return {@code true} if application tracking is enabled, {@code false} otherwise
     */
    public static boolean isTrackingEnabled(Context context) {
        // A missing key means the user never chose, which counts as disabled.
        return getPrefs(context).getBoolean("ssw.tracking.enabled", false);
    }

    /**
     * enable or disable tracking
     *
     * @param trackingEnabled {@code true} enable tracking, {@code false} disable tracking
     * @param context         android context
     */
    public static void setTrackingEnabled(Context context, boolean trackingEnabled) {
        SharedPreferences prefs = getPrefs(context);
        // apply() writes asynchronously. Analytics collection is switched in the same call so the
        // stored flag and the collection state change together.
        prefs.edit().putBoolean("ssw.tracking.enabled", trackingEnabled).apply();
        AnalyticsHelper.setCollectionEnabled(trackingEnabled);
    }

}
