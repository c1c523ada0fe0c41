/*
 * Groups named integer constants by prefix into one holder class. PasswordPolicy2 returns some of
 * them as error codes. Every value is a large positive number, so none equals the 0 that
 * PasswordPolicy2 uses for "no error". No two constants share a value, so callers can tell them
 * apart by equality. The values also rise in declaration order.
 */
package security;

public final class ResourceIds
{

  /**
   * The Log_ constants run consecutively from the first value here to Log_verbose_titel.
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
   * The abc_ group continues the same consecutive run directly after the Log_ group.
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
   * The ap_log_ constants form their own consecutive run, separate from the abc_ values.
   */
  public static final int ap_log_app_added = 2131820632;

  public static final int ap_log_app_removed = 2131820633;

  public static final int ap_log_disabled = 2131820634;

  public static final int ap_log_enabled = 2131820635;

  public static final int ap_log_password_changed = 2131820636;

  /**
   * The ap_pin_ constants are distinct from the ap_pwd_..._pin_ constants further down;
   * PasswordPolicy2 returns only the latter.
   */
  public static final int ap_pin_no_matching = 2131820639;

  public static final int ap_pin_too_long = 2131820640;

  public static final int ap_pin_too_short_pin_4 = 2131820641;

  public static final int ap_pin_too_short_pin_6 = 2131820642;

  /**
   * The ap_pwd_ fields are blank finals assigned in the static block at the end. Their values are
   * therefore not compile-time constants, so other classes read them at run time instead of
   * copying them in at compile time.
   */
  public static final int ap_pwd_no_matching;

  public static final int ap_pwd_too_long;

  public static final int ap_pwd_too_short_10;

  public static final int ap_pwd_too_short_4;

  public static final int ap_pwd_too_short_6;

  public static final int ap_pwd_too_short_8;

  public static final int ap_pwd_too_short_pin_4;

  public static final int ap_pwd_too_short_pin_6;

  /**
   * Values from here on are again inline compile-time constants, so classes that use them carry
   * copies of these numbers.
   */
  public static final int backup_log_backup_write_error = 2131820690;

  public static final int backup_log_restore_error_pt1 = 2131820691;

  public static final int backup_log_restore_error_pt2 = 2131820692;

  public static final int backup_log_successful = 2131820693;

  /**
   * This and the next few constants stand alone, with gaps between their values rather than a
   * consecutive run.
   */
  public static final int build_value_current_year = 2131820727;

  public static final int copy = 2131820968;

  public static final int default_log_filename = 2131821006;

  public static final int expand_button_title = 2131821779;

  /**
   * The log_ group runs consecutively up to log_plugin_name. It resumes with log_send_traces after
   * a short gap.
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

  /**
   * The log_ui_logtype_ constants continue the same run without gaps through
   * log_ui_menu_clear_logs.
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
   * Single values with gaps on either side, like the other standalone entries.
   */
  public static final int not_set = 2131822389;

  public static final int preference_copied = 2131822526;

  /**
   * The pwd_ constants form one consecutive run, kept apart from the ap_pwd_ codes that
   * PasswordPolicy2 returns.
   */
  public static final int pwd_not_weak = 2131822576;

  public static final int pwd_weak_ascending = 2131822577;

  public static final int pwd_weak_descending = 2131822578;

  public static final int pwd_weak_not_enough_chars = 2131822579;

  public static final int pwd_weak_question = 2131822580;

  public static final int pwd_weak_repeating_chars = 2131822581;

  public static final int pwd_weak_title = 2131822582;

  public static final int pwd_weak_too_short_10 = 2131822583;

  public static final int pwd_weak_too_short_12 = 2131822584;

  /**
   * The remaining constants are standalone values, in rising order up to the last one.
   */
  public static final int search_menu_title = 2131822657;

  public static final int status_bar_notification_info_overflow = 2131823224;

  public static final int summary_collapsed_preference_list = 2131823459;

  public static final int v7_preference_off = 2131823545;

  public static final int v7_preference_on = 2131823546;

  /**
   * Runs once when the class is initialized and gives each ap_pwd_ blank final its single
   * assignment. The compiler requires every such field to be assigned exactly once here.
   */
  static
  {
      // These values lie between ap_pin_too_short_pin_6 and backup_log_backup_write_error, which
      // keeps the whole class in rising order.
      ap_pwd_no_matching = 2131820646;
      ap_pwd_too_long = 2131820649;
      ap_pwd_too_short_10 = 2131820650;
      ap_pwd_too_short_4 = 2131820651;
      ap_pwd_too_short_6 = 2131820652;
      ap_pwd_too_short_8 = 2131820653;
      ap_pwd_too_short_pin_4 = 2131820654;
      ap_pwd_too_short_pin_6 = 2131820655;
  }
}
