package app.resource.ids;

final public class StringResourceIds {

    // aapt resource value: 0x7f110010
    final public static int Log_acra_toast_text = 2131820560;

    // aapt resource value: 0x7f110011
    final public static int Log_acra_toast_text_smc = 2131820561;

    // aapt resource value: 0x7f110012
    final public static int Log_acra_toast_text_smsec = 2131820562;

    // aapt resource value: 0x7f110013
    final public static int Log_acra_toast_text_ssw = 2131820563;

    // aapt resource value: 0x7f110014
    final public static int Log_crash_support_text = 2131820564;

    // aapt resource value: 0x7f110015
    final public static int Log_error_summary = 2131820565;

    // aapt resource value: 0x7f110016
    final public static int Log_verbose_summary = 2131820566;

    // aapt resource value: 0x7f110017
    final public static int Log_verbose_titel = 2131820567;

    // aapt resource value: 0x7f110018
    final public static int abc_action_bar_home_description = 2131820568;

    // aapt resource value: 0x7f110019
    final public static int abc_action_bar_up_description = 2131820569;

    // aapt resource value: 0x7f11001a
    final public static int abc_action_menu_overflow_description = 2131820570;

    // aapt resource value: 0x7f11001b
    final public static int abc_action_mode_done = 2131820571;

    // aapt resource value: 0x7f11001c
    final public static int abc_activity_chooser_view_see_all = 2131820572;

    // aapt resource value: 0x7f11001d
    final public static int abc_activitychooserview_choose_application = 2131820573;

    // aapt resource value: 0x7f11001e
    final public static int abc_capital_off = 2131820574;

    // aapt resource value: 0x7f11001f
    final public static int abc_capital_on = 2131820575;

    // aapt resource value: 0x7f110020
    final public static int abc_menu_alt_shortcut_label = 2131820576;

    // aapt resource value: 0x7f110021
    final public static int abc_menu_ctrl_shortcut_label = 2131820577;

    // aapt resource value: 0x7f110022
    final public static int abc_menu_delete_shortcut_label = 2131820578;

    // aapt resource value: 0x7f110023
    final public static int abc_menu_enter_shortcut_label = 2131820579;

    // aapt resource value: 0x7f110024
    final public static int abc_menu_function_shortcut_label = 2131820580;

    // aapt resource value: 0x7f110025
    final public static int abc_menu_meta_shortcut_label = 2131820581;

    // aapt resource value: 0x7f110026
    final public static int abc_menu_shift_shortcut_label = 2131820582;

    // aapt resource value: 0x7f110027
    final public static int abc_menu_space_shortcut_label = 2131820583;

    // aapt resource value: 0x7f110028
    final public static int abc_menu_sym_shortcut_label = 2131820584;

    // aapt resource value: 0x7f110029
    final public static int abc_prepend_shortcut_label = 2131820585;

    // aapt resource value: 0x7f11002a
    final public static int abc_search_hint = 2131820586;

    // aapt resource value: 0x7f11002b
    final public static int abc_searchview_description_clear = 2131820587;

    // aapt resource value: 0x7f11002c
    final public static int abc_searchview_description_query = 2131820588;

    // aapt resource value: 0x7f11002d
    final public static int abc_searchview_description_search = 2131820589;

    // aapt resource value: 0x7f11002e
    final public static int abc_searchview_description_submit = 2131820590;

    // aapt resource value: 0x7f11002f
    final public static int abc_searchview_description_voice = 2131820591;

    // aapt resource value: 0x7f110030
    final public static int abc_shareactionprovider_share_with = 2131820592;

    // aapt resource value: 0x7f110031
    final public static int abc_shareactionprovider_share_with_application = 2131820593;

    // aapt resource value: 0x7f110032
    final public static int abc_toolbar_collapse_description = 2131820594;

    // aapt resource value: 0x7f110034
    final public static int about_eula = 2131820596;

    // aapt resource value: 0x7f110035
    final public static int about_eula_link = 2131820597;

    // aapt resource value: 0x7f110036
    final public static int about_legal = 2131820598;

    // aapt resource value: 0x7f110037
    final public static int about_product_privacy_information = 2131820599;

    // aapt resource value: 0x7f110038
    final public static int about_product_privacy_information_smc = 2131820600;

    // aapt resource value: 0x7f110039
    final public static int about_product_privacy_information_smenc = 2131820601;

    // aapt resource value: 0x7f11003a
    final public static int about_product_privacy_information_smnfc = 2131820602;

    // aapt resource value: 0x7f11003b
    final public static int about_product_privacy_information_smsec = 2131820603;

    // aapt resource value: 0x7f11003c
    final public static int about_promote_this_app = 2131820604;

    // aapt resource value: 0x7f11003d
    final public static int about_promote_this_app_text_smenc = 2131820605;

