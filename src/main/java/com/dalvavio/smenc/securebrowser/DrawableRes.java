/*
 * Maps names to the drawable resource ids of the same names in R.drawable, so code in this package
 * can pass these ints wherever a drawable id is expected. There are no methods and no state beyond
 * the constants, so nothing depends on the order of calls.
 */
package com.dalvavio.smenc.securebrowser;

/**
 * Each value is the id assigned to a resource at build time, not a Drawable; it must be resolved
 * through Resources or ContextCompat to get an image.
 */
public final class DrawableRes {
    /**
     * Ids are regenerated on each build, so store resource names, not these numbers, in
     * preferences, files or databases, and map a stored name back with Resources.getIdentifier.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
    public static final int abc_action_bar_item_background_material = R.drawable.abc_action_bar_item_background_material;
    public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
    public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
    public static final int abc_btn_check_material_anim = R.drawable.abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;
    public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;
    public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim = R.drawable.abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;
    public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;
    /**
     * Each initializer only reads R.drawable, so deleting or renaming a drawable file breaks
     * compilation at its line here until the alias is changed to match.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
    public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
    public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = R.drawable.abc_control_background_material;
    public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;
    public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = R.drawable.abc_ic_arrow_drop_right_black_24dp;
    public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;
    public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;
    public static final int abc_ic_star_black_16dp = R.drawable.abc_ic_star_black_16dp;
    public static final int abc_ic_star_black_36dp = R.drawable.abc_ic_star_black_36dp;
    public static final int abc_ic_star_black_48dp = R.drawable.abc_ic_star_black_48dp;
    public static final int abc_ic_star_half_black_16dp = R.drawable.abc_ic_star_half_black_16dp;
    public static final int abc_ic_star_half_black_36dp = R.drawable.abc_ic_star_half_black_36dp;
    public static final int abc_ic_star_half_black_48dp = R.drawable.abc_ic_star_half_black_48dp;
    public static final int abc_ic_voice_search_api_material = R.drawable.abc_ic_voice_search_api_material;
    public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
    public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
    public static final int abc_list_divider_material = R.drawable.abc_list_divider_material;
    public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
    public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
    public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
    public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
    public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
    public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
    public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
    public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
    public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
    public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material = R.drawable.abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;
    public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
    public static final int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;
    public static final int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;
    public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
    public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark = R.drawable.abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light = R.drawable.abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark = R.drawable.abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light = R.drawable.abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark = R.drawable.abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light = R.drawable.abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
    /**
     * Adding a drawable to the project adds nothing to this list; a new alias line is needed
     * before code can reference it through this class.
     */
    public static final int abc_vector_test = R.drawable.abc_vector_test;
    /**
     * Each field holds exactly the same int as its R.drawable counterpart, so ids from here and
     * from R.drawable can be compared with == .
     */
    public static final int app_icon = R.drawable.app_icon;
    public static final int avd_hide_password = R.drawable.avd_hide_password;
    public static final int avd_show_password = R.drawable.avd_show_password;
    /**
     * Android APIs such as ImageView.setImageResource take the id directly, so callers can often
     * avoid loading the Drawable themselves.
     */
    public static final int border = R.drawable.border;
    public static final int btn_checkbox_checked_mtrl = R.drawable.btn_checkbox_checked_mtrl;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation;
    public static final int btn_checkbox_unchecked_mtrl = R.drawable.btn_checkbox_unchecked_mtrl;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation;
    public static final int btn_radio_off_mtrl = R.drawable.btn_radio_off_mtrl;
    public static final int btn_radio_off_to_on_mtrl_animation = R.drawable.btn_radio_off_to_on_mtrl_animation;
    public static final int btn_radio_on_mtrl = R.drawable.btn_radio_on_mtrl;
    public static final int btn_radio_on_to_off_mtrl_animation = R.drawable.btn_radio_on_to_off_mtrl_animation;
    public static final int btn_dalvavio_colored_material = R.drawable.btn_dalvavio_colored_material;
    public static final int circle_blue_24 = R.drawable.circle_blue_24;
    public static final int circle_white_24 = R.drawable.circle_white_24;
    public static final int close_tab_background = R.drawable.close_tab_background;
    public static final int common_full_open_on_phone = R.drawable.common_full_open_on_phone;
    /**
     * These fields are constant expressions, usable as case labels and inlined into callers, only
     * when the R.drawable field they copy is itself a constant expression.
     */
    public static final int common_google_signin_btn_icon_dark = R.drawable.common_google_signin_btn_icon_dark;
    public static final int common_google_signin_btn_icon_dark_focused = R.drawable.common_google_signin_btn_icon_dark_focused;
    public static final int common_google_signin_btn_icon_dark_normal = R.drawable.common_google_signin_btn_icon_dark_normal;
    public static final int common_google_signin_btn_icon_dark_normal_background = R.drawable.common_google_signin_btn_icon_dark_normal_background;
    public static final int common_google_signin_btn_icon_disabled = R.drawable.common_google_signin_btn_icon_disabled;
    public static final int common_google_signin_btn_icon_light = R.drawable.common_google_signin_btn_icon_light;
    public static final int common_google_signin_btn_icon_light_focused = R.drawable.common_google_signin_btn_icon_light_focused;
    public static final int common_google_signin_btn_icon_light_normal = R.drawable.common_google_signin_btn_icon_light_normal;
    public static final int common_google_signin_btn_icon_light_normal_background = R.drawable.common_google_signin_btn_icon_light_normal_background;
    public static final int common_google_signin_btn_text_dark = R.drawable.common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_focused = R.drawable.common_google_signin_btn_text_dark_focused;
    public static final int common_google_signin_btn_text_dark_normal = R.drawable.common_google_signin_btn_text_dark_normal;
    public static final int common_google_signin_btn_text_dark_normal_background = R.drawable.common_google_signin_btn_text_dark_normal_background;
    public static final int common_google_signin_btn_text_disabled = R.drawable.common_google_signin_btn_text_disabled;
    public static final int common_google_signin_btn_text_light = R.drawable.common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_focused = R.drawable.common_google_signin_btn_text_light_focused;
    public static final int common_google_signin_btn_text_light_normal = R.drawable.common_google_signin_btn_text_light_normal;
    public static final int common_google_signin_btn_text_light_normal_background = R.drawable.common_google_signin_btn_text_light_normal_background;
    /**
     * When the values are inlined, callers keep the number compiled into them, so after resources
     * change they must be rebuilt together with this class.
     */
    public static final int dashboard_button = R.drawable.dashboard_button;
    public static final int dashboard_button_background = R.drawable.dashboard_button_background;
    public static final int dashboard_button_background_border = R.drawable.dashboard_button_background_border;
    public static final int dashboard_button_pressed = R.drawable.dashboard_button_pressed;
    public static final int dashboard_button_selected = R.drawable.dashboard_button_selected;
    public static final int dashboard_button_standard = R.drawable.dashboard_button_standard;
    public static final int dashboard_shield_logo = R.drawable.dashboard_shield_logo;
    /**
     * All fields are assigned once, when the class is first initialized, and never change
     * afterwards.
     */
    public static final int design_bottom_navigation_item_background = R.drawable.design_bottom_navigation_item_background;
    public static final int design_fab_background = R.drawable.design_fab_background;
    public static final int design_ic_visibility = R.drawable.design_ic_visibility;
    public static final int design_ic_visibility_off = R.drawable.design_ic_visibility_off;
    public static final int design_password_eye = R.drawable.design_password_eye;
    public static final int design_snackbar_background = R.drawable.design_snackbar_background;
    public static final int dna_list_selector_holo_light = R.drawable.dna_list_selector_holo_light;
    public static final int frame = R.drawable.frame;
    public static final int googleg_disabled_color_18 = R.drawable.googleg_disabled_color_18;
    public static final int googleg_standard_color_18 = R.drawable.googleg_standard_color_18;
    /**
     * ContextCompat.getDrawable and Resources.getDrawable throw Resources.NotFoundException if an
     * id is not found in the resources in use.
     */
    public static final int ic_add_circle_outline_white_24dp = R.drawable.ic_add_circle_outline_white_24dp;
    public static final int ic_arrow_down_24dp = R.drawable.ic_arrow_down_24dp;
    public static final int ic_arrow_drop_down_circle_blue_32dp = R.drawable.ic_arrow_drop_down_circle_blue_32dp;
    public static final int ic_arrow_drop_down_white_24dp = R.drawable.ic_arrow_drop_down_white_24dp;
    public static final int ic_arrow_forward_white_24dp = R.drawable.ic_arrow_forward_white_24dp;
    public static final int ic_battery_std_black_32dp = R.drawable.ic_battery_std_black_32dp;
    public static final int ic_cached_white_24dp = R.drawable.ic_cached_white_24dp;
    public static final int ic_check_circle_128dp = R.drawable.ic_check_circle_128dp;
    public static final int ic_check_circle_blue_24dp = R.drawable.ic_check_circle_blue_24dp;
    public static final int ic_check_circle_green_16dp = R.drawable.ic_check_circle_green_16dp;
    public static final int ic_check_circle_green_32dp = R.drawable.ic_check_circle_green_32dp;
    public static final int ic_check_circle_green_64dp = R.drawable.ic_check_circle_green_64dp;
    public static final int ic_check_circle_white_256dp = R.drawable.ic_check_circle_white_256dp;
    public static final int ic_close_white_24dp = R.drawable.ic_close_white_24dp;
    public static final int ic_contacts_blue_36dp = R.drawable.ic_contacts_blue_36dp;
    public static final int ic_copy_file_24dp = R.drawable.ic_copy_file_24dp;
    public static final int ic_create_shortcut = R.drawable.ic_create_shortcut;
    public static final int ic_empty_file = R.drawable.ic_empty_file;
    public static final int ic_error_grey_24dp = R.drawable.ic_error_grey_24dp;
    public static final int ic_error_grey_32dp = R.drawable.ic_error_grey_32dp;
    public static final int ic_error_orange_16dp = R.drawable.ic_error_orange_16dp;
    public static final int ic_error_orange_32dp = R.drawable.ic_error_orange_32dp;
    public static final int ic_error_orange_white_32dp = R.drawable.ic_error_orange_white_32dp;
    public static final int ic_error_red_32dp = R.drawable.ic_error_red_32dp;
    public static final int ic_file_download_white_24dp = R.drawable.ic_file_download_white_24dp;
    public static final int ic_fingerprint_error = R.drawable.ic_fingerprint_error;
    public static final int ic_fingerprint_success = R.drawable.ic_fingerprint_success;
    public static final int ic_fp_40dp = R.drawable.ic_fp_40dp;
    public static final int ic_help_blue_32dp = R.drawable.ic_help_blue_32dp;
    public static final int ic_hide_20dp = R.drawable.ic_hide_20dp;
    public static final int ic_history_white_24dp = R.drawable.ic_history_white_24dp;
    public static final int ic_indicator = R.drawable.ic_indicator;
    public static final int ic_info_32dp = R.drawable.ic_info_32dp;
    public static final int ic_info_blue_24dp = R.drawable.ic_info_blue_24dp;
    public static final int ic_info_grey_32dp = R.drawable.ic_info_grey_32dp;
    /**
     * Drawables that refer to theme attributes resolve them from the Context or Theme used to load
     * them, so load them with the context whose theme should apply.
     */
    public static final int ic_launcher_background = R.drawable.ic_launcher_background;
    public static final int ic_looks_one_grey_24dp = R.drawable.ic_looks_one_grey_24dp;
    public static final int ic_looks_three_grey_24dp = R.drawable.ic_looks_three_grey_24dp;
    public static final int ic_looks_two_grey_24dp = R.drawable.ic_looks_two_grey_24dp;
    public static final int ic_menu_tabs = R.drawable.ic_menu_tabs;
    public static final int ic_more_vert_white_24dp = R.drawable.ic_more_vert_white_24dp;
    public static final int ic_mtrl_checked_circle = R.drawable.ic_mtrl_checked_circle;
    public static final int ic_mtrl_chip_checked_black = R.drawable.ic_mtrl_chip_checked_black;
    public static final int ic_mtrl_chip_checked_circle = R.drawable.ic_mtrl_chip_checked_circle;
    public static final int ic_mtrl_chip_close_circle = R.drawable.ic_mtrl_chip_close_circle;
    public static final int ic_not_appprotect = R.drawable.ic_not_appprotect;
    public static final int ic_refresh_black_32dp = R.drawable.ic_refresh_black_32dp;
    public static final int ic_remove_circle_white_32dp = R.drawable.ic_remove_circle_white_32dp;
    public static final int ic_securebrowser = R.drawable.ic_securebrowser;
    public static final int ic_send = R.drawable.ic_send;
    public static final int ic_settings_white_24dp = R.drawable.ic_settings_white_24dp;
    public static final int ic_smc = R.drawable.ic_smc;
    public static final int ic_smc_100dp_blue = R.drawable.ic_smc_100dp_blue;
    public static final int ic_smc_24dp_blue = R.drawable.ic_smc_24dp_blue;
    public static final int ic_smc_32dp_blue = R.drawable.ic_smc_32dp_blue;
    public static final int ic_smsec_logo_white = R.drawable.ic_smsec_logo_white;
    /**
     * Resources.getResourceEntryName turns any of these ids back into its name, which is the same
     * as the field name here; this is useful in logs because the raw number means nothing outside
     * one build.
     */
    public static final int ic_dalvavio_evolved = R.drawable.ic_dalvavio_evolved;
    public static final int ic_dalvavio_string = R.drawable.ic_dalvavio_string;
    public static final int ic_dalvavio_string_white = R.drawable.ic_dalvavio_string_white;
    public static final int ic_sse_launcher_foreground = R.drawable.ic_sse_launcher_foreground;
    public static final int ic_ssw_138dp_blue = R.drawable.ic_ssw_138dp_blue;
    public static final int ic_star_blue_24dp = R.drawable.ic_star_blue_24dp;
    public static final int ic_star_grey_24dp = R.drawable.ic_star_grey_24dp;
    public static final int ic_status_icon_user = R.drawable.ic_status_icon_user;
    public static final int ic_toolbar_delete = R.drawable.ic_toolbar_delete;
    public static final int ic_toolbar_help = R.drawable.ic_toolbar_help;
    public static final int ic_toolbar_refresh = R.drawable.ic_toolbar_refresh;
    public static final int ic_toolbar_search = R.drawable.ic_toolbar_search;
    public static final int ic_vector_error_24dp = R.drawable.ic_vector_error_24dp;
    public static final int ic_vpn_key_white_24dp = R.drawable.ic_vpn_key_white_24dp;
    public static final int ic_warning_64dp = R.drawable.ic_warning_64dp;
    public static final int ic_warning_orange_64dp = R.drawable.ic_warning_orange_64dp;
    public static final int ic_warning_red_128dp = R.drawable.ic_warning_red_128dp;
    public static final int ic_warning_red_256dp = R.drawable.ic_warning_red_256dp;
    public static final int ic_warning_red_32dp = R.drawable.ic_warning_red_32dp;
    public static final int ic_wizard_done = R.drawable.ic_wizard_done;
    public static final int ic_workbadge_100dp = R.drawable.ic_workbadge_100dp;
    /**
     * Qualified variants of one name, for example for different densities or night mode, share one
     * id; the system picks the file at load time from the device configuration.
     */
    public static final int intercept_x_separator = R.drawable.intercept_x_separator;
    public static final int logo_intercept_x = R.drawable.logo_intercept_x;
    public static final int logo_intercept_x_splash_screen = R.drawable.logo_intercept_x_splash_screen;
    public static final int logo_dalvavio = R.drawable.logo_dalvavio;
    public static final int logo_dalvavio_white = R.drawable.logo_dalvavio_white;
    public static final int material_ic_calendar_black_24dp = R.drawable.material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = R.drawable.material_ic_clear_black_24dp;
    public static final int material_ic_edit_black_24dp = R.drawable.material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = R.drawable.material_ic_keyboard_arrow_left_black_24dp;
    public static final int material_ic_keyboard_arrow_right_black_24dp = R.drawable.material_ic_keyboard_arrow_right_black_24dp;
    public static final int material_ic_menu_arrow_down_black_24dp = R.drawable.material_ic_menu_arrow_down_black_24dp;
    public static final int material_ic_menu_arrow_up_black_24dp = R.drawable.material_ic_menu_arrow_up_black_24dp;
    /**
     * Because the configuration chooses the file, the same id can give a different image after
     * rotation, a theme change or a locale change; reload the drawable rather than keeping it
     * across configuration changes.
     */
    public static final int mtrl_dialog_background = R.drawable.mtrl_dialog_background;
    public static final int mtrl_dropdown_arrow = R.drawable.mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down = R.drawable.mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = R.drawable.mtrl_ic_arrow_drop_up;
    public static final int mtrl_ic_cancel = R.drawable.mtrl_ic_cancel;
    public static final int mtrl_ic_error = R.drawable.mtrl_ic_error;
    public static final int mtrl_popupmenu_background = R.drawable.mtrl_popupmenu_background;
    public static final int mtrl_popupmenu_background_dark = R.drawable.mtrl_popupmenu_background_dark;
    public static final int mtrl_tabs_default_indicator = R.drawable.mtrl_tabs_default_indicator;
    /**
     * Nothing checks that an id suits its use; passing one of these where a string, layout or
     * other resource type is expected fails only at runtime.
     */
    public static final int navigation_empty_icon = R.drawable.navigation_empty_icon;
    public static final int notification_action_background = R.drawable.notification_action_background;
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
    public static final int notification_bg_normal = R.drawable.notification_bg_normal;
    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
    public static final int notification_icon_background = R.drawable.notification_icon_background;
    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
    public static final int notification_tile_bg = R.drawable.notification_tile_bg;
    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
    public static final int overlay_workbadge = R.drawable.overlay_workbadge;
    public static final int preference_list_divider_material = R.drawable.preference_list_divider_material;
    public static final int setup_wizard_navbar_ic_back = R.drawable.setup_wizard_navbar_ic_back;
    public static final int setup_wizard_navbar_ic_next = R.drawable.setup_wizard_navbar_ic_next;
    public static final int shadow_border_right = R.drawable.shadow_border_right;
    public static final int shadow_right = R.drawable.shadow_right;
    /**
     * The fields are public, so code outside this package can read the same ids, and a renamed
     * field affects those callers too.
     */
    public static final int smsdk_lock_image = R.drawable.smsdk_lock_image;
    public static final int dalvavio_central_32dp = R.drawable.dalvavio_central_32dp;
    public static final int dalvavio_home_32dp = R.drawable.dalvavio_home_32dp;
    public static final int dalvavio_splash_screen = R.drawable.dalvavio_splash_screen;
    public static final int splash_screen_background = R.drawable.splash_screen_background;
    public static final int splash_screen_intercept_x = R.drawable.splash_screen_intercept_x;
    public static final int test_custom_background = R.drawable.test_custom_background;
    public static final int tile_shape = R.drawable.tile_shape;
    public static final int tile_shape_cloud = R.drawable.tile_shape_cloud;
    public static final int tile_shape_highlighted = R.drawable.tile_shape_highlighted;
    public static final int tile_shape_selector = R.drawable.tile_shape_selector;
    public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;
    /**
     * The position of a line in this list has no effect on its value, so new entries can go
     * anywhere.
     */
    public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;
}
