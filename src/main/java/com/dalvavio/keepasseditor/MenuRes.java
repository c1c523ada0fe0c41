/*
 * Holds int ids for menu resources, with four blank finals set in the static block below.
 */
package com.dalvavio.keepasseditor;

public final class MenuRes {
  public static final int help_menu = 2131558400;

  public static final int keepass_activity_menu;

  public static final int keepass_detail_menu;

  public static final int keepass_list_menu;

  public static final int keepass_multiselect_menu;

  public static final int menu_webview = 2131558423;

  static {
    // Assigns 2131558401 to 2131558404, directly above help_menu's 2131558400.
    keepass_activity_menu = 2131558401;
    keepass_detail_menu = 2131558402;
    keepass_list_menu = 2131558403;
    keepass_multiselect_menu = 2131558404;
  }
}
