/*
 * Handles OK in the group dialog. A fragment with no oldGroupUuid creates a group named by the
 * text field; otherwise it updates the group captured by DialogShowListener. Either way it then
 * reports RESULT_OK with no data and dismisses the fragment.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DialogShowListener listener;

    ConfirmClickListener(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View view) {
        final String groupName = listener.text.getText().toString();
        if (listener.fragment.oldGroupUuid == null) {
            listener.fragment.createGroup(groupName);

            listener.fragment.resultListener.send(Activity.RESULT_OK, null);

        } else {
            listener.fragment.updateGroup(groupName, listener.group);
            listener.fragment.resultListener.send(Activity.RESULT_OK, null);
        }

        listener.fragment.dismiss();

    }

}
