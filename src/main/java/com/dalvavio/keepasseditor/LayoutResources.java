/*
 * Re-exports the KeePass editor's layout resource ids from the com.dalvavio.smenc R class. Each
 * constant equals the R.layout field of the same name, so editor code can name its dialogs,
 * fragments and list rows without importing that R class.
 */
package com.dalvavio.keepasseditor;

import com.dalvavio.smenc.R;

/**
 * Layout resource IDs of the KeePass editor.
 */
public final class LayoutResources {
    /**
     * Every constant must match its layout file name exactly; a layout that is renamed or removed
     * breaks compilation here until the constant follows it.
     */
    public static final int actitivy_keepass_create = R.layout.actitivy_keepass_create;
    public static final int attachment_view = R.layout.attachment_view;
    public static final int dialog_icons = R.layout.dialog_icons;
    public static final int dialog_password_enter = R.layout.dialog_password_enter;
    public static final int dialogfragment_change_masterpassword = R.layout.dialogfragment_change_masterpassword;
    public static final int dialogfragment_edit_group = R.layout.dialogfragment_edit_group;
    public static final int dialogfragment_edit_property = R.layout.dialogfragment_edit_property;
    public static final int dialogfragment_history = R.layout.dialogfragment_history;
    public static final int dialogfragment_password_generator = R.layout.dialogfragment_password_generator;
    public static final int entry_add_custom_props_section = R.layout.entry_add_custom_props_section;
    public static final int entry_section = R.layout.entry_section;
    /**
     * Row layouts such as entrylist_entry, history_entry and item_icon are ids only; any inflating
     * and recycling happens in the callers.
     */
    public static final int entrylist_entry = R.layout.entrylist_entry;
    public static final int fragment_entry_details_v2 = R.layout.fragment_entry_details_v2;
    public static final int fragment_entrylist = R.layout.fragment_entrylist;
    public static final int fragment_entrylist_bottom_fab = R.layout.fragment_entrylist_bottom_fab;
    public static final int history_entry = R.layout.history_entry;
    public static final int item_icon = R.layout.item_icon;
    public static final int password_confirm_view = R.layout.password_confirm_view;
    public static final int password_expiration_view = R.layout.password_expiration_view;
    public static final int property_view = R.layout.property_view;
}
