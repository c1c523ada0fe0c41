/*
 * Re-exports the KeePass editor's colour resource ids from the com.dalvavio.smenc R class, each
 * constant equal to the R.color field of its name.
 */
package com.dalvavio.keepasseditor;

import com.dalvavio.smenc.R;

/**
 * Color resource IDs of the KeePass editor.
 */
public final class ColorRes {
    public static final int dalvavioPrimaryText = R.color.dalvavioPrimaryText;
    public static final int dalvavioSecondaryText = R.color.dalvavioSecondaryText;
    public static final int dalvavioWindowBackground = R.color.dalvavioWindowBackground;
    public static final int hint_color = R.color.hint_color;
    /**
     * The smsdk_ pair and the unprefixed success and warning colours are separate resources with
     * separate ids.
     */
    public static final int smsdk_success_color = R.color.smsdk_success_color;
    public static final int smsdk_warning_color = R.color.smsdk_warning_color;
    public static final int success_color = R.color.success_color;
    public static final int warning_color = R.color.warning_color;
}