    // aapt resource value: 0x7f11003e
    final public static int about_promote_this_app_text_smsec = 2131820606;

    // aapt resource value: 0x7f11003f
    final public static int about_dalvavio_community = 2131820607;

    // aapt resource value: 0x7f110040
    final public static int about_dalvavio_community_link = 2131820608;

    // aapt resource value: 0x7f110041
    final public static int about_write_feedback = 2131820609;

    // aapt resource value: 0x7f110043
    final public static int activity_info_message_delete = 2131820611;

    // aapt resource value: 0x7f110044
    final public static int activity_info_message_delete_dialog = 2131820612;

    // aapt resource value: 0x7f110045
    final public static int activity_info_message_deleted = 2131820613;

    // aapt resource value: 0x7f110046
    final public static int activity_info_not_now = 2131820614;

    // aapt resource value: 0x7f11004f
    final public static int allow_tracking = 2131820623;

    // aapt resource value: 0x7f110050
    final public static int androidx_startup = 2131820624;

    // aapt resource value: 0x7f110058
    final public static int ap_log_app_added = 2131820632;

    // aapt resource value: 0x7f110059
    final public static int ap_log_app_removed = 2131820633;

    // aapt resource value: 0x7f11005a
    final public static int ap_log_disabled = 2131820634;

    // aapt resource value: 0x7f11005b
    final public static int ap_log_enabled = 2131820635;

    // aapt resource value: 0x7f11005c
    final public static int ap_log_password_changed = 2131820636;

    // aapt resource value: 0x7f110077
    final public static int apk_change_permissions_btn = 2131820663;

    // aapt resource value: 0x7f110078
    final public static int apk_permission_group_other = 2131820664;

    // aapt resource value: 0x7f110079
    final public static int apk_permission_no_description = 2131820665;

    // aapt resource value: 0x7f11007a
    final public static int apk_permission_no_permissions_requested = 2131820666;

    // aapt resource value: 0x7f11007b
    final public static int apk_scan_result_uninstall_btn = 2131820667;

    // aapt resource value: 0x7f11007c
    final public static int apk_separator_permission = 2131820668;

    // aapt resource value: 0x7f110080
    final public static int app_name = 2131820672;

    // aapt resource value: 0x7f11008c
    final public static int app_uninstalled = 2131820684;

    // aapt resource value: 0x7f11008d
    final public static int appbar_scrolling_view_behavior = 2131820685;

    // aapt resource value: 0x7f110092
    final public static int backup_log_backup_write_error = 2131820690;

    // aapt resource value: 0x7f110093
    final public static int backup_log_restore_error_pt1 = 2131820691;

    // aapt resource value: 0x7f110094
    final public static int backup_log_restore_error_pt2 = 2131820692;

    // aapt resource value: 0x7f110095
    final public static int backup_log_successful = 2131820693;

    // aapt resource value: 0x7f1100a4
    final public static int bottom_sheet_behavior = 2131820708;

    // aapt resource value: 0x7f1100b7
    final public static int build_value_current_year = 2131820727;

    // aapt resource value: 0x7f1100ba
    final public static int button_allow = 2131820730;

    // aapt resource value: 0x7f1100bb
    final public static int button_block = 2131820731;

    // aapt resource value: 0x7f1100bd
    final public static int button_cancel = 2131820733;

    // aapt resource value: 0x7f1100be
    final public static int button_check = 2131820734;

    // aapt resource value: 0x7f1100bf
    final public static int button_check_setting = 2131820735;

    // aapt resource value: 0x7f1100c0
    final public static int button_close = 2131820736;

    // aapt resource value: 0x7f1100c2
    final public static int button_deny = 2131820738;

    // aapt resource value: 0x7f1100c3
    final public static int button_details = 2131820739;

    // aapt resource value: 0x7f1100c5
    final public static int button_disable = 2131820741;

    // aapt resource value: 0x7f1100c7
    final public static int button_enable = 2131820743;

    // aapt resource value: 0x7f1100c9
    final public static int button_install = 2131820745;

    // aapt resource value: 0x7f1100cb
    final public static int button_no = 2131820747;

    // aapt resource value: 0x7f1100cc
    final public static int button_ok = 2131820748;

    // aapt resource value: 0x7f1100ce
    final public static int button_permit = 2131820750;

    // aapt resource value: 0x7f1100d1
    final public static int button_protect = 2131820753;

    // aapt resource value: 0x7f1100da
    final public static int button_skip = 2131820762;

    // aapt resource value: 0x7f1100dd
    final public static int button_unenroll = 2131820765;

    // aapt resource value: 0x7f1100e0
    final public static int button_yes = 2131820768;

    // aapt resource value: 0x7f1100f5
    final public static int character_counter_content_description = 2131820789;

    // aapt resource value: 0x7f1100f6
    final public static int character_counter_overflowed_content_description = 2131820790;

