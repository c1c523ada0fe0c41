/*
 * Gives the layout resource ids of the com.dalvavio.smenc R class a home in this package. Each
 * constant holds the same int as the R.layout field of the same name, so callers can reach these
 * layouts without importing that R class. The class holds nothing beyond these copies.
 */
package app.resource.ids;

import com.dalvavio.smenc.R;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    /**
     * Each name is copied exactly from its layout file, so renaming or removing a layout resource
     * breaks compilation here until the constant follows it.
     */
    public static final int webhelp = R.layout.webhelp;
    public static final int webhelp_offline = R.layout.webhelp_offline;
    public static final int activity_welcome = R.layout.activity_welcome;
    public static final int activity_wizard_overview = R.layout.activity_wizard_overview;
    public static final int horizontal_dialog_progress = R.layout.horizontal_dialog_progress;
    public static final int vertical_dialog_progress = R.layout.vertical_dialog_progress;
    public static final int welcome_eula_fragment = R.layout.welcome_eula_fragment;
    public static final int welcome_requirement = R.layout.welcome_requirement;
    public static final int welcome_setting_requirement = R.layout.welcome_setting_requirement;
    public static final int smsdk_activity_block = R.layout.smsdk_activity_block;
    public static final int smsdk_activity_change_password = R.layout.smsdk_activity_change_password;
    public static final int smsdk_activity_dalvavio_login = R.layout.smsdk_activity_dalvavio_login;
    /**
     * The intercept_x_card constants and the generic ones after them are plain id copies like the
     * rest; nothing here inflates or orders them.
     */
    public static final int intercept_x_card_list_row = R.layout.intercept_x_card_list_row;
    public static final int intercept_x_card_list_row_divider = R.layout.intercept_x_card_list_row_divider;
    public static final int intercept_x_card_header = R.layout.intercept_x_card_header;
    public static final int intercept_x_card_item = R.layout.intercept_x_card_item;
    public static final int intercept_x_card_sub_item = R.layout.intercept_x_card_sub_item;
    public static final int intercept_x_card_item_action = R.layout.intercept_x_card_item_action;
    public static final int intercept_x_card_list = R.layout.intercept_x_card_list;
    public static final int generic_list_separator = R.layout.generic_list_separator;
    public static final int generic_x_card_button = R.layout.generic_x_card_button;
    public static final int intercept_x_card_switch = R.layout.intercept_x_card_switch;
}
