/*
 * Full-screen dialog fragment listing stored credentials. A credential can be deleted by swiping
 * its row or pressing its button, and all can be removed with a clear button; each path asks for
 * confirmation in an AlertDialog first. A CredentialsAdapter over queryCredentials feeds the
 * ListView. After each deletion a fresh cursor replaces the old one in the adapter, which triggers
 * a DataSetObserver that re-evaluates whether the clear button is enabled. In onDestroyView the
 * current cursor is closed and the observer unregistered.
 */
package com.dalvavio.smenc.securebrowser.credentials;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.swipe.dismiss.listview.SwipeDismissListViewTouchListener;

public class CredentialsDialog extends DialogFragment {
    private ListView list;
    private Button clearButton;
    private CredentialsAdapter adapter;
    private CredentialsDataObserver observer;

    public static CredentialsDialog newInstance() {
        return new CredentialsDialog();
    }

    /**
     * Inner class so that onChanged reaches this fragment's list and clear button.
     */
    private class CredentialsDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            updateClearButtonState();
        }
    }

    /**
     * The button is enabled exactly when the list has at least one row. clearButton is assigned
     * late in onCreateView, so this must not run before that assignment.
     */
    private void updateClearButtonState() {
        if (list.getCount() > 0) {
            clearButton.setEnabled(true);
        } else {
            clearButton.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutRes.dialog_credentials_list, container, false);

        list = view.findViewById(ViewIds.listView);
        final Cursor c = BrowserDatabase.getInstance(getActivity()).queryCredentials();
        adapter = new CredentialsAdapter(getActivity(), c, 0);
        list.setAdapter(adapter);

        // One observer instance is kept across view recreations. It is registered on each new
        // adapter and unregistered in onDestroyView.
        if (observer == null) {
            observer = new CredentialsDataObserver();
        }
        adapter.registerDataSetObserver(observer);

        final SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        list,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(final int position) {
                                // Every row can be swiped.
                                return true;
                            }

                            @Override
                            public void onDismiss(final ListView listView, final int[] reverseSortedPositions) {
                                // For each swiped position, the url and id are read at once from
                                // the cursor moved to that position, before any delete replaces
                                // the cursor. Each position then gets its own confirmation dialog,
                                // and nothing is deleted until OK is pressed.
                                for (final int position : reverseSortedPositions) {
                                    final Cursor c = (Cursor) adapter.getItem(position);
                                    final String url = c.getString(c.getColumnIndex("url"));
                                    final long id = adapter.getItemId(position);
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getActivity().getString(SecureBrowserStringIds.delete_credentials_header));
                                    builder.setMessage(getActivity().getString(SecureBrowserStringIds.delete_credentials, url));
                                    builder.setPositiveButton(SecureBrowserStringIds.button_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            // deleteCredential re-queries and swaps the cursor,
                                            // which notifies the observer so the clear button
                                            // state follows.
                                            adapter.deleteCredential(id);
                                        }
                                    });
                                    builder.setNegativeButton(SecureBrowserStringIds.button_cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });
        // The same swipe listener handles both touch and scroll events; the scroll listener comes
        // from makeScrollListener.
        list.setOnTouchListener(touchListener);
        list.setOnScrollListener(touchListener.makeScrollListener());

        clearButton = (Button) view.findViewById(ViewIds.b_clear_credentials);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(SecureBrowserStringIds.b_clear_credentials_header);
                builder.setMessage(SecureBrowserStringIds.clear_credentials);
                builder.setPositiveButton(SecureBrowserStringIds.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Removes every stored credential, then installs a freshly queried cursor
                        // so the list empties and the observer disables the clear button.
                        BrowserDatabase db = BrowserDatabase.getInstance(getActivity());
                        db.deleteCredentials();
                        adapter.changeCursor(BrowserDatabase.getInstance(getActivity()).queryCredentials());
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(SecureBrowserStringIds.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Sets the initial state, because the observer fires only on later changes. It runs here
        // because clearButton has just been assigned.
        updateClearButtonState();

        return view;
    }

    @Override
    public void onDestroyView() {
        // After any changeCursor this is the latest cursor, since changeCursor already closed the
        // earlier ones.
        adapter.getCursor().close();
        if (observer != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // As in the bookmark dialog, the window is resized in onStart to fill the screen, and
        // getDialog is null when the fragment is not shown as a dialog.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