    // aapt resource value: 0x7f1100f7
    final public static int character_counter_pattern = 2131820791;

    // aapt resource value: 0x7f1100f9
    final public static int chip_text = 2131820793;

    // aapt resource value: 0x7f1100ff
    final public static int clear_text_end_icon_content_description = 2131820799;

    // aapt resource value: 0x7f110105
    final public static int cloud_dial_action = 2131820805;

    // aapt resource value: 0x7f110106
    final public static int cloud_last_sync = 2131820806;

    // aapt resource value: 0x7f110107
    final public static int cloud_last_sync_attempt = 2131820807;

    // aapt resource value: 0x7f110108
    final public static int cloud_last_sync_success = 2131820808;

    // aapt resource value: 0x7f110109
    final public static int cloud_send_action = 2131820809;

    // aapt resource value: 0x7f11010a
    final public static int cloud_server_info = 2131820810;

    // aapt resource value: 0x7f11017c
    final public static int common_google_play_services_enable_button = 2131820924;

    // aapt resource value: 0x7f11017d
    final public static int common_google_play_services_enable_text = 2131820925;

    // aapt resource value: 0x7f11017e
    final public static int common_google_play_services_enable_title = 2131820926;

    // aapt resource value: 0x7f11017f
    final public static int common_google_play_services_install_button = 2131820927;

    // aapt resource value: 0x7f110180
    final public static int common_google_play_services_install_text = 2131820928;

    // aapt resource value: 0x7f110181
    final public static int common_google_play_services_install_title = 2131820929;

    // aapt resource value: 0x7f110182
    final public static int common_google_play_services_notification_channel_name = 2131820930;

    // aapt resource value: 0x7f110183
    final public static int common_google_play_services_notification_ticker = 2131820931;

    // aapt resource value: 0x7f110184
    final public static int common_google_play_services_unknown_issue = 2131820932;

    // aapt resource value: 0x7f110185
    final public static int common_google_play_services_unsupported_text = 2131820933;

    // aapt resource value: 0x7f110186
    final public static int common_google_play_services_update_button = 2131820934;

    // aapt resource value: 0x7f110187
    final public static int common_google_play_services_update_text = 2131820935;

    // aapt resource value: 0x7f110188
    final public static int common_google_play_services_update_title = 2131820936;

    // aapt resource value: 0x7f110189
    final public static int common_google_play_services_updating_text = 2131820937;

    // aapt resource value: 0x7f11018a
    final public static int common_google_play_services_wear_update_text = 2131820938;

    // aapt resource value: 0x7f11018e
    final public static int common_open_on_phone = 2131820942;

    // aapt resource value: 0x7f11018f
    final public static int common_signin_button_text = 2131820943;

    // aapt resource value: 0x7f110190
    final public static int common_signin_button_text_long = 2131820944;

    // aapt resource value: 0x7f110191
    final public static int compl_goto_button_cnt_description = 2131820945;

    // aapt resource value: 0x7f110192
    final public static int compl_goto_button_text = 2131820946;

    // aapt resource value: 0x7f110194
    final public static int compliance_violation = 2131820948;

    // aapt resource value: 0x7f1101a8
    final public static int copy = 2131820968;

    // aapt resource value: 0x7f1101b0
    final public static int copyright_text = 2131820976;

    // aapt resource value: 0x7f1101bc
    final public static int dash_board_button_progress_string = 2131820988;

    // aapt resource value: 0x7f1101bf
    final public static int database_not_ready_toast_message = 2131820991;

    // aapt resource value: 0x7f1101c0
    final public static int db_alerts_ignore_hint = 2131820992;

    // aapt resource value: 0x7f1101c1
    final public static int db_alerts_reset_ignored = 2131820993;

    // aapt resource value: 0x7f1101ce
    final public static int default_log_filename = 2131821006;

    // aapt resource value: 0x7f1101eb
    final public static int description = 2131821035;

    // aapt resource value: 0x7f1101ec
    final public static int detail_view_appimg_content_description = 2131821036;

    // aapt resource value: 0x7f1101ed
    final public static int detail_view_installed_from_unknown_src_string = 2131821037;

    // aapt resource value: 0x7f1101ee
    final public static int detail_view_installed_via_string = 2131821038;

    // aapt resource value: 0x7f1101ef
    final public static int detail_view_systemapp_string = 2131821039;

    // aapt resource value: 0x7f1101f0
    final public static int detail_view_systemapp_string_disabled = 2131821040;

    // aapt resource value: 0x7f1101f1
    final public static int detail_view_version_string = 2131821041;

    // aapt resource value: 0x7f110452
    final public static int enroll = 2131821650;

    // aapt resource value: 0x7f110459
    final public static int enrollment_running = 2131821657;

    // aapt resource value: 0x7f110490
    final public static int error_icon_content_description = 2131821712;

