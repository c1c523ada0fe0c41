/*
 * A full-screen dialog that lists the browsing history by day and lets the user reopen, swipe away
 * or clear entries. newInstance packs a ResultReceiver into the fragment arguments, and
 * onCreateView reads it back. onCreateView then builds a HistoryAdapter over the daily group
 * cursor and wires up child taps, swipe-to-delete and the clear button. Tapping an entry sends its
 * URL back through the receiver and closes the dialog. The group cursor lives as long as the view
 * and is closed in onDestroyView, and every pause dismisses the dialog.
 */
package com.dalvavio.smenc.securebrowser.history;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

import com.swipe.dismiss.listview.SwipeDismissListViewTouchListener;

public class HistoryDialog extends DialogFragment {

    /**
     * Receives the chosen URL. It is set from the arguments in onCreateView and stays null when
     * the arguments carry no "listener" key.
     */
    private ResultReceiver resultReceiver;
    private HistoryAdapter adapter;

    /**
     * The receiver travels in the arguments Bundle so that a fragment re-created by the framework
     * can still find it.
     */
    public static HistoryDialog newInstance(ResultReceiver listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("listener", listener);
        HistoryDialog historyDialog = new HistoryDialog();
        historyDialog.setArguments(bundle);
        return historyDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments().containsKey("listener")) {
            this.resultReceiver = (ResultReceiver) getArguments().getParcelable("listener");
        }
        View view = layoutInflater.inflate(LayoutRes.dialog_history_list, viewGroup, false);
        ((TextView) view.findViewById(ViewIds.header)).setText(getString(SecureBrowserStringIds.history_header));
        ExpandableListView listView = (ExpandableListView) view.findViewById(ViewIds.listView);
        // One row per day group. The adapter owns this cursor until onDestroyView closes it.
        Cursor history = BrowserDatabase.getInstance(getActivity()).queryHistoryDaily();
        this.adapter = new HistoryAdapter(history, getActivity());
        listView.setAdapter(this.adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // getChild returns the child cursor moved to the tapped row, so the url column is
                // read from that visit.
                Cursor cursor = HistoryDialog.this.adapter.getChild(groupPosition, childPosition);
                String string = cursor.getString(cursor.getColumnIndex("url"));
                Bundle bundle = new Bundle();
                bundle.putString("HistoryItemUrl", string);
                // The receiver's owner must check result code 78 and the key HistoryItemUrl to
                // pick up the chosen URL.
                HistoryDialog.this.resultReceiver.send(78, bundle);
                HistoryDialog.this.dismiss();
                return true;
            }
        });
        // Opens the first day so its visits show without a tap. This also makes those rows count
        // in the getCount check below.
        listView.expandGroup(0);
        // Dismissed child rows are deleted from the history.
        final SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {

            @Override
            public void onDismiss(ListView dismissedListView, int[] positions) {
                for (int validChildPosition : positions) {
                    // The swipe listener reports flat list positions, which count group headers
                    // and expanded children alike. Each position is therefore unpacked into a
                    // group index and a child index before the row id is looked up.
                    long expandableListPosition = listView.getExpandableListPosition(validChildPosition);
                    int packedPositionChild = ExpandableListView.getPackedPositionChild(expandableListPosition);
                    int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
                    long childId = HistoryDialog.this.adapter.getChildId(packedPositionGroup, packedPositionChild);
                    HistoryDialog.this.adapter.deleteEntry(childId);
                }
                // The list is refreshed once, after every position in the batch has been deleted.
                HistoryDialog.this.adapter.notifyDataSetChanged();
            }

            @Override
            public boolean canDismiss(int position) {
                // A position can be swiped only when the adapter returns a child cursor for it. A
                // day header unpacks to child -1 and yields no child row.
                long expandableListPosition = listView.getExpandableListPosition(position);
                int packedPositionChild = ExpandableListView.getPackedPositionChild(expandableListPosition);
                int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
                return HistoryDialog.this.adapter.getChild(packedPositionGroup, packedPositionChild) != null;
            }
        });
        // Touch events and scroll events must both reach the swipe listener, so it is registered
        // for each.
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());
        View findViewById = view.findViewById(ViewIds.b_clear_history);

        // getCount counts only the rows visible at this moment, headers included. The button's
        // state is decided once here and does not change after later swipes.
        if (listView.getCount() > 0) {
            findViewById.setEnabled(true);
            findViewById.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HistoryDialog.this.getActivity());
                    builder.setTitle(SecureBrowserStringIds.clear_history_header);
                    builder.setMessage(HistoryDialog.this.getActivity().getString(SecureBrowserStringIds.clear_history));
                    builder.setPositiveButton(
                            SecureBrowserStringIds.button_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Confirming wipes the whole history table and closes the
                                    // history dialog as well, not just the confirmation.
                                    BrowserDatabase.getInstance(HistoryDialog.this.getActivity()).deleteHistory();
                                    HistoryDialog.this.dismiss();
                                }
                            });
                    builder.setNegativeButton(
                            SecureBrowserStringIds.button_cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Cancel closes only the confirmation and leaves the history
                                    // list open.
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            });
        } else {
            findViewById.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the group cursor the adapter was given, before the fragment tears down the view
        // that used it.
        this.adapter.getCursor().close();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause means the history list never stays open once its screen loses
        // the foreground.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
            // getDialog is null when the fragment is shown embedded rather than as a dialog.
            dialog.getWindow().setLayout(-1, -1);
        }
    }
}
