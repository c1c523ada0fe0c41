/*
 * Wraps a PopupWindow for one panel layout. create builds a focusable window sized to its content
 * with a transparent background, so a touch outside dismisses it. setContentLayout inflates the
 * layout, and show places the window at the bottom centre. Call setContentLayout before show,
 * because a window with no content view shows nothing.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A format panel shown as a popup at the bottom of an editor on large screens; a touch outside closes it. */
public class PanelPopupWindow extends PopupWindow {

    private final Activity activity;
    private final Fragment fragment;

    private PanelPopupWindow(Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Some platform versions dismiss on an outside touch only when the popup has a background,
        // so one is set; colour 0 keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public static PanelPopupWindow create(Activity activity, Fragment fragment) {
        return new PanelPopupWindow(activity, fragment);
    }

    public void setContentLayout(int layoutId) {
        // With a null root, the layout's own root size attributes are dropped, so the window's
        // WRAP_CONTENT size decides.
        setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public void show() {
        // While the fragment has no view yet, the activity's decor view still gives showAtLocation
        // a view to anchor to.
        View anchor = fragment.getView() != null ? fragment.getView() : activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
