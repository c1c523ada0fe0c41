/*
 * Aliases integer resource ids from R.integer under the same names. The fields hold ids only; the
 * numbers themselves are read at runtime with Resources.getInteger.
 */
package com.dalvavio.smenc.securebrowser;

/**
 * The ids are assigned once, when the class is initialized. A resource missing from R.integer
 * breaks compilation at its line.
 */
public final class IntegerRes {
    public static final int Log_pref_defval_loglevel = R.integer.Log_pref_defval_loglevel;
    public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
    public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
    public static final int app_bar_elevation_anim_duration = R.integer.app_bar_elevation_anim_duration;
    public static final int bottom_sheet_slide_duration = R.integer.bottom_sheet_slide_duration;
    public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
    public static final int config_tooltipAnimTime = R.integer.config_tooltipAnimTime;
    /**
     * This is the id of the resource, not the number it stores. Resources.getInteger returns the
     * number and throws Resources.NotFoundException if the id is absent.
     */
    public static final int databaseVersion = R.integer.databaseVersion;
    public static final int default_provider = R.integer.default_provider;
    public static final int design_snackbar_text_max_lines = R.integer.design_snackbar_text_max_lines;
    public static final int design_tab_indicator_anim_duration_ms = R.integer.design_tab_indicator_anim_duration_ms;
    /**
     * As with other resources, the number behind an id can differ between configuration
     * qualifiers, so read it from the current Resources.
     */
    public static final int google_play_services_version = R.integer.google_play_services_version;
    public static final int hide_password_duration = R.integer.hide_password_duration;
    public static final int mtrl_badge_max_character_count = R.integer.mtrl_badge_max_character_count;
    public static final int mtrl_btn_anim_delay_ms = R.integer.mtrl_btn_anim_delay_ms;
    public static final int mtrl_btn_anim_duration_ms = R.integer.mtrl_btn_anim_duration_ms;
    public static final int mtrl_calendar_header_orientation = R.integer.mtrl_calendar_header_orientation;
    public static final int mtrl_calendar_selection_text_lines = R.integer.mtrl_calendar_selection_text_lines;
    public static final int mtrl_calendar_year_selector_span = R.integer.mtrl_calendar_year_selector_span;
    public static final int mtrl_card_anim_delay_ms = R.integer.mtrl_card_anim_delay_ms;
    public static final int mtrl_card_anim_duration_ms = R.integer.mtrl_card_anim_duration_ms;
    public static final int mtrl_chip_anim_duration = R.integer.mtrl_chip_anim_duration;
    public static final int mtrl_tab_indicator_anim_duration_ms = R.integer.mtrl_tab_indicator_anim_duration_ms;
    public static final int pref_defval_two = R.integer.pref_defval_two;
    public static final int show_password_duration = R.integer.show_password_duration;
    public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
}
