/*
 * Holds named int constants whose values all share the high half 0x7f08 and rise strictly in
 * declaration order, from 0x7f080008 up to 0x7f081057. Most fields get their value in the
 * declaration and so are constant variables that the compiler copies into any class reading them.
 * Eight are blank finals filled in by the static block at class initialization, so readers fetch
 * those at runtime. There are no methods, no instances and no state beyond these fields.
 */
package app.res;

/**
 * Declared final so no subclass can be made; it still has the implicit public constructor, yet
 * nothing in it needs an instance since every member is static.
 */
public final class DrawableIds {
    /**
     * This first run is contiguous: 86 fields from 0x7f080008 to 0x7f08005d, each one more than
     * the last, since 0x5d minus 0x08 is 85 steps. Because these are compile-time constants, a
     * class that uses one holds its own copy of the number, so changing a value here means
     * recompiling every class that reads it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_star_black_16dp = 0x7f080029;
    public static final int abc_ic_star_black_36dp = 0x7f08002a;
    public static final int abc_ic_star_black_48dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
    public static final int abc_ic_voice_search_api_material = 0x7f08002f;
    public static final int abc_item_background_holo_dark = 0x7f080030;
    public static final int abc_item_background_holo_light = 0x7f080031;
    public static final int abc_list_divider_material = 0x7f080032;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080033;
    public static final int abc_list_focused_holo = 0x7f080034;
    public static final int abc_list_longpressed_holo = 0x7f080035;
    public static final int abc_list_pressed_holo_dark = 0x7f080036;
    public static final int abc_list_pressed_holo_light = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;
    public static final int abc_list_selector_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_holo_light = 0x7f08003d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003f;
    public static final int abc_ratingbar_indicator_material = 0x7f080040;
    public static final int abc_ratingbar_material = 0x7f080041;
    public static final int abc_ratingbar_small_material = 0x7f080042;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;
    public static final int abc_seekbar_thumb_material = 0x7f080048;
    public static final int abc_seekbar_tick_mark_material = 0x7f080049;
    public static final int abc_seekbar_track_material = 0x7f08004a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004b;
    public static final int abc_spinner_textfield_background_material = 0x7f08004c;
    public static final int abc_switch_thumb_material = 0x7f08004d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004e;
    public static final int abc_tab_indicator_material = 0x7f08004f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;
    public static final int abc_text_cursor_material = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080054;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080057;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_material = 0x7f08005c;
    public static final int abc_vector_test = 0x7f08005d;
    /**
     * Values jump from 0x7f08005d to 0x7f080087 here, and from this point the numbers are no
     * longer consecutive; nothing fills the gaps, so each field keeps exactly the value written
     * beside it.
     */
    public static final int avd_hide_password = 0x7f080087;
    public static final int avd_show_password = 0x7f080088;
    /**
     * These four run 0x7f0800af to 0x7f0800b2 without a gap, while the four that follow step by
     * uneven amounts (0x123, 0x126, 0x129 and 0x12e in the low half).
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800af;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b0;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b1;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b2;
    public static final int btn_radio_off_mtrl = 0x7f080123;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080126;
    public static final int btn_radio_on_mtrl = 0x7f080129;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08012e;
    /**
     * Declared without a value and assigned in the static block below, so unlike its neighbours it
     * is not a constant expression: a switch cannot use it as a case label, and readers trigger
     * class initialization to get 0x7f0801e3.
     */
    public static final int design_bottom_navigation_item_background;
    public static final int design_fab_background = 0x7f0801e4;
    public static final int design_ic_visibility = 0x7f0801e5;
    public static final int design_ic_visibility_off = 0x7f0801e6;
    /**
     * Another blank final; its static-block value 0x7f0801e7 sits between 0x7f0801e6 above and
     * 0x7f0801e8 below, so the ascending order still holds once initialization finishes.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 0x7f0801e8;
    /**
     * A run of four consecutive values, 0x7f0802e0 through 0x7f0802e3, all set in their
     * declarations.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0802e0;
    public static final int ic_mtrl_chip_checked_black = 0x7f0802e1;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0802e2;
    public static final int ic_mtrl_chip_close_circle = 0x7f0802e3;
    /**
     * All seven entries from 0x7f080951 to 0x7f080957 are consecutive once the blank finals on
     * this line and two lines down take their static-block values.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 0x7f080952;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080954;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080955;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080956;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080957;
    /**
     * From 0x7f0809bc to 0x7f0809c4 the nine values are consecutive, three of them set by the
     * static block, so code using one of these in a constant context must first check which kind
     * of field it is.
     */
    public static final int mtrl_dialog_background = 0x7f0809bc;
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0809bf;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 0x7f0809c1;
    public static final int mtrl_popupmenu_background = 0x7f0809c2;
    public static final int mtrl_popupmenu_background_dark = 0x7f0809c3;
    public static final int mtrl_tabs_default_indicator = 0x7f0809c4;
    /**
     * Set to 0x7f0809c6 in the static block, leaving 0x7f0809c5 unused between the entry above and
     * this one.
     */
    public static final int navigation_empty_icon;
    /**
     * Twelve consecutive values from 0x7f0809c9 to 0x7f0809d4, all set in their declarations.
     */
    public static final int notification_action_background = 0x7f0809c9;
    public static final int notification_bg = 0x7f0809ca;
    public static final int notification_bg_low = 0x7f0809cb;
    public static final int notification_bg_low_normal = 0x7f0809cc;
    public static final int notification_bg_low_pressed = 0x7f0809cd;
    public static final int notification_bg_normal = 0x7f0809ce;
    public static final int notification_bg_normal_pressed = 0x7f0809cf;
    public static final int notification_icon_background = 0x7f0809d0;
    public static final int notification_template_icon_bg = 0x7f0809d1;
    public static final int notification_template_icon_low_bg = 0x7f0809d2;
    public static final int notification_tile_bg = 0x7f0809d3;
    public static final int notify_panel_notification_icon_bg = 0x7f0809d4;
    /**
     * The last three entries take the largest values, ending at 0x7f081057, so the class's highest
     * value sits on its final field.
     */
    public static final int test_custom_background = 0x7f080f04;
    public static final int tooltip_frame_dark = 0x7f081056;
    public static final int tooltip_frame_light = 0x7f081057;

    static {
        // Java requires each blank final static to be assigned exactly once before the static
        // block ends; dropping one of these lines or assigning a field twice stops compilation.
        // The JVM runs this block once, when the class is first initialized, so these eight values
        // are in place before any code can read them through the class.
        design_bottom_navigation_item_background = 0x7f0801e3;
        design_password_eye = 0x7f0801e7;
        material_ic_calendar_black_24dp = 0x7f080951;
        material_ic_edit_black_24dp = 0x7f080953;
        // These three fill 0x7f0809bd, 0x7f0809be and 0x7f0809c0, the holes left between the
        // declared values 0x7f0809bc, 0x7f0809bf and 0x7f0809c1.
        mtrl_dropdown_arrow = 0x7f0809bd;
        mtrl_ic_arrow_drop_down = 0x7f0809be;
        mtrl_ic_cancel = 0x7f0809c0;
        // The final assignment; a new blank final added above must also get a line in this block.
        navigation_empty_icon = 0x7f0809c6;
    }
}
