/*
 * Pairs with a timer kept by the application: startActivityTimer starts it and checkActivityTimer
 * cancels it. If the application's active flag is set at check time, unmanaged installs also set
 * up the app-rating prompt. checkActivityTimer always returns true.
 */
package com.dalvavio.smenc.utils;

import android.app.Activity;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.TimerAwareApplication;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import fr.nicolaspomepuy.discreetapprate.AppRate;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

import java.util.concurrent.TimeUnit;

public final class ActivityTimerUtils {

    public static boolean checkActivityTimer(final Activity activity) {
        DalvavioTrace.debug("ActivityTransitionTimerUtils", "checkActivityTimer @" + activity.getLocalClassName());

        TimerAwareApplication cont = (TimerAwareApplication)activity.getApplication();
        if (cont.active) {
            DalvavioTrace.debug("ActivityTransitionTimerUtils", "we were in background");
            if (!(ManagedStatus.isManagedFlagSet() || ManagedStatus.isManaged())) {
                // set up the app rating prompt for unmanaged installs
                final long weekInMillis = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
                AppRate dra = AppRate.with(activity);
                dra.text(R.string.dra_rate_app);
                dra.installedSince(weekInMillis);
                dra.initialLaunchCount(5);
                dra.retryPolicy(RetryPolicy.EXPONENTIAL);
                dra.checkAndShow();
            }
        }

        // The timer is cancelled on every check, whether or not the flag was set, and only after
        // the flag has been read.
        cont.cancelTimer();

        return true;
    }

    public static void startActivityTimer(final Activity activity) {
        DalvavioTrace.debug("ActivityTransitionTimerUtils", "startActivityTransitionTimer @" + activity.getLocalClassName());
        ((TimerAwareApplication)activity.getApplication()).startTimer();
    }
}
