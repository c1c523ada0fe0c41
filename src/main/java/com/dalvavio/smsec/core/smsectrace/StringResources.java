/*
 * Gives readable names to fixed int ids that callers pass to Context.getString. CrashReporter
 * picks one of the four Log_acra_toast_text ids by the app label, and for its dialog it appends
 * Log_crash_support_text. Every field is a static final int with a constant initializer, so the
 * Java compiler copies the value into each class that reads it. When a value changes, those
 * classes must be recompiled or they keep the old number. The class holds no instance state.
 */
package com.dalvavio.smsec.core.smsectrace;

/**
 * String resource ids of the trace module.
 */
public final class StringResources {
	/**
	 * Context.getString throws Resources.NotFoundException for an id that the app's resources do
	 * not contain. Each value here therefore has to match a string that exists in the built app.
	 */
	static public final int Log_error_summary= 2131820565;
	static public final int Log_verbose_summary= 2131820566;
	static public final int Log_verbose_titel= 2131820567;
	/**
	 * This is the fallback message, used when the app label contains none of the substrings
	 * CrashReporter tests for. For example, a label such as "Mail" matches no branch and ends
	 * here. The toast and the dialog both show it.
	 */
	static public final int Log_acra_toast_text= 2131820560;
	/**
	 * CrashReporter chooses this id when the label contains "Control" or "dalvavio.smc". The
	 * Security test runs first, so a label like "Security Control" gets the smsec text instead.
	 */
	static public final int Log_acra_toast_text_smc= 2131820561;
	/**
	 * CrashReporter chooses this id when the label contains "Security" or "dalvavio.smsec".
	 * Because this is the first test, it wins over every other match.
	 */
	static public final int Log_acra_toast_text_smsec= 2131820562;
	/**
	 * CrashReporter chooses this id when the label contains "Workspace" or "dalvavio.smenc". This
	 * test is reached only after the Security and Control tests have failed.
	 */
	static public final int Log_acra_toast_text_ssw= 2131820563;
	/**
	 * This text is used only on the dialog path. There it is joined directly after the chosen
	 * toast text, with no separator added, to form the dialog message. The toast shows the chosen
	 * text alone.
	 */
	static public final int Log_crash_support_text= 2131820564;
	static public final int abc_action_bar_home_description =
		2131820568;
	static public final int abc_action_bar_up_description =
		2131820569;
	static public final int abc_action_menu_overflow_description =
		2131820570;
	static public final int abc_action_mode_done = 2131820571;
	static public final int abc_activity_chooser_view_see_all =
		2131820572;
	static public final int abc_activitychooserview_choose_application =
		2131820573;
	static public final int abc_capital_off = 2131820574;
	static public final int abc_capital_on = 2131820575;
	static public final int abc_menu_alt_shortcut_label =
		2131820576;
	static public final int abc_menu_ctrl_shortcut_label =
		2131820577;
	static public final int abc_menu_delete_shortcut_label =
		2131820578;
	static public final int abc_menu_enter_shortcut_label =
		2131820579;
	static public final int abc_menu_function_shortcut_label =
		2131820580;
	static public final int abc_menu_meta_shortcut_label =
		2131820581;
	static public final int abc_menu_shift_shortcut_label =
		2131820582;
	static public final int abc_menu_space_shortcut_label =
		2131820583;
	static public final int abc_menu_sym_shortcut_label =
		2131820584;
	static public final int abc_prepend_shortcut_label =
		2131820585;
	static public final int abc_search_hint = 2131820586;
	static public final int abc_searchview_description_clear =
		2131820587;
	static public final int abc_searchview_description_query =
		2131820588;
	static public final int abc_searchview_description_search =
		2131820589;
	static public final int abc_searchview_description_submit =
		2131820590;
	static public final int abc_searchview_description_voice =
		2131820591;
	static public final int abc_shareactionprovider_share_with =
		2131820592;
	static public final int abc_shareactionprovider_share_with_application =
		2131820593;
	static public final int abc_toolbar_collapse_description =
		2131820594;
	static public final int ap_log_app_added = 2131820632;
	static public final int ap_log_app_removed = 2131820633;
	static public final int ap_log_disabled = 2131820634;
	static public final int ap_log_enabled = 2131820635;
	static public final int ap_log_password_changed = 2131820636;
	static public final int backup_log_backup_write_error = 2131820690;
	static public final int backup_log_restore_error_pt1 = 2131820691;
	static public final int backup_log_restore_error_pt2 = 2131820692;
	static public final int backup_log_successful = 2131820693;
	static public final int build_value_current_year = 2131820727;
	static public final int copy = 2131820968;
	static public final int default_log_filename =
		2131821006;
	static public final int expand_button_title = 2131821779;
	static public final int log_exported_log_to_email_clients =
		2131822156;
	static public final int log_lt_command_activated =
		2131822157;
	static public final int log_lt_command_deactivated =
		2131822158;
	static public final int log_lt_command_executed =
		2131822159;
	static public final int log_lt_command_from_invalid_number =
		2131822160;
	static public final int log_lt_command_with_invalid_password =
		2131822161;
	static public final int log_lt_device_admin_activated =
		2131822162;
	static public final int log_lt_device_admin_deactivated =
		2131822163;
	static public final int log_lt_no_number_configured =
		2131822164;
	static public final int log_lt_number_changed =
		2131822165;
	static public final int log_lt_owner_changed =
		2131822166;
	static public final int log_lt_password_changed =
		2131822167;
	static public final int log_plugin_name = 2131822168;
	static public final int log_send_traces = 2131822171;
	static public final int log_send_traces_crash_report =
		2131822172;
	static public final int log_send_traces_header =
		2131822173;
	static public final int log_send_traces_mail_body =
		2131822174;
	static public final int log_send_traces_mail_header =
		2131822175;
	static public final int log_send_traces_mail_header_smenc =
		2131822176;
	static public final int log_send_traces_mail_header_smenc_managed =
		2131822177;
	static public final int log_send_traces_mail_header_smsec =
		2131822178;
	static public final int log_send_traces_mail_header_smsec_managed =
		2131822179;
	static public final int log_send_traces_no_email_clients =
		2131822180;
	static public final int log_send_traces_sending_email =
		2131822181;
	static public final int log_send_traces_summary =
		2131822182;
	static public final int log_ui_logtype_app_protection =
		2131822183;
	static public final int log_ui_logtype_application =
		2131822184;
	static public final int log_ui_logtype_backup =
		2131822185;
	static public final int log_ui_logtype_location =
		2131822186;
	static public final int log_ui_logtype_lossandtheft =
		2131822187;
	static public final int log_ui_logtype_privacy =
		2131822188;
	static public final int log_ui_logtype_quarantine =
		2131822189;
	static public final int log_ui_logtype_restore =
		2131822190;
	static public final int log_ui_logtype_scan =
		2131822191;
	static public final int log_ui_logtype_sms =
		2131822192;
	static public final int log_ui_logtype_spam_protection =
		2131822193;
	static public final int log_ui_logtype_unknown =
		2131822194;
	static public final int log_ui_menu_clear_logs =
		2131822195;
	static public final int not_set = 2131822389;
	static public final int preference_copied = 2131822526;
	static public final int search_menu_title = 2131822657;
	static public final int status_bar_notification_info_overflow =
		2131823224;
	static public final int summary_collapsed_preference_list =
		2131823459;
	static public final int v7_preference_off = 2131823545;
	static public final int v7_preference_on = 2131823546;
}
