/*
 * Collects per-file results of a copy, move or delete batch from broadcasts and, once a batch has
 * failures, shows them together in one error dialog keyed by file name. A count broadcast opens a
 * copy or move batch by clearing the error map and setting the remaining-file counter. Each
 * increment broadcast then lowers the counter and records any non-zero error, and the dialog
 * appears when the counter reaches zero. Delete results arrive instead as one ready-made map. The
 * batch state lives in instance fields, so a batch only completes when one receiver instance gets
 * all of its broadcasts.
 */
package com.dalvavio.smenc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.dialog.FileCopyMoveErrorDialog;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.LinkedHashMap;

public class FileCopyMoveReceiver extends BroadcastReceiver
{
    private int operationType;
    private LinkedHashMap<String, Integer> errors = new LinkedHashMap<>();
    private int remainingFiles = 0;

    // Maps a jberror code to the string resource of its message.
    public static int getErrorStringRes(Integer res)
    {
        // Any code not listed below, such as 5 or the -2 used when an error extra is absent, falls
        // back to this generic message; a null argument throws NullPointerException when the
        // switch unboxes it.
        int resMsg = R.string.jberror_failed;

        switch (res) {
            case 1: {
                resMsg = R.string.jberror_no_connection;
                break;
            }
            case 3: {
                resMsg = R.string.jberror_no_network;
                break;
            }
            case 18: {
                resMsg = R.string.jberror_authentication_failed;
                break;
            }
            case 16: {
                resMsg = R.string.jberror_file_not_found;
                break;
            }
            case 30: {
                resMsg = R.string.jberror_name_already_exists;
                break;
            }
            case 24: {
                resMsg = R.string.jberror_insufficient_storage;
                break;
            }
            case 26:
            case 27:
            case 28: {
                resMsg = R.string.jberror_upload_location_forbidden;
                break;
            }
        }
        return resMsg;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("file.action.file.count".equals(action)) {
            errors.clear();
            // Without a count extra this is -1, so later decrements give -2, -3 and so on, never
            // reach zero, and no dialog is shown.
            remainingFiles = intent.getIntExtra("file.extra.file.count", -1);
            operationType = intent.getIntExtra("file.extra.operation", -1);
            if (operationType < 0) {
                throw new RuntimeException("EXTRA_OPERATION_TYPE is missing in extras");
            }
            DalvavioTrace.debug("FileCopyMoveReceiver", "onReceive: " + remainingFiles);
        } else if ("file.action.inc".equals(action)) {
            remainingFiles--;
            String filename = intent.getStringExtra("file.extra.filename");
            // Zero means success; an absent extra yields -2, which is recorded as a failure.
            int jberror = intent.getIntExtra("file.extra.jberror", -2);

            if (jberror != 0) {
                // A repeated file name overwrites its earlier code but keeps its first position in
                // the map.
                errors.put(filename, jberror);
            }

            // Example: a count of 3 with two successes and one code 16 leaves the counter at 0
            // after the third increment, with one entry, so the dialog appears; with no errors
            // nothing is shown.
            if (remainingFiles == 0 &&
                    operationType > -1 &&
                    operationType < 2 // only copy or move is allowed here
                    && errors.size() > 0) {

                String title, msg;

                if (operationType == 0) {
                    // Show error dialog for copying files
                    msg = MainActivity.getAppContext().getString(R.string.copy_error_message);
                    title = MainActivity.getAppContext().getString(R.string.copy_error_title);
                } else {
                    // Show error dialog for moving files
                    msg = MainActivity.getAppContext().getString(R.string.move_error_message);
                    title = MainActivity.getAppContext().getString(R.string.move_error_title);
                }
                final FileCopyMoveErrorDialog dialog = FileCopyMoveErrorDialog.newInstance(
                        title,
                        msg,
                        errors);

                dialog.showDialog(MainActivity.getMainFragmentManager());
            }
        } else if ("file.action.delete.finished".equals((action))) {
            // Replaces the whole map from the broadcast instead of adding to it; without the extra
            // the map becomes null and no dialog is shown.
            errors = (LinkedHashMap<String, Integer>) intent.getSerializableExtra("file.extra.jberror.map");
            if ( errors != null && !errors.isEmpty()) {
                String msg = MainActivity.getAppContext().getString(R.string.del_error_message);
                final FileCopyMoveErrorDialog dialog = FileCopyMoveErrorDialog.newInstance(
                        MainActivity.getAppContext().getString(R.string.del_error_title),
                        msg,
                        errors);
                dialog.showDialog(MainActivity.getMainFragmentManager());
            }
        }
    }
}
