/*
 * Holds one time window: begin and end as "HH:mm" strings and a list of day names. The strings are
 * kept raw and parsed only when getBeginTime or getEndTime is called, so a malformed time shows up
 * later as a PolicyException instead of a JSONException.
 */
package com.dalvavio.smsdkex.communication.json;

import com.dalvavio.smsdkex.core.PolicyException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeFencing {

    public static final String BEGIN_TIME = "beginTime";
    public static final String END_TIME = "endTime";
    public static final String DAY_OF_WEEK = "dayOfWeek";

    private String mBeginTime;
    private String mEndTime;
    private List<String> mDaysOfWeek;

    /**
     * All three keys are required; dayOfWeek must be an array, and its entries are read as strings
     * without checking the day names.
     */
    public TimeFencing(JSONObject json) throws JSONException {
        mBeginTime = json.getString(BEGIN_TIME);
        mEndTime = json.getString(END_TIME);
        mDaysOfWeek = parseDaysOfWeek(json.getJSONArray(DAY_OF_WEEK));
    }

    private List<String> parseDaysOfWeek(JSONArray json) throws JSONException {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < json.length(); i++) {
            result.add(json.getString(i));

        }
        return result;
    }

    private Date parseTime(String time) throws PolicyException {
        try {
            // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. With only hours and minutes parsed, "08:30" gives 08:30 local time on
            // the epoch day, so only the time of day carries meaning.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.parse(time);
        } catch (ParseException e) {
            PolicyException ex = new PolicyException(
                    PolicyException.ErrorCode.CONFIGURATION_FAILED,
                    "TimeFence Setting could not be parsed");
            throw ex;
        }
    }

    public Date getBeginTime() throws PolicyException {
        return parseTime(mBeginTime);
    }

    public List<String> getDaysOfWeek() {
        return mDaysOfWeek;
    }

    public Date getEndTime() throws PolicyException {
        return parseTime(mEndTime);
    }

    /**
     * Setters store strings unchecked; a bad value fails only at the next getBeginTime or
     * getEndTime call.
     */
    public void setBeginTime(String beginTime) {
        this.mBeginTime = beginTime;
    }

    public void setDaysOfWeek(List<String> daysOfWeek) {
        this.mDaysOfWeek = daysOfWeek;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }
}
