/*
 * Shows the bookmarks in a full-screen dialog fragment and reports the outcome through a
 * ResultReceiver stored in its arguments under "listener". It sends 654 with the chosen url under
 * "url", or 655 with no data when cancelled. The list is built from a query of corp flags, which
 * becomes the group cursor of a BookmarkAdapter. When that query returns no rows, no adapter is
 * set and the list shows its empty view.
 */
package com.dalvavio.smenc.securebrowser.bookmark;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

public class BookmarkListDialog extends DialogFragment {
    private ExpandableListView list;
    private BookmarkAdapter adapter;
    private Cursor cursor;
    private ResultReceiver receiver;

    /**
     * Use this factory rather than the constructor, because onCancel and the child click listener
     * send to the receiver that it places in the arguments.
     */
    public static BookmarkListDialog newInstance(final ResultReceiver window) {
        final BookmarkListDialog dialog = new BookmarkListDialog();
        final Bundle args = new Bundle();
        args.putParcelable("listener", window);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Result code: bookmark dialog aborted
        receiver.send(655, null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutRes.dialog_bookmark_list, container, false);

        // The receiver is assigned only when the key is present; otherwise the field stays null.
        if (getArguments().containsKey("listener")) {
            receiver = getArguments().getParcelable("listener");
        }

        list = (ExpandableListView) view.findViewById(ViewIds.exp_list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        cursor = BrowserDatabase.getInstance(getActivity()).queryCorpFlags();
        // Only with at least one flag row is the adapter created; with zero rows the list stays
        // without an adapter and the empty view is displayed.
        if (cursor.getCount() > 0) {
            adapter = new BookmarkAdapter(cursor, getActivity());
            list.setAdapter(adapter);
            list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                    // getChild returns the child cursor moved to childPosition, so the url is read
                    // from the clicked row.
                    final Cursor c = adapter.getChild(groupPosition, childPosition);
                    final String url = c.getString(c.getColumnIndex("url"));
                    final Bundle args = new Bundle();
                    args.putString("url", url);
                    // Result code: open the selected url
                    receiver.send(654, args);
                    // The dialog is dismissed after sending, and returning true marks the click as
                    // handled.
                    BookmarkListDialog.this.dismiss();
                    return true;
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // adapter is null when the query returned no rows, so the check avoids calling getCursor
        // on nothing.
        if (adapter != null) adapter.getCursor().close();
        if (cursor != null) cursor.close();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizing happens in onStart because the dialog window exists by then. getDialog is null
        // when the fragment is not shown as a dialog, and MATCH_PARENT on both axes makes the
        // dialog fill the screen.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

}
