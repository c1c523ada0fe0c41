/*
 * Lists saved credentials from a database cursor, one row per entry with url, username and a
 * delete button. Each button gets a DeleteClickListener that holds this adapter and the row's url
 * and id, and asks for confirmation. Once confirmed, deleteCredential removes the row, re-queries
 * all credentials and swaps in the fresh cursor.
 */
package com.dalvavio.smenc.securebrowser.credentials;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

public class CredentialsAdapter extends CursorAdapter {
    /**
     * Package-private so DeleteClickListener can build its confirmation dialog on this context.
     */
    final Context context;
    private final LayoutInflater inflater;
    private final CredentialsAdapter self;

    public CredentialsAdapter(final Context context, final Cursor c, final int flags) {
        super(context, c, flags);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        self = this;
    }

    /**
     * CursorAdapter.changeCursor closes the previous cursor before installing the new one. The
     * notify call then tells registered observers, such as CredentialsDialog's clear-button
     * observer, that the data changed.
     */
    public void deleteCredential(final long id) {
        BrowserDatabase db = BrowserDatabase.getInstance(context);
        db.deleteCredentialById(id);
        final Cursor c = BrowserDatabase.getInstance(context).queryCredentials();
        self.changeCursor(c);
        self.notifyDataSetChanged();
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final TextView url = (TextView) view.findViewById(ViewIds.url);
        final TextView userName = (TextView) view.findViewById(ViewIds.user_name);
        final ImageButton deleteButton = (ImageButton) view.findViewById(ViewIds.b_credential_delete);

        // The _id is read as an int and widened to long to match deleteCredential.
        final long id = cursor.getInt(cursor.getColumnIndex("_id"));
        final String urlString = cursor.getString(cursor.getColumnIndex("url"));
        final String userString = cursor.getString(cursor.getColumnIndex("user"));

        url.setText(urlString);
        // The username is inserted as the argument of the credentials_username format string.
        userName.setText(context.getString(SecureBrowserStringIds.credentials_username, userString));

        // A new listener is set on each bind so a recycled row view deletes the credential it
        // currently shows.
        deleteButton.setOnClickListener(new DeleteClickListener(this, urlString, id));
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return inflater.inflate(LayoutRes.credentials_list_entry, parent, false);
    }
}
