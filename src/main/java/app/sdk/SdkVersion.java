/*
 * Compares the running device's API level against a required minimum.
 */
package app.sdk;

import android.os.Build;

public class SdkVersion
{

    public static boolean isSdkAtLeast(int targetSdkVersion)
    {
        return (Build.VERSION.SDK_INT >= targetSdkVersion);
    }
}
