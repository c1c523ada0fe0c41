/*
 * Maps readable names to integer string-resource ids, with one public static final int field per
 * name. The fields come in two kinds, mixed together in one list. Most have a literal initializer,
 * so they are compile-time constants that the Java compiler copies into each class that reads
 * them. The rest are blank finals that get their values in the static initializer at the end, so
 * callers fetch them from this class at run time. There are no methods and no mutable state;
 * callers only read fields, and nothing here checks that an id exists anywhere else.
 */
package com.dalvavio.keepasseditor;

/**
 * Declared final and made up only of static fields, so callers read values as
 * StringResourceIds.name and never need an instance. Whether a field is inlined depends only on
 * its own declaration: a literal after the equals sign makes it a constant variable, and a bare
 * declaration makes it a blank final that the static block must assign exactly once, or the class
 * does not compile.
 */
public final class StringResourceIds {
    /**
     * A literal-initialized field like this one is a constant variable: a caller writing int id =
     * StringResourceIds.Log_error_summary; is compiled as if it wrote the number itself. Editing
     * one of these values therefore reaches a caller only after that caller is recompiled, and
     * reading it does not trigger this class's initialization.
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
     * From abc_action_bar_home_description at 2131820568 to abc_toolbar_collapse_description at
     * 2131820594, the ids rise by one per line with no gaps, which is 27 consecutive values. The
     * next field, about_eula, is 2131820596, so no field in this class holds 2131820595. A number
     * missing here therefore says nothing about whether it is used elsewhere.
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
     * The about_ fields with suffixes such as _smc, _smenc, _smnfc and _smsec are separate ids,
     * 2131820600 to 2131820603, not variants picked at run time by this class. Any choice among
     * them has to be made by the code that reads them.
     */
    public static final int about_eula = 2131820596;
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
    /**
     * The first blank final in the list, so it is not a constant expression and cannot be a switch
     * case label or an annotation value. Its value, 2131820610, is set in the static block and
     * falls between about_write_feedback at 2131820609 and activity_info_message_delete at
     * 2131820611. This shows that blank and initialized fields share one numeric sequence.
     */
    public static final int accessibility_search_result;
    public static final int activity_info_message_delete = 2131820611;
    public static final int activity_info_message_delete_dialog = 2131820612;
    public static final int activity_info_message_deleted = 2131820613;
    public static final int activity_info_not_now = 2131820614;
    public static final int add_creditcard = 2131820617;
    public static final int add_entry = 2131820618;
    public static final int add_entry_content_description = 2131820619;
    public static final int add_field = 2131820620;
    /**
     * A blank final whose value, 2131820621, lies between add_field at 2131820620 and
     * allow_tracking at 2131820623. When checking neighbouring ids you must read both the
     * declarations and the static block, because half of a sequence may live in each.
     */
    public static final int add_group;
    public static final int allow_tracking = 2131820623;
    public static final int androidx_startup = 2131820624;
    public static final int ap_log_app_added = 2131820632;
    public static final int ap_log_app_removed = 2131820633;
    public static final int ap_log_disabled = 2131820634;
    public static final int ap_log_enabled = 2131820635;
    public static final int ap_log_password_changed = 2131820636;
    public static final int ap_password_authorize = 2131820637;
    public static final int apk_change_permissions_btn = 2131820663;
    public static final int apk_permission_group_other = 2131820664;
    public static final int apk_permission_no_description = 2131820665;
    public static final int apk_permission_no_permissions_requested = 2131820666;
    public static final int apk_scan_result_uninstall_btn = 2131820667;
    public static final int apk_separator_permission = 2131820668;
    public static final int app_name = 2131820672;
    public static final int app_uninstalled = 2131820684;
    public static final int appbar_scrolling_view_behavior = 2131820685;
    /**
     * Blank final assigned 2131820686, one above appbar_scrolling_view_behavior at 2131820685. As
     * with every field declared without an initializer, removing its assignment from the static
     * block is a compile error, and assigning it twice is also a compile error.
     */
    public static final int at_least_one_option_error;
    public static final int auto_login_password_safe_password = 2131820688;
    public static final int backup_log_backup_write_error = 2131820690;
    public static final int backup_log_restore_error_pt1 = 2131820691;
    public static final int backup_log_restore_error_pt2 = 2131820692;
    public static final int backup_log_successful = 2131820693;
    public static final int bottom_sheet_behavior = 2131820708;
    public static final int brackets = 2131820717;
    public static final int build_value_current_year = 2131820727;
    public static final int button_allow = 2131820730;
    public static final int button_block = 2131820731;
    /**
     * Blank final set to 2131820733 in the static block. Tracing the neighbours: button_block is
     * 2131820731 and button_check is 2131820734, so button_cancel sits inside that run even though
     * its value is written far below.
     */
    public static final int button_cancel;
    public static final int button_check = 2131820734;
    public static final int button_check_setting = 2131820735;
    public static final int button_close = 2131820736;
    public static final int button_deny = 2131820738;
    public static final int button_details = 2131820739;
    public static final int button_disable = 2131820741;
    public static final int button_enable = 2131820743;
    public static final int button_install = 2131820745;
    /**
     * button_no and button_ok take the adjacent values 2131820747 and 2131820748, both assigned at
     * class initialization. A switch such as case StringResourceIds.button_ok: will not compile.
     * Code that has to branch on these ids must use if/else comparisons instead.
     */
    public static final int button_no;
    public static final int button_ok;
    public static final int button_permit = 2131820750;
    public static final int button_protect = 2131820753;
    public static final int button_skip = 2131820762;
    public static final int button_unenroll = 2131820765;
    public static final int button_yes;
    /**
     * With button_yes at 2131820768, these two take 2131820769 and 2131820770, so three
     * consecutive ids are all blank finals. Reading any one of them for the first time runs the
     * static block, which assigns all the blank finals together.
     */
    public static final int cb_label_add_passphrase_to_keyring;
    public static final int cb_label_allow_fingerprint;
    public static final int change_masterpassword;
    public static final int character_counter_content_description = 2131820789;
    public static final int character_counter_overflowed_content_description = 2131820790;
    public static final int character_counter_pattern = 2131820791;
    public static final int chip_text = 2131820793;
    public static final int choose_icon;
    public static final int clear_text_end_icon_content_description = 2131820799;
    public static final int clipboard_cleared;
    public static final int clipboard_copied;
    public static final int close_database = 2131820803;
    public static final int close_entry = 2131820804;
    public static final int cloud_dial_action = 2131820805;
    public static final int cloud_last_sync = 2131820806;
    public static final int cloud_last_sync_attempt = 2131820807;
    public static final int cloud_last_sync_success = 2131820808;
    public static final int cloud_send_action = 2131820809;
    public static final int cloud_server_info = 2131820810;
    /**
     * The common_ run from 2131820924 to 2131820938 has one id per line. It follows
     * cloud_server_info at 2131820810, a jump of 114, so the numeric distance between two fields
     * here does not tell you how many fields lie between them.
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
    public static final int common_open_on_phone = 2131820942;
    public static final int common_signin_button_text = 2131820943;
    public static final int common_signin_button_text_long = 2131820944;
    public static final int compl_goto_button_cnt_description = 2131820945;
    public static final int compl_goto_button_text = 2131820946;
    /**
     * Blank final assigned 2131820947, between compl_goto_button_text at 2131820946 and
     * compliance_violation at 2131820948. Its value only becomes observable once the static
     * initializer has run.
     */
    public static final int complexity_length;
    public static final int compliance_violation = 2131820948;
    public static final int copied_clipboard;
    public static final int copy = 2131820968;
    public static final int copyright_text = 2131820976;
    public static final int create = 2131820980;
    public static final int create_keepass_title;
    public static final int dash_board_button_progress_string = 2131820988;
    public static final int database_name_empty;
    public static final int database_not_ready_toast_message = 2131820991;
    public static final int db_alerts_ignore_hint = 2131820992;
    public static final int db_alerts_reset_ignored = 2131820993;
    /**
     * The six default_group_ fields are blank finals with the consecutive values 2131820999 to
     * 2131821004. The next field, default_keyname at 2131821005, is initialized in place. The two
     * ids differ by one, yet only default_keyname is copied into callers at compile time.
     */
    public static final int default_group_email;
    public static final int default_group_general;
    public static final int default_group_homebanking;
    public static final int default_group_internet;
    public static final int default_group_network;
    public static final int default_group_windows;
    public static final int default_keyname = 2131821005;
    public static final int default_log_filename = 2131821006;
    public static final int default_provider_host = 2131821007;
    /**
     * delete (2131821011), delete_permanently_desc (2131821028) and delete_to_recyclebin_desc
     * (2131821030) are all assigned in the static block, with gaps between them. The order of
     * assignments in that block does not matter, because no assignment reads another field.
     */
    public static final int delete;
    public static final int delete_permanently_desc;
    public static final int delete_to_recyclebin_desc;
    public static final int description = 2131821035;
    public static final int detail_view_appimg_content_description = 2131821036;
    public static final int detail_view_installed_from_unknown_src_string = 2131821037;
    public static final int detail_view_installed_via_string = 2131821038;
    public static final int detail_view_systemapp_string = 2131821039;
    public static final int detail_view_systemapp_string_disabled = 2131821040;
    public static final int detail_view_version_string = 2131821041;
    public static final int dialog_password_enter_header = 2131821052;
    public static final int digits = 2131821060;
    public static final int discard;
    public static final int edit_group;
    public static final int edit_property_header;
    /**
     * enroll at 2131821650 follows edit_property_header at 2131821623, a gap of 27. The
     * enrollment_ fields after it then run one per line up to 2131821659, with no gaps.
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
     * The entry_ fields from entry_description to entry_not_movable_while_opened are all blank
     * finals, with the values 2131821660, 2131821661, 2131821662 and 2131821664. Moving one of
     * them to an in-place initializer would turn it into a compile-time constant and change how
     * callers compile against it.
     */
    public static final int entry_description;
    public static final int entry_edited_warning_msg;
    public static final int entry_edited_warning_title;
    public static final int entry_not_movable_while_opened;
    public static final int error_cannot_access_copied_item;
    public static final int error_cannot_access_during_copy;
    public static final int error_cert_pinning = 2131821670;
    public static final int error_entries_not_moved_while_opened;
    public static final int error_header_not_readable;
    public static final int error_icon_content_description = 2131821712;
    /**
     * Among the error_ fields, error_cert_pinning (2131821670) and error_icon_content_description
     * (2131821712) are initialized in place, and the others here are blank finals. The prefix does
     * not decide the kind of field, so check each declaration before relying on one as a constant
     * expression.
     */
    public static final int error_master_key_wrong;
    public static final int error_occured;
    public static final int error_password_empty;
    public static final int error_property_key_empty;
    public static final int error_property_key_not_allowed;
    public static final int error_recyclebin_delete;
    public static final int eula_browse_eula = 2131821762;
    public static final int eula_browse_eula_cnt_description = 2131821763;
    public static final int eula_browse_privacy_policy = 2131821764;
    public static final int eula_browse_privacy_policy_cnt_description = 2131821765;
    public static final int eula_browse_privacy_policy_smc = 2131821766;
    public static final int eula_browse_privacy_policy_smnfc = 2131821767;
    public static final int eula_browse_privacy_policy_smsec = 2131821768;
    public static final int eula_btn_accept = 2131821769;
    public static final int eula_btn_decline = 2131821770;
    public static final int eula_fallback_text = 2131821772;
    public static final int eula_legal_text = 2131821773;
    public static final int eula_legal_text2 = 2131821774;
    public static final int expand_button_title = 2131821779;
    public static final int explain_device_admin = 2131821780;
    public static final int exportIntentText = 2131821781;
    public static final int exposed_dropdown_menu_content_description = 2131821784;
    public static final int fab_transformation_scrim_behavior = 2131821787;
    public static final int fab_transformation_sheet_behavior = 2131821788;
    public static final int fingerprint_description = 2131821854;
    /**
     * The fingerprint_ fields alternate between kinds. fingerprint_description at 2131821854 is
     * inlined, fingerprint_error through fingerprint_not_recognized at 2131821855 to 2131821857
     * are blank, fingerprint_password_safe_password at 2131821858 is inlined, and
     * fingerprint_success and fingerprint_unknown_error at 2131821859 and 2131821860 are blank.
     */
    public static final int fingerprint_error;
    public static final int fingerprint_hint;
    public static final int fingerprint_not_recognized;
    public static final int fingerprint_password_safe_password = 2131821858;
    public static final int fingerprint_success;
    public static final int fingerprint_unknown_error;
    public static final int general = 2131821945;
    public static final int generate_password = 2131821946;
    public static final int go_to_settings;
    public static final int group_description;
    public static final int group_name = 2131821963;
    public static final int help_how_does_it_work = 2131821970;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821982;
    public static final int hint_import = 2131821984;
    public static final int hint_name = 2131821986;
    public static final int hint_new = 2131821987;
    /**
     * hint_notes, hint_password, hint_password_expired, hint_title, hint_url and hint_username are
     * blank finals. They sit among inlined neighbours such as hint_password_confirm at 2131821990,
     * which lies between hint_password at 2131821989 and hint_password_expired at 2131821991.
     */
    public static final int hint_notes;
    public static final int hint_password;
    public static final int hint_password_confirm = 2131821990;
    public static final int hint_password_expired;
    public static final int hint_title;
    public static final int hint_url;
    public static final int hint_username;
    public static final int html_about_text_fallback = 2131821997;
    public static final int icon_content_description = 2131822011;
    public static final int icon_description = 2131822012;
    public static final int import_intent_label = 2131822014;
    public static final int info_autounlock;
    public static final int info_autounlock_app_password = 2131822016;
    public static final int info_fingerprint_keyring;
    public static final int info_keepass_automatically_closed;
    public static final int item_view_role_description = 2131822020;
    public static final int jb_keystore_not_authenticated = 2131822021;
    public static final int jb_lockscreen_credentials = 2131822022;
    public static final int jb_screenlock_disabled = 2131822023;
    public static final int jb_title_lockscreen_credentials = 2131822024;
    public static final int keepass_create_button_content_description = 2131822033;
    public static final int keepass_dashboard_description = 2131822034;
    public static final int keepass_key_filename = 2131822035;
    public static final int keepass_key_import_success;
    public static final int keepass_password_list_empty = 2131822037;
    public static final int keepass_title;
    public static final int kp_background_image = 2131822083;
    public static final int kp_choose_keyfile_warning;
    public static final int kp_create_db_error;
    public static final int kp_create_keyfile = 2131822086;
    public static final int kp_entry_icon = 2131822087;
    public static final int kp_error_could_not_export = 2131822088;
    public static final int kp_error_keyfile_not_readable;
    public static final int kp_error_no_network = 2131822090;
    public static final int kp_keyfile_not_accessible;
    public static final int kp_keyfile_write_error;
    public static final int kp_navigate_up;
    public static final int kp_open_attachment = 2131822094;
    public static final int kp_pwd_empty;
    public static final int kp_pwd_weak_question;
    public static final int kp_pwd_weak_title;
    /**
     * The numeric suffix is part of the name only. kp_pwd_weak_too_short_10 is an inlined
     * 2131822098, and kp_pwd_weak_too_short_12 is a blank final assigned 2131822099. The two
     * differ in both kind and value, and neither number is derived from the suffix.
     */
    public static final int kp_pwd_weak_too_short_10 = 2131822098;
    public static final int kp_pwd_weak_too_short_12;
    public static final int kp_remove_keyfile = 2131822100;
    public static final int kp_select_keyfile = 2131822101;
    public static final int kp_use_keyfile = 2131822102;
    public static final int kp_use_keyfile_optional = 2131822103;
    public static final int label_attachments;
    public static final int label_custom_properties;
    public static final int label_entry_header;
    public static final int label_entry_header_parameterized;
    public static final int label_password_expiration;
    public static final int label_property_key = 2131822114;
    public static final int label_property_protected = 2131822115;
    public static final int label_property_value = 2131822116;
    /**
     * length_12, length_16, length_6 and length_8 hold 2131822123 to 2131822126 in that order.
     * Their ids follow the names as text, so length_6 is larger than length_16. A lookup by length
     * must use the field by name, not compute an id from the suffix.
     */
    public static final int length = 2131822122;
    public static final int length_12 = 2131822123;
    public static final int length_16 = 2131822124;
    public static final int length_6 = 2131822125;
    public static final int length_8 = 2131822126;
    public static final int license_content_error = 2131822137;
    public static final int license_is_loading = 2131822139;
    public static final int license_list_is_loading = 2131822140;
    public static final int linkToFeedbackInfo = 2131822144;
    public static final int list_empty = 2131822148;
    public static final int loading = 2131822150;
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
    public static final int log_pref_defval_crash_filename = 2131822169;
    public static final int log_pref_defval_log_filename = 2131822170;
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
    public static final int lower_case = 2131822196;
    public static final int managed_view_header = 2131822197;
    public static final int management_info_client_version = 2131822198;
    public static final int mark_read = 2131822200;
    public static final int mark_unread = 2131822201;
    public static final int masterpassword = 2131822202;
    public static final int material_slider_range_end = 2131822203;
    public static final int material_slider_range_start = 2131822204;
    public static final int menuFeedback = 2131822229;
    public static final int menu_about = 2131822230;
    public static final int menu_copy_selected = 2131822250;
    public static final int menu_delete_selected = 2131822252;
    /**
     * menu_edit is a blank final with the value 2131822253, between the inlined
     * menu_delete_selected at 2131822252 and menu_edit_selected at 2131822254. menu_history
     * further down is the only other blank final in the menu_ group.
     */
    public static final int menu_edit;
    public static final int menu_edit_selected = 2131822254;
    public static final int menu_export = 2131822257;
    public static final int menu_help = 2131822260;
    public static final int menu_history;
    public static final int menu_keepass_passwords = 2131822264;
    public static final int menu_move_selected = 2131822267;
    public static final int menu_paste = 2131822270;
    public static final int menu_save = 2131822273;
    public static final int menu_search = 2131822274;
    public static final int menu_select_all = 2131822277;
    public static final int menu_show_password = 2131822281;
    public static final int menu_store = 2131822283;
    public static final int menu_unlink = 2131822286;
    public static final int menu_webview_refresh = 2131822287;
    public static final int minus = 2131822288;
    /**
     * The mtrl_ fields run one id per line from 2131822321 to 2131822355, which is 35 consecutive
     * values. Because they are all initialized in place, a caller's compiled copy of any of them
     * stays at its old value until that caller is rebuilt.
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
    public static final int nav_drawer_close = 2131822362;
    public static final int nav_drawer_open = 2131822363;
    public static final int nav_header_managed_connected_to = 2131822364;
    public static final int nav_header_managed_connected_to_string = 2131822365;
    /**
     * new_file_description, new_fingerprint_enrolled_description and new_password_generated are
     * blank finals with the values 2131822366, 2131822367 and 2131822370. no_apps_found, at
     * 2131822371, is initialized in place.
     */
    public static final int new_file_description;
    public static final int new_fingerprint_enrolled_description;
    public static final int new_password_generated;
    public static final int no_apps_found = 2131822371;
    public static final int no_browser_installed = 2131822372;
    public static final int no_data = 2131822374;
    public static final int no_entry_selected = 2131822375;
    public static final int no_intent_handler;
    public static final int no_licenses_available = 2131822380;
    public static final int no_messages = 2131822381;
    public static final int no_phone_functionality = 2131822384;
    public static final int no_settings_activity = 2131822385;
    public static final int not_set = 2131822389;
    public static final int notification_messagebox = 2131822394;
    public static final int notification_title_label;
    public static final int object_detail_activity_subtitle = 2131822397;
    public static final int open_in_browser = 2131822402;
    public static final int open_in_content_description = 2131822403;
    public static final int opening_database = 2131822407;
    public static final int opensource_activity_header = 2131822408;
    public static final int oss_license_title = 2131822410;
    public static final int pa_object_detail_activity_subtitle = 2131822413;
    public static final int passWordSafe = 2131822424;
    /**
     * The password_ fields alternate between kinds. The two acc_click_action ids,
     * password_imported and password_length_error (2131822437 to 2131822440) are blank, the three
     * password_safe_ ids and password_toggle_content_description (2131822443 to 2131822446) are
     * inlined, and passwords_not_equal (2131822447) is blank.
     */
    public static final int password_expiration_acc_click_action;
    public static final int password_expiration_toggle_acc_click_action;
    public static final int password_imported;
    public static final int password_length_error;
    public static final int password_safe_already_assigned = 2131822443;
    public static final int password_safe_assign_error = 2131822444;
    public static final int password_safe_assigned = 2131822445;
    public static final int password_toggle_content_description = 2131822446;
    public static final int passwords_not_equal;
    public static final int path_password_eye = 2131822450;
    public static final int path_password_eye_mask_strike_through = 2131822451;
    public static final int path_password_eye_mask_visible = 2131822452;
    public static final int path_password_strike_through = 2131822453;
    public static final int permission_never_ask_again_warning_button_open = 2131822463;
    public static final int permission_never_ask_again_warning_text = 2131822464;
    public static final int permission_never_ask_again_warning_title = 2131822465;
    public static final int pref_protection_password_default = 2131822523;
    public static final int preference_copied = 2131822526;
    public static final int preferences_license_summary = 2131822555;
    public static final int pwdSafe_preferences_category = 2131822573;
    /**
     * recycle_bin is a blank final with the value 2131822596, which places it between
     * pwdSafe_preferences_category at 2131822573 and requirement_asus_denial_warning at
     * 2131822601.
     */
    public static final int recycle_bin;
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
    /**
     * saving_not_allowed is a blank final with the value 2131822634. Like the other blank finals,
     * it can be used wherever an int expression is accepted, but not where the language requires a
     * constant.
     */
    public static final int saving_not_allowed;
    public static final int search_hint = 2131822655;
    public static final int search_menu_title = 2131822657;
    public static final int settings = 2131822664;
    public static final int settings_exclude_data_saver_denial = 2131822667;
    public static final int settings_exclude_data_saver_description = 2131822668;
    public static final int settings_exclude_data_saver_title = 2131822669;
    public static final int settings_ignore_battery_optimization_alert = 2131822671;
    public static final int settings_ignore_battery_optimization_deenial_warning = 2131822672;
    public static final int settings_ignore_battery_optimization_description = 2131822673;
    public static final int settings_ignore_battery_optimization_guard_description = 2131822674;
    public static final int settings_ignore_battery_optimization_title = 2131822675;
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
    public static final int setup_wizard_back_button_label = 2131822694;
    public static final int setup_wizard_next_button_label = 2131822695;
    /**
     * smc_settings_exclude_data_saver_description, at 2131823107, follows
     * setup_wizard_next_button_label at 2131822695, a jump of 412 with no field in between. The
     * smsdk_ fields that follow also skip values, for example from 2131823128 to 2131823132.
     */
    public static final int smc_settings_exclude_data_saver_description = 2131823107;
    public static final int smc_settings_ignore_battery_optimization_description = 2131823108;
    public static final int smsdk_error_keyring_user_not_found = 2131823127;
    public static final int smsdk_error_operation_no_network = 2131823128;
    public static final int smsdk_file_encrypted_ssw_not_available = 2131823132;
    public static final int smsdk_file_share_thirdparty_not_allowed = 2131823133;
    public static final int smsdk_file_view_thirdparty_not_allowed = 2131823134;
    public static final int smsdk_file_view_thirdparty_not_allowed_ssw_not_available = 2131823135;
    public static final int smsdk_ignore_battery_optimization_description = 2131823142;
    public static final int smsdk_location_permission_denial = 2131823143;
    public static final int smsdk_location_permission_description = 2131823144;
    public static final int smsdk_location_permission_titel = 2131823145;
    public static final int smsdk_locked_admin = 2131823146;
    public static final int smsdk_locked_connection_manager = 2131823147;
    public static final int smsdk_locked_default = 2131823148;
    public static final int smsdk_locked_failed_logins = 2131823149;
    public static final int smsdk_locked_header = 2131823150;
    public static final int smsdk_locked_location = 2131823151;
    public static final int smsdk_locked_no_config = 2131823152;
    public static final int smsdk_locked_no_location_manager = 2131823153;
    public static final int smsdk_locked_no_location_service = 2131823154;
    public static final int smsdk_locked_not_managed = 2131823155;
    public static final int smsdk_locked_root = 2131823156;
    public static final int smsdk_locked_sync_number = 2131823157;
    public static final int smsdk_locked_sync_time = 2131823158;
    public static final int smsdk_locked_time = 2131823159;
    public static final int smsdk_locked_wifi_corp = 2131823160;
    public static final int smsdk_locked_wifi_information = 2131823161;
    public static final int smsdk_locked_wifi_manager = 2131823162;
    public static final int smsdk_locked_wifi_required = 2131823163;
    public static final int smsdk_locked_wifi_ssid = 2131823164;
    public static final int smsdk_locked_wifi_unknown_ssid = 2131823165;
    public static final int smsdk_no_intent_handler = 2131823172;
    public static final int smsdk_no_viewer = 2131823174;
    public static final int smsdk_open = 2131823176;
    /**
     * smsdk_pwd_req_PIN keeps its capital letters. Java field names are case-sensitive, so a
     * reference spelled in lower case will not compile.
     */
    public static final int smsdk_pwd_req_PIN = 2131823182;
    public static final int smsdk_pwd_req_any_char = 2131823183;
    public static final int smsdk_pwd_req_complex = 2131823184;
    public static final int smsdk_pwd_req_minlength = 2131823185;
    public static final int smsdk_screenlock_disabled = 2131823187;
    public static final int smsdk_share = 2131823192;
    public static final int smsdk_syncing = 2131823196;
    public static final int smsdk_wf_clean = 2131823198;
    public static final int smsdk_wf_info = 2131823199;
    public static final int smsdk_wf_inopportune_message = 2131823200;
    public static final int smsdk_wf_inopportune_tile = 2131823201;
    public static final int smsdk_wf_malicious = 2131823202;
    public static final int smsdk_wf_no_valid_url = 2131823203;
    public static final int smsdk_wf_open_webpage = 2131823204;
    public static final int smsdk_wf_scan_failed = 2131823205;
    public static final int smsdk_wf_scan_security_dialog = 2131823206;
    public static final int smsdk_wf_scanning_url = 2131823207;
    public static final int smsec_eula_title = 2131823209;
    public static final int space = 2131823221;
    public static final int special_chars = 2131823223;
    public static final int status_bar_notification_info_overflow = 2131823224;
    public static final int storing_database = 2131823233;
    public static final int summary_collapsed_preference_list = 2131823459;
    public static final int sync = 2131823460;
    public static final int sync_failed = 2131823461;
    public static final int sync_successful = 2131823462;
    public static final int tab_on_smsec = 2131823464;
    public static final int tab_on_smsec_7 = 2131823465;
    /**
     * The six templ_creditcard_ fields are blank finals with the consecutive values 2131823482 to
     * 2131823487, assigned in the same order as they are declared. The inlined
     * thirdparty_activity_header follows at 2131823490.
     */
    public static final int templ_creditcard_association;
    public static final int templ_creditcard_cardnumber;
    public static final int templ_creditcard_expiration_date;
    public static final int templ_creditcard_holder;
    public static final int templ_creditcard_pin;
    public static final int templ_creditcard_verification_number;
    public static final int thirdparty_activity_header = 2131823490;
    public static final int thirdparty_fallback_text = 2131823491;
    public static final int title_activity_settings = 2131823492;
    public static final int title_keepass_passwords = 2131823494;
    /**
     * title_password_generator is a blank final with the value 2131823495, between
     * title_keepass_passwords at 2131823494 and title_without_dalvavio at 2131823497.
     */
    public static final int title_password_generator;
    public static final int title_without_dalvavio = 2131823497;
    public static final int toggle_off = 2131823516;
    public static final int toggle_on = 2131823517;
    public static final int tracking_off_summary = 2131823518;
    public static final int tracking_on_summary = 2131823519;
    public static final int tracking_titel = 2131823520;
    public static final int underscore = 2131823522;
    public static final int undo = 2131823523;
    public static final int unenrollment_no_communication = 2131823524;
    public static final int unlink_sure_external = 2131823528;
    public static final int unlink_sure_internal = 2131823529;
    /**
     * unsupported_cipher is the last blank final declared. Its value, 2131823530, lies between
     * unlink_sure_internal at 2131823529 and upper_case at 2131823540.
     */
    public static final int unsupported_cipher;
    public static final int upper_case = 2131823540;
    public static final int url_acc_click_action = 2131823541;
    public static final int url_acc_role_description = 2131823542;
    public static final int v7_preference_off = 2131823545;
    public static final int v7_preference_on = 2131823546;
    public static final int version = 2131823547;
    public static final int visit_dalvavio_home_page = 2131823556;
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
     * The wf_ fields come in groups of three per category (info, summary, titel) with consecutive
     * ids. They run from 2131823589 to 2131823684, which is 96 values for 32 categories. Category
     * k, counting from 0, therefore has its _info at 2131823589 + 3k. For example, wf_hate is k =
     * 12, so 2131823589 + 36 = 2131823625, and its _titel is two higher at 2131823627.
     */
    public static final int wf_adult_info = 2131823589;
    public static final int wf_adult_summary = 2131823590;
    public static final int wf_adult_titel = 2131823591;
    public static final int wf_alcohol_info = 2131823592;
    public static final int wf_alcohol_summary = 2131823593;
    public static final int wf_alcohol_titel = 2131823594;
    public static final int wf_blogs_forums_info = 2131823595;
    public static final int wf_blogs_forums_summary = 2131823596;
    public static final int wf_blogs_forums_titel = 2131823597;
    public static final int wf_chat_info = 2131823598;
    public static final int wf_chat_summary = 2131823599;
    public static final int wf_chat_titel = 2131823600;
    public static final int wf_crime_info = 2131823601;
    public static final int wf_crime_summary = 2131823602;
    public static final int wf_crime_titel = 2131823603;
    public static final int wf_downloads_info = 2131823604;
    public static final int wf_downloads_summary = 2131823605;
    public static final int wf_downloads_titel = 2131823606;
    public static final int wf_drugs_info = 2131823607;
    public static final int wf_drugs_summary = 2131823608;
    public static final int wf_drugs_titel = 2131823609;
    public static final int wf_entertainment_info = 2131823610;
    public static final int wf_entertainment_summary = 2131823611;
    public static final int wf_entertainment_titel = 2131823612;
    public static final int wf_fashion_beauty_info = 2131823613;
    public static final int wf_fashion_beauty_summary = 2131823614;
    public static final int wf_fashion_beauty_titel = 2131823615;
    public static final int wf_gambling_info = 2131823616;
    public static final int wf_gambling_summary = 2131823617;
    public static final int wf_gambling_titel = 2131823618;
    public static final int wf_games_info = 2131823619;
    public static final int wf_games_summary = 2131823620;
    public static final int wf_games_titel = 2131823621;
    public static final int wf_hacking_info = 2131823622;
    public static final int wf_hacking_summary = 2131823623;
    public static final int wf_hacking_titel = 2131823624;
    public static final int wf_hate_info = 2131823625;
    public static final int wf_hate_summary = 2131823626;
    public static final int wf_hate_titel = 2131823627;
    /**
     * Tracing the rule for wf_p2p, which is category 13: 2131823589 + 39 = 2131823628 for _info,
     * then 2131823629 for _summary and 2131823630 for _titel. Inserting a category in the middle
     * would mean renumbering every category after it for the rule to hold.
     */
    public static final int wf_p2p_info = 2131823628;
    public static final int wf_p2p_summary = 2131823629;
    public static final int wf_p2p_titel = 2131823630;
    public static final int wf_personal_dating_info = 2131823631;
    public static final int wf_personal_dating_summary = 2131823632;
    public static final int wf_personal_dating_titel = 2131823633;
    public static final int wf_phishing_info = 2131823634;
    public static final int wf_phishing_summary = 2131823635;
    public static final int wf_phishing_titel = 2131823636;
    public static final int wf_photo_searches_info = 2131823637;
    public static final int wf_photo_searches_summary = 2131823638;
    public static final int wf_photo_searches_titel = 2131823639;
    public static final int wf_proxies_info = 2131823640;
    public static final int wf_proxies_summary = 2131823641;
    public static final int wf_proxies_titel = 2131823642;
    public static final int wf_religion_info = 2131823643;
    public static final int wf_religion_summary = 2131823644;
    public static final int wf_religion_titel = 2131823645;
    public static final int wf_ringtones_info = 2131823646;
    public static final int wf_ringtones_summary = 2131823647;
    public static final int wf_ringtones_titel = 2131823648;
    public static final int wf_sex_education_info = 2131823649;
    public static final int wf_sex_education_summary = 2131823650;
    public static final int wf_sex_education_titel = 2131823651;
    public static final int wf_shopping_info = 2131823652;
    public static final int wf_shopping_summary = 2131823653;
    public static final int wf_shopping_titel = 2131823654;
    public static final int wf_spam_info = 2131823655;
    public static final int wf_spam_summary = 2131823656;
    public static final int wf_spam_titel = 2131823657;
    public static final int wf_sports_info = 2131823658;
    public static final int wf_sports_summary = 2131823659;
    public static final int wf_sports_titel = 2131823660;
    public static final int wf_spyware_info = 2131823661;
    public static final int wf_spyware_summary = 2131823662;
    public static final int wf_spyware_titel = 2131823663;
    public static final int wf_streaming_info = 2131823664;
    public static final int wf_streaming_summary = 2131823665;
    public static final int wf_streaming_titel = 2131823666;
    public static final int wf_swimware_info = 2131823667;
    public static final int wf_swimware_summary = 2131823668;
    public static final int wf_swimware_titel = 2131823669;
    public static final int wf_tasteless_info = 2131823670;
    public static final int wf_tasteless_summary = 2131823671;
    public static final int wf_tasteless_titel = 2131823672;
    public static final int wf_translators_info = 2131823673;
    public static final int wf_translators_summary = 2131823674;
    public static final int wf_translators_titel = 2131823675;
    public static final int wf_violence_info = 2131823676;
    public static final int wf_violence_summary = 2131823677;
    public static final int wf_violence_titel = 2131823678;
    public static final int wf_weapons_info = 2131823679;
    public static final int wf_weapons_summary = 2131823680;
    public static final int wf_weapons_titel = 2131823681;
    /**
     * wf_web_mail is category 31, the last: 2131823589 + 93 = 2131823682, with _titel at
     * 2131823684, which closes the run.
     */
    public static final int wf_web_mail_info = 2131823682;
    public static final int wf_web_mail_summary = 2131823683;
    public static final int wf_web_mail_titel = 2131823684;
    /**
     * whats_new_about_button at 2131823685 continues directly after the wf_ run. The wizard_
     * fields then rise one per line up to wizard_step_policy at 2131823697, except for one skip:
     * wizard_action_button_change_setting is 2131823687, so no field here holds 2131823686.
     */
    public static final int whats_new_about_button = 2131823685;
    public static final int wizard_action_button_change_setting = 2131823687;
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

