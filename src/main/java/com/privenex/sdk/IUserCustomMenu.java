package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An interface for making custom(add) menuitems and menuactions in main popupmenu in the titlePanel
 * <p/>
 * Client can add menuitems and action to main popupmenu.
 */
public interface IUserCustomMenu {
	/**
     * Available document type for add menu
     * The enum type is required for set document type with arraylist when add custom menu.
     */
    enum ADD_TYPE {
    	/** Menu add available in all document. */
        ALL,
        /** add available menu in viewer only. */
        VIEW,
        /** add available menu in editor only.  */
        EDIT
    }
    
    /**
     * CustomMenuItem
     * <p/>
     * Object for add Client`s CustomMenuItem
     */
    class CustomMenuItem {
        /** Identification value for the button which what establish about CustomMenuItem. */
        private int menuId;
        /** Label of the CustomMenuItem. */
        private String label;
        /** documentType available for adding CustomMenuItem in Popupmenu. */
        private ADD_TYPE addType;
        /** Position for menucount when CustomMenuItem is added on the PopUpMenu. */
        private int order;
        /** Icon shown for the item in the popup menu, 0 for none. */
        private int iconResId;

        public int getIconResId() {
            return this.iconResId;
        }

        /**
         * Tells whether the item is offered in the viewer, the editor or both.
         */
        public ADD_TYPE getAddType() {
            return this.addType;
        }

        /**
         * Position of the item among the popup menu entries.
         */
        public int getOrder() {
            return this.order;
        }

        /**
         * Text shown for the item in the popup menu.
         */
        public String getLabel() {
            return this.label;
        }

        /**
         * Identifier given to the button created for this item.
         */
        public int getMenuId() {
            return this.menuId;
        }
    }
    /**
     * Process when the item in custom MenuList is Selected.
     * @param activity Current activity of Editor or Viewer.
     * @param path File Path.
     */
    public void showMenu(Activity activity, String path);
    /**
     * Process when Custom MenuList create.
     */
    public ArrayList<CustomMenuItem> getMenuItems();
}
