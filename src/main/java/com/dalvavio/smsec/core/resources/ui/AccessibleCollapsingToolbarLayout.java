/*
 * A collapsing toolbar that stops collapsing while touch exploration is on. When it is attached to
 * a window it checks AccessibilityUtils and, if exploration is active, clears its scroll flags so
 * the app bar stays expanded.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AccessibleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public AccessibleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessibleCollapsingToolbarLayout(Context context, AttributeSet attrs,
                                             int defStyle) {
        super(context, attrs, defStyle);
    }

    private void disableScrollingForAccessibility() {
        if (AccessibilityUtils.isAccessibilityActive(getContext())) {
            // Adjusts the app bar layout params while touch exploration is active.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getLayoutParams();
            // Zero flags mean no scroll behaviour; the cast assumes the parent is an AppBarLayout.
            // Nothing restores the flags if touch exploration is switched off later.
            params.setScrollFlags(0);
            setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        disableScrollingForAccessibility();
    }

}
