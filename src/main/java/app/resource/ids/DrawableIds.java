/*
 * Maps drawable resource names to fixed int identifiers, held as public static final int fields
 * that other code reads directly; the class has no methods and no instance state. Every value lies
 * between 0x7f080008 and 0x7f081057. Read in declaration order, the values strictly ascend,
 * including the five assigned later, so no two fields share an identifier. Most fields get their
 * value in the declaration and are constant variables, which javac copies into the classes that
 * reference them. Five are blank finals assigned by the static initializer at the end, so readers
 * fetch those values from this class at run time, and reading one causes the class to be
 * initialized.
 */
package app.resource.ids;

/**
 * This class lists all constants of drawable resources.
 */
public final class DrawableIds {

    /**
     * Starts a contiguous run: from here through abc_vector_test at 0x7f08005d, each field is one
     * above the previous, which gives 0x5d - 0x08 + 1 = 86 fields with no gaps. In decimal,
     * 0x7f080008 is 2131230728, well below Integer.MAX_VALUE (2147483647), so these identifiers
     * are positive ints.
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
     * The run breaks here: app_icon jumps from 0x7f08005d to 0x7f080084, so the 38 values
     * 0x7f08005e to 0x7f080083 have no field in this class.
     */
    public static final int app_icon = 0x7f080084;

    public static final int avd_hide_password = 0x7f080087;

    public static final int avd_show_password = 0x7f080088;

    public static final int border = 0x7f08009d;

    public static final int btn_checkbox_checked_mtrl = 0x7f0800af;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b0;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b1;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b2;

    /**
     * The btn_radio values go 0x123, 0x126, 0x129, 0x12e, so the identifiers ascend but are not
     * dense, and adding a fixed offset to one field does not reliably give the next.
     */
    public static final int btn_radio_off_mtrl = 0x7f080123;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080126;

    public static final int btn_radio_on_mtrl = 0x7f080129;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08012e;

    /**
     * Ascending order here is by value, not by name: 0x7f08013c continues after 0x7f08012e even
     * though this name does not sort after the btn_radio names.
     */
    public static final int btn_dalvavio_colored_material = 0x7f08013c;

    public static final int circle_blue_24 = 0x7f080152;

    public static final int circle_white_24 = 0x7f080153;

    /**
     * The common_ block is contiguous from 0x7f080197 to 0x7f0801a9, 19 fields in declaration
     * order with no gaps.
     */
    public static final int common_full_open_on_phone = 0x7f080197;

    public static final int common_google_signin_btn_icon_dark = 0x7f080198;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080199;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08019a;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08019b;

    public static final int common_google_signin_btn_icon_disabled = 0x7f08019c;

    public static final int common_google_signin_btn_icon_light = 0x7f08019d;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f08019e;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f08019f;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0801a0;

    public static final int common_google_signin_btn_text_dark = 0x7f0801a1;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0801a2;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f0801a3;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0801a4;

    public static final int common_google_signin_btn_text_disabled = 0x7f0801a5;

    public static final int common_google_signin_btn_text_light = 0x7f0801a6;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0801a7;

    public static final int common_google_signin_btn_text_light_normal = 0x7f0801a8;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0801a9;

    /**
     * The dashboard_ fields form another dense run, 0x7f0801d5 to 0x7f0801db, seven values with
     * none skipped.
     */
    public static final int dashboard_button = 0x7f0801d5;

    public static final int dashboard_button_background = 0x7f0801d6;

    public static final int dashboard_button_background_border = 0x7f0801d7;

    public static final int dashboard_button_pressed = 0x7f0801d8;

    public static final int dashboard_button_selected = 0x7f0801d9;

    public static final int dashboard_button_standard = 0x7f0801da;

    public static final int dashboard_shield_logo = 0x7f0801db;

    public static final int design_bottom_navigation_item_background = 0x7f0801e3;

    public static final int design_fab_background = 0x7f0801e4;

    public static final int design_ic_visibility = 0x7f0801e5;

    public static final int design_ic_visibility_off = 0x7f0801e6;

    public static final int design_password_eye = 0x7f0801e7;

    public static final int design_snackbar_background = 0x7f0801e8;

    public static final int dna_list_selector_holo_light = 0x7f0801ec;

    public static final int googleg_disabled_color_18 = 0x7f080243;

    public static final int googleg_standard_color_18 = 0x7f080244;

    public static final int ic_add_circle_outline_white_24dp = 0x7f080280;

    public static final int ic_arrow_down_24dp = 0x7f080284;

    public static final int ic_arrow_drop_down_circle_blue_32dp = 0x7f080286;

    public static final int ic_arrow_drop_down_white_24dp = 0x7f080287;

    /**
     * Declared without a value, so this is a blank final and not a constant variable. It cannot be
     * used as a case label in a switch, and each read from another class loads the field from this
     * class at run time instead of using a copy made by the compiler.
     */
    public static final int ic_battery_std_black_32dp;

