/*
 * Shows the password keys held in JBKeyStore in a list with multi-selection through a contextual
 * action mode. From that mode the user can select all rows, or delete the selected keys after a
 * confirmation dialog. onCreateView finds the list view, and onActivityCreated, which runs later,
 * fills it with an adapter built from loadPasswordKeys. After a delete, reloadAdapter builds a
 * fresh adapter from the key store so the list shows what is left.
 */
package com.dalvavio.smenc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.adapter.PasswordKeyAdapter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.List;

public class PasswordListFragment extends ListFragment {
    /**
     * Found in onCreateView; every other method assumes that lookup has already happened.
     */
    private ListView listView;
    private PasswordKeyAdapter adapter;

    private void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    private void deleteSelectedPasswords() {
        // Positions missing from the sparse array count as unchecked through the false default.
        // All selected keys are gathered before any is deleted, and items that are null or not a
        // PasswordKey are skipped.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<PasswordKey> selectedPasswords = new ArrayList<>();
        int count = listView.getAdapter().getCount();
        for (int i = count - 1; i >= 0; i--) {
            if (checked.get(i, false)) {
                Object item = listView.getItemAtPosition(i);
                if (item != null && item instanceof PasswordKey) {
                    selectedPasswords.add((PasswordKey) item);
                }
            }
        }

        for (PasswordKey selectedPassword : selectedPasswords) {
            // The key store's return code is only traced, not checked, and the list view is not
            // touched here.
            int deleteOkay = JBKeyStore.deletePasswordKey(selectedPassword);
            DalvavioTrace.debug("KeepassPasswordListFrag", "handleDeleteSelectedPasswords: " + deleteOkay);
        }

    }

    private List<PasswordKey> loadPasswordKeys() {
        List<PasswordKey> passwordKeys = new ArrayList<>();
        String[] keyGuids = JBKeyStore.listPasswordKeyGuids();
        // GUIDs that no longer resolve to a PasswordKey are left out, so the list can be shorter
        // than the GUID array.
        for (String keyGuid : keyGuids) {
            PasswordKey passwordKey = JBKeyStore.getPasswordKey(keyGuid);
            if (passwordKey != null) {
                passwordKeys.add(passwordKey);
            }
        }

        return passwordKeys;
    }

    private void showDeleteConfirmation(final ActionMode mode) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.overwrite_dialog_title)
                .setMessage(R.string.delete_passwords_confirmation)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        /* Delete the selected passwords */
                        deleteSelectedPasswords();
                        // The delete reads the checked positions first, because finishing a modal
                        // multi-choice action mode clears the list's checked items. The reload
                        // then shows the remaining keys.
                        mode.finish();

                        reloadAdapter();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mode.finish();
                    }
                })
                .show();
    }

    private void reloadAdapter() {
        // The old adapter is emptied and replaced by a new one instead of being updated in place.
        // The context falls back to the application context when the fragment has none.
        clearAdapter();

        // noinspection deprecation
        adapter = new PasswordKeyAdapter(getContext() != null ? getContext() : MainActivity.getAppContext(),
                loadPasswordKeys());

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Long-pressing a row starts the contextual action mode handled by ActionModeCallback,
        // which also keeps the checked count in the title.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new ActionModeCallback());

        //noinspection deprecation
        adapter = new PasswordKeyAdapter(getContext() != null ? getContext() : MainActivity.getAppContext(),
                loadPasswordKeys());

        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keepass_passwords, container, false);

        listView = (ListView) view.findViewById(android.R.id.list);

        return view;
    }

    /**
     * Drives the contextual bar. The menu is inflated once in onCreateActionMode, and
     * onPrepareActionMode reports that nothing changed.
     */
    class ActionModeCallback implements AbsListView.MultiChoiceModeListener {

        private void selectAll() {
            ListAdapter listAdapter = listView.getAdapter();
            for (int index = 0; index < listAdapter.getCount(); index++) {
                // Each setItemChecked call fires onItemCheckedStateChanged, so the title counter
                // follows along. Rows that were already checked stay checked.
                listView.setItemChecked(index, true);
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete_passwords:
                    showDeleteConfirmation(mode);
                    return true;

                case R.id.menu_select_all:
                    selectAll();
                    return true;

            }
            // Items not handled above return false, so the click is not consumed.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_passwords_context, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The title shows the current selection size; for example, three checked rows give
            // "(3)". invalidate() only reaches onPrepareActionMode, which returns false.
            mode.setTitle("(" + listView.getCheckedItemCount() + ")");
            mode.invalidate();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

}