    // aapt resource value: 0x7f1104c2
    final public static int eula_browse_eula = 2131821762;

    // aapt resource value: 0x7f1104c3
    final public static int eula_browse_eula_cnt_description = 2131821763;

    // aapt resource value: 0x7f1104c4
    final public static int eula_browse_privacy_policy = 2131821764;

    // aapt resource value: 0x7f1104c5
    final public static int eula_browse_privacy_policy_cnt_description = 2131821765;

    // aapt resource value: 0x7f1104c6
    final public static int eula_browse_privacy_policy_smc = 2131821766;

    // aapt resource value: 0x7f1104c7
    final public static int eula_browse_privacy_policy_smnfc = 2131821767;

    // aapt resource value: 0x7f1104c8
    final public static int eula_browse_privacy_policy_smsec = 2131821768;

    // aapt resource value: 0x7f1104c9
    final public static int eula_btn_accept = 2131821769;

    // aapt resource value: 0x7f1104ca
    final public static int eula_btn_decline = 2131821770;

    // aapt resource value: 0x7f1104cc
    final public static int eula_fallback_text = 2131821772;

    // aapt resource value: 0x7f1104cd
    final public static int eula_legal_text = 2131821773;

    // aapt resource value: 0x7f1104ce
    final public static int eula_legal_text2 = 2131821774;

    // aapt resource value: 0x7f1104d3
    final public static int expand_button_title = 2131821779;

    // aapt resource value: 0x7f1104d4
    final public static int explain_device_admin = 2131821780;

    // aapt resource value: 0x7f1104d8
    final public static int exposed_dropdown_menu_content_description = 2131821784;

    // aapt resource value: 0x7f1104db
    final public static int fab_transformation_scrim_behavior = 2131821787;

    // aapt resource value: 0x7f1104dc
    final public static int fab_transformation_sheet_behavior = 2131821788;

    // aapt resource value: 0x7f110524
    final public static int fingerprint_unknown_error = 2131821860;

    // aapt resource value: 0x7f110579
    final public static int general = 2131821945;

    // aapt resource value: 0x7f110592
    final public static int help_how_does_it_work = 2131821970;

    // aapt resource value: 0x7f11059e
    final public static int hide_bottom_view_on_scroll_behavior = 2131821982;

    // aapt resource value: 0x7f1105ad
    final public static int html_about_text_fallback = 2131821997;

    // aapt resource value: 0x7f1105bb
    final public static int icon_content_description = 2131822011;

    // aapt resource value: 0x7f1105bc
    final public static int icon_description = 2131822012;

    // aapt resource value: 0x7f1105c4
    final public static int item_view_role_description = 2131822020;

    // aapt resource value: 0x7f110639
    final public static int license_content_error = 2131822137;

    // aapt resource value: 0x7f11063b
    final public static int license_is_loading = 2131822139;

    // aapt resource value: 0x7f11063c
    final public static int license_list_is_loading = 2131822140;

    // aapt resource value: 0x7f110640
    final public static int linkToFeedbackInfo = 2131822144;

    // aapt resource value: 0x7f110646
    final public static int loading = 2131822150;

    // aapt resource value: 0x7f11064c
    final public static int log_exported_log_to_email_clients = 2131822156;

    // aapt resource value: 0x7f11064d
    final public static int log_lt_command_activated = 2131822157;

    // aapt resource value: 0x7f11064e
    final public static int log_lt_command_deactivated = 2131822158;

    // aapt resource value: 0x7f11064f
    final public static int log_lt_command_executed = 2131822159;

    // aapt resource value: 0x7f110650
    final public static int log_lt_command_from_invalid_number = 2131822160;

    // aapt resource value: 0x7f110651
    final public static int log_lt_command_with_invalid_password = 2131822161;

    // aapt resource value: 0x7f110652
    final public static int log_lt_device_admin_activated = 2131822162;

    // aapt resource value: 0x7f110653
    final public static int log_lt_device_admin_deactivated = 2131822163;

    // aapt resource value: 0x7f110654
    final public static int log_lt_no_number_configured = 2131822164;

    // aapt resource value: 0x7f110655
    final public static int log_lt_number_changed = 2131822165;

    // aapt resource value: 0x7f110656
    final public static int log_lt_owner_changed = 2131822166;

    // aapt resource value: 0x7f110657
    final public static int log_lt_password_changed = 2131822167;

    // aapt resource value: 0x7f110658
    final public static int log_plugin_name = 2131822168;

    // aapt resource value: 0x7f11065b
    final public static int log_send_traces = 2131822171;

    // aapt resource value: 0x7f11065c
    final public static int log_send_traces_crash_report = 2131822172;

    // aapt resource value: 0x7f11065d
    final public static int log_send_traces_header = 2131822173;

    // aapt resource value: 0x7f11065e
    final public static int log_send_traces_mail_body = 2131822174;

