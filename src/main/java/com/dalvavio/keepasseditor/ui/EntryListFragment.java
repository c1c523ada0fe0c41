/*
 * Shows one level of the KeePass database held in SessionState as a list of rows and handles
 * search, multi-select copy, cut, paste, delete and group editing on them. loadGroup builds
 * ListItem rows and an EntryListAdapter for a group and records it in currentGroup, which paste,
 * move and new-group creation then use as their target. Copied and cut selections are kept in two
 * lists; paste applies the copied list if set, otherwise the cut list, and the menu handler clears
 * both afterwards. Edits made here end in refreshDatabase, which asks the hosting
 * KeepassViewerActivity to save, and the show methods switch between list, empty, loading and
 * saving views and the add button.
 */
package com.dalvavio.keepasseditor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.KeePassOps;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.MenuRes;
import com.dalvavio.keepasseditor.Options;
import com.dalvavio.keepasseditor.SessionState;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.model.ListItem;
import com.dalvavio.keepasseditor.ui.adapter.EntryListAdapter;
import com.dalvavio.keepasseditor.ui.dialogs.DeleteWarningDialogFragment;
import com.dalvavio.keepasseditor.ui.dialogs.EditGroupDialogFragment;
import com.dalvavio.keepasseditor.ui.listeners.EntryMultiChoiceListener;
import com.dalvavio.keepasseditor.utils.EntryTemplate;
import com.dalvavio.keepasseditor.utils.EntryTemplates;
import com.dalvavio.smsec.core.resources.ui.AccessibilityUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers onCreateView inflating the layout with a null parent.
 */
@SuppressLint("InflateParams")
public class EntryListFragment extends ListFragment {
    /**
     * Set by setupSearch once the menu is inflated and null before that, which is why
     * collapseSearch checks it.
     */
    private MenuItem searchMenuItem;

    /**
     * Group whose contents are listed; null and a group without a parent both show the top-level
     * groups and entries. onBackPressed walks up from it.
     */
    private Group currentGroup;

    /**
     * Rows saved by copySelected; while non-null, paste copies these and ignores cutItems. Both
     * paste menu actions reset it to null.
     */
    private List<ListItem> copiedItems;

    /**
     * Rows saved by cutSelected; paste moves them only when copiedItems is null, and while the
     * list is non-null, tapping an entry or a cut row is refused.
     */
    private List<ListItem> cutItems;

    /**
     * This and the next two views are looked up in onViewCreated and stay null before the view
     * exists, so the show methods need the view created first.
     */
    private View loadingView;

    private View savingView;

    private View emptyView;

    private FloatingActionButton fab;

    /**
     * Collapsing fires the collapse listener from setupSearch, which clears the query and reloads
     * currentGroup.
     */
    private void collapseSearch() {
        if (searchMenuItem != null)
            searchMenuItem.collapseActionView();
    }

    /**
     * Copies each item into currentGroup; rows with neither an entry nor a group, such as the back
     * row, are skipped and not counted. Returns true if at least one copy was made, so the caller
     * knows to save.
     */
    private boolean pasteCopied(List<ListItem> items) {
        boolean pasted = false;
        for (ListItem item : items) {
            Entry entry = item.getEntry();
            Group group = item.getGroup();
            if (entry != null) {
                KeePassOps.copyEntry(entry, currentGroup);
            } else if (group != null) {
                KeePassOps.copyGroup(group, currentGroup);
            } else {
                continue;
            }
            pasted = true;
        }
        return pasted;
    }

    /**
     * Search is collapsed first so the list is back on currentGroup before the activity opens the
     * entry.
     */
    private void openEntry(Entry entry, Group group) {
        collapseSearch();
        if (getKeepassActivity() != null)
            getKeepassActivity().openEntry(entry, group);
    }

