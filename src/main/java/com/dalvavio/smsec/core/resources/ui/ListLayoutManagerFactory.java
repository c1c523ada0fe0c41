package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

/**
 * Callers get a LinearLayoutManager in either case.
 */
public class ListLayoutManagerFactory {

    public static LinearLayoutManager create(Context context, com.brandongogetap.stickyheaders.e.b_2 headerHandler) {
        LinearLayoutManager layoutManager;
        // Sticky headers are used only without touch exploration; with it a plain
        // LinearLayoutManager is returned and headerHandler is ignored.
        if (!AccessibilityUtils.isAccessibilityActive(context)) {
            StickyLayoutManager stickyLayoutManager = new StickyLayoutManager(context, headerHandler) {
                @Override
                public void x1(int position) {
                    super.D2(position, 0);
                }
            };
            stickyLayoutManager.R2(true);
            stickyLayoutManager.Q2(2);
            layoutManager = stickyLayoutManager;
        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        return layoutManager;
    }
}
