/*
 * An action bar for accessibility that opens its menu through an ActionHolder popover. When
 * descriptions are refreshed for a page, it first lets the base class set its own and then sets
 * spoken descriptions for the save, full-view and menu buttons.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.actionbar.impl.ActionHolder;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

public class AccessibleActionBar extends DocumentActionBar {

    public AccessibleActionBar(EvBaseViewerFragment callback, ActionBarListener listener, String fileName) {
        super(callback, listener, fileName);
    }

    @Override
    protected ActionBarPopover createPopup(View v) {
        return new ActionHolder(document, v, menuItemClickListener);
    }

    @Override
    public void updateDescriptions(int page) {
        super.updateDescriptions(page);

        saveButton.setContentDescription(activity.getString(StringIds.dm_file));

        // When the close button is configured, this replaces the description set just above, so it
        // must stay after that line.
        if (B2BConfig.useCloseButton())
            saveButton.setContentDescription(activity.getString(StringIds.bc_tooltip_close));

        fullButton.setContentDescription(activity.getString(StringIds.cm_action_bar_fullview));
        menuButton.setContentDescription(activity.getString(StringIds.cm_action_bar_menu));
    }
}
