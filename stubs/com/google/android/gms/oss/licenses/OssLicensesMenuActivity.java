// Stand-in for Play services' open-source licence screen (not served on Maven Central): a plain
// screen under the title the app sets.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
    }
}
