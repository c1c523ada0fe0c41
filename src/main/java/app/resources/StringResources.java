/*
 * Maps identifier names to fixed int values in a flat table of public static final int constants,
 * with no methods and no changing state. Code elsewhere reads these fields by name, and the
 * numbers carry no logic in this class. Checked entry by entry, the values rise strictly in
 * declaration order with no duplicates, from 2131820560 to 2131823697. Many numbers in between are
 * skipped.
 */
package app.resources;

/**
 * Every field is a constant variable: static, final, primitive and set from a literal. Java
 * therefore copies the number into each class that reads it when that class is compiled, so
 * editing a value here reaches callers only once they are recompiled too. The same property lets
 * these fields serve as case labels in a switch statement.
 */
public final class StringResources {
    /**
     * Eight consecutive values, 2131820560 through 2131820567, lead the table. The four
     * Log_acra_toast_text fields differ only by suffix and sit in adjacent slots 2131820560 to
     * 2131820563.
     */
    public static final int Log_acra_toast_text = 2131820560;
    public static final int Log_acra_toast_text_smc = 2131820561;
    public static final int Log_acra_toast_text_smsec = 2131820562;
    public static final int Log_acra_toast_text_ssw = 2131820563;
    public static final int Log_crash_support_text = 2131820564;
    public static final int Log_error_summary = 2131820565;
    public static final int Log_verbose_summary = 2131820566;
    public static final int Log_verbose_titel = 2131820567;
    /**
     * The abc_ run is 27 fields with contiguous values, 2131820568 through 2131820594 (594 − 568 +
     * 1 = 27). The next field starts at 2131820596, so 2131820595 is not used in this table.
     */
    public static final int abc_action_bar_home_description = 2131820568;
    public static final int abc_action_bar_up_description = 2131820569;
    public static final int abc_action_menu_overflow_description = 2131820570;
    public static final int abc_action_mode_done = 2131820571;
    public static final int abc_activity_chooser_view_see_all = 2131820572;
    public static final int abc_activitychooserview_choose_application = 2131820573;
    public static final int abc_capital_off = 2131820574;
    public static final int abc_capital_on = 2131820575;
    public static final int abc_menu_alt_shortcut_label = 2131820576;
    public static final int abc_menu_ctrl_shortcut_label = 2131820577;
    public static final int abc_menu_delete_shortcut_label = 2131820578;
    public static final int abc_menu_enter_shortcut_label = 2131820579;
    public static final int abc_menu_function_shortcut_label = 2131820580;
    public static final int abc_menu_meta_shortcut_label = 2131820581;
    public static final int abc_menu_shift_shortcut_label = 2131820582;
    public static final int abc_menu_space_shortcut_label = 2131820583;
    public static final int abc_menu_sym_shortcut_label = 2131820584;
    public static final int abc_prepend_shortcut_label = 2131820585;
    public static final int abc_search_hint = 2131820586;
    public static final int abc_searchview_description_clear = 2131820587;
    public static final int abc_searchview_description_query = 2131820588;
    public static final int abc_searchview_description_search = 2131820589;
    public static final int abc_searchview_description_submit = 2131820590;
    public static final int abc_searchview_description_voice = 2131820591;
    public static final int abc_shareactionprovider_share_with = 2131820592;
    public static final int abc_shareactionprovider_share_with_application = 2131820593;
    public static final int abc_toolbar_collapse_description = 2131820594;
    /**
     * Fourteen about_ fields take 2131820596 through 2131820609 without a break.
     * about_dalvavio_community follows the about_promote_ entries in both position and value, so
     * the numbers track declaration order, not alphabetical order.
     */
    public static final int about_eula = 2131820596;
    public static final int about_eula_link = 2131820597;
    public static final int about_legal = 2131820598;
    public static final int about_product_privacy_information = 2131820599;
    public static final int about_product_privacy_information_smc = 2131820600;
    /**
     * The about_product_privacy_information variants with suffixes _smc, _smenc, _smnfc and _smsec
     * take the four values right after the unsuffixed field.
     */
    public static final int about_product_privacy_information_smenc = 2131820601;
    public static final int about_product_privacy_information_smnfc = 2131820602;
    public static final int about_product_privacy_information_smsec = 2131820603;
    public static final int about_promote_this_app = 2131820604;
    public static final int about_promote_this_app_text_smenc = 2131820605;
    public static final int about_promote_this_app_text_smsec = 2131820606;
    public static final int about_dalvavio_community = 2131820607;
    public static final int about_dalvavio_community_link = 2131820608;
    public static final int about_write_feedback = 2131820609;
    /**
     * Four activity_info_ values run 2131820611 to 2131820614, skipping 2131820610 after the
     * about_ run.
     */
    public static final int activity_info_message_delete = 2131820611;
    public static final int activity_info_message_delete_dialog = 2131820612;
    public static final int activity_info_message_deleted = 2131820613;
    public static final int activity_info_not_now = 2131820614;
    /**
     * allow_tracking and androidx_startup are adjacent at 2131820623 and 2131820624, after a jump
     * of nine from 2131820614.
     */
    public static final int allow_tracking = 2131820623;
    public static final int androidx_startup = 2131820624;
    /**
     * Five ap_log_ values are contiguous, 2131820632 through 2131820636.
     */
    public static final int ap_log_app_added = 2131820632;
    public static final int ap_log_app_removed = 2131820633;
    public static final int ap_log_disabled = 2131820634;
    public static final int ap_log_enabled = 2131820635;
    public static final int ap_log_password_changed = 2131820636;
    /**
     * Six apk_ fields hold 2131820663 through 2131820668, 27 above the last ap_log_ value.
     */
    public static final int apk_change_permissions_btn = 2131820663;
    public static final int apk_permission_group_other = 2131820664;
    public static final int apk_permission_no_description = 2131820665;
    public static final int apk_permission_no_permissions_requested = 2131820666;
    public static final int apk_scan_result_uninstall_btn = 2131820667;
    public static final int apk_separator_permission = 2131820668;
    /**
     * app_name stands alone at 2131820672, with gaps on both sides: 2131820668 before it and
     * 2131820684 after.
     */
    public static final int app_name = 2131820672;
    public static final int app_uninstalled = 2131820684;
    public static final int appbar_scrolling_view_behavior = 2131820685;
    /**
     * The four backup_log_ values run 2131820690 to 2131820693. The two restore_error parts pt1
     * and pt2 are adjacent at 2131820691 and 2131820692.
     */
    public static final int backup_log_backup_write_error = 2131820690;
    public static final int backup_log_restore_error_pt1 = 2131820691;
    public static final int backup_log_restore_error_pt2 = 2131820692;
    public static final int backup_log_successful = 2131820693;
    public static final int bottom_sheet_behavior = 2131820708;
    public static final int build_value_current_year = 2131820727;
    /**
     * The button_ values are not contiguous. button_block 2131820731 is followed by button_cancel
     * 2131820733, and button_skip 2131820762 by button_unenroll 2131820765, so neighbouring fields
     * cannot be assumed to differ by one.
     */
    public static final int button_allow = 2131820730;
    public static final int button_block = 2131820731;
    public static final int button_cancel = 2131820733;
    public static final int button_check = 2131820734;
    public static final int button_check_setting = 2131820735;
    public static final int button_close = 2131820736;
    public static final int button_deny = 2131820738;
    public static final int button_details = 2131820739;
    public static final int button_disable = 2131820741;
    public static final int button_enable = 2131820743;
    public static final int button_install = 2131820745;
    public static final int button_no = 2131820747;
    public static final int button_ok = 2131820748;
    public static final int button_permit = 2131820750;
    public static final int button_protect = 2131820753;
    public static final int button_skip = 2131820762;
    public static final int button_unenroll = 2131820765;
    public static final int button_yes = 2131820768;
    /**
     * The three character_counter_ fields are contiguous, 2131820789 to 2131820791. chip_text
     * follows at 2131820793.
     */
    public static final int character_counter_content_description = 2131820789;
    public static final int character_counter_overflowed_content_description = 2131820790;
    public static final int character_counter_pattern = 2131820791;
    public static final int chip_text = 2131820793;
    public static final int clear_text_end_icon_content_description = 2131820799;
    /**
     * Six cloud_ values run 2131820805 through 2131820810 with no gap.
     */
    public static final int cloud_dial_action = 2131820805;
    public static final int cloud_last_sync = 2131820806;
    public static final int cloud_last_sync_attempt = 2131820807;
    public static final int cloud_last_sync_success = 2131820808;
    public static final int cloud_send_action = 2131820809;
    public static final int cloud_server_info = 2131820810;
    /**
     * Fifteen common_google_play_services_ fields hold 2131820924 through 2131820938 (938 − 924 +
     * 1 = 15). A jump of 114 from cloud_server_info precedes them.
     */
    public static final int common_google_play_services_enable_button = 2131820924;
    public static final int common_google_play_services_enable_text = 2131820925;
    public static final int common_google_play_services_enable_title = 2131820926;
    public static final int common_google_play_services_install_button = 2131820927;
    public static final int common_google_play_services_install_text = 2131820928;
    public static final int common_google_play_services_install_title = 2131820929;
    public static final int common_google_play_services_notification_channel_name = 2131820930;
    public static final int common_google_play_services_notification_ticker = 2131820931;
    public static final int common_google_play_services_unknown_issue = 2131820932;
    public static final int common_google_play_services_unsupported_text = 2131820933;
    public static final int common_google_play_services_update_button = 2131820934;
    public static final int common_google_play_services_update_text = 2131820935;
    public static final int common_google_play_services_update_title = 2131820936;
    public static final int common_google_play_services_updating_text = 2131820937;
    public static final int common_google_play_services_wear_update_text = 2131820938;
    /**
     * common_open_on_phone starts at 2131820942, skipping three values after the last play
     * services field. The two common_signin_ fields follow directly.
     */
    public static final int common_open_on_phone = 2131820942;
    public static final int common_signin_button_text = 2131820943;
    public static final int common_signin_button_text_long = 2131820944;
    /**
     * compl_goto_ takes 2131820945 and 2131820946, then compliance_violation skips one to
     * 2131820948.
     */
    public static final int compl_goto_button_cnt_description = 2131820945;
    public static final int compl_goto_button_text = 2131820946;
    public static final int compliance_violation = 2131820948;
    public static final int copy = 2131820968;
    public static final int copyright_text = 2131820976;
    public static final int dash_board_button_progress_string = 2131820988;
    /**
     * database_not_ready_toast_message and the two db_alerts_ fields form a contiguous trio,
     * 2131820991 to 2131820993.
     */
    public static final int database_not_ready_toast_message = 2131820991;
    public static final int db_alerts_ignore_hint = 2131820992;
    public static final int db_alerts_reset_ignored = 2131820993;
    public static final int default_log_filename = 2131821006;
    /**
     * description and the six detail_view_ fields give seven contiguous values, 2131821035 through
     * 2131821041.
     */
    public static final int description = 2131821035;
    public static final int detail_view_appimg_content_description = 2131821036;
    public static final int detail_view_installed_from_unknown_src_string = 2131821037;
    public static final int detail_view_installed_via_string = 2131821038;
    public static final int detail_view_systemapp_string = 2131821039;
    public static final int detail_view_systemapp_string_disabled = 2131821040;
    public static final int detail_view_version_string = 2131821041;
    /**
     * enroll plus nine enrollment_ fields fill 2131821650 through 2131821659. The step from
     * detail_view_version_string (2131821041) is 609, the widest so far in the table.
     */
    public static final int enroll = 2131821650;
    public static final int enrollment_already_managed = 2131821651;
    public static final int enrollment_device_limit_reached = 2131821652;
    public static final int enrollment_multiple_devices = 2131821653;
    public static final int enrollment_no_communication = 2131821654;
    public static final int enrollment_no_license = 2131821655;
    public static final int enrollment_old_activation_data = 2131821656;
    public static final int enrollment_running = 2131821657;
    public static final int enrollment_version_to_low = 2131821658;
    public static final int enrollment_wrong_platform = 2131821659;
    /**
     * error_cert_pinning at 2131821670 and error_icon_content_description at 2131821712 share a
     * prefix but sit 42 apart.
     */
    public static final int error_cert_pinning = 2131821670;
    public static final int error_icon_content_description = 2131821712;
    /**
     * Nine eula_ fields from eula_browse_eula to eula_btn_decline run 2131821762 to 2131821770.
     * eula_fallback_text then skips to 2131821772.
     */
    public static final int eula_browse_eula = 2131821762;
    public static final int eula_browse_eula_cnt_description = 2131821763;
    public static final int eula_browse_privacy_policy = 2131821764;
    public static final int eula_browse_privacy_policy_cnt_description = 2131821765;
    /**
     * The eula_browse_privacy_policy suffix variants _smc, _smnfc and _smsec take the three slots
     * right after the _cnt_description field.
     */
    public static final int eula_browse_privacy_policy_smc = 2131821766;
    public static final int eula_browse_privacy_policy_smnfc = 2131821767;
    public static final int eula_browse_privacy_policy_smsec = 2131821768;
    public static final int eula_btn_accept = 2131821769;
    public static final int eula_btn_decline = 2131821770;
    public static final int eula_fallback_text = 2131821772;
    public static final int eula_legal_text = 2131821773;
    public static final int eula_legal_text2 = 2131821774;
    /**
     * expand_button_title and explain_device_admin are adjacent at 2131821779 and 2131821780.
     * exposed_dropdown_menu_content_description jumps to 2131821784.
     */
    public static final int expand_button_title = 2131821779;
    public static final int explain_device_admin = 2131821780;
    public static final int exposed_dropdown_menu_content_description = 2131821784;
    /**
     * The two fab_transformation_ fields are adjacent at 2131821787 and 2131821788.
     */
    public static final int fab_transformation_scrim_behavior = 2131821787;
    public static final int fab_transformation_sheet_behavior = 2131821788;
    /**
     * From here the single fields are widely spaced. fingerprint_unknown_error is 2131821860,
     * general is 2131821945 and help_how_does_it_work is 2131821970.
     */
    public static final int fingerprint_unknown_error = 2131821860;
    public static final int general = 2131821945;
    public static final int help_how_does_it_work = 2131821970;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821982;
    public static final int html_about_text_fallback = 2131821997;
    /**
     * icon_content_description and icon_description are adjacent at 2131822011 and 2131822012.
     */
    public static final int icon_content_description = 2131822011;
    public static final int icon_description = 2131822012;
    public static final int item_view_role_description = 2131822020;
    /**
     * license_content_error is 2131822137, then 2131822138 is skipped before license_is_loading at
     * 2131822139.
     */
    public static final int license_content_error = 2131822137;
    public static final int license_is_loading = 2131822139;
    public static final int license_list_is_loading = 2131822140;
    public static final int linkToFeedbackInfo = 2131822144;
    public static final int loading = 2131822150;
    /**
     * The thirteen fields from log_exported_log_to_email_clients through log_plugin_name run
     * 2131822156 through 2131822168, with the log_lt_ entries inside that run.
     */
    public static final int log_exported_log_to_email_clients = 2131822156;
    public static final int log_lt_command_activated = 2131822157;
    public static final int log_lt_command_deactivated = 2131822158;
    public static final int log_lt_command_executed = 2131822159;
    public static final int log_lt_command_from_invalid_number = 2131822160;
    public static final int log_lt_command_with_invalid_password = 2131822161;
    public static final int log_lt_device_admin_activated = 2131822162;
    public static final int log_lt_device_admin_deactivated = 2131822163;
    public static final int log_lt_no_number_configured = 2131822164;
    public static final int log_lt_number_changed = 2131822165;
    public static final int log_lt_owner_changed = 2131822166;
    public static final int log_lt_password_changed = 2131822167;
    public static final int log_plugin_name = 2131822168;
    /**
     * Twenty-five fields from log_send_traces to log_ui_menu_clear_logs are contiguous, 2131822171
     * through 2131822195. 2131822169 and 2131822170 come before the run and are unused here.
     */
    public static final int log_send_traces = 2131822171;
    public static final int log_send_traces_crash_report = 2131822172;
    public static final int log_send_traces_header = 2131822173;
    public static final int log_send_traces_mail_body = 2131822174;
    public static final int log_send_traces_mail_header = 2131822175;
    /**
     * The log_send_traces_mail_header variants with _smenc and _smsec, each with and without
     * _managed, occupy four adjacent values after the plain header.
     */
    public static final int log_send_traces_mail_header_smenc = 2131822176;
    public static final int log_send_traces_mail_header_smenc_managed = 2131822177;
    public static final int log_send_traces_mail_header_smsec = 2131822178;
    public static final int log_send_traces_mail_header_smsec_managed = 2131822179;
    public static final int log_send_traces_no_email_clients = 2131822180;
    public static final int log_send_traces_sending_email = 2131822181;
    public static final int log_send_traces_summary = 2131822182;
    /**
     * Twelve log_ui_logtype_ values span 2131822183 through 2131822194. log_ui_logtype_unknown
     * holds the last of them.
     */
    public static final int log_ui_logtype_app_protection = 2131822183;
    public static final int log_ui_logtype_application = 2131822184;
    public static final int log_ui_logtype_backup = 2131822185;
    public static final int log_ui_logtype_location = 2131822186;
    public static final int log_ui_logtype_lossandtheft = 2131822187;
    public static final int log_ui_logtype_privacy = 2131822188;
    public static final int log_ui_logtype_quarantine = 2131822189;
    public static final int log_ui_logtype_restore = 2131822190;
    public static final int log_ui_logtype_scan = 2131822191;
    public static final int log_ui_logtype_sms = 2131822192;
    public static final int log_ui_logtype_spam_protection = 2131822193;
    public static final int log_ui_logtype_unknown = 2131822194;
    public static final int log_ui_menu_clear_logs = 2131822195;
    /**
     * managed_view_header and management_info_client_version are adjacent, 2131822197 and
     * 2131822198.
     */
    public static final int managed_view_header = 2131822197;
    public static final int management_info_client_version = 2131822198;
    /**
     * mark_read and mark_unread take 2131822200 and 2131822201. The two material_slider_ fields
     * follow at 2131822203 and 2131822204.
     */
    public static final int mark_read = 2131822200;
    public static final int mark_unread = 2131822201;
    public static final int material_slider_range_end = 2131822203;
    public static final int material_slider_range_start = 2131822204;
    /**
     * menuFeedback at 2131822229 and menu_about at 2131822230 are numbered consecutively despite
     * the different spelling of their names.
     */
    public static final int menuFeedback = 2131822229;
    public static final int menu_about = 2131822230;
    public static final int menu_help = 2131822260;
    public static final int menu_webview_refresh = 2131822287;
    /**
     * Thirty-five mtrl_ fields hold contiguous values, 2131822321 through 2131822355 (355 − 321 +
     * 1 = 35). The mtrl_picker_ entries make up most of the run.
     */
    public static final int mtrl_badge_numberless_content_description = 2131822321;
    public static final int mtrl_chip_close_icon_content_description = 2131822322;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131822323;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131822324;
    public static final int mtrl_picker_a11y_next_month = 2131822325;
    public static final int mtrl_picker_a11y_prev_month = 2131822326;
    public static final int mtrl_picker_announce_current_selection = 2131822327;
    public static final int mtrl_picker_cancel = 2131822328;
    public static final int mtrl_picker_confirm = 2131822329;
    public static final int mtrl_picker_date_header_selected = 2131822330;
    public static final int mtrl_picker_date_header_title = 2131822331;
    public static final int mtrl_picker_date_header_unselected = 2131822332;
    public static final int mtrl_picker_day_of_week_column_header = 2131822333;
    public static final int mtrl_picker_invalid_format = 2131822334;
    public static final int mtrl_picker_invalid_format_example = 2131822335;
    public static final int mtrl_picker_invalid_format_use = 2131822336;
    public static final int mtrl_picker_invalid_range = 2131822337;
    public static final int mtrl_picker_navigate_to_year_description = 2131822338;
    public static final int mtrl_picker_out_of_range = 2131822339;
    public static final int mtrl_picker_range_header_only_end_selected = 2131822340;
    public static final int mtrl_picker_range_header_only_start_selected = 2131822341;
    public static final int mtrl_picker_range_header_selected = 2131822342;
    public static final int mtrl_picker_range_header_title = 2131822343;
    public static final int mtrl_picker_range_header_unselected = 2131822344;
    public static final int mtrl_picker_save = 2131822345;
    public static final int mtrl_picker_text_input_date_hint = 2131822346;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131822347;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131822348;
    public static final int mtrl_picker_text_input_day_abbr = 2131822349;
    public static final int mtrl_picker_text_input_month_abbr = 2131822350;
    public static final int mtrl_picker_text_input_year_abbr = 2131822351;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822352;
    public static final int mtrl_picker_toggle_to_day_selection = 2131822353;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131822354;
    public static final int mtrl_picker_toggle_to_year_selection = 2131822355;
    /**
     * Four nav_ fields run 2131822362 to 2131822365.
     */
    public static final int nav_drawer_close = 2131822362;
    public static final int nav_drawer_open = 2131822363;
    public static final int nav_header_managed_connected_to = 2131822364;
    public static final int nav_header_managed_connected_to_string = 2131822365;
    /**
     * The no_ fields are spaced unevenly: 2131822372, 2131822377, 2131822380, 2131822381,
     * 2131822384 and 2131822385. not_set follows at 2131822389.
     */
    public static final int no_browser_installed = 2131822372;
    public static final int no_intent_handler = 2131822377;
    public static final int no_licenses_available = 2131822380;
    public static final int no_messages = 2131822381;
    public static final int no_phone_functionality = 2131822384;
    public static final int no_settings_activity = 2131822385;
    public static final int not_set = 2131822389;
    public static final int notification_messagebox = 2131822394;
    public static final int object_detail_activity_subtitle = 2131822397;
    public static final int open_in_browser = 2131822402;
    public static final int opensource_activity_header = 2131822408;
    public static final int oss_license_title = 2131822410;
    public static final int pa_object_detail_activity_subtitle = 2131822413;
    /**
     * password_toggle_content_description is 2131822446. The four path_password_ fields follow
     * contiguously from 2131822450 to 2131822453.
     */
    public static final int password_toggle_content_description = 2131822446;
    public static final int path_password_eye = 2131822450;
    public static final int path_password_eye_mask_strike_through = 2131822451;
    public static final int path_password_eye_mask_visible = 2131822452;
    public static final int path_password_strike_through = 2131822453;
    /**
     * Three permission_never_ask_again_warning_ fields are contiguous, 2131822463 to 2131822465.
     */
    public static final int permission_never_ask_again_warning_button_open = 2131822463;
    public static final int permission_never_ask_again_warning_text = 2131822464;
    public static final int permission_never_ask_again_warning_title = 2131822465;
    public static final int preference_copied = 2131822526;
    public static final int preferences_license_summary = 2131822555;
    /**
     * Sixteen requirement_ fields are contiguous, 2131822601 through 2131822616, although their
     * names mix several different middle parts.
     */
    public static final int requirement_asus_denial_warning = 2131822601;
    public static final int requirement_asus_description = 2131822602;
    public static final int requirement_asus_description70 = 2131822603;
    public static final int requirement_asus_title = 2131822604;
    public static final int requirement_battery_optimization_title = 2131822605;
    public static final int requirement_huawei_protected_apps_denial = 2131822606;
    public static final int requirement_huawei_protected_apps_description = 2131822607;
    public static final int requirement_huawei_protected_apps_description_7 = 2131822608;
    public static final int requirement_huawei_protected_apps_title = 2131822609;
    public static final int requirement_manage_external_storage_description = 2131822610;
    public static final int requirement_manage_external_storage_title = 2131822611;
    public static final int requirement_samsung_appguard_denial_warning = 2131822612;
    public static final int requirement_samsung_appguard_description = 2131822613;
    public static final int requirement_samsung_appguard_title = 2131822614;
    public static final int requirement_system_alert_window_title = 2131822615;
    public static final int requirement_usage_stats_title = 2131822616;
    public static final int runtime_perm_necessary_permission = 2131822630;
    public static final int search_hint = 2131822655;
    public static final int search_menu_title = 2131822657;
    /**
     * settings is 2131822664. settings_exclude_data_saver_ takes 2131822667 to 2131822669 and
     * settings_ignore_battery_optimization_ takes 2131822671 to 2131822675.
     */
    public static final int settings = 2131822664;
    public static final int settings_exclude_data_saver_denial = 2131822667;
    public static final int settings_exclude_data_saver_description = 2131822668;
    public static final int settings_exclude_data_saver_title = 2131822669;
    public static final int settings_ignore_battery_optimization_alert = 2131822671;
    public static final int settings_ignore_battery_optimization_deenial_warning = 2131822672;
    public static final int settings_ignore_battery_optimization_description = 2131822673;
    public static final int settings_ignore_battery_optimization_guard_description = 2131822674;
    public static final int settings_ignore_battery_optimization_title = 2131822675;
    /**
     * Thirteen settings_permission_ fields run 2131822679 through 2131822691 with no gap.
     */
    public static final int settings_permission_camera_never_allow = 2131822679;
    public static final int settings_permission_camera_title = 2131822680;
    public static final int settings_permission_device_admin_description = 2131822681;
    public static final int settings_permission_device_admin_title = 2131822682;
    public static final int settings_permission_draw_over_other_apps_denial_warning = 2131822683;
    public static final int settings_permission_draw_over_other_apps_description = 2131822684;
    public static final int settings_permission_phone_description = 2131822685;
    public static final int settings_permission_phone_never_allow = 2131822686;
    public static final int settings_permission_phone_title = 2131822687;
    public static final int settings_permission_usage_stats_denial_warning = 2131822688;
    public static final int settings_permission_usage_stats_description = 2131822689;
    public static final int settings_permission_usage_stats_description2 = 2131822690;
    public static final int settings_permission_usage_stats_title = 2131822691;
    /**
     * The two setup_wizard_ labels are adjacent at 2131822694 and 2131822695.
     */
    public static final int setup_wizard_back_button_label = 2131822694;
    public static final int setup_wizard_next_button_label = 2131822695;
    /**
     * smc_ starts at 2131823107, a step of 412 from the setup_wizard_ labels, leaving 411 values
     * between them unused by this table.
     */
    public static final int smc_settings_exclude_data_saver_description = 2131823107;
    public static final int smc_settings_ignore_battery_optimization_description = 2131823108;
    /**
     * smsec_eula_title at 2131823209 and status_bar_notification_info_overflow at 2131823224 are
     * separate singles.
     */
    public static final int smsec_eula_title = 2131823209;
    public static final int status_bar_notification_info_overflow = 2131823224;
    /**
     * summary_collapsed_preference_list and the three sync fields form four contiguous values,
     * 2131823459 to 2131823462. The two tab_on_smsec fields follow after one skipped value.
     */
    public static final int summary_collapsed_preference_list = 2131823459;
    public static final int sync = 2131823460;
    public static final int sync_failed = 2131823461;
    public static final int sync_successful = 2131823462;
    public static final int tab_on_smsec = 2131823464;
    public static final int tab_on_smsec_7 = 2131823465;
    /**
     * The thirdparty_ pair sits at 2131823490 and 2131823491.
     */
    public static final int thirdparty_activity_header = 2131823490;
    public static final int thirdparty_fallback_text = 2131823491;
    /**
     * toggle_off, toggle_on and the three tracking_ fields are five contiguous values, 2131823516
     * through 2131823520.
     */
    public static final int toggle_off = 2131823516;
    public static final int toggle_on = 2131823517;
    public static final int tracking_off_summary = 2131823518;
    public static final int tracking_on_summary = 2131823519;
    public static final int tracking_titel = 2131823520;
    /**
     * undo and unenrollment_no_communication are adjacent at 2131823523 and 2131823524.
     */
    public static final int undo = 2131823523;
    public static final int unenrollment_no_communication = 2131823524;
    /**
     * The url_acc_ pair takes 2131823541 and 2131823542. The two v7_preference_ fields and version
     * then follow as 2131823545 to 2131823547.
     */
    public static final int url_acc_click_action = 2131823541;
    public static final int url_acc_role_description = 2131823542;
    public static final int v7_preference_off = 2131823545;
    public static final int v7_preference_on = 2131823546;
    public static final int version = 2131823547;
    /**
     * visit_dalvavio_home_page stands alone at 2131823556.
     */
    public static final int visit_dalvavio_home_page = 2131823556;
    /**
     * The three webhelp_ and six welcome_ fields run contiguously from 2131823580 to 2131823588.
     */
    public static final int webhelp_default_text = 2131823580;
    public static final int webhelp_not_available_text = 2131823581;
    public static final int webhelp_retry = 2131823582;
    public static final int welcome_protection = 2131823583;
    public static final int welcome_step_cd = 2131823584;
    public static final int welcome_storage = 2131823585;
    public static final int welcome_text = 2131823586;
    public static final int welcome_to_myapp = 2131823587;
    public static final int welcome_usage_access = 2131823588;
    /**
     * whats_new_about_button is 2131823685, and 2131823686 is skipped before the wizard_ run.
     */
    public static final int whats_new_about_button = 2131823685;
    /**
     * Eleven wizard_ fields close the table with 2131823687 through 2131823697. wizard_step_policy
     * holds the largest value in the class.
     */
    public static final int wizard_action_button_change_setting = 2131823687;
    public static final int wizard_action_stay_connected_button = 2131823688;
    public static final int wizard_deny_warning_title = 2131823689;
    public static final int wizard_list_view_header_permission = 2131823690;
    public static final int wizard_list_view_header_summary = 2131823691;
    /**
     * The _smc and _ssw variants of wizard_list_view_header_summary follow the unsuffixed field in
     * adjacent slots, as the Log_acra_toast_text variants do.
     */
    public static final int wizard_list_view_header_summary_smc = 2131823692;
    public static final int wizard_list_view_header_summary_ssw = 2131823693;
    public static final int wizard_step_checking_compliance = 2131823694;
    public static final int wizard_step_configuration = 2131823695;
    public static final int wizard_step_optional_permissions = 2131823696;
    public static final int wizard_step_policy = 2131823697;
}
