/*
 * Lists two rows for menus 11 and 101 and five for menu 12. The setters turn the stored setting
 * into a 0-based checked row, and each change asks the list to redraw. A row shows its check only
 * when checkMode is on and its position matches the checked row.
 */
package com.privenex.filemanager.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dalvavio.smenc.R;
import com.privenex.polarisoffice6.StringIds;

/**
 * The rows of a settings choice popup, the current choice checked: menu 11 the default open
 * mode (read, edit), 101 the unit (cm, inch), 12 the auto-recovery cycle in minutes (1-based).
 */
public class PopupMenuAdapter extends BaseAdapter {

    /**
     * Gives menu 12 five rows, labelled 1 to 5 minutes.
     */
    private static final int RECOVERY_CYCLES = 5;

    private final Context context;
    private final int menuType;
    private boolean checkMode;
    /**
     * A value of -1 matches no position, so no row is checked until a setter runs.
     */
    private int checkedRow = -1;

    public PopupMenuAdapter(Context context, int menuType, int rowsPerItem, int columns) {
        this.context = context;
        this.menuType = menuType;
    }

    public void setCheckMode(boolean checkMode) { this.checkMode = checkMode; notifyDataSetChanged(); }
    /**
     * Read is row 0, so true checks the read row and false checks the edit row.
     */
    public void setViewMode(boolean viewMode) { check(viewMode ? 0 : 1); }
    /**
     * The inch row is row 1, and cm is row 0.
     */
    public void setUnitType(boolean inch) { check(inch ? 1 : 0); }
    /** The 1-based index the caller stores. */
    public void setSelectedIndex(int index) { check(index - 1); }

    /**
     * Every setter goes through here, so the checked row and the redraw always change together.
     */
    private void check(int row) {
        checkedRow = row;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return menuType == 12 ? RECOVERY_CYCLES : 2; }

    @Override
    public Object getItem(int position) {
        switch (menuType) {
            case 11: return context.getString(position == 0 ? R.string.oshell_open_read : R.string.oshell_open_edit);
            case 101: return context.getString(position == 0 ? StringIds.str_unit_cm_ab : StringIds.str_unit_inch);
            // Covers menu 12 and any other type. Each row is labelled position + 1 minutes, so a
            // stored index of 3 checks row 2, which reads 3 minutes.
            default: return context.getString(R.string.oshell_minutes, position + 1);
        }
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView as a CheckedTextView, which holds because every row here comes from
        // simple_list_item_single_choice.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText((String) getItem(position));
        // With checkMode off, no row shows a check even after a setter has picked one.
        row.setChecked(checkMode && position == checkedRow);
        return row;
    }
}