    // aapt resource value: 0x7f11065f
    final public static int log_send_traces_mail_header = 2131822175;

    // aapt resource value: 0x7f110660
    final public static int log_send_traces_mail_header_smenc = 2131822176;

    // aapt resource value: 0x7f110661
    final public static int log_send_traces_mail_header_smenc_managed = 2131822177;

    // aapt resource value: 0x7f110662
    final public static int log_send_traces_mail_header_smsec = 2131822178;

    // aapt resource value: 0x7f110663
    final public static int log_send_traces_mail_header_smsec_managed = 2131822179;

    // aapt resource value: 0x7f110664
    final public static int log_send_traces_no_email_clients = 2131822180;

    // aapt resource value: 0x7f110665
    final public static int log_send_traces_sending_email = 2131822181;

    // aapt resource value: 0x7f110666
    final public static int log_send_traces_summary = 2131822182;

    // aapt resource value: 0x7f110667
    final public static int log_ui_logtype_app_protection = 2131822183;

    // aapt resource value: 0x7f110668
    final public static int log_ui_logtype_application = 2131822184;

    // aapt resource value: 0x7f110669
    final public static int log_ui_logtype_backup = 2131822185;

    // aapt resource value: 0x7f11066a
    final public static int log_ui_logtype_location = 2131822186;

    // aapt resource value: 0x7f11066b
    final public static int log_ui_logtype_lossandtheft = 2131822187;

    // aapt resource value: 0x7f11066c
    final public static int log_ui_logtype_privacy = 2131822188;

    // aapt resource value: 0x7f11066d
    final public static int log_ui_logtype_quarantine = 2131822189;

    // aapt resource value: 0x7f11066e
    final public static int log_ui_logtype_restore = 2131822190;

    // aapt resource value: 0x7f11066f
    final public static int log_ui_logtype_scan = 2131822191;

    // aapt resource value: 0x7f110670
    final public static int log_ui_logtype_sms = 2131822192;

    // aapt resource value: 0x7f110671
    final public static int log_ui_logtype_spam_protection = 2131822193;

    // aapt resource value: 0x7f110672
    final public static int log_ui_logtype_unknown = 2131822194;

    // aapt resource value: 0x7f110673
    final public static int log_ui_menu_clear_logs = 2131822195;

    // aapt resource value: 0x7f110675
    final public static int managed_view_header = 2131822197;

    // aapt resource value: 0x7f110676
    final public static int management_info_client_version = 2131822198;

    // aapt resource value: 0x7f110678
    final public static int mark_read = 2131822200;

    // aapt resource value: 0x7f110679
    final public static int mark_unread = 2131822201;

    // aapt resource value: 0x7f11067b
    final public static int material_slider_range_end = 2131822203;

    // aapt resource value: 0x7f11067c
    final public static int material_slider_range_start = 2131822204;

    // aapt resource value: 0x7f110695
    final public static int menuFeedback = 2131822229;

    // aapt resource value: 0x7f110696
    final public static int menu_about = 2131822230;

    // aapt resource value: 0x7f1106b4
    final public static int menu_help = 2131822260;

    // aapt resource value: 0x7f1106cf
    final public static int menu_webview_refresh = 2131822287;

    // aapt resource value: 0x7f1106f1
    final public static int mtrl_badge_numberless_content_description = 2131822321;

    // aapt resource value: 0x7f1106f2
    final public static int mtrl_chip_close_icon_content_description = 2131822322;

    // aapt resource value: 0x7f1106f3
    final public static int mtrl_exceed_max_badge_number_content_description = 2131822323;

    // aapt resource value: 0x7f1106f4
    final public static int mtrl_exceed_max_badge_number_suffix = 2131822324;

    // aapt resource value: 0x7f1106f5
    final public static int mtrl_picker_a11y_next_month = 2131822325;

    // aapt resource value: 0x7f1106f6
    final public static int mtrl_picker_a11y_prev_month = 2131822326;

    // aapt resource value: 0x7f1106f7
    final public static int mtrl_picker_announce_current_selection = 2131822327;

    // aapt resource value: 0x7f1106f8
    final public static int mtrl_picker_cancel = 2131822328;

    // aapt resource value: 0x7f1106f9
    final public static int mtrl_picker_confirm = 2131822329;

    // aapt resource value: 0x7f1106fa
    final public static int mtrl_picker_date_header_selected = 2131822330;

    // aapt resource value: 0x7f1106fb
    final public static int mtrl_picker_date_header_title = 2131822331;

    // aapt resource value: 0x7f1106fc
    final public static int mtrl_picker_date_header_unselected = 2131822332;

    // aapt resource value: 0x7f1106fd
    final public static int mtrl_picker_day_of_week_column_header = 2131822333;

