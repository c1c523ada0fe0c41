/*
 * Registers Handlers per message type and passes incoming intents to a Handler.
 */
package com.privenex.office;

import android.content.Intent;
import android.os.Handler;

public interface MessageDispatcher {
    void registerHandler(int msgType, Handler callback);
    public void handleIntent(Intent intent, Handler handler);
}
