/*
 * Opens and closes the soft keyboard through the InputMethodManager of a view, an activity, or a
 * fragment's activity. Each call records the window token it used, and each call that reaches the
 * manager caches it, in static fields shared by all screens. hide() acts on those fields without a
 * context, so it closes the keyboard of the last window that any other method touched and does
 * nothing before one has reached the manager.
 */
package app.core.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtil {

    /**
     * The manager fetched by the last imm call, read only by hide.
     */
    private static InputMethodManager lastImm;
    /**
     * The window token of the last show or hide call; hide reuses it.
     */
    private static IBinder lastToken;

    private static InputMethodManager imm(Context context) {
        // Every fetch also replaces the cached manager.
        lastImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return lastImm;
    }

    private static Context contextOf(Object owner) {
        // A fragment stands for its activity, which is null when the fragment is detached; any
        // other owner must be a Context or the cast throws.
        return owner instanceof Fragment ? ((Fragment) owner).getActivity() : (Context) owner;
    }

    public static void showKeyboard(View view) {
        if (view == null) return;
        // showSoftInput acts on a focused view, so focus is requested first.
        view.requestFocus();
        lastToken = view.getWindowToken();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Object owner, IBinder windowToken) {
        Context context = contextOf(owner);
        lastToken = windowToken;
        // A focused view of an activity gets the keyboard directly; without one, the keyboard is
        // toggled and the token is only recorded.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) imm(context).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        else if (context != null) imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void showKeyboardForPanel(View panel, Object inputContext) {
        // The input context is not used; the panel view itself is focused and shown.
        showKeyboard(panel);
    }

    public static void hideKeyboard(Object owner, IBinder windowToken) {
        Context context = contextOf(owner);
        lastToken = windowToken;
        // A null context, such as a detached fragment, records the token but hides nothing.
        if (context != null) imm(context).hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still names the activity's window.
        lastToken = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        imm(activity).hideSoftInputFromWindow(lastToken, 0);
    }

    /** Hides the keyboard of the last screen that used this helper. */
    public static void hide() {
        // HIDE_IMPLICIT_ONLY leaves a keyboard the user opened on purpose, and isActive skips the
        // call when no view is served by the manager.
        if (lastImm != null && lastImm.isActive()) lastImm.hideSoftInputFromWindow(lastToken, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
