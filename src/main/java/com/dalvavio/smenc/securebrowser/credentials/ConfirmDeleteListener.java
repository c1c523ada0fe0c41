/*
 * Handles the delete confirmation button: ignoring which, it deletes the credential whose id the
 * given DeleteClickListener holds, through that listener's adapter.
 */
package com.dalvavio.smenc.securebrowser.credentials;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    ConfirmDeleteListener(final DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listener.adapter.deleteCredential(listener.id);
    }
}
