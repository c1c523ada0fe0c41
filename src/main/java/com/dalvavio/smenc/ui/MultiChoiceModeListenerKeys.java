/*
 * Drives the contextual action mode of the keys list. It keeps only local keys checked, updates
 * the title with the checked count, and decides whether export is offered. Delete goes through a
 * confirmation dialog, while export goes straight to the fragment; both act on whatever rows the
 * fragment reads as checked.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import app.licensing.MimeUtils;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.List;

/**
 * MultiChoiceModeListener for Encryption Keys.
 */
public class MultiChoiceModeListenerKeys implements AbsListView.MultiChoiceModeListener {

    final private KeysListFragment fragment;
    final private ListView listView;
    /**
     * Set in onCreateActionMode; updateMenuState dereferences it, so the action mode must have
     * been created first.
     */
    private MenuItem exportMenuItem;

    MultiChoiceModeListenerKeys(KeysListFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    private void deleteKeys() {
        fragment.deleteSelectedKeys();
    }

    private void exportKey() {
        fragment.exportSelectedKey();
    }

    /**
     * Export is offered only for exactly one checked local key when MimeUtils.isDisabledFeature is
     * true. Managed installs also need authentication to be required, and unmanaged ones reject
     * keys with a braced GUID. With zero or several checked keys, the item is hidden and disabled.
     */
    private void updateMenuState() {
        final List<EncryptionKey> keys = fragment.getCheckedKeys();

        boolean exportKeyEnabled = false;
        if (keys.size() == 1) {
            EncryptionKey key = keys.get(0);

            boolean isManaged = SdkPreferences.isManaged(fragment.getContext());
            boolean authRequired = ManagedPrefs.isAuthRequired(fragment.getContext());

            if (isManaged) {
                // key must be local key and authentication is required
                exportKeyEnabled = key.isLocalKey() && authRequired && MimeUtils.isDisabledFeature();
            } else {
                // only local keys without braced guid can be exported
                exportKeyEnabled = key.isLocalKey() && MimeUtils.isDisabledFeature()
                        && !JBKeyStore.isBracedName(key.getKeyGuid());
            }
        }

        exportMenuItem.setEnabled(exportKeyEnabled);
        exportMenuItem.setVisible(exportKeyEnabled);
    }

    /**
     * update title and menu state every time a key was selected/unselected
     *
     * @param actionMode the current actionmode
     */
    private void updateActionMode(final ActionMode actionMode) {
        if (actionMode != null) {
            // The title shows the count in parentheses, for example "(3)" for three checked keys.
            final int count = listView.getCheckedItemCount();
            actionMode.setTitle("(" + count + ")");
            actionMode.invalidate();
        }
        updateMenuState();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        if (item.getItemId() == R.id.menu_delete_keys) {
            DalvavioTrace.log("Confirm key delete", "confirmDeleteKey");

            final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                    // Only result code 10 triggers deletion, but any result ends the action mode
                    // and with it the selection.
                    if (resultCode == 10) {
                        deleteKeys();
                    }
                    mode.finish();
                }
            };

            // Picks the singular message for one checked key and the plural one otherwise.
            final int messageId = listView.getCheckedItemCount() == 1 ? R.string.delete_key_confirmation : R.string.delete_keys_confirmation;

            final ConfirmDialogFragment confirmDeleteKeyDialog = ConfirmDialogFragment.newInstanceWithCancel(R.string.encryption_keys, messageId, R.string.delete, R.string.button_cancel, resultReceiver);

            confirmDeleteKeyDialog.showConfirmDialog(fragment.getFragmentManager());

            return true;
        } else if (item.getItemId() == R.id.menu_export_key) {
            exportKey();
            return false;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_keys_context, menu);
        exportMenuItem = menu.findItem(R.id.menu_export_key);
        // The mode starts from a first checked item, hence "(1)"; later changes replace it through
        // updateActionMode.
        mode.setTitle("(1)");
        return true;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        //do nothing
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id, final boolean checked) {
        // Checking a key that is not local unchecks it right away, so only local keys stay
        // selected before the title and menu are refreshed.
        if (checked) {
            final Object o = listView.getAdapter().getItem(position);
            if (o instanceof EncryptionKey) {
                final EncryptionKey encryptionKey = (EncryptionKey) o;
                if (!encryptionKey.isLocalKey()) {
                    listView.setItemChecked(position, false);
                }
            }
        }
        updateActionMode(mode);
    }

}
