/*
 * Theme values the host may set; the colors are ARGB strings that UserThemeManager passes to
 * Color.parseColor.
 */
package com.privenex.sdk;

public class IUserCustomizingAPI {

    public enum ICON_THEME{
        BLACK,
        WHITE;
    }

    public String backgroundColor = "#FF55606E";
    public String textColor = "#FFFFFFFF";
    public String accentColor = "#FF5998CF";
    public ICON_THEME iconTheme = ICON_THEME.BLACK;
}
