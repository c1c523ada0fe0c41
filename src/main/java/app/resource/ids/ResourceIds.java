/*
 * Holds integer resource identifiers as static constants.
 */
package app.resource.ids;

public final class ResourceIds {

    public static final int abc_action_bar_embed_tabs = 2131034112;
    
    public static final int abc_allow_stacked_button_bar = 2131034113;
    
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    
    public static final int config_materialPreferenceIconSpaceReserved = 2131034115;

    /**
     * Assigned in the static block rather than inline, so unlike the others it is not a
     * compile-time constant. Callers read it at run time and cannot use it as a switch case label.
     */
    public static final int isTablet;

    public static final int log_pref_defval_verbose_trace = 2131034117;

    public static final int mtrl_btn_textappearance_all_caps = 2131034119;

    static {
        isTablet = 2131034116;
    }

}
