// Stand-in for the Firebase Analytics client (not served on Maven Central): keeps the logged
// events in memory, and only while collection is enabled (off until the app enables it).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean enabled;
    private long sessionTimeout;
    public final List<Bundle> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            Bundle event = new Bundle(params);
            event.putString("name", name);
            events.add(event);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        sessionTimeout = milliseconds;
    }

    public void setUserProperty(String name, String value) {
        if (enabled) {
            Bundle property = new Bundle();
            property.putString(name, value);
            events.add(property);
        }
    }
}