    /**
     * With moveToBin, items whose direct parent is the recycle bin are deleted for good and all
     * others are moved into recBin; without it every item is deleted. An entry shown in the
     * details pane and the recycle bin group itself are skipped with a toast. The database is
     * saved only if at least one item changed.
     */
    private void deleteItems(boolean moveToBin, Group recBin, List<ListItem> items) {
        boolean done = false;
        for (ListItem item : items) {
            Group group = item.getGroup();
            Entry entry = item.getEntry();

            if (entry != null) {
                if (isEntryOpened(entry)) {
                    Toast.makeText(getContext(), StringResourceIds.error_entries_not_moved_while_opened, Toast.LENGTH_LONG).show();
                    continue;
                }
                if (moveToBin) {
                    if (entry.getParent() != null && entry.getParent().isRecycleBin()) {
                        KeePassOps.deleteEntry(entry);
                    } else {
                        KeePassOps.moveEntryTo(recBin, entry);
                    }
                } else {
                    KeePassOps.deleteEntry(entry);
                }
            } else if (group != null) {
                if (group.isRecycleBin()) {
                    Toast.makeText(getContext(), StringResourceIds.error_recyclebin_delete, Toast.LENGTH_SHORT).show();
                    continue;
                }
                if (moveToBin) {
                    if (group.getParent() != null && group.getParent().isRecycleBin()) {
                        KeePassOps.deleteGroup(group);
                    } else {
                        KeePassOps.moveGroupTo(recBin, group);
                    }
                } else {
                    KeePassOps.deleteGroup(group);
                }
            } else {
                continue;
            }
            done = true;
        }
        if (done) {
            refreshDatabase();
        }
    }

    /**
     * Unlike openEntry, this hands an existing entry to the activity to be shown at its place in
     * the given group.
     */
    private void showEntryInGroup(Entry entry, Group group) {
        collapseSearch();
        if (getKeepassActivity() != null)
            getKeepassActivity().showEntryAt(entry, group, false);
    }

    private FloatingActionButton getFab() {
        return fab;
    }

