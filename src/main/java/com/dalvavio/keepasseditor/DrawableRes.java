/*
 * Holds int ids for drawable resources, one public static final field per drawable name, for other
 * code to pass wherever a drawable id is expected. Most fields are given a literal and so are
 * constant variables, which the compiler copies into every class that reads them. Eleven are blank
 * finals that get their values only in the static initializer at the end of the class, so they are
 * read from this class at run time. Taken in declaration order, including the late-assigned ones,
 * the values rise strictly, so no two names share an id.
 */
package com.dalvavio.keepasseditor;

/**
 * The class is final and declares only static fields, so its values are reached as
 * DrawableRes.name and no subclass can add to or shadow them.
 */
public final class DrawableRes {
  /**
   * A literal initializer makes this a compile-time constant, so callers get the number baked in
   * when they are compiled, reading it does not trigger initialization of DrawableRes, and it can
   * serve as a switch case label. A changed value here only reaches callers once they are
   * recompiled as well.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;

  public static final int abc_action_bar_item_background_material = 2131230729;

  public static final int abc_btn_borderless_material = 2131230730;

  public static final int abc_btn_check_material = 2131230731;

  public static final int abc_btn_check_material_anim = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;

  public static final int abc_btn_colored_material = 2131230735;

  public static final int abc_btn_default_mtrl_shape = 2131230736;

  public static final int abc_btn_radio_material = 2131230737;

  public static final int abc_btn_radio_material_anim = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;

  public static final int abc_cab_background_internal_bg = 2131230743;

  public static final int abc_cab_background_top_material = 2131230744;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230745;

  public static final int abc_control_background_material = 2131230746;

  public static final int abc_dialog_material_background = 2131230747;

  public static final int abc_edit_text_material = 2131230748;

  public static final int abc_ic_ab_back_material = 2131230749;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;

  public static final int abc_ic_clear_material = 2131230751;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;

  public static final int abc_ic_go_search_api_material = 2131230753;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;

  public static final int abc_ic_menu_overflow_material = 2131230756;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;

  public static final int abc_ic_search_api_material = 2131230760;

  public static final int abc_ic_star_black_16dp = 2131230761;

  public static final int abc_ic_star_black_36dp = 2131230762;

  public static final int abc_ic_star_black_48dp = 2131230763;

  public static final int abc_ic_star_half_black_16dp = 2131230764;

  public static final int abc_ic_star_half_black_36dp = 2131230765;

  public static final int abc_ic_star_half_black_48dp = 2131230766;

  public static final int abc_ic_voice_search_api_material = 2131230767;

  public static final int abc_item_background_holo_dark = 2131230768;

  public static final int abc_item_background_holo_light = 2131230769;

  public static final int abc_list_divider_material = 2131230770;

  public static final int abc_list_divider_mtrl_alpha = 2131230771;

  public static final int abc_list_focused_holo = 2131230772;

  public static final int abc_list_longpressed_holo = 2131230773;

  public static final int abc_list_pressed_holo_dark = 2131230774;

  public static final int abc_list_pressed_holo_light = 2131230775;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230776;

  public static final int abc_list_selector_background_transition_holo_light = 2131230777;

  public static final int abc_list_selector_disabled_holo_dark = 2131230778;

  public static final int abc_list_selector_disabled_holo_light = 2131230779;

  public static final int abc_list_selector_holo_dark = 2131230780;

  public static final int abc_list_selector_holo_light = 2131230781;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;

  public static final int abc_popup_background_mtrl_mult = 2131230783;

  public static final int abc_ratingbar_indicator_material = 2131230784;

  public static final int abc_ratingbar_material = 2131230785;

  public static final int abc_ratingbar_small_material = 2131230786;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230791;

  public static final int abc_seekbar_thumb_material = 2131230792;

  public static final int abc_seekbar_tick_mark_material = 2131230793;

  public static final int abc_seekbar_track_material = 2131230794;

  public static final int abc_spinner_mtrl_am_alpha = 2131230795;

  public static final int abc_spinner_textfield_background_material = 2131230796;

  public static final int abc_switch_thumb_material = 2131230797;

  public static final int abc_switch_track_mtrl_alpha = 2131230798;

  public static final int abc_tab_indicator_material = 2131230799;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230800;

  public static final int abc_text_cursor_material = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230807;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230808;

  public static final int abc_textfield_default_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;

  public static final int abc_textfield_search_material = 2131230812;

  public static final int abc_vector_test = 2131230813;

  /**
   * From abc_ab_share_pack_mtrl_alpha at 2131230728 to abc_vector_test at 2131230813 the ids step
   * by exactly one, 86 names over a span of 85, but app_icon jumps to 2131230852, so the numbers
   * in between are not used by this class.
   */
  public static final int app_icon = 2131230852;

