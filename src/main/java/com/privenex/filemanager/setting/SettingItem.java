/*
 * Plain holder for one settings row: its type, string resources, check box visibility, and enabled
 * and header flags.
 */
package com.privenex.filemanager.setting;

import android.view.View;

public class SettingItem {
	int 		type = -1;
	int 		titleResId = 0;
	int 		summaryResId = 0;
	int 		visibility = View.GONE;
	boolean 	enabled = false;
	boolean 	header = false;

	SettingItem() {}
}
