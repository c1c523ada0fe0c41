/*
 * Singleton that turns the host's IUserCustomizingAPI theme into colors and state drawables. The
 * constructor captures customizingApi from the held SdkConfig once, so the instance that
 * getInstance caches keeps that object even if the config is later replaced.
 */
package com.privenex.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class UserThemeManager {
    private static UserThemeManager instance;

    IUserCustomizingAPI settings;

    public static synchronized UserThemeManager getInstance() {
        if (instance == null) {
            instance = new UserThemeManager();
        }
        return instance;
    }

    public UserThemeManager(){
        settings = SdkSettingsHolder.getInstance().getConfig().customizingApi;
    }

    public String getBackgroundColor() {
        return settings.backgroundColor;
    }

    public String getTextColor() {
        return settings.textColor;
    }

    /**
     * The selected state gets a fixed color when useOnText is true and the accent otherwise; the
     * pressed state always gets the accent, each parsed with Color.parseColor.
     */
    public StateListDrawable getSelectorDrawable(boolean useOnText) {
        return createStateDrawable(
                new ColorDrawable(Color.parseColor(settings.accentColor)),
                useOnText ? new ColorDrawable(Color.parseColor("#E6E8EC")) : new ColorDrawable(Color.parseColor(settings.accentColor))
        );
    }

    public IUserCustomizingAPI.ICON_THEME getIconTheme() {
        return settings.iconTheme;
    }

    /**
     * Maps pressed to the first argument and selected to the second; no other state has an entry,
     * so nothing is drawn in those states.
     */
    public StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{ android.R.attr.state_pressed }, normalDrawable);
        drawable.addState(new int[]{ android.R.attr.state_selected }, pressedDrawable);
        return drawable;
    }

}