    // aapt resource value: 0x7f1106fe
    final public static int mtrl_picker_invalid_format = 2131822334;

    // aapt resource value: 0x7f1106ff
    final public static int mtrl_picker_invalid_format_example = 2131822335;

    // aapt resource value: 0x7f110700
    final public static int mtrl_picker_invalid_format_use = 2131822336;

    // aapt resource value: 0x7f110701
    final public static int mtrl_picker_invalid_range = 2131822337;

    // aapt resource value: 0x7f110702
    final public static int mtrl_picker_navigate_to_year_description = 2131822338;

    // aapt resource value: 0x7f110703
    final public static int mtrl_picker_out_of_range = 2131822339;

    // aapt resource value: 0x7f110704
    final public static int mtrl_picker_range_header_only_end_selected = 2131822340;

    // aapt resource value: 0x7f110705
    final public static int mtrl_picker_range_header_only_start_selected = 2131822341;

    // aapt resource value: 0x7f110706
    final public static int mtrl_picker_range_header_selected = 2131822342;

    // aapt resource value: 0x7f110707
    final public static int mtrl_picker_range_header_title = 2131822343;

    // aapt resource value: 0x7f110708
    final public static int mtrl_picker_range_header_unselected = 2131822344;

    // aapt resource value: 0x7f110709
    final public static int mtrl_picker_save = 2131822345;

    // aapt resource value: 0x7f11070a
    final public static int mtrl_picker_text_input_date_hint = 2131822346;

    // aapt resource value: 0x7f11070b
    final public static int mtrl_picker_text_input_date_range_end_hint = 2131822347;

    // aapt resource value: 0x7f11070c
    final public static int mtrl_picker_text_input_date_range_start_hint = 2131822348;

    // aapt resource value: 0x7f11070d
    final public static int mtrl_picker_text_input_day_abbr = 2131822349;

    // aapt resource value: 0x7f11070e
    final public static int mtrl_picker_text_input_month_abbr = 2131822350;

    // aapt resource value: 0x7f11070f
    final public static int mtrl_picker_text_input_year_abbr = 2131822351;

    // aapt resource value: 0x7f110710
    final public static int mtrl_picker_toggle_to_calendar_input_mode = 2131822352;

    // aapt resource value: 0x7f110711
    final public static int mtrl_picker_toggle_to_day_selection = 2131822353;

    // aapt resource value: 0x7f110712
    final public static int mtrl_picker_toggle_to_text_input_mode = 2131822354;

    // aapt resource value: 0x7f110713
    final public static int mtrl_picker_toggle_to_year_selection = 2131822355;

    // aapt resource value: 0x7f11071a
    final public static int nav_drawer_close = 2131822362;

    // aapt resource value: 0x7f11071b
    final public static int nav_drawer_open = 2131822363;

    // aapt resource value: 0x7f11071c
    final public static int nav_header_managed_connected_to = 2131822364;

    // aapt resource value: 0x7f11071d
    final public static int nav_header_managed_connected_to_string = 2131822365;

    // aapt resource value: 0x7f110724
    final public static int no_browser_installed = 2131822372;

    // aapt resource value: 0x7f110729
    final public static int no_intent_handler = 2131822377;

    // aapt resource value: 0x7f11072c
    final public static int no_licenses_available = 2131822380;

    // aapt resource value: 0x7f11072d
    final public static int no_messages = 2131822381;

    // aapt resource value: 0x7f110730
    final public static int no_phone_functionality = 2131822384;

    // aapt resource value: 0x7f110731
    final public static int no_settings_activity = 2131822385;

    // aapt resource value: 0x7f110735
    final public static int not_set = 2131822389;

    // aapt resource value: 0x7f11073a
    final public static int notification_messagebox = 2131822394;

    // aapt resource value: 0x7f11073d
    final public static int object_detail_activity_subtitle = 2131822397;

    // aapt resource value: 0x7f110742
    final public static int open_in_browser = 2131822402;

    // aapt resource value: 0x7f110748
    final public static int opensource_activity_header = 2131822408;

    // aapt resource value: 0x7f11074a
    final public static int oss_license_title = 2131822410;

    // aapt resource value: 0x7f11074d
    final public static int pa_object_detail_activity_subtitle = 2131822413;

    // aapt resource value: 0x7f11076e
    final public static int password_toggle_content_description = 2131822446;

    // aapt resource value: 0x7f110772
    final public static int path_password_eye = 2131822450;

    // aapt resource value: 0x7f110773
    final public static int path_password_eye_mask_strike_through = 2131822451;

    // aapt resource value: 0x7f110774
    final public static int path_password_eye_mask_visible = 2131822452;

    // aapt resource value: 0x7f110775
    final public static int path_password_strike_through = 2131822453;

    // aapt resource value: 0x7f11077f
    final public static int permission_never_ask_again_warning_button_open = 2131822463;

