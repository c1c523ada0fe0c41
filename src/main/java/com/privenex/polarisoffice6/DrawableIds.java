/*
 * Gives each R.drawable id a short handle; each field only copies its id from the build, so values
 * can change between builds and suit run-time lookups such as setImageResource, not storage. Names
 * ending in _selector are resources like the others, and the id alone does not tell whether a
 * drawable is a bitmap, a shape or a state list.
 */
package com.privenex.polarisoffice6;

/**
 * Drawable resource ids: each field holds the R.drawable id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class DrawableIds {
    public static final int actionbar_ico_find_selector_common_whitetheme = R.drawable.actionbar_ico_find_selector_common_whitetheme;
    public static final int actionbar_property_whitetheme = R.drawable.actionbar_property_whitetheme;
    public static final int actionbar_redo_whitetheme = R.drawable.actionbar_redo_whitetheme;
    public static final int actionbar_undo_whitetheme = R.drawable.actionbar_undo_whitetheme;
    public static final int btn_check = R.drawable.btn_check;
    public static final int filemenu_ico_close_selector = R.drawable.filemenu_ico_close_selector;
    public static final int filemenu_ico_exit_selector = R.drawable.filemenu_ico_exit_selector;
    public static final int filemenu_ico_export_selector = R.drawable.filemenu_ico_export_selector;
    public static final int filemenu_ico_info_selector = R.drawable.filemenu_ico_info_selector;
    public static final int filemenu_ico_print_selector = R.drawable.filemenu_ico_print_selector;
    public static final int filemenu_ico_save_selector = R.drawable.filemenu_ico_save_selector;
    public static final int filemenu_ico_saveas_selector = R.drawable.filemenu_ico_saveas_selector;
    public static final int filemenu_ico_share_selector = R.drawable.filemenu_ico_share_selector;
    public static final int privenex_ci = R.drawable.privenex_ci;
    public static final int title_bg_common = R.drawable.title_bg_common;
    /**
     * title_bg_common, title_bg_pdf, title_bg_pptx and title_bg_xlsx are four separate ids; a
     * caller that chooses by document kind must map the kind to one of these fields itself.
     */
    public static final int title_bg_pdf = R.drawable.title_bg_pdf;
    public static final int title_bg_pptx = R.drawable.title_bg_pptx;
    public static final int title_bg_xlsx = R.drawable.title_bg_xlsx;
    public static final int title_ico_full_whitetheme = R.drawable.title_ico_full_whitetheme;
    public static final int title_ico_menu_selector_whitetheme = R.drawable.title_ico_menu_selector_whitetheme;
    public static final int toolbar_freewrite_whitetheme = R.drawable.toolbar_freewrite_whitetheme;
}