  public static final int avd_hide_password = 2131230855;

  public static final int avd_show_password = 2131230856;

  public static final int border = 2131230877;

  public static final int btn_checkbox_checked_mtrl = 2131230895;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230896;

  public static final int btn_checkbox_unchecked_mtrl = 2131230897;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230898;

  /**
   * btn_radio_off_mtrl at 2131231011 comes 113 above
   * btn_checkbox_unchecked_to_checked_mtrl_animation at 2131230898, and the btn_radio entries are
   * spaced 3, 3 and 5 apart, so an id here is not simply the previous one plus one.
   */
  public static final int btn_radio_off_mtrl = 2131231011;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231014;

  public static final int btn_radio_on_mtrl = 2131231017;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131231022;

  /**
   * Id order follows declaration order, not the alphabetical order of names:
   * btn_dalvavio_colored_material at 2131231036 comes after btn_radio_on_to_off_mtrl_animation at
   * 2131231022.
   */
  public static final int btn_dalvavio_colored_material = 2131231036;

  public static final int circle_blue_24 = 2131231058;

  public static final int circle_white_24 = 2131231059;

  /**
   * The common_google_signin entries that follow take the consecutive ids 2131231128 to
   * 2131231145, right after common_full_open_on_phone at 2131231127.
   */
  public static final int common_full_open_on_phone = 2131231127;

  public static final int common_google_signin_btn_icon_dark = 2131231128;

  public static final int common_google_signin_btn_icon_dark_focused = 2131231129;

  public static final int common_google_signin_btn_icon_dark_normal = 2131231130;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131231131;

  public static final int common_google_signin_btn_icon_disabled = 2131231132;

  public static final int common_google_signin_btn_icon_light = 2131231133;

  public static final int common_google_signin_btn_icon_light_focused = 2131231134;

  public static final int common_google_signin_btn_icon_light_normal = 2131231135;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131231136;

  public static final int common_google_signin_btn_text_dark = 2131231137;

  public static final int common_google_signin_btn_text_dark_focused = 2131231138;

  public static final int common_google_signin_btn_text_dark_normal = 2131231139;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131231140;

  public static final int common_google_signin_btn_text_disabled = 2131231141;

  public static final int common_google_signin_btn_text_light = 2131231142;

  public static final int common_google_signin_btn_text_light_focused = 2131231143;

  public static final int common_google_signin_btn_text_light_normal = 2131231144;

  public static final int common_google_signin_btn_text_light_normal_background = 2131231145;

  public static final int dashboard_button = 2131231189;

  public static final int dashboard_button_background = 2131231190;

  public static final int dashboard_button_background_border = 2131231191;

  public static final int dashboard_button_pressed = 2131231192;

  public static final int dashboard_button_selected = 2131231193;

  public static final int dashboard_button_standard = 2131231194;

  public static final int dashboard_shield_logo = 2131231195;

  /**
   * Declared without a value, this is a blank final that the static block assigns exactly once,
   * because Java rejects both a missing and a second assignment. As it is not a constant variable,
   * it is read at run time, its first read from another class triggers initialization of
   * DrawableRes, and it cannot be used as a switch case label.
   */
  public static final int db_keepass;

  /**
   * A blank final like db_keepass, later set to 2131231197, one above the 2131231196 given to
   * db_keepass.
   */
  public static final int default_entry_icon_0;

  /**
   * Later set to 2131231198, which is still below design_bottom_navigation_item_background at
   * 2131231203, so the ascending order holds.
   */
  public static final int default_group_icon_48;

  public static final int design_bottom_navigation_item_background = 2131231203;

  public static final int design_fab_background = 2131231204;

  public static final int design_ic_visibility = 2131231205;

  public static final int design_ic_visibility_off = 2131231206;

  public static final int design_password_eye = 2131231207;

  public static final int design_snackbar_background = 2131231208;

  public static final int dna_btn_small = 2131231209;

  /**
   * Later set to 2131231212, between dna_btn_small at 2131231209 and entry_background at
   * 2131231216.
   */
  public static final int dna_list_selector_holo_light;

  public static final int entry_background = 2131231216;

  public static final int googleg_disabled_color_18 = 2131231299;

  public static final int googleg_standard_color_18 = 2131231300;

  public static final int ic_add_circle_outline_white_24dp = 2131231360;

  public static final int ic_add_white_24dp = 2131231361;

  public static final int ic_arrow_down_24dp = 2131231364;

  public static final int ic_arrow_drop_down_circle_blue_32dp = 2131231366;

  public static final int ic_arrow_drop_down_white_24dp = 2131231367;

  public static final int ic_battery_std_black_32dp = 2131231370;

