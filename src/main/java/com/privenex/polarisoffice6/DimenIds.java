/*
 * Gives each R.dimen id a short handle; a field is an id, not a size, so a caller gets pixels
 * through Resources, for example getDimensionPixelSize, which scales the stored value for the
 * screen density. The ids come from the build and can change between builds, so they suit run-time
 * lookups only.
 */
package com.privenex.polarisoffice6;

/**
 * Dimension resource ids: each field holds the R.dimen id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class DimenIds {
    public static final int actionbar_file_sliding_menu_width = R.dimen.actionbar_file_sliding_menu_width;
    public static final int common_notification_top_margin = R.dimen.common_notification_top_margin;
    public static final int common_text_left_padding = R.dimen.common_text_left_padding;
    public static final int dialog_common_button_text_size = R.dimen.dialog_common_button_text_size;
    public static final int dialog_memo_height = R.dimen.dialog_memo_height;
    public static final int dialog_memo_width = R.dimen.dialog_memo_width;
    /**
     * home_thumbnail_land_columWidth and home_thumbnail_port_columWidth keep the spelling of their
     * resource names, because the right-hand side must name the R.dimen entry exactly or the class
     * does not compile.
     */
    public static final int home_thumbnail_land_columWidth = R.dimen.home_thumbnail_land_columWidth;
    public static final int home_thumbnail_layout = R.dimen.home_thumbnail_layout;
    public static final int home_thumbnail_port_columWidth = R.dimen.home_thumbnail_port_columWidth;
    public static final int memo_layout_height = R.dimen.memo_layout_height;
    public static final int memo_small_layout_portrait_height = R.dimen.memo_small_layout_portrait_height;
    public static final int sdk_common_preference_dialog_actionbar_height = R.dimen.sdk_common_preference_dialog_actionbar_height;
    public static final int sdk_common_preference_dialog_height_portrait = R.dimen.sdk_common_preference_dialog_height_portrait;
    public static final int slidemaster_layout_item_height = R.dimen.slidemaster_layout_item_height;
    public static final int slidemaster_layout_item_padding = R.dimen.slidemaster_layout_item_padding;
    public static final int slidemaster_layout_item_width = R.dimen.slidemaster_layout_item_width;
    public static final int template_columnWidth_slide = R.dimen.template_columnWidth_slide;
}
