/*
 * Click handler for a credential row's delete button: builds an AlertDialog on the adapter's
 * context with the row's url in its message. OK hands this listener to ConfirmDeleteListener,
 * which reads its adapter and id to delete the row, while Cancel only dismisses. The fields are
 * package-private so ConfirmDeleteListener can read them.
 */
package com.dalvavio.smenc.securebrowser.credentials;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;

class DeleteClickListener implements View.OnClickListener {
    final CredentialsAdapter adapter;
    final String url;
    final long id;

    DeleteClickListener(final CredentialsAdapter adapter, final String url, final long id) {
        this.adapter = adapter;
        this.url = url;
        this.id = id;
    }

    @Override
    public void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(adapter.context.getString(SecureBrowserStringIds.delete_credentials_header));
        builder.setMessage(adapter.context.getString(SecureBrowserStringIds.delete_credentials, url));
        builder.setPositiveButton(SecureBrowserStringIds.button_ok, new ConfirmDeleteListener(this));
        builder.setNegativeButton(SecureBrowserStringIds.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
