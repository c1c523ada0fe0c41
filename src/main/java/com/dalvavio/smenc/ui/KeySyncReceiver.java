/*
 * Closes the key-sync wait dialog when a key-sync-done broadcast arrives. A missing auth status
 * extra counts as 200, and only status 200 dismisses the dialog; any other status is just logged.
 */
package com.dalvavio.smenc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dalvavio.smenc.ui.dialog.WaitKeySyncDialog;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.List;

public class KeySyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null &&
            intent.getAction().equals("com.dalvavio.smenc.keysync.done")) {
            // List all receiver
            List<ResolveInfo> list = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);
            // The receiver list is logged for debugging only when one or no receiver matches, and
            // this receiver's own entry is skipped.
            if (list.size() <= 1) {
                for (ResolveInfo receiver : list) {
                    String info = receiver.activityInfo.toString();
                    if (!info.contains("KeySyncReceiver")) {
                        DalvavioTrace.debug("Receiver found: " + receiver.activityInfo.toString());
                    }
                }
            }
            int authStatus = intent.getIntExtra("com.dalvavio.smenc.auth.status", 200);
            DalvavioTrace.debug("received close sync dialog (" + authStatus + ").");
            if (authStatus == 200){
                // Any exception from dismissing is swallowed, so a failed dismissal never escapes
                // onReceive.
                try {
                    WaitKeySyncDialog.dismissWaitDialog();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
