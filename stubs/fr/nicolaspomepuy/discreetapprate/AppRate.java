// Stand-in for the DiscreetAppRate library (not served by Maven Central): counts launches in the
// app's preferences and shows a rating prompt once enough launches and time have passed.
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

public class AppRate {
    private final Activity activity;
    private int textRes;
    private long installedSince;
    private int initialLaunchCount = 10;
    private RetryPolicy retryPolicy = RetryPolicy.EXPONENTIAL;

    private AppRate(Activity activity) { this.activity = activity; }

    public static AppRate with(Activity activity) { return new AppRate(activity); }
    public AppRate text(int textRes) { this.textRes = textRes; return this; }
    public AppRate installedSince(long millis) { this.installedSince = millis; return this; }
    public AppRate initialLaunchCount(int count) { this.initialLaunchCount = count; return this; }
    public AppRate retryPolicy(RetryPolicy policy) { this.retryPolicy = policy; return this; }

    public void checkAndShow() {
        SharedPreferences p = activity.getSharedPreferences("discreetapprate", Activity.MODE_PRIVATE);
        long first = p.getLong("first", 0);
        if (first == 0) { first = System.currentTimeMillis(); }
        int count = p.getInt("count", 0) + 1;
        int shown = p.getInt("shown", 0);
        p.edit().putLong("first", first).putInt("count", count).apply();
        int needed = retryPolicy == RetryPolicy.EXPONENTIAL ? initialLaunchCount << shown
                : retryPolicy == RetryPolicy.INCREMENTAL ? initialLaunchCount * (shown + 1) : initialLaunchCount;
        if ((retryPolicy != RetryPolicy.NONE || shown == 0) && count >= needed
                && System.currentTimeMillis() - first >= installedSince && textRes != 0) {
            p.edit().putInt("shown", shown + 1).putInt("count", 0).apply();
            Toast.makeText(activity, textRes, Toast.LENGTH_LONG).show();
        }
    }
}
