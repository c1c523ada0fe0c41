package com.privenex.porting;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The numbered settings the office configuration keeps while the app runs: flags, strings and
 * the application context. A setting never set reads as off, null or 0.
 */
public class SlideThumbAdapter {

    private static final Map<Integer, Object> values = new HashMap<>();

    public static synchronized void setValue(int key, Object value) {
        values.put(key, value);
    }

    public static synchronized boolean isFeatureEnabled(int key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public static synchronized String getStringValue(int key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : v instanceof String[] ? ((String[]) v)[0] : null;
    }

    /** A number setting; one not set in this run is read from the app's saved settings. */
    public static synchronized int getIntValue(int key, Context context) {
        Object v = values.get(key);
        if (v instanceof Integer) return (Integer) v;
        return context == null ? 0 : context.getSharedPreferences("office_config", Context.MODE_PRIVATE).getInt(String.valueOf(key), 0);
    }

    public static synchronized void setContextValue(int key, Context context) {
        values.put(key, context == null ? null : context.getApplicationContext());
    }
}
