/*
 * Runs each incoming command intent on the IntentService worker thread: the serialized command is
 * read from the "command" extra, a subclass chooses a CommandHandler for it, and that handler gets
 * the command and runs. If no handler is found, or anything throws after the command was read, a
 * COMMAND_RESULT broadcast with result -500 is sent, limited to holders of the SEND_COMMAND
 * permission.
 */
package com.dalvavio.cloud.core.command;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public abstract class AbstractCommandHandlerService extends IntentService {

    /**
     * Set per intent in onHandleIntent and read by executeCommand and broadcastResult, so both
     * depend on it being assigned first.
     */
    private CommandRest command;

    public abstract CommandHandler getHandler(CommandRest commandRest);

    protected AbstractCommandHandlerService() {
        super(null);
    }

    private void executeCommand() {
        final CommandHandler handler = getHandler(command);

        if (handler != null) {
            handler.setCommand(command);
            handler.doExecute();
        } else {
            DalvavioTrace.error("CORE",
                    "Cannot execute command. No command handler found for " + command.getType());
            broadcastResult(-500);
        }
    }

    private synchronized void broadcastResult(int result) {
        final Intent responseIntent = new Intent("com.dalvavio.mobilecontrol.client.android.action.COMMAND_RESULT");
        responseIntent.putExtra("command", command);
        responseIntent.putExtra("result", result);
        sendBroadcast(responseIntent, "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            command = (CommandRest) intent.getSerializableExtra("command");
            executeCommand();
        } catch (Exception e) {
            DalvavioTrace.error("CORE", "error handling command ", e);
            //If a command was read, report it as failed
            if (command != null) {
                broadcastResult(-500);
            }
        }
    }

}
