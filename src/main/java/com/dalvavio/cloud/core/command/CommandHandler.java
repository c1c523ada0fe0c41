package com.dalvavio.cloud.core.command;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

public abstract class CommandHandler {


    public static final String LOG_TAG = "Cmd";


    /** The context. */
    protected final Context mContext;

    /** The command. */
    protected CommandRest mCommand = null;

    /**
     * Instantiates a new abstract command executer.
     *
     * @param context the context
     */
    public CommandHandler(final Context context) {
        mContext = context;
    }

    /**
     * Executes the command.
     *
     * @return the result code
     */
    public abstract int doExecute();

    /**
     * CommandHandler must call this to finish the command and the whole process.
     */
    public synchronized void finish(int result) {

        sendResult(result);

        final Intent responseIntent = new Intent("com.dalvavio.mobilecontrol.client.android.action.COMMAND_RESULT");
        responseIntent.putExtra("command", mCommand);
        responseIntent.putExtra("result", result);
        mContext.sendBroadcast(responseIntent,
                "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");

        postCommandProcess(result);
    }

    /**
     * Hook to send the result; does nothing by default.
     *
     * @param result the result code
     */
    protected void sendResult(int result) {
        // Override me without calling super()
    }

    /**
     * Override this method to execute specific command tasks after everything else is done.
     *
     * @param result the result code
     */
    protected void postCommandProcess(int result) {
        // do nothing
    }

    /**
     * Gets the command.
     *
     * @return the command
     */
    public CommandRest getCommand() {
        return mCommand;
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Sets the command.
     *
     * @param command the new command
     */
    public void setCommand(CommandRest command) {
        mCommand = command;
    }
}
