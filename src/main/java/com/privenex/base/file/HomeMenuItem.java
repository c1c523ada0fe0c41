package com.privenex.base.file;

/** One row of the home screen's popup menus: its menu type, icon and label. */
public class HomeMenuItem {
	public int type;
	public int iconResId;
	public String label;

	public HomeMenuItem(int type, int iconResId, String label) {
		this.type = type;
		this.iconResId = iconResId;
		this.label = label;
	}
}
