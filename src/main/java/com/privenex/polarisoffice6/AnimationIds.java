package com.privenex.polarisoffice6;

/**
 * Animation resource ids: each field holds the R.anim id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class AnimationIds {
    public static final int actionbar_left_hand = R.anim.actionbar_left_hand;
    public static final int actionbar_left_in = R.anim.actionbar_left_in;
    public static final int actionbar_left_out = R.anim.actionbar_left_out;
    public static final int actionbar_right_hand = R.anim.actionbar_right_hand;
    public static final int actionbar_right_in = R.anim.actionbar_right_in;
    public static final int actionbar_right_out = R.anim.actionbar_right_out;
    public static final int custom_left_popup_show_anim_style = R.anim.custom_left_popup_show_anim_style;
}
