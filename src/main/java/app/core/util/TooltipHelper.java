/*
 * Shows a short toast holding a label, placed at a corner of the anchor view's on-screen bounds.
 * The public overloads take a string or a string resource and choose below, or to the right of,
 * the anchor; they all end in one private method that computes the position.
 */
package app.core.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a button's label as a short tooltip next to it, on a long press.
 */
public class TooltipHelper {

    public static void show(Activity activity, View container, View anchor, int textId, boolean portrait) {
        // Portrait puts the tip below the anchor; otherwise it goes to the anchor's end side.
        show(activity, anchor, activity.getString(textId), portrait ? Gravity.BOTTOM : Gravity.END);
    }

    public static void show(Activity activity, View container, View anchor, int textId) {
        // The four-argument form and showTooltip both pick the portrait placement.
        show(activity, container, anchor, textId, true);
    }

    public static void showTooltip(Activity activity, View container, View anchor, int textId) {
        show(activity, container, anchor, textId, true);
    }

    public static void showTooltip(Activity activity, View anchor, String text) {
        show(activity, anchor, text, Gravity.BOTTOM);
    }

    public static void showTooltipRes(Activity activity, View anchor, int textId) {
        show(activity, anchor, activity.getString(textId), Gravity.BOTTOM);
    }

    private static void show(Activity activity, View anchor, String text, int gravity) {
        // A null activity or anchor shows nothing.
        if (activity == null || anchor == null) return;
        int[] pos = new int[2];
        // The anchor's top-left corner in screen coordinates, the same space the toast's offsets
        // use with top-start gravity.
        anchor.getLocationOnScreen(pos);
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        // The offset adds the width for END or the height for BOTTOM: an anchor at (100, 200)
        // sized 40 by 30 puts a BOTTOM tip at (100, 230) and an END tip at (140, 200).
        toast.setGravity(Gravity.TOP | Gravity.START, pos[0] + (gravity == Gravity.END ? anchor.getWidth() : 0), pos[1] + (gravity == Gravity.BOTTOM ? anchor.getHeight() : 0));
        toast.show();
    }
}
