/*
 * Keeps one static flag saying whether the app's UI is hidden. As a ComponentCallbacks2, it sets
 * the flag on UI-hidden memory trims, and other code sets or clears it through setInBackground.
 */
package com.dalvavio.smsdkex.receiver;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class BackgroundWatcher implements ComponentCallbacks2 {
    /**
     * Starts true, so the app counts as backgrounded until a caller reports otherwise.
     */
    private static boolean inBackground = true;

    public static synchronized void setInBackground(final boolean ishidden){
        inBackground = ishidden;
    }

    public static synchronized boolean isInBackground() {
        return inBackground;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // Running-level trims (5, 10, 15) are below TRIM_MEMORY_UI_HIDDEN (20) and are ignored;
        // the UI-hidden level and the background levels above it all set the flag.
        if(level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){
            DalvavioTrace.debug("BackgroundWatcher", "was in background = true");
            inBackground = true;
        }
    }
}
