/*
 * Schedules and cancels one one-shot alarm that broadcasts to this receiver after the stored grace
 * period. On delivery, the expiry is reported only if the user is still unauthenticated. Start and
 * stop build equal PendingIntents, so stop cancels what start set, and a new start replaces the
 * pending alarm.
 */
package com.dalvavio.smsdkex.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smsdkex.communication.SdkPreferences;

/**
 * Alarm at the end of the grace period after the last authentication; when it fires and the user
 * is no longer authenticated, the grace period expiration is reported.
 */
public class GracePeriodExpirationReceiver extends BroadcastReceiver {

    private static PendingIntent pendingIntent(Context context) {
        // Request code 0 with the same explicit intent yields an equal PendingIntent on every
        // call, which is what lets cancel and replacement match.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, GracePeriodExpirationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static void startGracePeriodExpirationTimer(Context context) {
        long gracePeriod = SdkPreferences.getGracePeriod(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC uses wall-clock time and does not wake the device, so delivery may come later; a
            // grace period of 0 fires as soon as possible.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + gracePeriod, pendingIntent(context));
        }
    }

    static void stopGracePeriodExpirationTimer(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent(context));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the user authenticated within the grace period, this check is false and nothing is
        // reported. Otherwise PolicyManager's listeners are told, and local receivers get the
        // broadcast.
        if (!PasswordPolicy.isAuthenticated(context)) {
            PolicyManager.getInstance(context).fireGracePeriodExpiration();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(PolicyManager.SDK_GRACE_PERIOD_EXPIRATION_BROADCAST));
        }
    }
}
