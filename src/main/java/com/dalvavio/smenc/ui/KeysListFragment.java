/*
 * Shows the keyring's encryption keys in a multi-select list and carries out the delete and export
 * actions that MultiChoiceModeListenerKeys triggers. onCreateView binds the views, and every
 * onResume rebuilds the list through refreshKeys, which clears the adapter, reloads and sorts keys
 * from JBKeyStore and shows the last keyring sync time. Checked keys are read back from the list
 * view's checked positions, so the listener and this fragment share the list's selection state.
 * Deleting refreshes the list afterwards; exporting opens NewKeyDialog, whose result may carry a
 * passphrase, and then shows a QR code export dialog.
 */
package com.dalvavio.smenc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.eiqrcode.KeyExporter;
import com.dalvavio.smenc.ui.adapter.EncryptionKeyAdapter;
import com.dalvavio.smenc.ui.dialog.KeyQRCodeExportDialog;
import com.dalvavio.smenc.ui.dialog.NewKeyDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class KeysListFragment extends ListFragment {

    private ListView listView;
    private TextView emptyText;
    private EncryptionKeyAdapter adapter;
    private LinearLayout lastSyncLayout;
    private TextView lastSyncText;

     /**
      * The sync row is shown only when a non-zero sync time is stored and the sgn keyring is
      * enabled; nothing here hides it again, so once shown it stays visible across refreshes.
      */
     private void showLastSync() {
        long lastSync = SdkPreferences.getLastKeyringSync(getContext());
        if(lastSync != 0 && SdkPreferences.isSgnKeyringEnabled(getContext()))  {
            this.lastSyncLayout.setVisibility(View.VISIBLE);
            Date date = new Date(lastSync);
            this.lastSyncText.setText(AppUtils.formatDateTime(getContext(),date));
        }
    }

    /**
     * Falls back to the application context when the fragment is not attached.
     */
    private Context getSafeContext() {
        return (getContext() != null ? getContext() : MainActivity.getAppContext());
    }


    /**
     * Returns false below Android 8 and when keyExists reports 7 for the key's GUID;
     * deleteSelectedKeys uses the result only to decide whether a failed delete shows an error
     * toast.
     */
    private boolean supportsKeyDeletion(EncryptionKey key) {
        // only android 8 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        int keyExists = JBKeyStore.keyExists(key.getKeyGuid());
        if (keyExists == 7) {
            return false;
        }
        // otherwise go on with default workflow
        return true;
    }

    private void loadKeys() {

        final List<EncryptionKey> list = new ArrayList<EncryptionKey>();

        final JBPreferences jbPreferences = JBPreferences.getInstance(MainActivity.getAppContext());
        // With the keyring disabled, only the not-available text is set and the adapter cleared by
        // refreshKeys stays as it is.
        if (jbPreferences.getBoolean(JBPreferences.Preferences.ENABLE_KEYRING)) {

            final String[] keyGuids = JBKeyStore.listAllKeyGuids();
            for (final String aKeyGuid : keyGuids) {
                EncryptionKey encryptionKey = JBKeyStore.getEncryptionKey(aKeyGuid);
                // skip the corporate documents key and keys with attribute flag 0x1000000
                if (encryptionKey != null && !"CorporateDocumentsKey".equals(encryptionKey.getKeyGuid())) {
                    if((encryptionKey.getAttr() & EncryptionKey.CBI_HIDE_KEY) != EncryptionKey.CBI_HIDE_KEY){
                        list.add(encryptionKey);
                    }
                }
            }
            //sort keys by base name of the key name
            Collections.sort(list, new Comparator<EncryptionKey>() {
                @Override
                public int compare(EncryptionKey lhs, EncryptionKey rhs) {
                    return EncryptedFile.baseName(lhs.getKeyName()).compareToIgnoreCase
                            (EncryptedFile.baseName(rhs.getKeyName()));
                }
            });
            if (list.size() < 1)
                emptyText.setText(R.string.keyring_empty);

            // A new adapter is created on each load instead of refilling the old one.
            adapter = new EncryptionKeyAdapter(getSafeContext(), list, false);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();


        } else {
            emptyText.setText(R.string.keyring_not_available);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_keys, container, false);
        listView = (ListView) root.findViewById(android.R.id.list);
        emptyText = (TextView) root.findViewById(R.id.empty_txt);
        lastSyncLayout = (LinearLayout) root.findViewById(R.id.ll_last_sync);
        lastSyncText = (TextView) root.findViewById(R.id.tv_last_sync);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshKeys();

        // The choice mode and a new listener are set again on each resume, after the list has been
        // refilled.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        final MultiChoiceModeListenerKeys multiChoiceModeListenerKeys = new MultiChoiceModeListenerKeys(this, listView);
        listView.setMultiChoiceModeListener(multiChoiceModeListenerKeys);
    }

    void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * get checked keys, try to delete them and refresh list
     */
    void deleteSelectedKeys() {
        final List<EncryptionKey> selectedKeys = getCheckedKeys();
        for (EncryptionKey selectedKey : selectedKeys) {
            // Results 0 and 1 never raise a toast; any other result shows an error only when
            // supportsKeyDeletion allows it, so the same failure stays silent below Android 8 or
            // for status 7. Each failing key can show its own toast.
            int deleteResult = JBKeyStore.deleteKey(selectedKey);
            if (deleteResult != 1 && deleteResult != 0
                    && supportsKeyDeletion(selectedKey)) {
                Toast.makeText(getContext(),
                        R.string.error_deleting_keys,
                        Toast.LENGTH_LONG).show();
            }
        }

        // notify adapter of changes
        refreshKeys();
    }

    void exportSelectedKey() {
        // Exports the first checked key; the listener offers export only when exactly one key is
        // checked.
        final EncryptionKey key = getCheckedKeys().get(0);
        if (getActivity() == null || key == null) {
            Toast.makeText(getSafeContext(),
                    R.string.error_unknown,
                    Toast.LENGTH_LONG).show();
        } else {
            if (KeyExporter.isExportAllowed(key)) {
                // On RESULT_OK the passphrase is read from "qrPassphrase"; any other result passes
                // null to the export dialog. Nothing is shown if the fragment has lost its
                // activity by the time the result arrives.
                final ResultReceiver resultReceiver = new ResultReceiver(
                        new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        String fixedPassphrase = null;
                        if (resultCode == Activity.RESULT_OK) {
                            fixedPassphrase = resultData
                                    .getString("qrPassphrase");
                        }

                        if (getActivity() != null) {
                            final KeyQRCodeExportDialog exportDialog = KeyQRCodeExportDialog.newInstance(key.getKeyGuid(), key.getKeyName(), fixedPassphrase);
                            exportDialog.showDialog(getActivity()
                                    .getSupportFragmentManager());
                        }
                    }
                };

                final NewKeyDialog dialog = NewKeyDialog
                        .newInstance(resultReceiver);
                dialog.show(getActivity().getSupportFragmentManager(), "KeyQRCodeProtectDialog");
            } else {
                Toast.makeText(getSafeContext(), R.string.key_export_not_allowed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * get all checked keys
     *
     * @return all checked keys
     */
    List<EncryptionKey> getCheckedKeys() {
        final List<EncryptionKey> list = new ArrayList<EncryptionKey>();

        final SparseBooleanArray checkedItems = getListView()
                .getCheckedItemPositions();
        // getCheckedItemPositions can keep entries for positions that were unchecked with a false
        // value, so valueAt must be tested; positions that hold no EncryptionKey are skipped.
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {
                final int keyIndex = checkedItems.keyAt(i);

                final Object o = getListView().getItemAtPosition(keyIndex);
                if (o instanceof EncryptionKey) {
                    list.add(((EncryptionKey) o));
                }
            }
        }
        return list;
    }

    boolean isAdapterEmpty() {
        // Returns false when no adapter has been created yet, not only when it is non-empty.
        return adapter != null && adapter.isEmpty();
    }

    void refreshKeys() {
        // The adapter is cleared first because loadKeys does not replace it when the keyring is
        // disabled, which would otherwise leave stale keys listed.
        clearAdapter();
        loadKeys();
        showLastSync();
    }
}
