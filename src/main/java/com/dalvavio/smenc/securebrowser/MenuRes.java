/*
 * Aliases the three menu resource ids from R.menu, for inflating with a MenuInflater.
 */
package com.dalvavio.smenc.securebrowser;

public final class MenuRes {
    public static final int help_menu = R.menu.help_menu;
    public static final int menu_securebrowser = R.menu.menu_securebrowser;
    public static final int menu_webview = R.menu.menu_webview;
}
