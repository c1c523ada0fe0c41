/*
 * Handles the dialog's Cancel button by sending RESULT_CANCELED with no data to the fragment's
 * result receiver and then dismissing the dialog.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final KeyShowListener showListener;

    CancelClickListener(KeyShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        // With no receiver the click does nothing, and the dialog stays open.
        if (showListener.fragment.m_ResultReceiver != null) {
            showListener.fragment.m_ResultReceiver.send(Activity.RESULT_CANCELED, null);
            showListener.fragment.dismiss();
        }
    }
}
