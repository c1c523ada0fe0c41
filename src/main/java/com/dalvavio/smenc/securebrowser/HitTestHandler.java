package com.dalvavio.smenc.securebrowser;

import android.os.Handler;
import android.os.Message;

// Receives the reply of a focus node href request; the values are read but not used
public class HitTestHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // The base Handler handles the message first.
        super.handleMessage(msg);
        // Each value is read and then discarded; nothing here is stored.
        msg.getData().getString("title");
        msg.getData().getString("src");
        msg.getData().getString("url");
    }
}
