/*
 * Turns the flags from a management sync into a lock decision, and checks the offline limits kept
 * in ManagedPrefs. applyCommands reads four integers and runs a password reset and unmanaging as
 * side effects before choosing the lock kind. checkNoSyncLock compares the failed-sync counter and
 * the minutes since the last sync against their configured maxima, where -1 turns a check off.
 */
package com.dalvavio.smenc.managed;

import android.content.Context;

import com.dalvavio.smenc.management.ManagementHelper;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that handles all lock commands
 *
 */
public final class LockCommandHandler {
    /**
     * Executes the encrypt commands of an SmC Sync.
     *
     * @param context - a Context.
     * @param smEncCommands - the commands to be executed
     * @return the lock reason resulting from the commands.
     */
    public static SmcLockReason applyCommands(Context context, JSONObject smEncCommands) {
        DalvavioTrace.log("SmEncCommandsChecks", "Commands should be applied: "+smEncCommands.toString());

        int lock, unmanage, reset, lockReason;
        // All four keys are read before any action, so one missing or non-integer key means no
        // reset, no unmanaging and no lock.
        try {
            lock = smEncCommands.getInt(SmEncCommands.CMD_LOCK.toString()) != 0 ? 1 : 0;
            unmanage = smEncCommands.getInt(SmEncCommands.CMD_UNMANAGE.toString()) != 0 ? 1 : 0;
            reset = smEncCommands.getInt(SmEncCommands.CMD_RESET.toString()) != 0 ? 1 : 0;
            lockReason = smEncCommands.getInt(SmEncCommands.CMD_LOCK_REASON.toString());
        } catch (JSONException e) {
            DalvavioTrace.logException("SmEncCommandsChecks", "JsonParse Error", e);
            return SmcLockReason.NO_LOCK;
        }

        if (reset != 0) {
            ManagementHelper.resetPassword(context, true);
        }
        if (unmanage != 0) {
            ManagementHelper.setManagedState(context, false);
        }

        if (lock != 0) {
            // Only reason 1 gives an admin lock; any other value, such as 0 or 2, gives a rule
            // lock.
            return (lockReason == 1) ? SmcLockReason.ADMIN_LOCK : SmcLockReason.RULE_LOCK;
        }
        return SmcLockReason.NO_LOCK;
    }

    public static SmcLockReason checkNoSyncLock(Context context){
        DalvavioTrace.log("SmEncCommandsChecks", "Check No Sync Settings");
        DalvavioTrace.log("SmEncCommandsChecks", "\t NoSyncNumber: "+ ManagedPrefs.getNoSyncNumber(context));
        DalvavioTrace.log("SmEncCommandsChecks", "\t MaxNoSync: "+ ManagedPrefs.getMaxNoSyncNumber(context));

        if (ManagedPrefs.getMaxNoSyncNumber(context) != -1) {
            // The test is strictly greater: with a maximum of 3, a counter of 4 locks but 3 does
            // not.
            if (ManagedPrefs.getNoSyncNumber(context) > ManagedPrefs.getMaxNoSyncNumber(context)) {
                // Lock commands should be applied, so vault locks..
                return SmcLockReason.ATTEMPTS_LOCK;
            }
        }
        Calendar c = Calendar.getInstance();

        // With no stored sync time this is one millisecond before the epoch, so elapsed minutes
        // are huge and any limit of zero or more locks.
        Calendar lastSyncCalendar = ManagedPrefs.getLastSyncTime(context);
        int minutes = ManagedPrefs.getMaxNoSyncMinutes(context);
        if (minutes > -1) {
            long allminutes = c.getTimeInMillis() - lastSyncCalendar.getTimeInMillis();
            long allMinutes = TimeUnit.MILLISECONDS.toMinutes(allminutes);
            ManagedPrefs.setMinutesSinceLastSync(context, allMinutes);
            // 7,200,000 ms is 120 minutes, which equals the default limit and locks because the
            // test is >=.
            if (allMinutes >= minutes) {
                // Locked after too many minutes without sync
                return SmcLockReason.TIME_LOCK;
            }
        }
        return SmcLockReason.NO_LOCK;
    }

}
