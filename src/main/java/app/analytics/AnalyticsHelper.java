/*
 * Wraps one lazily created FirebaseAnalytics instance behind static methods. init creates it once,
 * and until that succeeds reportEvent, setUserProperty and setCollectionEnabled do nothing. Every
 * event is logged under the one fixed name "dalvavioEvent", with the caller's name and value
 * carried as parameters.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class AnalyticsHelper {

    private static FirebaseAnalytics analytics;

    private synchronized static void initFirebase(Context appContext) {
        if (analytics == null) {
            try {
                analytics = FirebaseAnalytics.getInstance(appContext);
                analytics.setSessionTimeoutDuration(31536000000L); // One year
            } catch (Exception e) {
                // Reached with analytics still null if getInstance threw, so the call does
                // nothing; if only the timeout call threw, collection is switched off on the live
                // instance.
                setCollectionEnabled(false);
            }
        }
    }

    public static void init(Context context) {
        initFirebase(context);
    }

    public static void reportEvent(String name, String value) {
        DalvavioTrace.e("AnalyticsHelper", "reportEvent() called with: eventName = [" + name + "], eventValue = [" + value + "]");

        if (analytics == null)
            return;

        Bundle params = new Bundle();

        // A null name throws NullPointerException here. Spaces become underscores, so "App Opened"
        // is sent as "App_Opened".
        name = name.replace(" ", "_");
        params.putString("event_name", name);
        // A null or empty value omits event_value entirely. A longer value keeps only its first
        // 100 characters.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 100) {
                value = value.substring(0, 100);
            }
            params.putString("event_value", value);
        }
        analytics.logEvent("dalvavioEvent", params);
    }

    public static void setCollectionEnabled(boolean enabled) {
        if (analytics != null) {
            analytics.setAnalyticsCollectionEnabled(enabled);
        }
    }

    public static void setUserProperty(String name, String value) {
        DalvavioTrace.e("AnalyticsHelper", "setUserProperty() called with: name = [" + name + "], value = [" + value + "]");
        if (analytics == null)
            return;

        // A null or empty value skips the call, so a property set earlier is left as it was. A
        // longer value keeps its first 36 characters.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 36) {
                value = value.substring(0, 36);
            }

            analytics.setUserProperty(name, value);
        }
    }
}
