package com.privenex.common.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its screen on the office's close broadcast. A broadcast carrying an "INTCMD" extra
 * closes only the screens started with that command.
 */
public class CloseInstanceReceiver extends BroadcastReceiver {

    private int command = -1;

    public void setCommand(int command) {
        this.command = command;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int target = intent.getIntExtra("INTCMD", -1);
        if (target != -1 && target != command)
            return;
        if (context instanceof Activity)
            ((Activity) context).finish();
    }
}
