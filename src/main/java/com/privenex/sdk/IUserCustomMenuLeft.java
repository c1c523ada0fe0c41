/*
 * Host hook for the left-side menu: getLeftMenuItems supplies items, each an id and a label, and
 * showLeftMenu is called with the main activity and the path of the open file.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

public interface IUserCustomMenuLeft {
    enum DOC_TYPE { ALL }

    class LeftMenuItem {
        private int menuId;
        private String label;

        public String getLabel() {
            return this.label;
        }
        public int getMenuId() { return  this.menuId; }
    }
    /**
     *
     * @param activity : Main Activity
     * @param filePath : Current OpenFile Path
     */
    public void showLeftMenu(Activity activity, String filePath);
    public ArrayList<LeftMenuItem> getLeftMenuItems();
}