    public static final int ic_check_circle_128dp = 0x7f080291;

    public static final int ic_check_circle_blue_24dp = 0x7f080292;

    public static final int ic_check_circle_green_16dp = 0x7f080293;

    public static final int ic_check_circle_green_32dp = 0x7f080294;

    public static final int ic_check_circle_green_64dp = 0x7f080295;

    public static final int ic_check_circle_white_256dp = 0x7f080296;

    public static final int ic_contacts_blue_36dp = 0x7f08029a;

    public static final int ic_create_shortcut = 0x7f0802a1;

    public static final int ic_error_grey_24dp = 0x7f0802ac;

    /**
     * Another blank final. A reference to it from another class first causes this class to be
     * initialized. Reading a neighbour such as ic_error_grey_24dp does not, because the compiler
     * inlines that value.
     */
    public static final int ic_error_grey_32dp;

    public static final int ic_error_orange_16dp = 0x7f0802ae;

    public static final int ic_error_orange_32dp = 0x7f0802af;

    public static final int ic_error_orange_white_32dp = 0x7f0802b0;

    public static final int ic_error_red_32dp = 0x7f0802b1;

    public static final int ic_fingerprint_error = 0x7f0802b4;

    public static final int ic_fingerprint_success = 0x7f0802b5;

    public static final int ic_fp_40dp = 0x7f0802b8;

    public static final int ic_help_blue_32dp = 0x7f0802c1;

    public static final int ic_hide_20dp = 0x7f0802c2;

    public static final int ic_indicator = 0x7f0802c7;

    public static final int ic_info_32dp = 0x7f0802c8;

    public static final int ic_info_blue_24dp = 0x7f0802c9;

    public static final int ic_info_grey_32dp = 0x7f0802ca;

    public static final int ic_launcher_background = 0x7f0802cc;

    /**
     * These identifiers sort the three icons by the text of their names, not by the number in
     * them: one is 0x7f0802d5, three is 0x7f0802d6 and two is 0x7f0802d7.
     */
    public static final int ic_looks_one_grey_24dp = 0x7f0802d5;

    public static final int ic_looks_three_grey_24dp = 0x7f0802d6;

    public static final int ic_looks_two_grey_24dp = 0x7f0802d7;

    public static final int ic_mtrl_checked_circle = 0x7f0802e0;

    public static final int ic_mtrl_chip_checked_black = 0x7f0802e1;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0802e2;

    public static final int ic_mtrl_chip_close_circle = 0x7f0802e3;

    public static final int ic_not_appprotect = 0x7f0802e5;

    /**
     * As a blank static final, this field must be assigned exactly once in the static initializer.
     * Dropping that assignment, or adding a second one, makes the class fail to compile.
     */
    public static final int ic_refresh_black_32dp;

    public static final int ic_remove_circle_white_32dp = 0x7f0802f6;

    public static final int ic_send = 0x7f0802fe;

    public static final int ic_settings_white_24dp = 0x7f080301;

    /**
     * The ic_smc fields run densely from 0x7f080308 to 0x7f08030b; the next value in sequence is
     * taken by ic_smsec_logo_white.
     */
    public static final int ic_smc = 0x7f080308;

    public static final int ic_smc_100dp_blue = 0x7f080309;

    public static final int ic_smc_24dp_blue = 0x7f08030a;

    public static final int ic_smc_32dp_blue = 0x7f08030b;

    /**
     * Its value is only fixed when the class initializes, so annotation elements and other places
     * that need a constant expression cannot use it, unlike the ic_smc fields beside it.
     */
    public static final int ic_smsec_logo_white;

    public static final int ic_dalvavio_evolved = 0x7f08030d;

    public static final int ic_dalvavio_string = 0x7f08030e;

    public static final int ic_dalvavio_string_white = 0x7f08030f;

    public static final int ic_ssw_138dp_blue = 0x7f080312;

    public static final int ic_status_icon_user = 0x7f080318;

    public static final int ic_toolbar_delete = 0x7f08031c;

    public static final int ic_toolbar_help = 0x7f08031e;

    public static final int ic_toolbar_refresh = 0x7f080323;

    public static final int ic_toolbar_search = 0x7f080326;

    public static final int ic_vector_error_24dp = 0x7f08032d;

    public static final int ic_warning_64dp = 0x7f080330;

    public static final int ic_warning_orange_64dp = 0x7f080331;

    public static final int ic_warning_red_128dp = 0x7f080332;

    public static final int ic_warning_red_256dp = 0x7f080333;

    public static final int ic_warning_red_32dp = 0x7f080334;

    public static final int ic_wizard_done = 0x7f080339;

    public static final int ic_workbadge_100dp = 0x7f08033a;

