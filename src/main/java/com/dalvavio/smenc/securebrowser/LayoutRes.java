/*
 * Repeats the secure browser's layout resource IDs as constants of its own package, so its code
 * can write LayoutRes.x instead of going to the generated R class. Each constant copies the
 * R.layout value of the same name, and a new browser layout needs a matching line here.
 */
package com.dalvavio.smenc.securebrowser;

/**
 * Layout resource IDs of the secure browser.
 */
public final class LayoutRes {
    public static final int activity_securebrowser_host = R.layout.activity_securebrowser_host;
    public static final int bookmark_header = R.layout.bookmark_header;
    public static final int bookmark_list_entry = R.layout.bookmark_list_entry;
    public static final int credentials_list_entry = R.layout.credentials_list_entry;
    public static final int dialog_add_bookmark = R.layout.dialog_add_bookmark;
    public static final int dialog_bookmark_list = R.layout.dialog_bookmark_list;
    public static final int dialog_credentials_list = R.layout.dialog_credentials_list;
    public static final int dialog_history_list = R.layout.dialog_history_list;
    public static final int dialog_tab_list = R.layout.dialog_tab_list;
    public static final int history_header = R.layout.history_header;
    public static final int history_list_entry = R.layout.history_list_entry;
    public static final int popup_menu = R.layout.popup_menu;
    public static final int tabs_entry = R.layout.tabs_entry;
}
