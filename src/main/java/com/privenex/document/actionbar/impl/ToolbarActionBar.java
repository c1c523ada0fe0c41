/*
 * Main document action bar built on DocumentActionBar2. It sets the accessibility description of
 * each viewer-mode button and each edit-prefixed edit-mode button when the locale changes. It also
 * supplies ActionHolder as the popup behind its menu button. Every description is read through
 * activity.getString, so it follows the current locale.
 */
package com.privenex.document.actionbar.impl;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarFilter;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

public class ToolbarActionBar extends DocumentActionBar2 {

    public ToolbarActionBar(DocumentFragment activity, DocumentActionBar2.SwipeListener swipeListener, ActionBarFilter actionFilter) {
        super(activity, swipeListener, actionFilter);
    }

    @Override
    public void onLocaleChanged()
    {
        // ContentDescription 변경
        saveButton.setContentDescription(activity.getString(StringIds.dm_file));
        // The close text is set after the file text, so when close buttons are enabled it replaces
        // that text. Otherwise the file label stays.
        if(B2BConfig.useCloseButton()) {
            saveButton.setContentDescription(activity.getString(StringIds.bc_tooltip_close));
        }
        menuButton.setContentDescription(activity.getString(StringIds.cm_action_bar_menu));
        drawButton.setContentDescription(activity.getString(StringIds.cm_action_bar_draw));
        findButton.setContentDescription(activity.getString(StringIds.cm_action_bar_find));
        fullButton.setContentDescription(activity.getString(StringIds.cm_action_bar_fullview));

        undoButton.setContentDescription(activity.getString(StringIds.dm_undo));
        redoButton.setContentDescription(activity.getString(StringIds.dm_redo));
        editSaveButton.setContentDescription(activity.getString(StringIds.dm_save));
        // Edit mode uses the same order: the save button reads as close when close buttons are
        // enabled, and as save otherwise.
        if(B2BConfig.useCloseButton()) {
            editSaveButton.setContentDescription(activity.getString(StringIds.bc_tooltip_close));
        }
        editMenuButton.setContentDescription(activity.getString(StringIds.cm_action_bar_menu));
        editDrawButton.setContentDescription(activity.getString(StringIds.cm_action_bar_pen));

        editUndoButton.setContentDescription(activity.getString(StringIds.dm_undo));
        editRedoButton.setContentDescription(activity.getString(StringIds.dm_redo));
        insertButton.setContentDescription(activity.getString(StringIds.dm_insert));
        propertyButton.setContentDescription(activity.getString(StringIds.po_menu_item_property));
        editFindButton.setContentDescription(activity.getString(StringIds.cm_action_bar_find));

        // The base handler runs only after all of these descriptions are in place.
        super.onLocaleChanged();
    }

    // 액션바에서 사용할 팝업 구현체를 반환한다.
    @Override
    public ActionBarPopup createPopupMenu(View anchor) {
        // The popup is given the document fragment and this bar's click listener, so popup item
        // clicks reach the same handler as the bar's buttons.
        return new ActionHolder(document, anchor, clickListener);
    }

}
