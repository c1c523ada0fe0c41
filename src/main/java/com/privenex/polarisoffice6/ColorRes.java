/*
 * Gives each R.color id a short handle under one class; each field only copies its id, so the
 * value is whatever the build generated and can change between builds, which makes it fit for
 * run-time lookups but not for storage. A color id may name a plain color or a color state list,
 * so callers must resolve it with the Resources method that fits that resource.
 * actionbar_menu_text_color and cm_menu_item_name_hovered also appear in ColorIds and hold the
 * same ids there, because both classes copy the same R.color fields.
 */
package com.privenex.polarisoffice6;

/**
 * Color resource ids: each field holds the R.color id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class ColorRes {
    /**
     * actionbar_menu_text_color and actionbar_menu_text_color_normal are two resources with two
     * ids; the suffix makes them separate entries, not a state of one entry.
     */
    public static final int actionbar_menu_text_color = R.color.actionbar_menu_text_color;
    public static final int actionbar_menu_text_color_normal = R.color.actionbar_menu_text_color_normal;
    public static final int cm_edit_text_highlight = R.color.cm_edit_text_highlight;
    public static final int cm_edit_text_normal = R.color.cm_edit_text_normal;
    public static final int cm_menu_item_name_hovered = R.color.cm_menu_item_name_hovered;
    public static final int cm_menu_list_divider = R.color.cm_menu_list_divider;
    public static final int color_black = R.color.color_black;
    public static final int color_white = R.color.color_white;
    public static final int custom_dialog_content_bg_color = R.color.custom_dialog_content_bg_color;
    public static final int custom_dialog_text_color_default = R.color.custom_dialog_text_color_default;
    public static final int custom_dialog_text_color_disable = R.color.custom_dialog_text_color_disable;
    public static final int doc_bg_color = R.color.doc_bg_color;
    public static final int doc_edge_color = R.color.doc_edge_color;
    public static final int doc_outline_color = R.color.doc_outline_color;
    /**
     * marker_color01, 08 and 09 are the only marker entries in this class; the digits belong to
     * the names and are not an index into a range.
     */
    public static final int marker_color01 = R.color.marker_color01;
    public static final int marker_color08 = R.color.marker_color08;
    public static final int marker_color09 = R.color.marker_color09;
    /**
     * The field keeps the spelling of its resource name; renaming the field alone would not change
     * which resource it points to.
     */
    public static final int market_mode_image_color_red = R.color.market_mode_image_color_red;
    public static final int officeview_chart_data_row_column_background_color = R.color.officeview_chart_data_row_column_background_color;
    public static final int officeview_chart_data_row_column_first_background_color = R.color.officeview_chart_data_row_column_first_background_color;
    public static final int officeview_chart_data_row_column_first_text_color = R.color.officeview_chart_data_row_column_first_text_color;
    public static final int officeview_chart_data_text_color = R.color.officeview_chart_data_text_color;
    public static final int officeview_marker_preview_image_color = R.color.officeview_marker_preview_image_color;
    public static final int officeview_ppt_object_blue_edge_color = R.color.officeview_ppt_object_blue_edge_color;
    public static final int officeview_scroll_background_color = R.color.officeview_scroll_background_color;
    public static final int officeview_transparent = R.color.officeview_transparent;
    public static final int pagebackground_gradient_template_01_end = R.color.pagebackground_gradient_template_01_end;
    public static final int pagebackground_gradient_template_01_start = R.color.pagebackground_gradient_template_01_start;
    public static final int pagebackground_gradient_template_02_end = R.color.pagebackground_gradient_template_02_end;
    public static final int pagebackground_gradient_template_02_start = R.color.pagebackground_gradient_template_02_start;
    /**
     * The panel_tab_tcolor_selector and spin_tcolor_n groups each have one entry per suffix
     * (common, pdf, sheet, slide), so code that picks by suffix must use one of these four.
     */
    public static final int panel_tab_tcolor_selector_common = R.color.panel_tab_tcolor_selector_common;
    public static final int panel_tab_tcolor_selector_pdf = R.color.panel_tab_tcolor_selector_pdf;
    public static final int panel_tab_tcolor_selector_sheet = R.color.panel_tab_tcolor_selector_sheet;
    public static final int panel_tab_tcolor_selector_slide = R.color.panel_tab_tcolor_selector_slide;
    public static final int po_home_bg = R.color.po_home_bg;
    public static final int slide_marker_color_imageview_border = R.color.slide_marker_color_imageview_border;
    /**
     * slideshow_pointer_color01 to 05 are five separate ids, not a range; code must not reach the
     * next color by adding to an id, because generated ids are not promised to be consecutive.
     */
    public static final int slideshow_pointer_color01 = R.color.slideshow_pointer_color01;
    public static final int slideshow_pointer_color02 = R.color.slideshow_pointer_color02;
    public static final int slideshow_pointer_color03 = R.color.slideshow_pointer_color03;
    public static final int slideshow_pointer_color04 = R.color.slideshow_pointer_color04;
    public static final int slideshow_pointer_color05 = R.color.slideshow_pointer_color05;
    public static final int spin_tcolor_n_common = R.color.spin_tcolor_n_common;
    public static final int spin_tcolor_n_pdf = R.color.spin_tcolor_n_pdf;
    public static final int spin_tcolor_n_sheet = R.color.spin_tcolor_n_sheet;
    public static final int spin_tcolor_n_slide = R.color.spin_tcolor_n_slide;
}
