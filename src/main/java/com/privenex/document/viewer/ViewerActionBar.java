/*
 * A read-only action bar. The constructor picks the save button icon, using a back icon when a
 * close button is configured, shows the title and hides undo and redo, which always report as
 * unavailable. It adds menu items 297 and 121, handles item 297 and the name-update and focus
 * commands itself, and passes everything else to DocumentActionBar.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.porting.B2BConfig;

import app.core.util.FileUtil;

public class ViewerActionBar extends DocumentActionBar {

    public ViewerActionBar(EvBaseViewerFragment callback, ActionBarListener listener, String fileName) {
        super(callback, listener, fileName);
        saveButton.setImageResource(DrawableRes.title_ico_view_rtf_selector);
        // The close-button setting overrides the icon set just above, so the order matters.
        if (B2BConfig.useCloseButton())
            saveButton.setImageResource(DrawableRes.title_ico_back);
        titleView.setVisibility(View.VISIBLE);
        setUndoRedoVisibility(false);
        // A new layout pass is requested after the visibility changes above.
        actionBarLayout.requestLayout();
    }



    @Override
    protected ActionBarPopover createPopup(View anchorView) {
        return new ActionBarPopup(document, anchorView, menuItemClickListener);
    }

    @Override
    protected boolean canUndoNow() {
        return false;
    }

    @Override
    protected boolean canRedoNow() {
        return false;
    }

    @Override
    protected void handleItemClick(View item){

        int itemId = item.getId();

        // Item 297 goes to handleChangeCommand instead of the base handler, and the active menu is
        // dismissed after every click either way.
        if (itemId == 297) {
            handleChangeCommand (itemId);
        }
        else {
            super.handleItemClick(item);
        }

        dismissActiveMenu();
    }



    @Override
    protected void addRightMenuEntries() {
        currentPopup.addItem(297, DrawableRes.menu_icon_pagemove, false, isCommandEnabled(297) );
        currentPopup.addItem(121, DrawableRes.menu_icon_viewsetting, false, isCommandEnabled(121) );
    }

    @Override
    public void sendCommand( ActionBarDefine.ActionBarCmd cmd, Object... args ){

        switch (cmd) {
            case UPDATE_ACTIONBAR_NAME:
                // args[0] must be a String file name; it is turned into a display name before it
                // becomes the title.
                setTitle(FileUtil.getDisplayName((String)args[0]));
                break;
            case SET_ACTIONBAR_FOCUS:
                // args[0] must be a non-null Boolean, or the cast or unboxing throws.
                setActionBarFocus((Boolean) args[0]);
                break;
            default:
                super.sendCommand(cmd, args);
                break;
        }
    }

    protected void setActionBarFocus(final boolean focusMenuButton ) {
        if ( focusMenuButton == true) {
            // Focus moves to the menu only when true is passed and the menu button is shown; false
            // does nothing.
            if (menuButton.isShown()) {
                setMenuFocus(true);
            }
        }
    }

    @Override
    protected void updateUndoRedoState() {
        // Undo and redo state is refreshed only once the document's functions are ready.
        if (document.isDocFunctionReady()) {
            super.updateUndoRedoState();
        }
    }
}
