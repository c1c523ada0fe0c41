/*
 * Allows use only while the current local day and time fall inside at least one configured fence.
 * Otherwise check shows the block dialog and throws. check works in minutes since midnight,
 * converting both the present time and each fence's begin and end time to that scale. The date
 * part of the fence times is ignored.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.TimeFencing;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Time fencing: the app may only be used on the listed days between begin and end time. A day is
 * given by its English name or its number (1 = Sunday, as in Calendar).
 */
public final class TimefencePolicy extends Policy {

    private List<TimeFencing> mTimeFences;

    public TimefencePolicy(Context context, ContainerConfig config) throws ParseException {
        super(context, 48);
        parse(config.getConfiguration());
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        // US English weekday names indexed by Calendar's day number, so day 1 gives "Sunday"
        // whatever the device locale is.
        String dayName = new DateFormatSymbols(Locale.US).getWeekdays()[day];
        // Example: 14:30 gives 14 * 60 + 30 = 870.
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (TimeFencing fence : mTimeFences) {
            boolean dayMatches = false;
            for (String d : fence.getDaysOfWeek()) {
                // A configured day matches either as the day number in text, such as "2", or as
                // the name in any letter case.
                dayMatches |= d.equals(String.valueOf(day)) || d.equalsIgnoreCase(dayName);
            }
            // Both bounds are inclusive. A fence whose end is earlier than its begin, such as
            // 22:00 to 06:00, can never match.
            if (dayMatches && minuteOfDay >= minuteOfDay(fence.getBeginTime().getTime())
                    && minuteOfDay <= minuteOfDay(fence.getEndTime().getTime())) {
                // One matching fence is enough; with an empty fence list the loop never runs and
                // the app is always blocked.
                return;
            }
        }
        throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.TIME_NOT_ALLOWED,
                getContext().getString(R.string.smsdk_locked_time)));
    }

    /**
     * Uses the device's default time zone, so fence times are read as local clock time.
     */
    private static int minuteOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        mTimeFences = configuration.getGeneral().getTimeFences();
    }
}
