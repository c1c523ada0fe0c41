/*
 * A BroadcastReceiver that passes only ACTION_MEDIA_UNMOUNTED to the listener set with
 * setListener; other actions are ignored, and so is every broadcast while no listener is set.
 */
package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a media-unmounted broadcast on to its listener with the storage path.
 */
public class SdCardEvent extends BroadcastReceiver {

    private EditorEventListener listener;

    public void setListener(EditorEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The path comes from the intent's data URI; an intent with no data gives the listener
        // null.
        if (listener != null && Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
            listener.onSdCardUnmounted(intent.getData() == null ? null : intent.getData().getPath());
    }
}