    // Assigned at class initialization so that these ids are not inlined as compile-time constants.
    static {
        // Runs once, when the class is first initialized, which happens on the first read of any
        // field assigned here. Reading an inlined constant does not trigger it. Each blank final
        // declared above needs exactly one assignment in this block, and the definite-assignment
        // check rejects both a missing and a repeated assignment.
        accessibility_search_result = 2131820610;
        add_group = 2131820621;
        at_least_one_option_error = 2131820686;
        button_cancel = 2131820733;
        button_no = 2131820747;
        button_ok = 2131820748;
        button_yes = 2131820768;
        cb_label_add_passphrase_to_keyring = 2131820769;
        cb_label_allow_fingerprint = 2131820770;
        change_masterpassword = 2131820788;
        choose_icon = 2131820794;
        clipboard_cleared = 2131820800;
        clipboard_copied = 2131820801;
        complexity_length = 2131820947;
        copied_clipboard = 2131820967;
        create_keepass_title = 2131820981;
        database_name_empty = 2131820990;
        // The six default_group_ values are assigned one above the other, 2131820999 through
        // 2131821004. This keeps their order matching the declarations, though nothing in the
        // language requires that order.
        default_group_email = 2131820999;
        default_group_general = 2131821000;
        default_group_homebanking = 2131821001;
        default_group_internet = 2131821002;
        default_group_network = 2131821003;
        default_group_windows = 2131821004;
        // delete, delete_permanently_desc and delete_to_recyclebin_desc take 2131821011,
        // 2131821028 and 2131821030. The gaps are those of the ids themselves; this block adds no
        // offset.
        delete = 2131821011;
        delete_permanently_desc = 2131821028;
        delete_to_recyclebin_desc = 2131821030;
        discard = 2131821061;
        edit_group = 2131821622;
        edit_property_header = 2131821623;
        entry_description = 2131821660;
        entry_edited_warning_msg = 2131821661;
        entry_edited_warning_title = 2131821662;
        entry_not_movable_while_opened = 2131821664;
        error_cannot_access_copied_item = 2131821668;
        error_cannot_access_during_copy = 2131821669;
        error_entries_not_moved_while_opened = 2131821708;
        error_header_not_readable = 2131821711;
        error_master_key_wrong = 2131821714;
        error_occured = 2131821731;
        error_password_empty = 2131821733;
        error_property_key_empty = 2131821738;
        error_property_key_not_allowed = 2131821739;
        error_recyclebin_delete = 2131821740;
        // These five fingerprint_ assignments cover only the blank fingerprint_ fields.
        // fingerprint_description and fingerprint_password_safe_password are set by their
        // declarations and must not appear here, because assigning a final field that already has
        // an initializer is a compile error.
        fingerprint_error = 2131821855;
        fingerprint_hint = 2131821856;
        fingerprint_not_recognized = 2131821857;
        fingerprint_success = 2131821859;
        fingerprint_unknown_error = 2131821860;
        go_to_settings = 2131821947;
        group_description = 2131821962;
        hint_notes = 2131821988;
        hint_password = 2131821989;
        hint_password_expired = 2131821991;
        hint_title = 2131821993;
        hint_url = 2131821994;
        hint_username = 2131821995;
        info_autounlock = 2131822015;
        info_fingerprint_keyring = 2131822017;
        info_keepass_automatically_closed = 2131822018;
        keepass_key_import_success = 2131822036;
        keepass_title = 2131822038;
        kp_choose_keyfile_warning = 2131822084;
        kp_create_db_error = 2131822085;
        kp_error_keyfile_not_readable = 2131822089;
        kp_keyfile_not_accessible = 2131822091;
        kp_keyfile_write_error = 2131822092;
        kp_navigate_up = 2131822093;
        // kp_pwd_weak_too_short_12 is assigned 2131822099 here, while its sibling
        // kp_pwd_weak_too_short_10 (2131822098) gets its value in its declaration. The two are
        // split across the two kinds.
        kp_pwd_empty = 2131822095;
        kp_pwd_weak_question = 2131822096;
        kp_pwd_weak_title = 2131822097;
        kp_pwd_weak_too_short_12 = 2131822099;
        label_attachments = 2131822104;
        label_custom_properties = 2131822105;
        label_entry_header = 2131822107;
        label_entry_header_parameterized = 2131822108;
        label_password_expiration = 2131822113;
        // menu_edit and menu_history are the only menu_ fields assigned in this block. Every other
        // menu_ id is an inlined constant.
        menu_edit = 2131822253;
        menu_history = 2131822261;
        new_file_description = 2131822366;
        new_fingerprint_enrolled_description = 2131822367;
        new_password_generated = 2131822370;
        no_intent_handler = 2131822377;
        notification_title_label = 2131822396;
        password_expiration_acc_click_action = 2131822437;
        password_expiration_toggle_acc_click_action = 2131822438;
        password_imported = 2131822439;
        password_length_error = 2131822440;
        passwords_not_equal = 2131822447;
        // recycle_bin and saving_not_allowed are assigned one after the other even though their
        // values, 2131822596 and 2131822634, are far apart. Reading either one for the first time
        // runs this whole block.
        recycle_bin = 2131822596;
        saving_not_allowed = 2131822634;
        // The template ids are assigned in declaration order as 2131823482 to 2131823487. Adding a
        // seventh blank template field means adding a matching assignment here, or the class fails
        // the definite-assignment check.
        templ_creditcard_association = 2131823482;
        templ_creditcard_cardnumber = 2131823483;
        templ_creditcard_expiration_date = 2131823484;
        templ_creditcard_holder = 2131823485;
        templ_creditcard_pin = 2131823486;
        templ_creditcard_verification_number = 2131823487;
        title_password_generator = 2131823495;
        // The final assignment in the block. After it runs, every blank final holds its id for the
        // life of the loaded class, and reads from then on see the stored values without running
        // initialization again.
        unsupported_cipher = 2131823530;
    }
}
