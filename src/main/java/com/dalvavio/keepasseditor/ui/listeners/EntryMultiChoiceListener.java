/*
 * Drives the list's multi-select action mode. Checking items updates the title count and re-runs
 * menu preparation. That preparation sorts the checked items into entries, groups and the recycle
 * bin, and sets which actions are visible from the result. Menu clicks forward the action to the
 * owning fragment.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvavio.keepasseditor.MenuRes;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.model.ListItem;
import com.dalvavio.keepasseditor.ui.EntryListFragment;
import com.dalvavio.keepasseditor.ui.adapter.EntryListAdapter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.HashSet;
import java.util.Set;

public class EntryMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    private final ListView listView;
    private EntryListFragment fragment;

    public EntryMultiChoiceListener(final EntryListFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * Returns tags describing what is checked: "contains_entry" for entries, "contains_group" for
     * groups, plus "contains_recyclebin" when a group is the recycle bin. Non-ListItem rows are
     * ignored.
     */
    private Set<String> collectSelectionTypes() {

        final Set<String> types =  new HashSet<String>();
        SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
        for (int i = 0; i < checkedPositions.size(); i++) {
            // The sparse array can hold positions that were unchecked later with a false value, so
            // only true values count.
            if (checkedPositions.valueAt(i)) {
                int position = checkedPositions.keyAt(i);
                Object item = listView.getItemAtPosition(position);
                if (item instanceof ListItem) {
                    ListItem listItem = (ListItem) item;
                    if (listItem.getEntry() != null) {
                        types.add("contains_entry");
                    } else if (listItem.getGroup() != null) {
                        types.add("contains_group");
                        if (listItem.getGroup().isRecycleBin()) {
                            types.add("contains_recyclebin");
                        }
                    }
                }
            }
        }

        return types;
    }

    /**
     * Calls setItemChecked for every adapter position.
     */
    private void selectAll() {

        ListAdapter adapter = listView.getAdapter();

        for (int i=0;i<adapter.getCount();i++) {
            listView.setItemChecked(i, true);
        }
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {

        boolean result = true;

        if (menuItem.getItemId() == ViewIds.menu_edit) {
            fragment.editSelectedGroup();
            // Edit, move and copy finish the action mode; delete and select-all leave it open.
            mode.finish();
        } else if (menuItem.getItemId() == ViewIds.menu_delete) {
            DalvavioTrace.debug("MultiChoideModeListener", "onActionItemClicked: Delete: checkedCount: "
                    + listView.getCheckedItemCount());
            fragment.deleteSelected();
        } else if (menuItem.getItemId() == ViewIds.menu_move) {
            fragment.cutSelected();
            mode.finish();
        } else if (menuItem.getItemId() == ViewIds.menu_select_all) {
            selectAll();
        } else if (menuItem.getItemId() == ViewIds.menu_copy) {
            fragment.copySelected();
            mode.finish();
        } else {
            // Returning false for unknown items lets other handlers process the click.
            result = false;
        }

        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // While copied or cut items are pending, returning false stops the action mode from
        // starting.
        if (fragment.getCopiedItems() == null && fragment.getCutItems() == null) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(MenuRes.keepass_multiselect_menu, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Unchecks the back item and the recycle bin right after they are checked, so they never
        // stay in the selection.
        if(checked) {//prevents checking the back item and the recycle bin
            EntryListAdapter entryListAdapter = ((EntryListAdapter)listView.getAdapter());
            ListItem clickedItem = entryListAdapter.getItem(position);
            if (clickedItem != null && (clickedItem.isBack() || (clickedItem.getGroup() != null && clickedItem.getGroup().isRecycleBin()))) {
                listView.setItemChecked(position, false);
            }
        }

        mode.setTitle("(" + listView.getCheckedItemCount() + ")");
        // Invalidating makes the framework call onPrepareActionMode again, so menu visibility
        // follows each change.
        mode.invalidate();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        DalvavioTrace.debug("MultiChoideModeListener", "onPrepareActionMode: ");

        Set<String> types = collectSelectionTypes();

        boolean isNotRecycleBin = true;
        boolean isGroup = false;
        boolean isStandardGroup = true;

        // Edit needs at most one checked item: one group gives isGroup true and shows edit, while
        // two checked items hide it.
        if (listView.getCheckedItemCount() <= 1) {
            isGroup = true;
        }

        // If the recycle bin is selected, it hides edit and turns off delete, move and copy.
        if (types.contains("contains_recyclebin")) {
            isGroup = false;
            isNotRecycleBin = false;
        }

        // Any entry in the selection hides edit, even when only one item is checked.
        if (types.contains("contains_entry")) {
            isStandardGroup = false;
        }

        boolean isDeleteVisible = isNotRecycleBin;
        boolean isEditVisible = isGroup && isStandardGroup;
        boolean isMovelVisible = isNotRecycleBin;
        boolean isCopylVisible = isNotRecycleBin;

        menu.findItem(ViewIds.menu_delete).setVisible(isDeleteVisible);
        menu.findItem(ViewIds.menu_edit).setVisible(isEditVisible);
        menu.findItem(ViewIds.menu_move).setVisible(isMovelVisible);
        menu.findItem(ViewIds.menu_copy).setVisible(isCopylVisible);

        // When the activity does not allow saving, all four actions are hidden whatever the
        // selection.
        if (fragment != null && fragment.getKeepassActivity() != null && !fragment.getKeepassActivity().isSaveAllowed()) {
            menu.findItem(ViewIds.menu_delete).setVisible(false);
            menu.findItem(ViewIds.menu_edit).setVisible(false);
            menu.findItem(ViewIds.menu_move).setVisible(false);
            menu.findItem(ViewIds.menu_copy).setVisible(false);
        }


        return true;
    }

}
