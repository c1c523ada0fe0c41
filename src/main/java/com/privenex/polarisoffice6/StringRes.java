/*
 * Gives each R.string id a short handle; a field is an id, so the text comes from
 * Context.getString or from setText with the id, and the string shown follows the device locale at
 * run time.
 */
package com.privenex.polarisoffice6;

/**
 * String resource ids: each field holds the R.string id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class StringRes {
    public static final int bc_tooltip_close = R.string.bc_tooltip_close;
    public static final int cm_action_bar_draw = R.string.cm_action_bar_draw;
    public static final int cm_action_bar_menu = R.string.cm_action_bar_menu;
    public static final int cm_action_bar_pen = R.string.cm_action_bar_pen;
    public static final int cm_btn_done = R.string.cm_btn_done;
    public static final int dm_file = R.string.dm_file;
    public static final int dm_insert = R.string.dm_insert;
    public static final int dm_redo = R.string.dm_redo;
    public static final int dm_undo = R.string.dm_undo;
    /**
     * Each right-hand side must name its R.string entry exactly, as here, or the class does not
     * compile.
     */
    public static final int dm_word_pagebackground_outline_applies_to_options = R.string.dm_word_pagebackground_outline_applies_to_options;
    public static final int po_menu_item_property = R.string.po_menu_item_property;
}
