/*
 * Host hooks to launch an activity by name and to set a title.
 */
package com.privenex.sdk;

import android.content.Context;

public interface ContextActionListener {
    void launchActivity(Context ctx, String activityName);
    void setTitle(String title);
}
