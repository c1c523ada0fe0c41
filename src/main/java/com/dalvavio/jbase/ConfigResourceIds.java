/*
 * Re-exports boolean resource ids from the generated R.bool class under the same names. Each field
 * is an id, not the flag itself; the true or false value is looked up at runtime through the
 * platform Resources, where per-configuration resource folders may supply different values.
 */
package com.dalvavio.jbase;

/**
 * No constructor is declared, so Java adds a public one, and the class holds only static fields.
 */
public final class ConfigResourceIds {
    public static final int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;
    public static final int abc_allow_stacked_button_bar = R.bool.abc_allow_stacked_button_bar;
    public static final int abc_config_actionMenuItemAllCaps = R.bool.abc_config_actionMenuItemAllCaps;
    public static final int config_materialPreferenceIconSpaceReserved = R.bool.config_materialPreferenceIconSpaceReserved;
    public static final int isTablet = R.bool.isTablet;
    public static final int log_pref_defval_verbose_trace = R.bool.log_pref_defval_verbose_trace;
    public static final int mtrl_btn_textappearance_all_caps = R.bool.mtrl_btn_textappearance_all_caps;
    public static final int pref_defval_true = R.bool.pref_defval_true;
    public static final int pref_delete_source_default = R.bool.pref_delete_source_default;
    public static final int pref_enable_keyring_default = R.bool.pref_enable_keyring_default;
    public static final int pref_encrypt_file_default = R.bool.pref_encrypt_file_default;
    public static final int pref_encrypt_folders_default = R.bool.pref_encrypt_folders_default;
    public static final int pref_ignore_next_set_apppassword_hash = R.bool.pref_ignore_next_set_apppassword_hash;
    public static final int pref_lock_screen_default = R.bool.pref_lock_screen_default;
}
