/*
 * Dialog button handler that closes the dialog it receives, whichever button was pressed.
 */
package com.dalvavio.smenc.securebrowser;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SecureBrowserActivity activity;

    DismissClickListener(SecureBrowserActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