    // aapt resource value: 0x7f110780
    final public static int permission_never_ask_again_warning_text = 2131822464;

    // aapt resource value: 0x7f110781
    final public static int permission_never_ask_again_warning_title = 2131822465;

    // aapt resource value: 0x7f1107be
    final public static int preference_copied = 2131822526;

    // aapt resource value: 0x7f1107db
    final public static int preferences_license_summary = 2131822555;

    // aapt resource value: 0x7f110809
    final public static int requirement_asus_denial_warning = 2131822601;

    // aapt resource value: 0x7f11080a
    final public static int requirement_asus_description = 2131822602;

    // aapt resource value: 0x7f11080b
    final public static int requirement_asus_description70 = 2131822603;

    // aapt resource value: 0x7f11080c
    final public static int requirement_asus_title = 2131822604;

    // aapt resource value: 0x7f11080d
    final public static int requirement_battery_optimization_title = 2131822605;

    // aapt resource value: 0x7f11080e
    final public static int requirement_huawei_protected_apps_denial = 2131822606;

    // aapt resource value: 0x7f11080f
    final public static int requirement_huawei_protected_apps_description = 2131822607;

    // aapt resource value: 0x7f110810
    final public static int requirement_huawei_protected_apps_description_7 = 2131822608;

    // aapt resource value: 0x7f110811
    final public static int requirement_huawei_protected_apps_title = 2131822609;

    // aapt resource value: 0x7f110812
    final public static int requirement_manage_external_storage_description = 2131822610;

    // aapt resource value: 0x7f110813
    final public static int requirement_manage_external_storage_title = 2131822611;

    // aapt resource value: 0x7f110814
    final public static int requirement_samsung_appguard_denial_warning = 2131822612;

    // aapt resource value: 0x7f110815
    final public static int requirement_samsung_appguard_description = 2131822613;

    // aapt resource value: 0x7f110816
    final public static int requirement_samsung_appguard_title = 2131822614;

    // aapt resource value: 0x7f110817
    final public static int requirement_system_alert_window_title = 2131822615;

    // aapt resource value: 0x7f110818
    final public static int requirement_usage_stats_title = 2131822616;

    // aapt resource value: 0x7f110826
    final public static int runtime_perm_necessary_permission = 2131822630;

    // aapt resource value: 0x7f11083f
    final public static int search_hint = 2131822655;

    // aapt resource value: 0x7f110841
    final public static int search_menu_title = 2131822657;

    // aapt resource value: 0x7f110848
    final public static int settings = 2131822664;

    // aapt resource value: 0x7f11084b
    final public static int settings_exclude_data_saver_denial = 2131822667;

    // aapt resource value: 0x7f11084c
    final public static int settings_exclude_data_saver_description = 2131822668;

    // aapt resource value: 0x7f11084d
    final public static int settings_exclude_data_saver_title = 2131822669;

    // aapt resource value: 0x7f11084f
    final public static int settings_ignore_battery_optimization_alert = 2131822671;

    // aapt resource value: 0x7f110850
    final public static int settings_ignore_battery_optimization_deenial_warning = 2131822672;

    // aapt resource value: 0x7f110851
    final public static int settings_ignore_battery_optimization_description = 2131822673;

    // aapt resource value: 0x7f110852
    final public static int settings_ignore_battery_optimization_guard_description = 2131822674;

    // aapt resource value: 0x7f110853
    final public static int settings_ignore_battery_optimization_title = 2131822675;

    // aapt resource value: 0x7f110857
    final public static int settings_permission_camera_never_allow = 2131822679;

    // aapt resource value: 0x7f110858
    final public static int settings_permission_camera_title = 2131822680;

    // aapt resource value: 0x7f110859
    final public static int settings_permission_device_admin_description = 2131822681;

    // aapt resource value: 0x7f11085a
    final public static int settings_permission_device_admin_title = 2131822682;

    // aapt resource value: 0x7f11085b
    final public static int settings_permission_draw_over_other_apps_denial_warning = 2131822683;

    // aapt resource value: 0x7f11085c
    final public static int settings_permission_draw_over_other_apps_description = 2131822684;

    // aapt resource value: 0x7f11085d
    final public static int settings_permission_phone_description = 2131822685;

    // aapt resource value: 0x7f11085e
    final public static int settings_permission_phone_never_allow = 2131822686;

    // aapt resource value: 0x7f11085f
    final public static int settings_permission_phone_title = 2131822687;

    // aapt resource value: 0x7f110860
    final public static int settings_permission_usage_stats_denial_warning = 2131822688;

    // aapt resource value: 0x7f110861
    final public static int settings_permission_usage_stats_description = 2131822689;

    // aapt resource value: 0x7f110862
    final public static int settings_permission_usage_stats_description2 = 2131822690;

    // aapt resource value: 0x7f110863
    final public static int settings_permission_usage_stats_title = 2131822691;

