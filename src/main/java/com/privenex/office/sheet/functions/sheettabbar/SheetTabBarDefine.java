package com.privenex.office.sheet.functions.sheettabbar;

/**
 * Commands between the sheet tab bar and the sheet editor.
 */
public class SheetTabBarDefine {

	public enum SheetTabBarCmd {
		REQUEST_FOCUS_SURFACE_VIEW,
		REQUEST_FOCUS_CURRENT_SHEET_TAB,
		INPUT_CONFIRM_NONE,
		CLICK_TAB_BUTTON,
		CLICK_ADD_BUTTON,
		SHOW,
		HIDE,
		REFRESH,
		CLEAR_FOCUS_CURRENT_SHEET_TAB,
		ENABLE_ADD_BUTTON,
		DISABLE_ADD_BUTTON
	}
}