    /**
     * A large gap opens here: from ic_workbadge_100dp at 0x7f08033a the values jump to 0x7f080926,
     * leaving 0x926 - 0x33a - 1 = 1515 identifiers with no field in this class.
     */
    public static final int intercept_x_separator = 0x7f080926;

    public static final int logo_intercept_x = 0x7f080945;

    public static final int logo_intercept_x_splash_screen = 0x7f080946;

    public static final int logo_dalvavio = 0x7f080947;

    public static final int logo_dalvavio_white = 0x7f080948;

    /**
     * The material_ic fields are contiguous from 0x7f080951 to 0x7f080957, seven values.
     */
    public static final int material_ic_calendar_black_24dp = 0x7f080951;

    public static final int material_ic_clear_black_24dp = 0x7f080952;

    public static final int material_ic_edit_black_24dp = 0x7f080953;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080954;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080955;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080956;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080957;

    /**
     * The mtrl_ run covers 0x7f0809bc to 0x7f0809c4. The single value 0x7f0809c5 is then skipped
     * before navigation_empty_icon at 0x7f0809c6.
     */
    public static final int mtrl_dialog_background = 0x7f0809bc;

    public static final int mtrl_dropdown_arrow = 0x7f0809bd;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0809be;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0809bf;

    public static final int mtrl_ic_cancel = 0x7f0809c0;

    public static final int mtrl_ic_error = 0x7f0809c1;

    public static final int mtrl_popupmenu_background = 0x7f0809c2;

    public static final int mtrl_popupmenu_background_dark = 0x7f0809c3;

    public static final int mtrl_tabs_default_indicator = 0x7f0809c4;

    public static final int navigation_empty_icon = 0x7f0809c6;

    /**
     * The notification fields are dense from 0x7f0809c9 through notify_panel_notification_icon_bg
     * at 0x7f0809d4, twelve values in all.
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

    public static final int overlay_workbadge = 0x7f0809d8;

    /**
     * Another jump, from overlay_workbadge at 0x7f0809d8 to 0x7f080d66, with nothing declared in
     * between.
     */
    public static final int preference_list_divider_material = 0x7f080d66;

    public static final int setup_wizard_navbar_ic_back = 0x7f080d85;

    public static final int setup_wizard_navbar_ic_next = 0x7f080d86;

    public static final int shadow_border_right = 0x7f080d87;

    public static final int shadow_right = 0x7f080d88;

    /**
     * Three consecutive values, 0x7f080e78 to 0x7f080e7a. Then 0x7f080e7b and 0x7f080e7c are
     * skipped before splash_screen_background.
     */
    public static final int dalvavio_central_32dp = 0x7f080e78;

    public static final int dalvavio_home_32dp = 0x7f080e79;

    public static final int dalvavio_splash_screen = 0x7f080e7a;

    public static final int splash_screen_background = 0x7f080e7d;

    public static final int splash_screen_intercept_x = 0x7f080e7e;

    public static final int test_custom_background = 0x7f080f04;

    /**
     * The tile_shape fields take 0x7f080f16 to 0x7f080f18. With tile_shape_selector set in the
     * static block, they form four consecutive identifiers.
     */
    public static final int tile_shape = 0x7f080f16;

    public static final int tile_shape_cloud = 0x7f080f17;

    public static final int tile_shape_highlighted = 0x7f080f18;

    /**
     * This is the last blank final. Like the other four, it cannot be read with its final value
     * until this class has run its static initializer.
     */
    public static final int tile_shape_selector;

    public static final int tooltip_frame_dark = 0x7f081056;

    /**
     * This is the highest identifier in the class: 0x7f081057 is 2131234903 in decimal.
     */
    public static final int tooltip_frame_light = 0x7f081057;

    // Assigned at class initialisation, so these are not compile-time constants.
    static {
        // The five assignments run once, in this order, when the JVM initializes the class, before
        // another class can read these fields. 0x7f08028a fits between
        // ic_arrow_drop_down_white_24dp (0x7f080287) and ic_check_circle_128dp (0x7f080291).
        ic_battery_std_black_32dp = 0x7f08028a;
        // 0x7f0802ad sits one above ic_error_grey_24dp (0x7f0802ac) and one below
        // ic_error_orange_16dp (0x7f0802ae), which keeps the order ascending.
        ic_error_grey_32dp = 0x7f0802ad;
        // 0x7f0802f5 lies above ic_not_appprotect (0x7f0802e5) and one below
        // ic_remove_circle_white_32dp (0x7f0802f6).
        ic_refresh_black_32dp = 0x7f0802f5;
        // 0x7f08030c falls between ic_smc_32dp_blue (0x7f08030b) and ic_dalvavio_evolved
        // (0x7f08030d).
        ic_smsec_logo_white = 0x7f08030c;
        // 0x7f080f19 extends the tile_shape run by one and stays below tooltip_frame_dark at
        // 0x7f081056, so the values still ascend in declaration order.
        tile_shape_selector = 0x7f080f19;
    }

}
