/*
 * Hides the soft keyboard of an activity through KeyboardUtil.hideKeyboard, under three names.
 */
package app.core.util;

import android.app.Activity;

/**
 * Hides the soft keyboard of a screen.
 */
public class TextInputHelper {

    public static void hideKeyboard(Activity activity) { KeyboardUtil.hideKeyboard(activity); }
    public static void hideSoftInput(Activity activity) { KeyboardUtil.hideKeyboard(activity); }
    public static void hideSoftKeyboard(Activity activity) { KeyboardUtil.hideKeyboard(activity); }
}