    /**
     * The SparseBooleanArray can keep positions that were unchecked with a false value, so only
     * true ones count. When positions is non-null each checked position is appended to it, and
     * rows whose item is not a ListItem are left out of the result.
     */
    private List<ListItem> getCheckedItems(List<Integer> positions) {
        List<ListItem> checkedItems = new ArrayList<>();
        SparseBooleanArray array = getListView().getCheckedItemPositions();
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i)) {
                int key = array.keyAt(i);
                if (positions != null) {
                    positions.add(key);
                }
                Object o = getListView().getItemAtPosition(key);
                if (o instanceof ListItem) {
                    checkedItems.add((ListItem) o);
                }
            }
        }
        return checkedItems;
    }

    private void openGroup(Group group, Group parent) {
        loadGroup(group);
    }

    /**
     * which is the index of the tapped row in Options.add_new_entry_options: 0 makes a blank
     * entry, 1 a credit-card entry, 2 opens the new-group dialog, and any other index does
     * nothing.
     */
    private void onNewEntryOption(int which) {
        switch (which) {
        case 0:
            createEntry(EntryTemplate.NONE);
            break;
        case 1:
            createEntry(EntryTemplate.CREDITCARD);
            break;
        case 2:
            showCreateGroupDialog();
            break;

        default:
            break;
        }
    }

    /**
     * The template is also set on the built entry, and the entry is opened with currentGroup as
     * its group.
     */
    private void createEntry(EntryTemplate template) {
        Entry entry = EntryTemplates.createTemplate(getContext(), template).build();
        entry.setTemplate(template);
        openEntry(entry, currentGroup);
    }

    /**
     * Without a current group the new group goes under the first group of the root, the same
     * fallback updateTitle uses. The ResultReceiver's Handler is bound to the calling thread's
     * looper, and the database is saved only when the dialog reports RESULT_OK.
     */
    private void showCreateGroupDialog() {
        Group parent = currentGroup != null ? currentGroup : SessionState.getDatabase().getRoot().getGroups().get(0);

        if (getActivity() != null)
            EditGroupDialogFragment.newInstance(parent.getUuid(), null, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == Activity.RESULT_OK) {
                        refreshDatabase();
                    }
                }
            }).showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * True only when an activity is attached and it refuses saving; with no activity it is false.
     */
    private boolean isEditLocked() {
        return getKeepassActivity() != null && !getKeepassActivity().isSaveAllowed();
    }

    /**
     * Wires the search action: expanding or collapsing redraws the menu, collapsing also clears
     * the query and reloads currentGroup, and each text change replaces the list with matching
     * entries and groups.
     */
    private void setupSearch(Menu menu) {
        searchMenuItem = menu.findItem(ViewIds.menu_search);
        if (searchMenuItem != null) {
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();
            if (searchView != null) {
                searchView.setSubmitButtonEnabled(false);
            }
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                    if (searchView != null) {
                        searchView.setQuery("", true);
                    }

                    // reload desired group
                    loadGroup(currentGroup);
                    return true; // Return true to collapse action view
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                    return true; // Return true to expand action view
                }
            });
            if (searchView != null) {
                searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(String query) {
                        // Null queries are ignored, and so are empty ones when searchView.isIconified() is
                        // true.
                        if (query == null || (query.isEmpty() && searchView.isIconified())) {
                            return false;
                        }

                        // An empty query on an open search view puts the current group's list
                        // back.
                        if (query.isEmpty()) {
                            // reload desired group
                            loadGroup(currentGroup);
                            return false;
                        }

                        // false is passed as caseSensitive, so matching ignores case; entries are
                        // listed before groups.
                        List<Entry> entries = searchEntries(query, false);
                        List<Group> groups = searchGroups(query);

                        List<ListItem> searchResult = new ArrayList<>();
                        for (Entry e : entries) {
                            searchResult.add(new ListItem(e));
                        }
                        for (Group g : groups) {
                            searchResult.add(new ListItem(g));
                        }

                        // Reads out the number of matches for accessibility services.
                        AccessibilityUtils.announce(getClass(),
                                getString(StringResourceIds.accessibility_search_result, searchResult.size()), searchView.getContext());
                        // A new adapter is built on each text change, and the click listener below
                        // replaces the one set by loadGroup for as long as results are shown.
                        EntryListAdapter adapter = new EntryListAdapter(getContext(), searchResult, EntryListFragment.this);
                        adapter.notifyDataSetChanged();
                        getListView().setAdapter(adapter);
                        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                EntryListAdapter adapter = (EntryListAdapter) parent.getAdapter();
                                ListItem item = adapter.getItem(position);
                                // Collapsing first reloads currentGroup; the tapped entry is then
                                // shown at its own parent, or the tapped group is loaded.
                                searchMenuItem.collapseActionView();
                                if (item != null) {
                                    if (item.getEntry() != null) {
                                        showEntryInGroup(item.getEntry(), item.getEntry().getParent());
                                    } else if (item.getGroup() != null) {
                                        openGroup(item.getGroup(), item.getGroup().getParent());
                                    }
                                }
                            }

                        });
                        // Reapplied so result rows can be multi-selected the same way as group
                        // rows.
                        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                });
            }
        }
    }

    /**
     * Compares by UUID with the entry loaded in the activity's details fragment, so another object
     * for the same entry still counts as open. With no activity, no details fragment or no loaded
     * entry the result is false.
     */
    private boolean isEntryOpened(Entry entry) {
        KeepassViewerActivity keepassActivity = getKeepassActivity();
        if (keepassActivity != null) {
            EntryDetailsFragmentV2 entryDetails = getKeepassActivity().getDetailsFragment();
            if (entryDetails != null && entryDetails.getEntry() != null && entry.getUuid().equals(entryDetails.getEntry().getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries match only entries and groups only groups, by UUID; an item with a null UUID never
     * matches, and a null or empty list gives false. isCopied and isItemCut both rely on this.
     */
    private boolean containsItem(ListItem item, List<ListItem> copiedItems) {
        if (item == null || copiedItems == null || copiedItems.isEmpty()) {
            return false;
        }

        Entry entry = item.getEntry();
        Group group = item.getGroup();

        for (ListItem copied : copiedItems) {
            Entry copiedEntry = copied.getEntry();
            Group copiedGroup = copied.getGroup();

            if (entry != null && copiedEntry != null) {
                if (entry.getUuid() != null && entry.getUuid().equals(copiedEntry.getUuid())) {
                    return true;
                }
            } else if (group != null && copiedGroup != null) {
                if (group.getUuid() != null && group.getUuid().equals(copiedGroup.getUuid())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Moves each entry from its current parent into currentGroup, skipping one that is open in the
     * details pane with a toast; groups are moved without that check. Returns true if anything
     * moved.
     */
    private boolean moveItems(List<ListItem> items) {
        boolean moved = false;
        for (ListItem item : items) {
            Entry entry = item.getEntry();
            Group group = item.getGroup();
            if (entry != null) {
                if (isEntryOpened(entry)) {
                    Toast.makeText(getContext(), StringResourceIds.entry_not_movable_while_opened, Toast.LENGTH_LONG).show();
                    continue;
                }
                KeePassOps.moveEntry(entry, entry.getParent(), currentGroup);
            } else if (group != null) {
                KeePassOps.moveGroup(group, currentGroup);
            } else {
                continue;
            }
            moved = true;
        }
        return moved;
    }

    /**
     * When both lists are set only the copied ones are pasted. The add button is shown again
     * afterwards unless editing is locked, undoing the hide done by copySelected and cutSelected.
     */
    private void pasteItems() {
        List<ListItem> cutItems = getCutItems();
        List<ListItem> copiedItems = getCopiedItems();

        boolean done = false;
        if (copiedItems != null) {
            done = pasteCopied(copiedItems);
        } else if (cutItems != null) {
            done = moveItems(cutItems);
        }

        if (done) {
            refreshDatabase();
        }
        if (!isEditLocked()) {
            getFab().show();
        }
    }

    /**
     * With no database loaded an empty list is returned instead of searching.
     */
    private List<Entry> searchEntries(String query, boolean caseSensitive) {
        if (SessionState.getDatabase() == null) {
            return new ArrayList<Entry>();
        }
        return SessionState.getDatabase().getEntriesByPropertyValue(query, false, caseSensitive);
    }

    private List<Group> searchGroups(String query) {
        if (SessionState.getDatabase() == null) {
            return new ArrayList<>();
        }
        return SessionState.getDatabase().getGroupsByName(query, false);
    }

    /**
     * A null group titles the screen with the first group under the root, so a loaded database is
     * required.
     */
    private void updateTitle(Group group) {
        Group g = group;
        if (group == null) {
            g = SessionState.getDatabase().getRoot().getGroups().get(0);
        }

        KeepassViewerActivity activity = getKeepassActivity();
        if (activity != null) {
            activity.setTitleText(g.getName());
        }
    }

    /**
     * Asks the hosting activity to save the database; without that activity nothing is saved.
     */
    private void refreshDatabase() {
        if (getKeepassActivity() != null) {
            getKeepassActivity().saveDatabase();
        }
    }

    /**
     * True when an entry or group with the item's UUID is in the copy selection.
     */
    public boolean isCopied(ListItem item) {
        return containsItem(item, getCopiedItems());
    }

    public boolean isItemCut(ListItem item) {
        return containsItem(item, getCutItems());
    }

    /**
     * onCreateView inflates whatever this returns, so a subclass changes the layout by overriding
     * it.
     */
    protected int getLayoutId() {
        return LayoutResources.fragment_entrylist;
    }

    /**
     * Shows the list when the adapter has rows and the empty view otherwise; with no adapter set,
     * the NullPointerException is caught and treated as empty. The loading view is hidden last.
     */
    public void showContent() {
        fab.setVisibility(View.VISIBLE);
        try {
            if (getListView().getAdapter().getCount() > 0) {
                getListView().setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                getListView().setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException npe) {
            getListView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Makes the same list-or-empty choice as showContent but hides the saving view instead of the
     * loading view.
     */
    public void showContentAfterSave() {
        fab.setVisibility(View.VISIBLE);
        try {
            if (getListView().getAdapter().getCount() > 0) {
                getListView().setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                getListView().setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException npe) {
            getListView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        savingView.setVisibility(View.GONE);
    }

    /**
     * Hides the list, empty view and add button while loading; showContent reverses this.
     */
    public void showLoading() {
        getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
    }

    public void showSaving() {
        getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        savingView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
    }

    /**
     * Rows are the group's subgroups, then its entries, then a back row when the group has a
     * parent. currentGroup is set before the adapter is built, and nothing is displayed if the
     * fragment has no context. Without a loaded database an empty adapter is set.
     */
    public void loadGroup(Group group) {
        boolean isSubDir = false;
        KeePassFile keePassFile = SessionState.getDatabase();
        if (keePassFile != null) {
            updateTitle(group);
            List<Group> groups;
            List<Entry> entries;

            if (group == null || group.getParent() == null) {
                groups = keePassFile.getTopGroups();
                entries = keePassFile.getTopEntries();
            } else {
                isSubDir = true;
                groups = group.getGroups();
                entries = group.getEntries();
            }

            currentGroup = group;

            List<ListItem> displayList = new ArrayList<>();
            for (Group g : groups) {
                displayList.add(new ListItem(g));
            }
            for (Entry e : entries) {
                displayList.add(new ListItem(e));
            }

            // The back row is a ListItem with neither entry nor group; tapping it calls
            // onBackPressed.
            if (isSubDir) {
                displayList.add(new ListItem());
            }
            if (getContext() == null)
                return;

            EntryListAdapter adapter = new EntryListAdapter(getContext(), displayList, EntryListFragment.this);
            adapter.notifyDataSetChanged();
            getListView().setAdapter(adapter);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EntryListAdapter adapter = (EntryListAdapter) parent.getAdapter();
                    ListItem item = adapter.getItem(position);
                    if (item != null) {
                        // Cut rows cannot be opened until the paste is done or cancelled.
                        if (isItemCut(item)) {
                            Toast.makeText(getContext(), StringResourceIds.error_cannot_access_copied_item, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (item.getGroup() != null) {
                            openGroup(item.getGroup(), group);
                        } else if (item.getEntry() != null) {
                            // Opening an entry is refused while any cut list is set, even an empty
                            // one.
                            if (getCutItems() != null || (getCutItems() != null && !getCutItems().isEmpty())) {
                                Toast.makeText(getContext(), StringResourceIds.error_cannot_access_during_copy, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            showEntryInGroup(item.getEntry(), group);
                        } else if (item.isBack()) {
                            onBackPressed();
                        }
                    }
                }
            });
            // Modal multi-choice lets a long press start the action mode run by the
            // EntryMultiChoiceListener set in onViewCreated.
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            if (adapter.isEmpty() && !isEditLocked())
                fab.hide();

        } else {
            EntryListAdapter adapter = new EntryListAdapter(getContext(), new ArrayList<ListItem>(), this);
            adapter.notifyDataSetChanged();
            getListView().setAdapter(adapter);
            if (adapter.isEmpty() && !isEditLocked())
                fab.hide();
        }

    }

    /**
     * Stores the checked rows as the copy selection, redraws the menu so it reflects the pending
     * paste, and hides the add button until paste or cancel.
     */
    public void copySelected() {
        setCopiedItems(getCheckedItems(new ArrayList<Integer>()));

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        if (!isEditLocked()) {
            getFab().hide();
        }
        collapseSearch();
    }

    /**
     * Resolves the recycle bin first: if the database enables it but none exists one is created,
     * and if that still gives null the items will be deleted outright. Deletion runs only after
     * the warning dialog returns RESULT_OK.
     */
    public void deleteSelected() {
        boolean recBinEnabled = SessionState.getDatabase().getMeta().getRecycleBinEnabled();
        Group recBin = KeePassOps.getRecycleBin();
        if (recBinEnabled && recBin == null) {
            recBin = KeePassOps.createRecycleBin();
            // fallback if rec bin really is null
            if (recBin == null) {
                recBinEnabled = false;
            }
        }

        // Taken now so the dialog result acts on the rows checked at this moment.
        final List<ListItem> checked = getCheckedItems(null);

        if (checked.size() > 0) {
            Entry entry = checked.get(0).getEntry();
            Group group = checked.get(0).getGroup();

            // Only the first checked row decides whether the dialog treats the selection as
            // already in the bin.
            boolean isRecBin = false;
            if (entry != null) {
                isRecBin = entry.getParent() != null && entry.getParent().isRecycleBin();
            } else {
                isRecBin = group != null && group.getParent() != null && group.getParent().isRecycleBin();
            }

            final boolean finalRecBinEnabled = recBinEnabled;
            final Group finalRecBin = recBin;

            DeleteWarningDialogFragment.newInstance(recBinEnabled, isRecBin, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == Activity.RESULT_OK) {
                        deleteItems(finalRecBinEnabled, finalRecBin, checked);
                    }
                }
            }).showDeleteWarning(getFragmentManager());
        }
        collapseSearch();
    }

    /**
     * Expects at least one checked row and acts on the first only if it is a group. The dialog
     * gets the parent UUID, currentGroup or the root's first group, plus this group's UUID, where
     * showCreateGroupDialog passes null; the database is saved on RESULT_OK.
     */
    public void editSelectedGroup() {
        List<ListItem> checked = getCheckedItems(null);
        Group group = checked.get(0).getGroup();

        if (group != null) {
            Group parent = currentGroup != null ? currentGroup : SessionState.getDatabase().getRoot().getGroups().get(0);
            if (getActivity() != null) {
                EditGroupDialogFragment.newInstance(parent.getUuid(), group.getUuid(), new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshDatabase();
                        }
                    }
                }).showDialog(getActivity().getSupportFragmentManager());
            }
        }
    }

    /**
     * Same steps as copySelected but fills the cut selection, so a later paste moves the rows
     * instead of copying them.
     */
    public void cutSelected() {
        setCutItems(getCheckedItems(new ArrayList<Integer>()));
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        if (!isEditLocked()) {
            getFab().hide();
        }
        collapseSearch();
    }

    /**
     * Null when detached or hosted by another activity, which is why callers check before use.
     */
    public KeepassViewerActivity getKeepassActivity() {
        if (getActivity() instanceof KeepassViewerActivity) {
            return (KeepassViewerActivity) getActivity();
        }
        return null;
    }

    /**
     * Returns false when there is nothing to go up to here: no current group, or a parentless
     * group while the activity is attached, leaving back handling to the caller. Otherwise loads
     * the parent group and returns true.
     */
    public boolean onBackPressed() {
        if (currentGroup == null) {
            return false;
        }

        if (currentGroup.getParent() == null && getKeepassActivity() != null) {
            return false;
        }
        loadGroup(currentGroup.getParent());
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        DalvavioTrace.debug("EntryListFragment", "onCreateOptionsMenu: ");

        inflater.inflate(MenuRes.keepass_list_menu, menu);
        // Must follow inflation so the search item can be found.
        setupSearch(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // Makes the host call onCreateOptionsMenu, which sets up search.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Paste applies the selection and then clears both lists, so each selection pastes once;
        // cancel clears them and shows the add button again unless editing is locked. Both redraw
        // the menu.
        if (itemId == ViewIds.menu_paste) {
            pasteItems();
            setCutItems(null);
            setCopiedItems(null);

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

        } else if (itemId == ViewIds.menu_paste_cancel) {
            if (!isEditLocked()) {
                getFab().show();
            }

            setCutItems(null);
            setCopiedItems(null);

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A retained fragment keeps this instance, with its selections and currentGroup, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Long-press selection is handled by EntryMultiChoiceListener, which gets this fragment to
        // call its copy, cut and delete methods.
        getListView().setMultiChoiceModeListener(new EntryMultiChoiceListener(this, getListView()));

        fab = (FloatingActionButton) view.findViewById(ViewIds.keepas_list_fab);

        if (isEditLocked()) {
            fab.hide();
        }
        // The add button opens a chooser whose row index goes to onNewEntryOption.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(v.getContext());
                builder.setItems(Options.add_new_entry_options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNewEntryOption(which);
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        emptyView = view.findViewById(ViewIds.keepass_empty);
        loadingView = view.findViewById(ViewIds.keepass_list_loading);
        savingView = view.findViewById(ViewIds.keepass_list_saving);
    }

    /**
     * getListView needs the view to exist; the adapter is told to redraw so rows can reflect the
     * changed selection.
     */
    public void setCopiedItems(List<ListItem> copiedItems) {
        this.copiedItems = copiedItems;

        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof EntryListAdapter) {
            ((EntryListAdapter) adapter).notifyDataSetChanged();
        }
    }

    public List<ListItem> getCopiedItems() {
        return copiedItems;
    }

    /**
     * Same as setCopiedItems but for the cut selection.
     */
    public void setCutItems(List<ListItem> cutItems) {
        this.cutItems = cutItems;

        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof EntryListAdapter) {
            ((EntryListAdapter) adapter).notifyDataSetChanged();
        }
    }

    public List<ListItem> getCutItems() {
        return cutItems;
    }

    /**
     * Only sets the field; the list is not reloaded until loadGroup runs.
     */
    public void setCurrentGroup(Group currentGroup) {
        this.currentGroup = currentGroup;
    }

    public Group getCurrentGroup() {
        return currentGroup;
    }
}
