/*
 * Base for command handlers that end in a message-box activity. A NotificationReceiver, on its
 * broadcast, unregisters itself and calls prepareDisplay. It then starts the subclass's activity
 * class, passing command, title, text, url and ID as extras.
 */
package com.dalvavio.mobile.msgbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.cloud.core.command.CommandHandler;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Base class for command handlers that show a message box activity.
 */
public abstract class ShowMsgBoxHandlerBase extends CommandHandler {

    protected ShowMsgBoxHandlerBase() {
        super(null);
    }

    public abstract Class<?> getActivityClass();

    protected abstract void prepareDisplay();

    protected class NotificationReceiver extends BroadcastReceiver {
        CommandRest command;
        String title;
        String text;
        private String url;
        private long id;
        ShowMsgBoxHandlerBase handler;

        /**
         * The handler field must be non-null before the broadcast arrives. The other fields are
         * copied into the intent as they stand.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            DalvavioTrace.info("MessageBox", String.format("intent received: [%s]", intent.toString()));
            try {
                // Unregistering first makes the receiver fire once. An exception here means it was
                // already removed, so it is only logged at debug level.
                context.getApplicationContext().unregisterReceiver(this);
            } catch (Exception e) {
                DalvavioTrace.debug("MessageBox", "onReceive() receiver already unregistered");
            }

            // perform preparations for box display
            handler.prepareDisplay();

            Intent msgIntent = new Intent("com.dalvavio.mobilecontrol.client.android.action.START_ACTIVITY");
            msgIntent.setClass(context, handler.getActivityClass());
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            msgIntent.putExtra("command", command);
            msgIntent.putExtra("title", title);
            msgIntent.putExtra("text", text);
            msgIntent.putExtra("url", url);
            msgIntent.putExtra("ID", id);

            context.startActivity(msgIntent);
        }
    }
}
