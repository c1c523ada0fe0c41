/*
 * Holds named int constants that all share the high half 0x7f02 and rise in declaration order from
 * 0x7f020000 to 0x7f020014, leaving 0x7f020003 through 0x7f020008 unused.
 */
package app.res;

public final class AnimatorIds {
    public static final int design_appbar_state_list_animator = 0x7f020000;
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    public static final int mtrl_btn_state_list_anim = 0x7f020009;
    public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02000a;
    public static final int mtrl_card_state_list_anim = 0x7f02000b;
    public static final int mtrl_chip_state_list_anim = 0x7f02000c;
    public static final int mtrl_extended_fab_change_size_motion_spec;
    public static final int mtrl_extended_fab_hide_motion_spec;
    public static final int mtrl_extended_fab_show_motion_spec;
    public static final int mtrl_extended_fab_state_list_animator = 0x7f020010;
    public static final int mtrl_fab_hide_motion_spec = 0x7f020011;
    public static final int mtrl_fab_show_motion_spec = 0x7f020012;
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Fields set here are blank finals rather than constant variables, so they cannot be
        // switch case labels and readers fetch them at runtime after class initialization; each
        // needs exactly one assignment here or compilation fails.
        design_fab_hide_motion_spec = 0x7f020001;
        design_fab_show_motion_spec = 0x7f020002;
        mtrl_extended_fab_change_size_motion_spec = 0x7f02000d;
        mtrl_extended_fab_hide_motion_spec = 0x7f02000e;
        mtrl_extended_fab_show_motion_spec = 0x7f02000f;
        mtrl_fab_transformation_sheet_collapse_spec = 0x7f020013;
        mtrl_fab_transformation_sheet_expand_spec = 0x7f020014;
    }
}
