package com.privenex.polarisoffice6;

/**
 * Color resource ids: each field holds the R.color id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class ColorIds {
    public static final int actionbar_menu_text_color = R.color.actionbar_menu_text_color;
    public static final int cm_list_item_info = R.color.cm_list_item_info;
    public static final int cm_list_item_name = R.color.cm_list_item_name;
    public static final int cm_menu_item_name_hovered = R.color.cm_menu_item_name_hovered;
}
