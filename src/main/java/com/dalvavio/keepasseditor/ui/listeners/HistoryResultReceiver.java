/*
 * Forwards results sent through a ResultReceiver to a listener that can be set later, and drops
 * any result that arrives while no listener is set.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class HistoryResultReceiver extends ResultReceiver {

    private ResultListener listener;

    /**
     * The handler picks the thread that onReceiveResult runs on; with a null handler, it runs on
     * the sender's thread.
     */
    public HistoryResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }
}