    // aapt resource value: 0x7f110866
    final public static int setup_wizard_back_button_label = 2131822694;

    // aapt resource value: 0x7f110867
    final public static int setup_wizard_next_button_label = 2131822695;

    // aapt resource value: 0x7f110a03
    final public static int smc_settings_exclude_data_saver_description = 2131823107;

    // aapt resource value: 0x7f110a04
    final public static int smc_settings_ignore_battery_optimization_description = 2131823108;

    // aapt resource value: 0x7f110a69
    final public static int smsec_eula_title = 2131823209;

    // aapt resource value: 0x7f110a78
    final public static int status_bar_notification_info_overflow = 2131823224;

    // aapt resource value: 0x7f110b63
    final public static int summary_collapsed_preference_list = 2131823459;

    // aapt resource value: 0x7f110b64
    final public static int sync = 2131823460;

    // aapt resource value: 0x7f110b65
    final public static int sync_failed = 2131823461;

    // aapt resource value: 0x7f110b66
    final public static int sync_successful = 2131823462;

    // aapt resource value: 0x7f110b68
    final public static int tab_on_smsec = 2131823464;

    // aapt resource value: 0x7f110b69
    final public static int tab_on_smsec_7 = 2131823465;

    // aapt resource value: 0x7f110b82
    final public static int thirdparty_activity_header = 2131823490;

    // aapt resource value: 0x7f110b83
    final public static int thirdparty_fallback_text = 2131823491;

    // aapt resource value: 0x7f110b9c
    final public static int toggle_off = 2131823516;

    // aapt resource value: 0x7f110b9d
    final public static int toggle_on = 2131823517;

    // aapt resource value: 0x7f110b9e
    final public static int tracking_off_summary = 2131823518;

    // aapt resource value: 0x7f110b9f
    final public static int tracking_on_summary = 2131823519;

    // aapt resource value: 0x7f110ba0
    final public static int tracking_titel = 2131823520;

    // aapt resource value: 0x7f110ba3
    final public static int undo = 2131823523;

    // aapt resource value: 0x7f110bb5
    final public static int url_acc_click_action = 2131823541;

    // aapt resource value: 0x7f110bb6
    final public static int url_acc_role_description = 2131823542;

    // aapt resource value: 0x7f110bb9
    final public static int v7_preference_off = 2131823545;

    // aapt resource value: 0x7f110bba
    final public static int v7_preference_on = 2131823546;

    // aapt resource value: 0x7f110bbb
    final public static int version = 2131823547;

    // aapt resource value: 0x7f110bc4
    final public static int visit_dalvavio_home_page = 2131823556;

    // aapt resource value: 0x7f110bdc
    final public static int webhelp_default_text = 2131823580;

    // aapt resource value: 0x7f110bdd
    final public static int webhelp_not_available_text = 2131823581;

    // aapt resource value: 0x7f110bde
    final public static int webhelp_retry = 2131823582;

    // aapt resource value: 0x7f110bdf
    final public static int welcome_protection = 2131823583;

    // aapt resource value: 0x7f110be0
    final public static int welcome_step_cd = 2131823584;

    // aapt resource value: 0x7f110be1
    final public static int welcome_storage = 2131823585;

    // aapt resource value: 0x7f110be2
    final public static int welcome_text = 2131823586;

    // aapt resource value: 0x7f110be3
    final public static int welcome_to_myapp = 2131823587;

    // aapt resource value: 0x7f110be4
    final public static int welcome_usage_access = 2131823588;

    // aapt resource value: 0x7f110c45
    final public static int whats_new_about_button = 2131823685;

    // aapt resource value: 0x7f110c47
    final public static int wizard_action_button_change_setting = 2131823687;

    // aapt resource value: 0x7f110c48
    final public static int wizard_action_stay_connected_button = 2131823688;

    // aapt resource value: 0x7f110c49
    final public static int wizard_deny_warning_title = 2131823689;

    // aapt resource value: 0x7f110c4a
    final public static int wizard_list_view_header_permission = 2131823690;

    // aapt resource value: 0x7f110c4b
    final public static int wizard_list_view_header_summary = 2131823691;

    // aapt resource value: 0x7f110c4c
    final public static int wizard_list_view_header_summary_smc = 2131823692;

    // aapt resource value: 0x7f110c4d
    final public static int wizard_list_view_header_summary_ssw = 2131823693;

    // aapt resource value: 0x7f110c4e
    final public static int wizard_step_checking_compliance = 2131823694;

    // aapt resource value: 0x7f110c4f
    final public static int wizard_step_configuration = 2131823695;

    // aapt resource value: 0x7f110c50
    final public static int wizard_step_optional_permissions = 2131823696;

    // aapt resource value: 0x7f110c51
    final public static int wizard_step_policy = 2131823697;

}
