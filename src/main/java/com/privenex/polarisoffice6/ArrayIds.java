/*
 * Gives each R.array id a second handle under a plain class name, so callers can refer to an array
 * through these fields; every field only copies its R.array value, with nothing computed or
 * changed afterwards. Resource ids are generated by the build and can differ from one build to the
 * next, so they should be resolved to arrays at run time and never saved. The id alone does not
 * tell whether an array holds strings, integers or typed references, so the caller must use the
 * Resources getter that matches how the array is declared in the resource files.
 */
package com.privenex.polarisoffice6;

/**
 * Array resource ids: each field holds the R.array id of the resource with the same name.
 */
@SuppressWarnings("unused")
public final class ArrayIds {
    /**
     * Fields are kept in ASCII order of their names, so a new field goes where its name sorts; all
     * and sub_all are two separate resources with two ids, and nothing here links one to the
     * other.
     */
    public static final int all = R.array.all;
    /**
     * The numbered suffixes (type1, type2, type3) name distinct resources, each with its own id,
     * and choosing among them is left to the caller.
     */
    public static final int array_line_border_type1 = R.array.array_line_border_type1;
    public static final int array_line_border_type2 = R.array.array_line_border_type2;
    public static final int array_line_border_type3 = R.array.array_line_border_type3;
    public static final int array_line_type1 = R.array.array_line_type1;
    public static final int array_line_type2 = R.array.array_line_type2;
    /**
     * The _hwp, _slide and _word variants are separate resources with separate ids; nothing in
     * this class chooses among them, so the caller must pick the variant it needs.
     */
    public static final int array_line_type_hwp_1 = R.array.array_line_type_hwp_1;
    public static final int array_line_type_hwp_2 = R.array.array_line_type_hwp_2;
    public static final int array_line_type_slide_1 = R.array.array_line_type_slide_1;
    public static final int array_line_type_slide_2 = R.array.array_line_type_slide_2;
    public static final int array_line_type_word_1 = R.array.array_line_type_word_1;
    public static final int array_line_type_word_2 = R.array.array_line_type_word_2;
    public static final int array_line_type_word_3 = R.array.array_line_type_word_3;
    public static final int array_line_type_word_4 = R.array.array_line_type_word_4;
    /**
     * array_type_end comes before array_type_start only because of name order; the two fields are
     * independent.
     */
    public static final int array_type_end = R.array.array_type_end;
    public static final int array_type_start = R.array.array_type_start;
    /**
     * Any pairing by index between an image list and a text list with the same prefix lives in the
     * resource files; this class only hands out the two ids.
     */
    public static final int conditional_cell_highlight_image_list = R.array.conditional_cell_highlight_image_list;
    public static final int conditional_cell_highlight_text_list = R.array.conditional_cell_highlight_text_list;
    public static final int conditional_data_bar_image_list = R.array.conditional_data_bar_image_list;
    public static final int conditional_hue_image_list = R.array.conditional_hue_image_list;
    public static final int conditional_parent_child_rule_image_list = R.array.conditional_parent_child_rule_image_list;
    public static final int conditional_parent_child_rule_text_list = R.array.conditional_parent_child_rule_text_list;
    /**
     * The digits and suffixes in the fonteffect names are part of each name only; the fields carry
     * no order, count or index that code could step through.
     */
    public static final int fonteffect_doc_01 = R.array.fonteffect_doc_01;
    public static final int fonteffect_doc_02 = R.array.fonteffect_doc_02;
    public static final int fonteffect_doc_03 = R.array.fonteffect_doc_03;
    public static final int fonteffect_doc_04 = R.array.fonteffect_doc_04;
    public static final int fonteffect_sheet_01 = R.array.fonteffect_sheet_01;
    public static final int fonteffect_slide2003 = R.array.fonteffect_slide2003;
    public static final int fonteffect_slide2003_2 = R.array.fonteffect_slide2003_2;
    public static final int fonteffect_slide2003_3 = R.array.fonteffect_slide2003_3;
    public static final int fonteffect_slide_01 = R.array.fonteffect_slide_01;
    public static final int fonteffect_slide_sheet_02 = R.array.fonteffect_slide_sheet_02;
    public static final int fonteffect_slide_sheet_03 = R.array.fonteffect_slide_sheet_03;
    public static final int fontpara_align_02 = R.array.fontpara_align_02;
    public static final int imageformat_align = R.array.imageformat_align;
    public static final int imageformat_obj_order = R.array.imageformat_obj_order;
    public static final int imageformat_text_wrap = R.array.imageformat_text_wrap;
    public static final int imageformat_text_wrap_hwp = R.array.imageformat_text_wrap_hwp;
    public static final int layout_list = R.array.layout_list;
    /**
     * The right-hand side must match the generated R.array name exactly, capital A included, or
     * the class does not compile.
     */
    public static final int object_Align_03_icons = R.array.object_Align_03_icons;
    public static final int panel_line_type_hwp_list1 = R.array.panel_line_type_hwp_list1;
    public static final int panel_line_type_hwp_list2 = R.array.panel_line_type_hwp_list2;
    public static final int panel_line_type_list1 = R.array.panel_line_type_list1;
    public static final int panel_line_type_list2 = R.array.panel_line_type_list2;
    public static final int sheet_align_01 = R.array.sheet_align_01;
    public static final int sheet_btn_filter = R.array.sheet_btn_filter;
    public static final int slide_animation_color_list_default = R.array.slide_animation_color_list_default;
    public static final int slide_link_position_list = R.array.slide_link_position_list;
    public static final int sub_all = R.array.sub_all;
    public static final int table_border_01 = R.array.table_border_01;
    public static final int table_border_02 = R.array.table_border_02;
    public static final int table_border_02_sheet = R.array.table_border_02_sheet;
    public static final int tablepara_align = R.array.tablepara_align;
    public static final int text_para_bullet = R.array.text_para_bullet;
    public static final int text_para_bullet_slide = R.array.text_para_bullet_slide;
    public static final int text_para_multi_level = R.array.text_para_multi_level;
    public static final int text_para_numbering = R.array.text_para_numbering;
    public static final int text_para_numbering2 = R.array.text_para_numbering2;
    /**
     * text_para_numbering2_non_korean is its own resource next to text_para_numbering2; which of
     * the two applies is decided by the caller.
     */
    public static final int text_para_numbering2_non_korean = R.array.text_para_numbering2_non_korean;
    public static final int text_para_numbering_slide = R.array.text_para_numbering_slide;
    public static final int underline_01 = R.array.underline_01;
    public static final int underline_01_hwp = R.array.underline_01_hwp;
    public static final int underline_02 = R.array.underline_02;
    public static final int underline_02_hwp = R.array.underline_02_hwp;
    public static final int underline_sheet = R.array.underline_sheet;
    public static final int word_trace_apply_list = R.array.word_trace_apply_list;
    public static final int word_trace_cancel_list = R.array.word_trace_cancel_list;
}
