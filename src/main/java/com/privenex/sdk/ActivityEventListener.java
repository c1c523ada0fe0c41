/*
 * Host callback told when an activity is created, paused or destroyed.
 */
package com.privenex.sdk;

import android.app.Activity;

public interface ActivityEventListener {
    void onActivityCreate(Activity act);
    void onActivityPause(Activity act);
    void onActivityDestroy(Activity act);
}
