/*
 * Holds several hundred public static final int constants, each binding a name to a fixed
 * ten-digit number so that other code can refer to the number by name instead of as a literal. The
 * class has no methods and no instance state; apart from the field declarations, its only code is
 * the static initializer at the end. Most fields are initialized inline and are compile-time
 * constants, while a smaller set of blank finals gets its values in that static block. Fields are
 * grouped by name prefix under short heading comments, and within many groups the values rise by
 * one per line.
 */
package com.google.zxing;

/**
 * SuppressWarnings has source retention, so this annotation does nothing at run time; javac
 * ignores suppression keys it does not recognize, so it only silences an IDE spelling inspection
 * on the identifiers below.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class StringIds {

    // Log
    public static final int Log_acra_toast_text = 2131820560;
    /**
     * Every field with an inline literal initializer, like this one, is a constant variable: code
     * that reads it is compiled with the literal 2131820561 in place of the field access. A
     * changed number here therefore reaches callers only after they are recompiled, and such a
     * read does not trigger initialization of StringIds.
     */
    public static final int Log_acra_toast_text_smc = 2131820561;
    public static final int Log_acra_toast_text_smsec = 2131820562;
    public static final int Log_acra_toast_text_ssw = 2131820563;
    /**
     * Because the inline-initialized fields are constant expressions, they can be used as case
     * labels in a switch on an int and as annotation element values; the blank finals assigned in
     * the static block cannot be used in either place.
     */
    public static final int Log_crash_support_text = 2131820564;
    public static final int Log_error_summary = 2131820565;
    public static final int Log_verbose_summary = 2131820566;
    /**
     * The Log values climb by exactly one per line, from 2131820560 up to 2131820567 here, and the
     * next group starts at 2131820568, so the two headings divide what is in fact one unbroken run
     * of numbers.
     */
    public static final int Log_verbose_titel = 2131820567;

    // Actionbar
    public static final int abc_action_bar_home_description = 2131820568;
    /**
     * The Actionbar group has 27 fields spanning 2131820568 to 2131820594 with no gaps: 2131820594
     * minus 2131820568, plus one, is 27, which matches the number of declarations.
     */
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
    /**
     * After this value, 2131820594, the next number in the class is about_eula at 2131820596;
     * 2131820595 is skipped.
     */
    public static final int abc_toolbar_collapse_description = 2131820594;

    // About
    public static final int about_eula = 2131820596;
    /**
     * The About values run one per line from 2131820596 to 2131820609, and the count checks out:
     * 14 declarations for 14 consecutive numbers.
     */
    public static final int about_eula_link = 2131820597;
    public static final int about_legal = 2131820598;
    public static final int about_product_privacy_information = 2131820599;
    public static final int about_product_privacy_information_smc = 2131820600;
    public static final int about_product_privacy_information_smenc = 2131820601;
    public static final int about_product_privacy_information_smnfc = 2131820602;
    public static final int about_product_privacy_information_smsec = 2131820603;
    public static final int about_promote_this_app = 2131820604;
    public static final int about_promote_this_app_text_smenc = 2131820605;
    public static final int about_promote_this_app_text_smsec = 2131820606;
    public static final int about_dalvavio_community = 2131820607;
    public static final int about_dalvavio_community_link = 2131820608;
    public static final int about_write_feedback = 2131820609;

    // Activity info
    public static final int activity_info_message_delete = 2131820611;
    /**
     * Activity info covers 2131820611 to 2131820614; the next value is allow_tracking at
     * 2131820623, so the numbers in between are not assigned to any field of this class.
     */
    public static final int activity_info_message_delete_dialog = 2131820612;
    public static final int activity_info_message_deleted = 2131820613;
    public static final int activity_info_not_now = 2131820614;

    // Tracking
    public static final int allow_tracking = 2131820623;

    // Startup
    public static final int androidx_startup = 2131820624;

    // Anti phishing
    public static final int ap_log_app_added = 2131820632;
    /**
     * These log values run without gaps from 2131820632 to 2131820636, five fields for five
     * numbers.
     */
    public static final int ap_log_app_removed = 2131820633;
    public static final int ap_log_disabled = 2131820634;
    public static final int ap_log_enabled = 2131820635;
    public static final int ap_log_password_changed = 2131820636;

    // APK
    public static final int apk_change_permissions_btn = 2131820663;
    /**
     * The APK group is the contiguous range 2131820663 to 2131820668, and each field is one above
     * the field before it.
     */
    public static final int apk_permission_group_other = 2131820664;
    public static final int apk_permission_no_description = 2131820665;
    public static final int apk_permission_no_permissions_requested = 2131820666;
    public static final int apk_scan_result_uninstall_btn = 2131820667;
    public static final int apk_separator_permission = 2131820668;

    // App
    public static final int app_name;
    /**
     * app_name, declared just above without a value, receives 2131820672 in the static block,
     * exactly one below this field's 2131820673. After that the group jumps to 2131820676,
     * 2131820681, 2131820684 and 2131820685, so it is not one contiguous run.
     */
    public static final int app_name_mobile_control = 2131820673;
    public static final int app_name_uppercase = 2131820676;
    public static final int app_picker_name = 2131820681;
    public static final int app_uninstalled = 2131820684;
    public static final int appbar_scrolling_view_behavior = 2131820685;

    // Backup
    public static final int backup_log_backup_write_error = 2131820690;
    /**
     * Backup values run from 2131820690 to 2131820693, one per line.
     */
    public static final int backup_log_restore_error_pt1 = 2131820691;
    public static final int backup_log_restore_error_pt2 = 2131820692;
    public static final int backup_log_successful = 2131820693;

    // Bookmark
    public static final int bookmark_picker_name = 2131820703;

    // Bottom
    public static final int bottom_sheet_behavior = 2131820708;

    // Build
    public static final int build_value_current_year = 2131820727;

    // Button
    public static final int button_add_calendar = 2131820728;
    /**
     * This blank final must be assigned exactly once before static initialization ends; the static
     * block gives it 2131820729, between button_add_calendar at 2131820728 and button_allow at
     * 2131820730. Removing that assignment or adding a second one fails compilation.
     */
    public static final int button_add_contact;
    public static final int button_allow = 2131820730;
    public static final int button_block = 2131820731;
    public static final int button_book_search = 2131820732;
    public static final int button_cancel = 2131820733;
    public static final int button_check = 2131820734;
    public static final int button_check_setting = 2131820735;
    public static final int button_close = 2131820736;
    /**
     * Assigned 2131820737 in the static block, this fits between button_close at 2131820736 and
     * button_deny at 2131820738, so the whole Button group reads as consecutive once both kinds of
     * field are counted together.
     */
    public static final int button_custom_product_search;
    public static final int button_deny = 2131820738;
    public static final int button_details = 2131820739;
    /**
     * Assigned 2131820740 in the static block, between button_details at 2131820739 and
     * button_disable at 2131820741.
     */
    public static final int button_dial;
    public static final int button_disable = 2131820741;
    /**
     * Assigned 2131820742 in the static block, between button_disable at 2131820741 and
     * button_enable at 2131820743.
     */
    public static final int button_email;
    public static final int button_enable = 2131820743;
    public static final int button_get_directions = 2131820744;
    public static final int button_install = 2131820745;
    public static final int button_mms = 2131820746;
    public static final int button_no = 2131820747;
    /**
     * Reading this or any other blank final here first initializes StringIds if that has not yet
     * happened, which runs the static block; from then on button_ok reads 2131820748, between
     * button_no at 2131820747 and button_open_browser at 2131820749.
     */
    public static final int button_ok;
    public static final int button_open_browser = 2131820749;
    public static final int button_permit = 2131820750;
    /**
     * The value jumps from button_permit at 2131820750 to 2131820752 here, so 2131820751 is
     * skipped in the Button sequence.
     */
    public static final int button_product_search = 2131820752;
    public static final int button_protect = 2131820753;
    public static final int button_search_book_contents = 2131820754;
    public static final int button_share_app = 2131820755;
    public static final int button_share_bookmark = 2131820756;
    /**
     * This field and the one after it receive 2131820757 and 2131820758 in the static block,
     * between button_share_bookmark at 2131820756 and button_share_clipboard at 2131820759.
     */
    public static final int button_share_by_email;
    public static final int button_share_by_sms;
    public static final int button_share_clipboard = 2131820759;
    public static final int button_share_contact = 2131820760;
    /**
     * Assigned 2131820761 in the static block, between button_share_contact at 2131820760 and
     * button_skip at 2131820762.
     */
    public static final int button_show_map;
    public static final int button_skip = 2131820762;
    public static final int button_sms = 2131820763;
    /**
     * Here the sequence steps from button_sms at 2131820763 to 2131820765, skipping 2131820764.
     */
    public static final int button_unenroll = 2131820765;
    /**
     * This field and button_wifi get 2131820766 and 2131820767 in the static block, which brings
     * the group up to button_yes at 2131820768.
     */
    public static final int button_web_search;
    public static final int button_wifi;
    public static final int button_yes = 2131820768;

    // Character
    public static final int character_counter_content_description = 2131820789;
    /**
     * The Character values run from 2131820789 to 2131820791, one per line.
     */
    public static final int character_counter_overflowed_content_description = 2131820790;
    public static final int character_counter_pattern = 2131820791;

    // Chip
    public static final int chip_text = 2131820793;

    // Clear
    public static final int clear_text_end_icon_content_description = 2131820799;

    // Cloud
    public static final int cloud_dial_action = 2131820805;
    /**
     * Cloud values are consecutive from 2131820805 to 2131820810, six numbers for six fields.
     */
    public static final int cloud_last_sync = 2131820806;
    public static final int cloud_last_sync_attempt = 2131820807;
    public static final int cloud_last_sync_success = 2131820808;
    public static final int cloud_send_action = 2131820809;
    public static final int cloud_server_info = 2131820810;

    // Common
    public static final int common_google_play_services_enable_button = 2131820924;
    /**
     * Values in this group climb one per line from 2131820924 to 2131820938 across its first 15
     * fields.
     */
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
     * The sequence jumps from 2131820938 to 2131820942 here, skipping three numbers, and then
     * continues one per line to 2131820944.
     */
    public static final int common_open_on_phone = 2131820942;
    public static final int common_signin_button_text = 2131820943;
    public static final int common_signin_button_text_long = 2131820944;

    // Compliance
    public static final int compl_goto_button_cnt_description = 2131820945;
    public static final int compl_goto_button_text = 2131820946;
    /**
     * compl_goto_button_text is 2131820946 while this field is 2131820948, so 2131820947 is
     * skipped between the two.
     */
    public static final int compliance_violation = 2131820948;

    // Contents
    public static final int contents_contact = 2131820961;
    /**
     * Contents values run from 2131820961 to 2131820966 with no gaps.
     */
    public static final int contents_email = 2131820962;
    public static final int contents_location = 2131820963;
    public static final int contents_phone = 2131820964;
    public static final int contents_sms = 2131820965;
    public static final int contents_text = 2131820966;

    // Copy
    public static final int copy = 2131820968;

    // Copy right
    public static final int copyright_text = 2131820976;

    // Dashboard
    public static final int dash_board_button_progress_string = 2131820988;

    // Database
    public static final int database_not_ready_toast_message = 2131820991;

    // Alerts
    public static final int db_alerts_ignore_hint = 2131820992;
    public static final int db_alerts_reset_ignored = 2131820993;

    // Log
    public static final int default_log_filename = 2131821006;

    // Description
    public static final int description = 2131821035;

    // Detail
    public static final int detail_view_appimg_content_description = 2131821036;
    /**
     * Detail values run from 2131821036 to 2131821041, one per line.
     */
    public static final int detail_view_installed_from_unknown_src_string = 2131821037;
    public static final int detail_view_installed_via_string = 2131821038;
    public static final int detail_view_systemapp_string = 2131821039;
    public static final int detail_view_systemapp_string_disabled = 2131821040;
    public static final int detail_view_version_string = 2131821041;

    // Enroll
    public static final int enroll = 2131821650;
    /**
     * enroll jumps to 2131821650 from the Detail group's last value, 2131821041, a gap of 609;
     * enrollment_running is seven higher still, at 2131821657.
     */
    public static final int enrollment_running = 2131821657;

    // Error
    public static final int error_icon_content_description = 2131821712;

    // Eula
    public static final int eula_browse_eula = 2131821762;
    public static final int eula_browse_eula_cnt_description = 2131821763;
    public static final int eula_browse_privacy_policy = 2131821764;
    public static final int eula_browse_privacy_policy_cnt_description = 2131821765;
    public static final int eula_browse_privacy_policy_smc = 2131821766;
    public static final int eula_browse_privacy_policy_smnfc = 2131821767;
    public static final int eula_browse_privacy_policy_smsec = 2131821768;
    public static final int eula_btn_accept = 2131821769;
    public static final int eula_btn_decline = 2131821770;
    /**
     * Eula values rise one per line from 2131821762 to 2131821770, then skip 2131821771 and
     * continue at 2131821772 with this field.
     */
    public static final int eula_fallback_text = 2131821772;
    public static final int eula_legal_text = 2131821773;
    public static final int eula_legal_text2 = 2131821774;

    // Expand
    public static final int expand_button_title = 2131821779;

    // Explain
    public static final int explain_device_admin = 2131821780;

    // Exposed
    public static final int exposed_dropdown_menu_content_description = 2131821784;

    // Fab
    public static final int fab_transformation_scrim_behavior = 2131821787;
    /**
     * The two fab values, 2131821787 and 2131821788, are adjacent.
     */
    public static final int fab_transformation_sheet_behavior = 2131821788;

    // Fingerprint
    public static final int fingerprint_unknown_error = 2131821860;

    // General
    public static final int general = 2131821945;

    // Help
    public static final int help_how_does_it_work = 2131821970;

    // Hide
    public static final int hide_bottom_view_on_scroll_behavior = 2131821982;

    // HTML
    public static final int html_about_text_fallback = 2131821997;

    // Icon
    public static final int icon_content_description = 2131822011;
    public static final int icon_description = 2131822012;

    // Item view
    public static final int item_view_role_description = 2131822020;

    // License
    public static final int license_content_error = 2131822137;
    /**
     * license_content_error is 2131822137 and this field is 2131822139, so 2131822138 is skipped;
     * the next field follows directly at 2131822140.
     */
    public static final int license_is_loading = 2131822139;
    public static final int license_list_is_loading = 2131822140;

    // Link
    public static final int linkToFeedbackInfo = 2131822144;

    // Loading
    public static final int loading = 2131822150;

    // Log
    public static final int log_exported_log_to_email_clients = 2131822156;
    /**
     * These values run from 2131822156 up to log_plugin_name at 2131822168.
     */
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
     * The sequence jumps from log_plugin_name at 2131822168 to 2131822171 here, and from there it
     * runs without gaps to 2131822195: 25 numbers for the 25 fields through
     * log_ui_menu_clear_logs.
     */
    public static final int log_send_traces = 2131822171;
    public static final int log_send_traces_crash_report = 2131822172;
    public static final int log_send_traces_header = 2131822173;
    public static final int log_send_traces_mail_body = 2131822174;
    public static final int log_send_traces_mail_header = 2131822175;
    public static final int log_send_traces_mail_header_smenc = 2131822176;
    public static final int log_send_traces_mail_header_smenc_managed = 2131822177;
    public static final int log_send_traces_mail_header_smsec = 2131822178;
    public static final int log_send_traces_mail_header_smsec_managed = 2131822179;
    public static final int log_send_traces_no_email_clients = 2131822180;
    public static final int log_send_traces_sending_email = 2131822181;
    public static final int log_send_traces_summary = 2131822182;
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

    // Managed
    public static final int managed_view_header = 2131822197;

    // Management
    public static final int management_info_client_version = 2131822198;

    // Mark
    public static final int mark_read = 2131822200;
    public static final int mark_unread = 2131822201;

    // Material
    public static final int material_slider_range_end = 2131822203;
    public static final int material_slider_range_start = 2131822204;

    // Menu
    public static final int menuFeedback = 2131822229;
    /**
     * menu_about follows menuFeedback directly at 2131822230, and the remaining Menu values jump
     * to 2131822255 and beyond.
     */
    public static final int menu_about = 2131822230;
    public static final int menu_encode_mecard = 2131822255;
    public static final int menu_encode_vcard = 2131822256;
    public static final int menu_help = 2131822260;
    public static final int menu_settings = 2131822278;
    public static final int menu_share = 2131822279;
    public static final int menu_webview_refresh = 2131822287;

    // MSG
    public static final int msg_bulk_mode_scanned = 2131822294;
    /**
     * This blank final receives 2131822295 in the static block, one above msg_bulk_mode_scanned at
     * 2131822294.
     */
    public static final int msg_camera_framework_bug;
    public static final int msg_default_format = 2131822296;
    public static final int msg_default_meta = 2131822297;
    public static final int msg_default_mms_subject = 2131822298;
    /**
     * Assigned 2131822299 in the static block, between msg_default_mms_subject at 2131822298 and
     * msg_default_time at 2131822300.
     */
    public static final int msg_default_status;
    public static final int msg_default_time = 2131822300;
    public static final int msg_default_type = 2131822301;
    public static final int msg_encode_contents_failed = 2131822302;
    public static final int msg_error = 2131822303;
    public static final int msg_google_books = 2131822304;
    /**
     * This field and the next receive 2131822305 and 2131822306 in the static block, continuing
     * from msg_google_books at 2131822304.
     */
    public static final int msg_google_product;
    public static final int msg_intent_failed;
    public static final int msg_invalid_value = 2131822307;
    /**
     * Assigned 2131822308 in the static block, between msg_invalid_value at 2131822307 and
     * msg_sbc_book_not_searchable at 2131822309.
     */
    public static final int msg_redirect;
    public static final int msg_sbc_book_not_searchable = 2131822309;
    public static final int msg_sbc_failed = 2131822310;
    public static final int msg_sbc_no_page_returned = 2131822311;
    public static final int msg_sbc_page = 2131822312;
    public static final int msg_sbc_results = 2131822313;
    public static final int msg_sbc_searching_book = 2131822314;
    public static final int msg_sbc_snippet_unavailable = 2131822315;
    public static final int msg_share_explanation = 2131822317;
    /**
     * msg_sure, declared next, follows this field's 2131822318 at 2131822319, while msg_scan_tan,
     * declared after msg_sure, holds 2131822316; the order of declarations in this class tells
     * nothing about the order of the values.
     */
    public static final int msg_share_text = 2131822318;

    // Sure
    public static final int msg_sure = 2131822319;

    // Scan
    public static final int msg_scan_tan = 2131822316;

    // Mount
    public static final int msg_unmount_usb = 2131822320;

    // Mtrl
    public static final int mtrl_badge_numberless_content_description = 2131822321;
    /**
     * The Mtrl group is 35 consecutive values, 2131822321 through 2131822355, one per declaration.
     */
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

    // Nav
    public static final int nav_drawer_close = 2131822362;
    /**
     * Nav values run from 2131822362 to 2131822365 with no gaps.
     */
    public static final int nav_drawer_open = 2131822363;
    public static final int nav_header_managed_connected_to = 2131822364;
    public static final int nav_header_managed_connected_to_string = 2131822365;

    // Browser
    public static final int no_browser_installed = 2131822372;

    // Intent
    public static final int no_intent_handler = 2131822377;

    // Licenses
    public static final int no_licenses_available = 2131822380;

    // Messages
    public static final int no_messages = 2131822381;

    // Phone
    public static final int no_phone_functionality = 2131822384;

    // Settings
    public static final int no_settings_activity = 2131822385;

    // Not
    public static final int not_set = 2131822389;

    // Notification
    public static final int notification_messagebox = 2131822394;

    // Object
    public static final int object_detail_activity_subtitle = 2131822397;

    // Browser
    public static final int open_in_browser = 2131822402;

    // Open
    public static final int opensource_activity_header = 2131822408;
    /**
     * This value, 2131822410, is two above opensource_activity_header at 2131822408.
     */
    public static final int oss_license_title = 2131822410;

    // PA
    public static final int pa_object_detail_activity_subtitle = 2131822413;

    // Password
    public static final int password_toggle_content_description = 2131822446;
    /**
     * The password group starts at 2131822446, then jumps to 2131822450 here and runs one per line
     * to 2131822453.
     */
    public static final int path_password_eye = 2131822450;
    public static final int path_password_eye_mask_strike_through = 2131822451;
    public static final int path_password_eye_mask_visible = 2131822452;
    public static final int path_password_strike_through = 2131822453;

    // Permission
    public static final int permission_never_ask_again_warning_button_open = 2131822463;
    public static final int permission_never_ask_again_warning_text = 2131822464;
    public static final int permission_never_ask_again_warning_title = 2131822465;

    // Preference
    public static final int preference_copied = 2131822526;
    /**
     * Values in this group climb one per line from preference_copied at 2131822526 to
     * preferences_vibrate_title at 2131822565: 40 numbers for 40 fields.
     */
    public static final int preferences_actions_title = 2131822527;
    public static final int preferences_auto_focus_title = 2131822528;
    public static final int preferences_auto_open_web_title = 2131822529;
    public static final int preferences_bulk_mode_summary = 2131822530;
    public static final int preferences_bulk_mode_title = 2131822531;
    public static final int preferences_copy_to_clipboard_title = 2131822532;
    public static final int preferences_custom_product_search_summary = 2131822533;
    public static final int preferences_custom_product_search_title = 2131822534;
    public static final int preferences_decode_1D_industrial_title = 2131822535;
    public static final int preferences_decode_1D_product_title = 2131822536;
    public static final int preferences_decode_Aztec_title = 2131822537;
    public static final int preferences_decode_Data_Matrix_title = 2131822538;
    public static final int preferences_decode_PDF417_title = 2131822539;
    public static final int preferences_decode_QR_title = 2131822540;
    public static final int preferences_device_bug_workarounds_title = 2131822541;
    public static final int preferences_disable_barcode_scene_mode_title = 2131822542;
    public static final int preferences_disable_continuous_focus_summary = 2131822543;
    public static final int preferences_disable_continuous_focus_title = 2131822544;
    public static final int preferences_disable_exposure_title = 2131822545;
    public static final int preferences_disable_metering_title = 2131822546;
    public static final int preferences_front_light_auto = 2131822547;
    public static final int preferences_front_light_off = 2131822548;
    public static final int preferences_front_light_on = 2131822549;
    public static final int preferences_front_light_summary = 2131822550;
    public static final int preferences_front_light_title = 2131822551;
    public static final int preferences_general_title = 2131822552;
    public static final int preferences_invert_scan_summary = 2131822553;
    public static final int preferences_invert_scan_title = 2131822554;
    public static final int preferences_license_summary = 2131822555;
    public static final int preferences_name = 2131822556;
    public static final int preferences_orientation_title = 2131822557;
    public static final int preferences_play_beep_title = 2131822558;
    public static final int preferences_remember_duplicates_title = 2131822559;
    public static final int preferences_result_title = 2131822560;
    public static final int preferences_scanning_title = 2131822561;
    public static final int preferences_search_country = 2131822562;
    public static final int preferences_supplemental_summary = 2131822563;
    public static final int preferences_supplemental_title = 2131822564;
    public static final int preferences_vibrate_title = 2131822565;

    // QR
    public static final int qr_wifi_unsecure_resultMsg;
    public static final int qr_wifi_update_failed;
    public static final int qr_wifi_update_not_allowed;
    public static final int qr_wifi_update_success;

    // Requirement
    public static final int requirement_asus_denial_warning = 2131822601;
    /**
     * The Requirement group is 16 consecutive values, 2131822601 through 2131822616, with one per
     * declaration.
     */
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

    // Result
    public static final int result_address_book;
    /**
     * result_address_book, declared above without a value, gets 2131822617 in the static block,
     * directly below this field's 2131822618.
     */
    public static final int result_calendar = 2131822618;
    public static final int result_email_address = 2131822619;
    public static final int result_geo = 2131822620;
    public static final int result_isbn = 2131822621;
    public static final int result_product = 2131822622;
    public static final int result_sms = 2131822623;
    public static final int result_tel = 2131822624;
    /**
     * Assigned 2131822625 in the static block, between result_tel at 2131822624 and result_uri at
     * 2131822626; result_wifi then follows at 2131822627.
     */
    public static final int result_text;
    public static final int result_uri = 2131822626;
    public static final int result_wifi;

    // Runtime
    public static final int runtime_perm_necessary_permission = 2131822630;

    // Sbc
    public static final int sbc_name = 2131822647;

    // Search
    public static final int search_hint = 2131822655;
    /**
     * search_hint is 2131822655 and this field is 2131822657, so 2131822656 is skipped.
     */
    public static final int search_menu_title = 2131822657;

    // Settings
    public static final int settings = 2131822664;
    /**
     * After settings at 2131822664 the values jump to 2131822667; after 2131822669 they skip
     * 2131822670, then run without gaps from 2131822671 to 2131822691.
     */
    public static final int settings_exclude_data_saver_denial = 2131822667;
    public static final int settings_exclude_data_saver_description = 2131822668;
    public static final int settings_exclude_data_saver_title = 2131822669;
    public static final int settings_ignore_battery_optimization_alert = 2131822671;
    public static final int settings_ignore_battery_optimization_deenial_warning = 2131822672;
    public static final int settings_ignore_battery_optimization_description = 2131822673;
    public static final int settings_ignore_battery_optimization_guard_description = 2131822674;
    public static final int settings_ignore_battery_optimization_title = 2131822675;
    public static final int settings_permission_camera_description = 2131822676;
    public static final int settings_permission_camera_description_key_import = 2131822677;
    /**
     * Assigned 2131822678 in the static block, between 2131822677 and 2131822679, which keeps that
     * run unbroken.
     */
    public static final int settings_permission_camera_missing;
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

    // Setup
    public static final int setup_wizard_back_button_label = 2131822694;
    public static final int setup_wizard_next_button_label = 2131822695;

    // SMC
    public static final int smc_settings_exclude_data_saver_description = 2131823107;
    /**
     * The two values here, 2131823107 and 2131823108, are adjacent.
     */
    public static final int smc_settings_ignore_battery_optimization_description = 2131823108;

    // SMSEC
    public static final int smsec_eula_title = 2131823209;

    // Status
    public static final int status_bar_notification_info_overflow = 2131823224;

    // Summary
    public static final int summary_collapsed_preference_list = 2131823459;

    // Sync
    public static final int sync = 2131823460;
    /**
     * Sync values run from 2131823460 to 2131823462.
     */
    public static final int sync_failed = 2131823461;
    public static final int sync_successful = 2131823462;

    // Tab
    public static final int tab_on_smsec = 2131823464;
    public static final int tab_on_smsec_7 = 2131823465;

    // Third
    public static final int thirdparty_activity_header = 2131823490;
    public static final int thirdparty_fallback_text = 2131823491;

    // Title
    public static final int title_scan_tan = 2131823496;

    // Toggle
    public static final int toggle_off = 2131823516;
    public static final int toggle_on = 2131823517;

    // Tracking
    public static final int tracking_off_summary = 2131823518;
    public static final int tracking_on_summary = 2131823519;
    public static final int tracking_titel = 2131823520;

    // Undo
    public static final int undo = 2131823523;

    // URL
    public static final int url_acc_click_action = 2131823541;
    /**
     * The two URL values, 2131823541 and 2131823542, are adjacent.
     */
    public static final int url_acc_role_description = 2131823542;

    // Preferences
    public static final int v7_preference_off = 2131823545;
    public static final int v7_preference_on = 2131823546;

    // Version
    public static final int version = 2131823547;

    // Visit
    public static final int visit_dalvavio_home_page = 2131823556;

    // Webhelp
    public static final int webhelp_default_text = 2131823580;
    public static final int webhelp_not_available_text = 2131823581;
    public static final int webhelp_retry = 2131823582;

    // Welcome
    public static final int welcome_protection = 2131823583;
    /**
     * Welcome values run one per line from 2131823583 to 2131823588.
     */
    public static final int welcome_step_cd = 2131823584;
    public static final int welcome_storage = 2131823585;
    public static final int welcome_text = 2131823586;
    public static final int welcome_to_myapp = 2131823587;
    public static final int welcome_usage_access = 2131823588;

    // About
    public static final int whats_new_about_button = 2131823685;

    // Wifi
    public static final int wifi_changing_network;

    // Wizard
    public static final int wizard_action_button_change_setting = 2131823687;
    /**
     * wifi_changing_network, declared above without a value, receives 2131823686 in the static
     * block. That value sits between whats_new_about_button at 2131823685 and this group's first
     * value, 2131823687, from which the wizard fields run without gaps to 2131823697.
     */
    public static final int wizard_action_stay_connected_button = 2131823688;
    public static final int wizard_deny_warning_title = 2131823689;
    public static final int wizard_list_view_header_permission = 2131823690;
    public static final int wizard_list_view_header_summary = 2131823691;
    public static final int wizard_list_view_header_summary_smc = 2131823692;
    public static final int wizard_list_view_header_summary_ssw = 2131823693;
    public static final int wizard_step_checking_compliance = 2131823694;
    public static final int wizard_step_configuration = 2131823695;
    public static final int wizard_step_optional_permissions = 2131823696;
    public static final int wizard_step_policy = 2131823697;

    // WLAN
    public static final int wlan_setting_warning_msg;
    /**
     * These two blank finals get 2131823698 and 2131823699 in the static block, one above
     * wizard_step_policy at 2131823697. 2131823699 is the largest value in the class and
     * 2131820560 the smallest, and both are well below the int limit of 2147483647.
     */
    public static final int wlan_setting_warning_title;

    // Assigned at class initialization, so these are not inlined as compile-time constants
    static {
        // This block holds exactly 27 assignments, one for each blank final declared above. They
        // run once, in textual order, when StringIds is initialized; their relative order does not
        // matter because none of them reads another field.
        app_name = 2131820672;
        button_add_contact = 2131820729;
        button_custom_product_search = 2131820737;
        button_dial = 2131820740;
        button_email = 2131820742;
        button_ok = 2131820748;
        button_share_by_email = 2131820757;
        button_share_by_sms = 2131820758;
        button_show_map = 2131820761;
        button_web_search = 2131820766;
        button_wifi = 2131820767;
        // The msg assignments fill 2131822295, 2131822299, 2131822305, 2131822306 and 2131822308,
        // each of them a gap left between inline-initialized msg fields.
        msg_camera_framework_bug = 2131822295;
        msg_default_status = 2131822299;
        msg_google_product = 2131822305;
        msg_intent_failed = 2131822306;
        msg_redirect = 2131822308;
        // These four assignments give the QR group consecutive values, from 2131822585 to
        // 2131822588.
        qr_wifi_unsecure_resultMsg = 2131822585;
        qr_wifi_update_failed = 2131822586;
        qr_wifi_update_not_allowed = 2131822587;
        qr_wifi_update_success = 2131822588;
        result_address_book = 2131822617;
        result_text = 2131822625;
        result_wifi = 2131822627;
        settings_permission_camera_missing = 2131822678;
        // This value, 2131823686, is the only number between whats_new_about_button at 2131823685
        // and the first wizard field at 2131823687.
        wifi_changing_network = 2131823686;
        wlan_setting_warning_msg = 2131823698;
        wlan_setting_warning_title = 2131823699;
    }
}
