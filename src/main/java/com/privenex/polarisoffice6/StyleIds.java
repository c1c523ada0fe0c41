package com.privenex.polarisoffice6;

/**
 * Style resource ids: each field holds the R.style id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class StyleIds {
    public static final int CustomRightPopupAnimation = R.style.CustomRightPopupAnimation;
    public static final int sliding_animation = R.style.sliding_animation;
}
