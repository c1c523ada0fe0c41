/*
 * Holds one process-wide record of the current context, activity and fragment, which screens set
 * as they come to the front and read back through the getters. It also keeps a running count of
 * reported errors, which only clearState sets back to zero. Each field holds whatever was set
 * last, and nothing here clears them when a screen goes away.
 */
package com.privenex.porting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * Keeps track of the screen in front (context, activity, viewer fragment) and counts the errors
 * reported while it is there.
 */
public class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();

    private Context context;
    private Activity activity;
    private Fragment activeFragment;
    private int state;

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void setContext(Context context) { this.context = context; }
    public Context getContext() { return context; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public Activity getActivity() { return activity; }
    public void setActiveFragment(Fragment fragment) { this.activeFragment = fragment; }
    /**
     * getCurrentFragment, getCurrentViewer, getTextViewer and getPrimaryFragment all return the
     * same field, and hasDocument checks only that it is non-null.
     */
    public Fragment getCurrentFragment() { return activeFragment; }
    public Fragment getCurrentViewer() { return activeFragment; }
    public Fragment getTextViewer() { return activeFragment; }
    public Fragment getPrimaryFragment() { return activeFragment; }
    public boolean hasDocument() { return activeFragment != null; }

    /** Counts one more error. */
    public void report() { state++; }
    public int getState() { return state; }
    public void clearState() { state = 0; }
}
