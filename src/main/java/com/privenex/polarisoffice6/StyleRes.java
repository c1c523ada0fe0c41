package com.privenex.polarisoffice6;

/**
 * Style resource ids: each field holds the R.style id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class StyleRes {
    public static final int CustomAlertDialogStyle = R.style.CustomAlertDialogStyle;
    public static final int CustomLeftPopupAnimation = R.style.CustomLeftPopupAnimation;
    public static final int CustomPopupAnimation = R.style.CustomPopupAnimation;
    public static final int sliding_animation = R.style.sliding_animation;
}
