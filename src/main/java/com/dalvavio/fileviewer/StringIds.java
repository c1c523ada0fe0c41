/*
 * Gives the app's string resource IDs plain Java constant names. Each field copies the int ID that
 * the build generates for the string resource on its right-hand side. Callers read a field and
 * pass the int to Android resource lookups such as Context.getString or Resources.getText, which
 * return the text for the current locale and configuration. R has no import, so it is the R class
 * of this same package. No field reads another and the class has no methods, so there is no call
 * order and no shared mutable state; the fields are fixed once the class is initialized.
 */
package com.dalvavio.fileviewer;

/**
* String resource IDs.
*/
@SuppressWarnings({"unused"}) // for the many unused constants in the following.
public final class StringIds
{
	// The value is an ID, not text. Comparing two of these fields compares resources, not wording,
	// so two different fields can still resolve to identical strings. Each line pairs a field with
	// one R.string member, so deleting or renaming that string resource stops compilation at
	// exactly the line that names it. Adding a new resource adds nothing here until someone writes
	// a line for it by hand.
	public static final int Log_acra_toast_text = R.string.Log_acra_toast_text;
	// Entries that share a base name and differ only in a trailing suffix, such as
	// Log_acra_toast_text and Log_acra_toast_text_smc, are separate resources with separate IDs.
	// Nothing in this class chooses among them, so the caller must pick the field for the variant
	// it wants.
	public static final int Log_acra_toast_text_smc = R.string.Log_acra_toast_text_smc;
	public static final int Log_acra_toast_text_smsec = R.string.Log_acra_toast_text_smsec;
	public static final int Log_acra_toast_text_ssw = R.string.Log_acra_toast_text_ssw;
	public static final int Log_crash_support_text = R.string.Log_crash_support_text;
	public static final int Log_error_summary = R.string.Log_error_summary;
	public static final int Log_verbose_summary = R.string.Log_verbose_summary;
	public static final int Log_verbose_titel = R.string.Log_verbose_titel;
	// Names beginning with a capital letter come before this block because the entries are listed
	// largely in ASCII order of the name, where uppercase letters sort before lowercase ones. A
	// shared prefix groups lines only by that sorting and adds no behaviour.
	public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
	public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
	public static final int abc_action_mode_done = R.string.abc_action_mode_done;
	public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
	public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
	public static final int abc_capital_off = R.string.abc_capital_off;
	public static final int abc_capital_on = R.string.abc_capital_on;
	public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
	public static final int abc_search_hint = R.string.abc_search_hint;
	public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
	public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
	public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
	public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
	public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
	public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
	public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
	public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
	// about_eula and about_eula_link are two distinct IDs. Reading the link field yields whatever
	// text that resource holds, and nothing here ties the two together.
	public static final int about_eula = R.string.about_eula;
	public static final int about_eula_link = R.string.about_eula_link;
	public static final int about_legal = R.string.about_legal;
	public static final int about_product_privacy_information = R.string.about_product_privacy_information;
	public static final int about_product_privacy_information_smc = R.string.about_product_privacy_information_smc;
	public static final int about_product_privacy_information_smenc = R.string.about_product_privacy_information_smenc;
	public static final int about_product_privacy_information_smnfc = R.string.about_product_privacy_information_smnfc;
	public static final int about_product_privacy_information_smsec = R.string.about_product_privacy_information_smsec;
	public static final int about_promote_this_app = R.string.about_promote_this_app;
	public static final int about_promote_this_app_text_smenc = R.string.about_promote_this_app_text_smenc;
	public static final int about_promote_this_app_text_smsec = R.string.about_promote_this_app_text_smsec;
	// This entry follows about_promote_this_app_text_smsec, so the listing is not strictly
	// alphabetical. Find an entry by searching for its name rather than by its position.
	public static final int about_dalvavio_community = R.string.about_dalvavio_community;
	public static final int about_dalvavio_community_link = R.string.about_dalvavio_community_link;
	public static final int about_write_feedback = R.string.about_write_feedback;
	public static final int activity_info_message_delete = R.string.activity_info_message_delete;
	public static final int activity_info_message_delete_dialog = R.string.activity_info_message_delete_dialog;
	public static final int activity_info_message_deleted = R.string.activity_info_message_deleted;
	public static final int activity_info_not_now = R.string.activity_info_not_now;
	public static final int allow_tracking = R.string.allow_tracking;
	public static final int androidx_startup = R.string.androidx_startup;
	// The ap_log_ fields, like the later backup_log_ and log_lt_ groups, hold only IDs. Whether a
	// caller fills the text with arguments is decided where the text is fetched, not here.
	public static final int ap_log_app_added = R.string.ap_log_app_added;
	public static final int ap_log_app_removed = R.string.ap_log_app_removed;
	public static final int ap_log_disabled = R.string.ap_log_disabled;
	public static final int ap_log_enabled = R.string.ap_log_enabled;
	public static final int ap_log_password_changed = R.string.ap_log_password_changed;
	public static final int apk_change_permissions_btn = R.string.apk_change_permissions_btn;
	public static final int apk_permission_group_other = R.string.apk_permission_group_other;
	public static final int apk_permission_no_description = R.string.apk_permission_no_description;
	public static final int apk_permission_no_permissions_requested = R.string.apk_permission_no_permissions_requested;
	public static final int apk_scan_result_uninstall_btn = R.string.apk_scan_result_uninstall_btn;
	public static final int apk_separator_permission = R.string.apk_separator_permission;
	public static final int app_name = R.string.app_name;
	public static final int app_uninstalled = R.string.app_uninstalled;
	public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
	public static final int backup_log_backup_write_error = R.string.backup_log_backup_write_error;
	// backup_log_restore_error_pt1 and backup_log_restore_error_pt2 are independent IDs. Nothing
	// here joins their texts, so any caller that shows both decides their order and spacing.
	public static final int backup_log_restore_error_pt1 = R.string.backup_log_restore_error_pt1;
	public static final int backup_log_restore_error_pt2 = R.string.backup_log_restore_error_pt2;
	public static final int backup_log_successful = R.string.backup_log_successful;
	public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
	public static final int build_value_current_year = R.string.build_value_current_year;
	// Each button_ field supplies only a label ID. The action a button performs is wired up
	// wherever the ID is used, and one ID can serve as the label for several buttons.
	public static final int button_allow = R.string.button_allow;
	public static final int button_block = R.string.button_block;
	public static final int button_cancel = R.string.button_cancel;
	public static final int button_check = R.string.button_check;
	public static final int button_check_setting = R.string.button_check_setting;
	public static final int button_close = R.string.button_close;
	public static final int button_deny = R.string.button_deny;
	public static final int button_details = R.string.button_details;
	public static final int button_disable = R.string.button_disable;
	public static final int button_enable = R.string.button_enable;
	public static final int button_install = R.string.button_install;
	public static final int button_no = R.string.button_no;
	public static final int button_ok = R.string.button_ok;
	public static final int button_permit = R.string.button_permit;
	public static final int button_protect = R.string.button_protect;
	public static final int button_skip = R.string.button_skip;
	public static final int button_unenroll = R.string.button_unenroll;
	public static final int button_yes = R.string.button_yes;
	public static final int character_counter_content_description = R.string.character_counter_content_description;
	public static final int character_counter_overflowed_content_description = R.string.character_counter_overflowed_content_description;
	public static final int character_counter_pattern = R.string.character_counter_pattern;
	public static final int chip_text = R.string.chip_text;
	public static final int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;
	public static final int clipboard_not_allowed = R.string.clipboard_not_allowed;
	public static final int cloud_dial_action = R.string.cloud_dial_action;
	public static final int cloud_last_sync = R.string.cloud_last_sync;
	public static final int cloud_last_sync_attempt = R.string.cloud_last_sync_attempt;
	public static final int cloud_last_sync_success = R.string.cloud_last_sync_success;
	public static final int cloud_send_action = R.string.cloud_send_action;
	public static final int cloud_server_info = R.string.cloud_server_info;
	// The common_google_play_services_ fields follow the same pattern as every other line. Each
	// one only mirrors an ID, and its text comes from whatever resource of that name this
	// package's R points to.
	public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
	public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
	public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
	public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
	public static final int common_google_play_services_install_text = R.string.common_google_play_services_install_text;
	public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
	public static final int common_google_play_services_notification_channel_name = R.string.common_google_play_services_notification_channel_name;
	public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
	public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
	public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
	public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
	public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
	public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
	public static final int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;
	public static final int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;
	public static final int common_open_on_phone = R.string.common_open_on_phone;
	public static final int common_signin_button_text = R.string.common_signin_button_text;
	public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;
	public static final int compl_goto_button_cnt_description = R.string.compl_goto_button_cnt_description;
	public static final int compl_goto_button_text = R.string.compl_goto_button_text;
	public static final int compliance_violation = R.string.compliance_violation;
	// Short names such as copy, description, general and loading mirror resources of exactly those
	// names. Renaming only the field keeps the same ID on the right-hand side, but it breaks every
	// caller that still uses the old field name.
	public static final int copy = R.string.copy;
	public static final int copyright_text = R.string.copyright_text;
	public static final int dash_board_button_progress_string = R.string.dash_board_button_progress_string;
	public static final int database_not_ready_toast_message = R.string.database_not_ready_toast_message;
	public static final int db_alerts_ignore_hint = R.string.db_alerts_ignore_hint;
	public static final int db_alerts_reset_ignored = R.string.db_alerts_reset_ignored;
	public static final int default_log_filename = R.string.default_log_filename;
	public static final int description = R.string.description;
	public static final int detail_view_appimg_content_description = R.string.detail_view_appimg_content_description;
	public static final int detail_view_installed_from_unknown_src_string = R.string.detail_view_installed_from_unknown_src_string;
	public static final int detail_view_installed_via_string = R.string.detail_view_installed_via_string;
	public static final int detail_view_systemapp_string = R.string.detail_view_systemapp_string;
	public static final int detail_view_systemapp_string_disabled = R.string.detail_view_systemapp_string_disabled;
	public static final int detail_view_version_string = R.string.detail_view_version_string;
	public static final int editor_hint = R.string.editor_hint;
	public static final int enroll = R.string.enroll;
	public static final int enrollment_running = R.string.enrollment_running;
	public static final int error_icon_content_description = R.string.error_icon_content_description;
	// error_loading_file and error_unknown are separate IDs. This class does not map error
	// conditions to messages, so each caller chooses the ID that matches its own failure case.
	public static final int error_loading_file = R.string.error_loading_file;
	public static final int error_unknown = R.string.error_unknown;
	public static final int eula_browse_eula = R.string.eula_browse_eula;
	public static final int eula_browse_eula_cnt_description = R.string.eula_browse_eula_cnt_description;
	public static final int eula_browse_privacy_policy = R.string.eula_browse_privacy_policy;
	public static final int eula_browse_privacy_policy_cnt_description = R.string.eula_browse_privacy_policy_cnt_description;
	public static final int eula_browse_privacy_policy_smc = R.string.eula_browse_privacy_policy_smc;
	public static final int eula_browse_privacy_policy_smnfc = R.string.eula_browse_privacy_policy_smnfc;
	public static final int eula_browse_privacy_policy_smsec = R.string.eula_browse_privacy_policy_smsec;
	public static final int eula_btn_accept = R.string.eula_btn_accept;
	public static final int eula_btn_decline = R.string.eula_btn_decline;
	public static final int eula_fallback_text = R.string.eula_fallback_text;
	public static final int eula_legal_text = R.string.eula_legal_text;
	public static final int eula_legal_text2 = R.string.eula_legal_text2;
	public static final int expand_button_title = R.string.expand_button_title;
	public static final int explain_device_admin = R.string.explain_device_admin;
	public static final int exposed_dropdown_menu_content_description = R.string.exposed_dropdown_menu_content_description;
	public static final int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
	public static final int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
	public static final int file_editor_new_file_name = R.string.file_editor_new_file_name;
	public static final int file_not_stored_warning = R.string.file_not_stored_warning;
	public static final int fingerprint_unknown_error = R.string.fingerprint_unknown_error;
	public static final int general = R.string.general;
	public static final int help_how_does_it_work = R.string.help_how_does_it_work;
	public static final int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
	public static final int html_about_text_fallback = R.string.html_about_text_fallback;
	public static final int icon_content_description = R.string.icon_content_description;
	public static final int icon_description = R.string.icon_description;
	// imageNotValid uses camel case while most names use underscores. On every line the field name
	// is spelled the same as the resource name on its right, so a text search for either one finds
	// both.
	public static final int imageNotValid = R.string.imageNotValid;
	public static final int item_view_role_description = R.string.item_view_role_description;
	public static final int license_content_error = R.string.license_content_error;
	public static final int license_is_loading = R.string.license_is_loading;
	public static final int license_list_is_loading = R.string.license_list_is_loading;
	public static final int linkToFeedbackInfo = R.string.linkToFeedbackInfo;
	public static final int loading = R.string.loading;
	// These log_ fields are again plain IDs. Several of them differ only by a suffix, for example
	// log_send_traces_mail_header and its _smenc, _smsec and _managed variants, and each variant
	// is its own resource that the caller must name explicitly.
	public static final int log_exported_log_to_email_clients = R.string.log_exported_log_to_email_clients;
	public static final int log_lt_command_activated = R.string.log_lt_command_activated;
	public static final int log_lt_command_deactivated = R.string.log_lt_command_deactivated;
	public static final int log_lt_command_executed = R.string.log_lt_command_executed;
	public static final int log_lt_command_from_invalid_number = R.string.log_lt_command_from_invalid_number;
	public static final int log_lt_command_with_invalid_password = R.string.log_lt_command_with_invalid_password;
	public static final int log_lt_device_admin_activated = R.string.log_lt_device_admin_activated;
	public static final int log_lt_device_admin_deactivated = R.string.log_lt_device_admin_deactivated;
	public static final int log_lt_no_number_configured = R.string.log_lt_no_number_configured;
	public static final int log_lt_number_changed = R.string.log_lt_number_changed;
	public static final int log_lt_owner_changed = R.string.log_lt_owner_changed;
	public static final int log_lt_password_changed = R.string.log_lt_password_changed;
	public static final int log_plugin_name = R.string.log_plugin_name;
	public static final int log_send_traces = R.string.log_send_traces;
	public static final int log_send_traces_crash_report = R.string.log_send_traces_crash_report;
	public static final int log_send_traces_header = R.string.log_send_traces_header;
	public static final int log_send_traces_mail_body = R.string.log_send_traces_mail_body;
	public static final int log_send_traces_mail_header = R.string.log_send_traces_mail_header;
	public static final int log_send_traces_mail_header_smenc = R.string.log_send_traces_mail_header_smenc;
	public static final int log_send_traces_mail_header_smenc_managed = R.string.log_send_traces_mail_header_smenc_managed;
	public static final int log_send_traces_mail_header_smsec = R.string.log_send_traces_mail_header_smsec;
	public static final int log_send_traces_mail_header_smsec_managed = R.string.log_send_traces_mail_header_smsec_managed;
	public static final int log_send_traces_no_email_clients = R.string.log_send_traces_no_email_clients;
	public static final int log_send_traces_sending_email = R.string.log_send_traces_sending_email;
	public static final int log_send_traces_summary = R.string.log_send_traces_summary;
	// The log_ui_logtype_ fields give one ID per log type name, including log_ui_logtype_unknown.
	// Mapping a log type value to one of these IDs happens in callers, because this class holds no
	// lookup table or method.
	public static final int log_ui_logtype_app_protection = R.string.log_ui_logtype_app_protection;
	public static final int log_ui_logtype_application = R.string.log_ui_logtype_application;
	public static final int log_ui_logtype_backup = R.string.log_ui_logtype_backup;
	public static final int log_ui_logtype_location = R.string.log_ui_logtype_location;
	public static final int log_ui_logtype_lossandtheft = R.string.log_ui_logtype_lossandtheft;
	public static final int log_ui_logtype_privacy = R.string.log_ui_logtype_privacy;
	public static final int log_ui_logtype_quarantine = R.string.log_ui_logtype_quarantine;
	public static final int log_ui_logtype_restore = R.string.log_ui_logtype_restore;
	public static final int log_ui_logtype_scan = R.string.log_ui_logtype_scan;
	public static final int log_ui_logtype_sms = R.string.log_ui_logtype_sms;
	public static final int log_ui_logtype_spam_protection = R.string.log_ui_logtype_spam_protection;
	public static final int log_ui_logtype_unknown = R.string.log_ui_logtype_unknown;
	public static final int log_ui_menu_clear_logs = R.string.log_ui_menu_clear_logs;
	public static final int managed_view_header = R.string.managed_view_header;
	public static final int management_info_client_version = R.string.management_info_client_version;
	public static final int mark_read = R.string.mark_read;
	public static final int mark_unread = R.string.mark_unread;
	public static final int material_slider_range_end = R.string.material_slider_range_end;
	public static final int material_slider_range_start = R.string.material_slider_range_start;
	// menuFeedback sorts before menu_about because 'F' comes before '_' in ASCII, which is why the
	// camel-case name sits at the head of the menu entries.
	public static final int menuFeedback = R.string.menuFeedback;
	public static final int menu_about = R.string.menu_about;
	public static final int menu_edit = R.string.menu_edit;
	public static final int menu_help = R.string.menu_help;
	public static final int menu_save = R.string.menu_save;
	public static final int menu_webview_refresh = R.string.menu_webview_refresh;
	public static final int mtrl_badge_numberless_content_description = R.string.mtrl_badge_numberless_content_description;
	public static final int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
	public static final int mtrl_exceed_max_badge_number_content_description = R.string.mtrl_exceed_max_badge_number_content_description;
	public static final int mtrl_exceed_max_badge_number_suffix = R.string.mtrl_exceed_max_badge_number_suffix;
	public static final int mtrl_picker_a11y_next_month = R.string.mtrl_picker_a11y_next_month;
	public static final int mtrl_picker_a11y_prev_month = R.string.mtrl_picker_a11y_prev_month;
	public static final int mtrl_picker_announce_current_selection = R.string.mtrl_picker_announce_current_selection;
	public static final int mtrl_picker_cancel = R.string.mtrl_picker_cancel;
	public static final int mtrl_picker_confirm = R.string.mtrl_picker_confirm;
	public static final int mtrl_picker_date_header_selected = R.string.mtrl_picker_date_header_selected;
	public static final int mtrl_picker_date_header_title = R.string.mtrl_picker_date_header_title;
	public static final int mtrl_picker_date_header_unselected = R.string.mtrl_picker_date_header_unselected;
	public static final int mtrl_picker_day_of_week_column_header = R.string.mtrl_picker_day_of_week_column_header;
	public static final int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;
	public static final int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;
	public static final int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;
	public static final int mtrl_picker_invalid_range = R.string.mtrl_picker_invalid_range;
	public static final int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;
	public static final int mtrl_picker_out_of_range = R.string.mtrl_picker_out_of_range;
	public static final int mtrl_picker_range_header_only_end_selected = R.string.mtrl_picker_range_header_only_end_selected;
	public static final int mtrl_picker_range_header_only_start_selected = R.string.mtrl_picker_range_header_only_start_selected;
	public static final int mtrl_picker_range_header_selected = R.string.mtrl_picker_range_header_selected;
	public static final int mtrl_picker_range_header_title = R.string.mtrl_picker_range_header_title;
	public static final int mtrl_picker_range_header_unselected = R.string.mtrl_picker_range_header_unselected;
	public static final int mtrl_picker_save = R.string.mtrl_picker_save;
	public static final int mtrl_picker_text_input_date_hint = R.string.mtrl_picker_text_input_date_hint;
	public static final int mtrl_picker_text_input_date_range_end_hint = R.string.mtrl_picker_text_input_date_range_end_hint;
	public static final int mtrl_picker_text_input_date_range_start_hint = R.string.mtrl_picker_text_input_date_range_start_hint;
	public static final int mtrl_picker_text_input_day_abbr = R.string.mtrl_picker_text_input_day_abbr;
	public static final int mtrl_picker_text_input_month_abbr = R.string.mtrl_picker_text_input_month_abbr;
	public static final int mtrl_picker_text_input_year_abbr = R.string.mtrl_picker_text_input_year_abbr;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = R.string.mtrl_picker_toggle_to_calendar_input_mode;
	public static final int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;
	public static final int mtrl_picker_toggle_to_text_input_mode = R.string.mtrl_picker_toggle_to_text_input_mode;
	public static final int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
	// nav_drawer_open and nav_drawer_close are separate IDs. Code that needs one string for
	// opening and another for closing has to pass both fields.
	public static final int nav_drawer_close = R.string.nav_drawer_close;
	public static final int nav_drawer_open = R.string.nav_drawer_open;
	public static final int nav_header_managed_connected_to = R.string.nav_header_managed_connected_to;
	public static final int nav_header_managed_connected_to_string = R.string.nav_header_managed_connected_to_string;
	public static final int no_browser_installed = R.string.no_browser_installed;
	public static final int no_intent_handler = R.string.no_intent_handler;
	public static final int no_licenses_available = R.string.no_licenses_available;
	public static final int no_messages = R.string.no_messages;
	public static final int no_phone_functionality = R.string.no_phone_functionality;
	public static final int no_settings_activity = R.string.no_settings_activity;
	public static final int not_set = R.string.not_set;
	public static final int notification_messagebox = R.string.notification_messagebox;
	public static final int object_detail_activity_subtitle = R.string.object_detail_activity_subtitle;
	public static final int open_in_browser = R.string.open_in_browser;
	public static final int opensource_activity_header = R.string.opensource_activity_header;
	public static final int oss_license_title = R.string.oss_license_title;
	public static final int pa_object_detail_activity_subtitle = R.string.pa_object_detail_activity_subtitle;
	public static final int password_toggle_content_description = R.string.password_toggle_content_description;
	public static final int path_password_eye = R.string.path_password_eye;
	public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
	public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
	public static final int path_password_strike_through = R.string.path_password_strike_through;
	// The three permission_never_ask_again_warning_ fields are separate IDs for title, text and
	// button. Nothing here keeps them in step, so changing one resource leaves the other two as
	// they are.
	public static final int permission_never_ask_again_warning_button_open = R.string.permission_never_ask_again_warning_button_open;
	public static final int permission_never_ask_again_warning_text = R.string.permission_never_ask_again_warning_text;
	public static final int permission_never_ask_again_warning_title = R.string.permission_never_ask_again_warning_title;
	public static final int preference_copied = R.string.preference_copied;
	public static final int preferences_license_summary = R.string.preferences_license_summary;
	// The requirement_ fields include names with trailing digits. The digits are simply part of
	// the resource name, and nothing in this class picks a variant by platform version or by
	// device.
	public static final int requirement_asus_denial_warning = R.string.requirement_asus_denial_warning;
	public static final int requirement_asus_description = R.string.requirement_asus_description;
	public static final int requirement_asus_description70 = R.string.requirement_asus_description70;
	public static final int requirement_asus_title = R.string.requirement_asus_title;
	public static final int requirement_battery_optimization_title = R.string.requirement_battery_optimization_title;
	public static final int requirement_huawei_protected_apps_denial = R.string.requirement_huawei_protected_apps_denial;
	public static final int requirement_huawei_protected_apps_description = R.string.requirement_huawei_protected_apps_description;
	public static final int requirement_huawei_protected_apps_description_7 = R.string.requirement_huawei_protected_apps_description_7;
	public static final int requirement_huawei_protected_apps_title = R.string.requirement_huawei_protected_apps_title;
	public static final int requirement_manage_external_storage_description = R.string.requirement_manage_external_storage_description;
	public static final int requirement_manage_external_storage_title = R.string.requirement_manage_external_storage_title;
	public static final int requirement_samsung_appguard_denial_warning = R.string.requirement_samsung_appguard_denial_warning;
	public static final int requirement_samsung_appguard_description = R.string.requirement_samsung_appguard_description;
	public static final int requirement_samsung_appguard_title = R.string.requirement_samsung_appguard_title;
	public static final int requirement_system_alert_window_title = R.string.requirement_system_alert_window_title;
	public static final int requirement_usage_stats_title = R.string.requirement_usage_stats_title;
	public static final int runtime_perm_necessary_permission = R.string.runtime_perm_necessary_permission;
	public static final int saving_not_allowed = R.string.saving_not_allowed;
	public static final int search_hint = R.string.search_hint;
	public static final int search_menu_title = R.string.search_menu_title;
	// The settings_ fields, like the smc_settings_ fields further down, are independent IDs that
	// share a naming scheme. Variants such as settings_permission_usage_stats_description and
	// settings_permission_usage_stats_description2 are two resources, not two parts of one text.
	public static final int settings = R.string.settings;
	public static final int settings_exclude_data_saver_denial = R.string.settings_exclude_data_saver_denial;
	public static final int settings_exclude_data_saver_description = R.string.settings_exclude_data_saver_description;
	public static final int settings_exclude_data_saver_title = R.string.settings_exclude_data_saver_title;
	public static final int settings_ignore_battery_optimization_alert = R.string.settings_ignore_battery_optimization_alert;
	public static final int settings_ignore_battery_optimization_deenial_warning = R.string.settings_ignore_battery_optimization_deenial_warning;
	public static final int settings_ignore_battery_optimization_description = R.string.settings_ignore_battery_optimization_description;
	public static final int settings_ignore_battery_optimization_guard_description = R.string.settings_ignore_battery_optimization_guard_description;
	public static final int settings_ignore_battery_optimization_title = R.string.settings_ignore_battery_optimization_title;
	public static final int settings_permission_camera_never_allow = R.string.settings_permission_camera_never_allow;
	public static final int settings_permission_camera_title = R.string.settings_permission_camera_title;
	public static final int settings_permission_device_admin_description = R.string.settings_permission_device_admin_description;
	public static final int settings_permission_device_admin_title = R.string.settings_permission_device_admin_title;
	public static final int settings_permission_draw_over_other_apps_denial_warning = R.string.settings_permission_draw_over_other_apps_denial_warning;
	public static final int settings_permission_draw_over_other_apps_description = R.string.settings_permission_draw_over_other_apps_description;
	public static final int settings_permission_phone_description = R.string.settings_permission_phone_description;
	public static final int settings_permission_phone_never_allow = R.string.settings_permission_phone_never_allow;
	public static final int settings_permission_phone_title = R.string.settings_permission_phone_title;
	public static final int settings_permission_usage_stats_denial_warning = R.string.settings_permission_usage_stats_denial_warning;
	public static final int settings_permission_usage_stats_description = R.string.settings_permission_usage_stats_description;
	public static final int settings_permission_usage_stats_description2 = R.string.settings_permission_usage_stats_description2;
	public static final int settings_permission_usage_stats_title = R.string.settings_permission_usage_stats_title;
	// setup_wizard_back_button_label and setup_wizard_next_button_label give only labels. The
	// order of wizard steps is not encoded anywhere in this class.
	public static final int setup_wizard_back_button_label = R.string.setup_wizard_back_button_label;
	public static final int setup_wizard_next_button_label = R.string.setup_wizard_next_button_label;
	public static final int smc_settings_exclude_data_saver_description = R.string.smc_settings_exclude_data_saver_description;
	public static final int smc_settings_ignore_battery_optimization_description = R.string.smc_settings_ignore_battery_optimization_description;
	public static final int smsec_eula_title = R.string.smsec_eula_title;
	public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
	public static final int summary_collapsed_preference_list = R.string.summary_collapsed_preference_list;
	public static final int sync = R.string.sync;
	public static final int sync_failed = R.string.sync_failed;
	public static final int sync_successful = R.string.sync_successful;
	// tab_on_smsec and tab_on_smsec_7 differ only by a trailing digit. This is another variant
	// pair the caller must choose between explicitly.
	public static final int tab_on_smsec = R.string.tab_on_smsec;
	public static final int tab_on_smsec_7 = R.string.tab_on_smsec_7;
	// text_file_too_big and text_file_too_big_viewer are separate messages. Any size limit that
	// triggers them is checked outside this class.
	public static final int text_file_too_big = R.string.text_file_too_big;
	public static final int text_file_too_big_viewer = R.string.text_file_too_big_viewer;
	public static final int thirdparty_activity_header = R.string.thirdparty_activity_header;
	public static final int thirdparty_fallback_text = R.string.thirdparty_fallback_text;
	public static final int toggle_off = R.string.toggle_off;
	public static final int toggle_on = R.string.toggle_on;
	public static final int tracking_off_summary = R.string.tracking_off_summary;
	public static final int tracking_on_summary = R.string.tracking_on_summary;
	public static final int tracking_titel = R.string.tracking_titel;
	public static final int undo = R.string.undo;
	public static final int url_acc_click_action = R.string.url_acc_click_action;
	public static final int url_acc_role_description = R.string.url_acc_role_description;
	// v7_preference_off and v7_preference_on, like toggle_off and toggle_on above, are paired IDs
	// that callers must choose between themselves. No field maps a boolean to one of them.
	public static final int v7_preference_off = R.string.v7_preference_off;
	public static final int v7_preference_on = R.string.v7_preference_on;
	public static final int version = R.string.version;
	public static final int visit_dalvavio_home_page = R.string.visit_dalvavio_home_page;
	public static final int webhelp_default_text = R.string.webhelp_default_text;
	public static final int webhelp_not_available_text = R.string.webhelp_not_available_text;
	public static final int webhelp_retry = R.string.webhelp_retry;
	// The welcome_ fields appear in name order, not in the order screens are shown. Do not infer a
	// sequence from their position here.
	public static final int welcome_protection = R.string.welcome_protection;
	public static final int welcome_step_cd = R.string.welcome_step_cd;
	public static final int welcome_storage = R.string.welcome_storage;
	public static final int welcome_text = R.string.welcome_text;
	public static final int welcome_to_myapp = R.string.welcome_to_myapp;
	public static final int welcome_usage_access = R.string.welcome_usage_access;
	public static final int whats_new_about_button = R.string.whats_new_about_button;
	// The wizard_ fields close the listing. Variants such as wizard_list_view_header_summary_smc
	// and wizard_list_view_header_summary_ssw are again separate resources.
	public static final int wizard_action_button_change_setting = R.string.wizard_action_button_change_setting;
	public static final int wizard_action_stay_connected_button = R.string.wizard_action_stay_connected_button;
	public static final int wizard_deny_warning_title = R.string.wizard_deny_warning_title;
	public static final int wizard_list_view_header_permission = R.string.wizard_list_view_header_permission;
	public static final int wizard_list_view_header_summary = R.string.wizard_list_view_header_summary;
	public static final int wizard_list_view_header_summary_smc = R.string.wizard_list_view_header_summary_smc;
	public static final int wizard_list_view_header_summary_ssw = R.string.wizard_list_view_header_summary_ssw;
	public static final int wizard_step_checking_compliance = R.string.wizard_step_checking_compliance;
	public static final int wizard_step_configuration = R.string.wizard_step_configuration;
	public static final int wizard_step_optional_permissions = R.string.wizard_step_optional_permissions;
	// A new string needs a new line in this class, placed by name, before callers can reach it
	// through StringIds rather than through R.string directly.
	public static final int wizard_step_policy = R.string.wizard_step_policy;
}
