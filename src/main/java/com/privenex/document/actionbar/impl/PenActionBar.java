/*
 * Pen toolbar that registers its four tool items (pen, erase, lasso, panning) with the fragment
 * when it is constructed. On each state change it sets the four buttons' accessibility
 * descriptions again from string resources.
 */
package com.privenex.document.actionbar.impl;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

public class PenActionBar extends PenToolbar {
    public PenActionBar(DocumentFragment activity) {
        super(activity);
        activity.registerToolbarItem(IdRes.toolbar_pen);
        activity.registerToolbarItem(IdRes.toolbar_erase);
        activity.registerToolbarItem(IdRes.actionbar_lasso);
        activity.registerToolbarItem(IdRes.edit_toolbar_freedraw_Panning);
    }

    @Override
    public void onStateChanged(int state) {
        // The state value is not read, so the descriptions are reapplied on every call, whatever
        // state was reported.
        penButton.setContentDescription(activity.getString(StringIds.cm_action_bar_pen));
        eraseButton.setContentDescription(activity.getString(StringIds.cm_action_bar_pendraw_erase));
        lassoButton.setContentDescription(activity.getString(StringIds.cm_action_bar_pendraw_lasso));
        panningButton.setContentDescription(activity.getString(StringIds.cm_action_bar_freedraw_panning));
    }
}
