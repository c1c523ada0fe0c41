/*
 * Two int constants that callers inline; recompile them after changing either value.
 */
package app.resource.ids;

public final class MenuIds {
  public static final int help_menu = 2131558400;
  
  public static final int menu_webview = 2131558423;
}