  public static final int ic_check_circle_128dp = 2131231377;

  public static final int ic_check_circle_blue_24dp = 2131231378;

  public static final int ic_check_circle_green_16dp = 2131231379;

  public static final int ic_check_circle_green_32dp = 2131231380;

  public static final int ic_check_circle_green_64dp = 2131231381;

  public static final int ic_check_circle_white_256dp = 2131231382;

  /**
   * Later set to 2131231384, between ic_check_circle_white_256dp at 2131231382 and
   * ic_contacts_blue_36dp at 2131231386.
   */
  public static final int ic_close_white_24dp;

  public static final int ic_contacts_blue_36dp = 2131231386;

  public static final int ic_copy_file = 2131231387;

  public static final int ic_create_shortcut = 2131231393;

  /**
   * This blank final and the next are later set to 2131231397 and 2131231403, both between
   * ic_create_shortcut at 2131231393 and ic_error_grey_24dp at 2131231404.
   */
  public static final int ic_edit_white_24dp;

  public static final int ic_entry_notification;

  public static final int ic_error_grey_24dp = 2131231404;

  public static final int ic_error_grey_32dp = 2131231405;

  public static final int ic_error_orange_16dp = 2131231406;

  public static final int ic_error_orange_32dp = 2131231407;

  public static final int ic_error_orange_white_32dp = 2131231408;

  public static final int ic_error_red_32dp = 2131231409;

  /**
   * The four blank finals from here to ic_fp_40dp later receive 2131231412, 2131231413, 2131231415
   * and 2131231416, all below ic_help_blue_32dp at 2131231425.
   */
  public static final int ic_fingerprint_error;

  public static final int ic_fingerprint_success;

  public static final int ic_folder_up;

  public static final int ic_fp_40dp;

  public static final int ic_help_blue_32dp = 2131231425;

  public static final int ic_hide_20dp = 2131231426;

  public static final int ic_history_white_24px = 2131231428;

  public static final int ic_indicator = 2131231431;

  public static final int ic_info_32dp = 2131231432;

  public static final int ic_info_blue_24dp = 2131231433;

  public static final int ic_info_grey_32dp = 2131231434;

  public static final int ic_launcher_background = 2131231436;

  public static final int ic_lock_image = 2131231441;

  public static final int ic_lock_white_24dp = 2131231444;

  public static final int ic_looks_one_grey_24dp = 2131231445;

  public static final int ic_looks_three_grey_24dp = 2131231446;

  public static final int ic_looks_two_grey_24dp = 2131231447;

  public static final int ic_more_vert_white_24dp = 2131231454;

  public static final int ic_move_file = 2131231455;

  public static final int ic_mtrl_checked_circle = 2131231456;

  public static final int ic_mtrl_chip_checked_black = 2131231457;

  public static final int ic_mtrl_chip_checked_circle = 2131231458;

  public static final int ic_mtrl_chip_close_circle = 2131231459;

  public static final int ic_not_appprotect = 2131231461;

  public static final int ic_notification_white = 2131231463;

  public static final int ic_notifications_white_24dp = 2131231464;

  public static final int ic_open_in_white_24dp = 2131231465;

  public static final int ic_paste = 2131231471;

  public static final int ic_refresh_black_32dp = 2131231477;

  public static final int ic_remove_circle_white_32dp = 2131231478;

  public static final int ic_save_white_24dp = 2131231479;

  public static final int ic_select_all_white_24dp = 2131231485;

  public static final int ic_send = 2131231486;

  public static final int ic_settings_white_24dp = 2131231489;

  public static final int ic_smc = 2131231496;

  public static final int ic_smc_100dp_blue = 2131231497;

  public static final int ic_smc_24dp_blue = 2131231498;

  public static final int ic_smc_32dp_blue = 2131231499;

  public static final int ic_smsec_logo_white = 2131231500;

  public static final int ic_dalvavio_evolved = 2131231501;

  public static final int ic_dalvavio_string = 2131231502;

  public static final int ic_dalvavio_string_white = 2131231503;

  public static final int ic_ssw_138dp_blue = 2131231506;

  public static final int ic_status_icon_user = 2131231512;

  public static final int ic_sync_black_24dp = 2131231513;

  public static final int ic_toolbar_delete = 2131231516;

  public static final int ic_toolbar_help = 2131231518;

  public static final int ic_toolbar_refresh = 2131231523;

  public static final int ic_toolbar_search = 2131231526;

  public static final int ic_vector_error_24dp = 2131231533;

  public static final int ic_viewer_logo = 2131231534;

  public static final int ic_warning_64dp = 2131231536;

  public static final int ic_warning_orange_64dp = 2131231537;

  public static final int ic_warning_red_128dp = 2131231538;

