/*
 * Lists the history versions of an entry and returns the one the user taps to a ResultReceiver.
 * The entry and the receiver come in through the arguments. onCreateDialog fills a HistoryAdapter
 * from the entry's historic entries, then sends the picked entry back in a bundle under the key
 * "entry" before closing.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ui.adapter.HistoryAdapter;

import de.slackspace.openkeepass.domain.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntryHistoryDialogFragment extends DialogFragment {
    public EntryHistoryDialogFragment() {
    }

    public static EntryHistoryDialogFragment newInstance(Entry entry, ResultReceiver listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entry", entry);
        bundle.putParcelable("listener", listener);
        EntryHistoryDialogFragment dialog = new EntryHistoryDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ResultReceiver listener = (ResultReceiver)this.getArguments().get("listener");
        Entry entry = (Entry)this.getArguments().get("entry");
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutResources.dialogfragment_history, null);
        List<Entry> entries = new ArrayList<>();
        // An empty list is used when there is no entry, no history or no historic entries; the
        // list then shows the empty view instead of rows.
        if (entry != null && entry.getHistory() != null && entry.getHistory().getHistoricEntries().size() > 0) {
            entries = entry.getHistory().getHistoricEntries();
        }

        final HistoryAdapter adapter = new HistoryAdapter(this.getContext(), entries);
        ListView listView = (ListView)view.findViewById(android.R.id.list);
        View empty = view.findViewById(android.R.id.empty);
        listView.setAdapter(adapter);
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list given to the adapter, so position 0 is the first
                // historic entry.
                Entry selectedEntry = adapter.getItem(position);
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entry", selectedEntry);
                    // Only a tap on an item sends a result. The OK button and other ways of
                    // closing send nothing, so the caller hears nothing unless an entry was
                    // picked.
                    listener.send(Activity.RESULT_OK, bundle);
                }

                // The dialog closes after a tap even when no receiver was given.
                EntryHistoryDialogFragment.this.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setView(view);
        builder.setTitle(StringResourceIds.menu_history);
        builder.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EntryHistoryDialogFragment.this.dismiss();
            }
        });
        return builder.create();
    }
}
