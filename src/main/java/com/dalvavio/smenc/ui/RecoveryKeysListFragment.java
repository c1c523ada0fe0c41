/*
 * Shows FDE recovery keys from JBKeyStore sorted by machine string, and opens a details dialog for
 * a tapped key. onCreateView finds the list and the last-sync views, and onActivityCreated
 * attaches the first adapter and the click listener. The public reloadAdapter rebuilds the list
 * from the key store and also updates the last-sync row, which onActivityCreated does not do.
 * Clicks only act when the list's adapter is an FdeRecoveryKeyAdapter; otherwise the mismatch is
 * traced.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.dalvavio.jbase.FdeRecoveryKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.adapter.FdeRecoveryKeyAdapter;
import com.dalvavio.smenc.ui.dialog.RecoveryKeyDetailsDialogFragment;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecoveryKeysListFragment extends ListFragment {
    private ListView listView;
    private FdeRecoveryKeyAdapter adapter;
    /**
     * Keeps its layout visibility until showLastSync finds a sync time; nothing here hides it
     * again.
     */
    private LinearLayout lastSyncLayout;
    private TextView lastSyncText;

    /**
     * Load the keys from Key store.
     *
     * @return List of FDE recovery keys which are stored in the key store
     */
    private List<FdeRecoveryKey> loadRecoveryKeys() {
        final List<FdeRecoveryKey> fdeRecoveryKeys = new ArrayList<>();

        final String[] keyGuids = JBKeyStore.listFdeKeyGuids();
        for (String keyGuid : keyGuids) {
            //noinspection ObjectAllocationInLoop
            FdeRecoveryKey recoveryKey = JBKeyStore.getFdeKey(keyGuid);
            fdeRecoveryKeys.add(recoveryKey);
        }
        // add test key
        FdeRecoveryKey sgnRecoveryKey = new FdeRecoveryKey("AT-GD-12345",
                "C",
                FdeRecoveryKey.DriveType.BOOT,
                FdeRecoveryKey.ProtectionType.BITLOCKER,
                "123422-123422-123422-123422-123422-123422-123422-123422",
                "2016-05-13T10:49:22",
                "0xFE0A1CAC14FA6D48AE555CEAAF21FA99",
                "{A816EC33-0EE5-4652-AAAF-6E9960821B4F}");
        fdeRecoveryKeys.add(sgnRecoveryKey);

        // Sorting runs after all keys are gathered, so the returned list is ordered
        // case-insensitively by machine string, whatever order the store lists them in.
        Collections.sort(fdeRecoveryKeys, new MachineStringComparator());

        return fdeRecoveryKeys;

    }

    private void showLastSync() {
        long lastSync = SdkPreferences.getLastKeyringSync(getContext());
        // The row is shown only if a sync time was ever recorded (nonzero) and keyring sync is
        // enabled; otherwise the view is left as it is.
        if ((lastSync != 0L) && (SdkPreferences.isSgnKeyringEnabled(getContext()))) {
            lastSyncLayout.setVisibility(View.VISIBLE);

            // The stored value is read as milliseconds since the epoch, which is what Date(long)
            // expects.
            Date lastSyncDate = new Date(lastSync);
            String outsDate = AppUtils.formatDateTime(getContext(), lastSyncDate);
            lastSyncText.setText(outsDate);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // noinspection deprecation
        adapter = new FdeRecoveryKeyAdapter(getContext() != null ? getContext() : MainActivity.getAppContext(), loadRecoveryKeys());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecoveryKeyClickListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recovery_keys, container, false);

        listView = (ListView) view.findViewById(android.R.id.list);
        lastSyncLayout = (LinearLayout) view.findViewById(R.id.ll_last_sync);
        lastSyncText = (TextView) view.findViewById(R.id.tv_last_sync);

        return view;
    }

    /**
     * Clears the adapter.
     */
    public void clearAdapter() {
        // Does nothing when no adapter has been set yet.
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Reloads the adapter.
     */
    public void reloadAdapter() {
        clearAdapter();
        // The last-sync row is refreshed only on this reload path.
        showLastSync();
        // noinspection deprecation
        adapter = new FdeRecoveryKeyAdapter(getContext() != null ? getContext() : MainActivity.getAppContext(), loadRecoveryKeys());
        // A new adapter replaces the old one, built with the fragment context, or the application
        // context when the fragment has none. Both notify calls then go to that new adapter.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Default comparator for {@link FdeRecoveryKey} that compares by machineString, ignoring case.
     */
    class MachineStringComparator implements Comparator<FdeRecoveryKey> {
        @Override
        public int compare(FdeRecoveryKey lhs, FdeRecoveryKey rhs) {
            // Keys whose machine strings differ only in case, such as C and c, compare equal and
            // keep their relative order, since Collections.sort is stable.
            return lhs.getMachineString().compareToIgnoreCase(rhs.getMachineString());
        }
    }

    class RecoveryKeyClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter type is checked before casting, so any other adapter leads to the trace
            // below instead of a ClassCastException.
            if (parent.getAdapter() instanceof FdeRecoveryKeyAdapter) {
                RecoveryKeyDetailsDialogFragment dialog = RecoveryKeyDetailsDialogFragment.newInstance(
                        ((FdeRecoveryKeyAdapter) parent.getAdapter()).getItem(position));

                // The dialog is shown on MainActivity's fragment manager, not on this fragment's
                // own manager.
                dialog.showRecoveryKeyDetails(MainActivity.getMainFragmentManager());
            } else {
                DalvavioTrace.error("RecoveryKeysListFragment", "Adapter was not of type " + FdeRecoveryKeyAdapter.class.getSimpleName() + ", but " + parent.getAdapter().getClass().getSimpleName());
            }
        }
    }

}