  public static final int ic_warning_red_256dp = 2131231539;

  public static final int ic_warning_red_32dp = 2131231540;

  public static final int ic_wizard_done = 2131231545;

  public static final int ic_workbadge_100dp = 2131231546;

  /**
   * The id jumps from 2131231546 for ic_workbadge_100dp to 2131233062 here, a gap of 1516 and the
   * widest between neighbouring values in this class.
   */
  public static final int intercept_x_separator = 2131233062;

  public static final int logo_intercept_x = 2131233093;

  public static final int logo_intercept_x_splash_screen = 2131233094;

  public static final int logo_dalvavio = 2131233095;

  public static final int logo_dalvavio_white = 2131233096;

  /**
   * The material_ic entries take the consecutive ids 2131233105 to 2131233111, and the mtrl
   * entries after them run from 2131233212 to 2131233220.
   */
  public static final int material_ic_calendar_black_24dp = 2131233105;

  public static final int material_ic_clear_black_24dp = 2131233106;

  public static final int material_ic_edit_black_24dp = 2131233107;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233108;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233109;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131233110;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131233111;

  public static final int mtrl_dialog_background = 2131233212;

  public static final int mtrl_dropdown_arrow = 2131233213;

  public static final int mtrl_ic_arrow_drop_down = 2131233214;

  public static final int mtrl_ic_arrow_drop_up = 2131233215;

  public static final int mtrl_ic_cancel = 2131233216;

  public static final int mtrl_ic_error = 2131233217;

  public static final int mtrl_popupmenu_background = 2131233218;

  public static final int mtrl_popupmenu_background_dark = 2131233219;

  public static final int mtrl_tabs_default_indicator = 2131233220;

  public static final int navigation_empty_icon = 2131233222;

  /**
   * The notification and notify_panel entries from here take the consecutive ids 2131233225 to
   * 2131233236.
   */
  public static final int notification_action_background = 2131233225;

  public static final int notification_bg = 2131233226;

  public static final int notification_bg_low = 2131233227;

  public static final int notification_bg_low_normal = 2131233228;

  public static final int notification_bg_low_pressed = 2131233229;

  public static final int notification_bg_normal = 2131233230;

  public static final int notification_bg_normal_pressed = 2131233231;

  public static final int notification_icon_background = 2131233232;

  public static final int notification_template_icon_bg = 2131233233;

  public static final int notification_template_icon_low_bg = 2131233234;

  public static final int notification_tile_bg = 2131233235;

  public static final int notify_panel_notification_icon_bg = 2131233236;

  public static final int overlay_workbadge = 2131233240;

  /**
   * This value is 910 above overlay_workbadge at 2131233240.
   */
  public static final int preference_list_divider_material = 2131234150;

  public static final int setup_wizard_navbar_ic_back = 2131234181;

  public static final int setup_wizard_navbar_ic_next = 2131234182;

  public static final int shadow_border_right = 2131234183;

  public static final int shadow_right = 2131234184;

  /**
   * dalvavio_central_32dp sits 240 above shadow_right at 2131234184 and, like
   * btn_dalvavio_colored_material, follows its neighbour in value though not alphabetically.
   */
  public static final int dalvavio_central_32dp = 2131234424;

  public static final int dalvavio_home_32dp = 2131234425;

  public static final int dalvavio_splash_screen = 2131234426;

  public static final int splash_screen_background = 2131234429;

  public static final int splash_screen_intercept_x = 2131234430;

  public static final int test_custom_background = 2131234564;

  public static final int tile_shape = 2131234582;

  public static final int tile_shape_cloud = 2131234583;

  public static final int tile_shape_highlighted = 2131234584;

  public static final int tile_shape_selector = 2131234585;

  public static final int tooltip_frame_dark = 2131234902;

  /**
   * At 2131234903, tooltip_frame_light holds the highest id in this class.
   */
  public static final int tooltip_frame_light = 2131234903;

  static {
    // This block runs once, when DrawableRes is initialized, and gives each of the eleven blank
    // finals its only value. Static field initializers and static blocks run in textual order, so
    // every literal-initialized field above already holds its value by then. Any read of these
    // fields from another class first triggers this initialization, so it sees the assigned
    // numbers rather than 0.
    db_keepass = 2131231196;
    default_entry_icon_0 = 2131231197;
    default_group_icon_48 = 2131231198;
    dna_list_selector_holo_light = 2131231212;
    ic_close_white_24dp = 2131231384;
    ic_edit_white_24dp = 2131231397;
    ic_entry_notification = 2131231403;
    ic_fingerprint_error = 2131231412;
    ic_fingerprint_success = 2131231413;
    ic_folder_up = 2131231415;
    ic_fp_40dp = 2131231416;
  }
}
