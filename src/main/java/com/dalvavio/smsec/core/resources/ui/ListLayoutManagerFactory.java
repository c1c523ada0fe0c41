/*
 * Chooses the list layout manager by accessibility state: sticky headers when touch exploration is
 * off, and a plain linear manager when it is on.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

public class ListLayoutManagerFactory {

    public static LinearLayoutManager create(Context context, com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler headerHandler) {
        LinearLayoutManager layoutManager;
        // The choice is fixed when the manager is created.
        if (!AccessibilityUtils.isAccessibilityActive(context)) {
            StickyLayoutManager stickyLayoutManager = new StickyLayoutManager(context, headerHandler) {
                @Override
                public void scrollToPosition(int position) {
                    // An offset of 0 puts the target item at the top, while the base call scrolls
                    // only until the item is visible.
                    super.scrollToPositionWithOffset(position, 0);
                }
            };
            stickyLayoutManager.elevateHeaders(true);
            stickyLayoutManager.elevateHeaders(2);
            layoutManager = stickyLayoutManager;
        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        return layoutManager;
    }
}
